package com.rallerel.amends.fastinternet.speed.test.soft_A_Custom_UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TickProgressBar extends View {
    public TickProgressBar(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setMax(int max) { }
    public void setProgress(int progress) { }
    public void setmPUnit(String unit) { }
}
