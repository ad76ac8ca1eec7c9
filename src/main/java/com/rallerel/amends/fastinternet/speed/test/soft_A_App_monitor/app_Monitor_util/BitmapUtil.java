package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapUtil {
    public static Bitmap drawableToBitmap(Drawable drawable) { return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); }
}
