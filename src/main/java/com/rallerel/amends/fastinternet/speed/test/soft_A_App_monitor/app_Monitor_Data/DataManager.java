package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DataManager {
    public static void init() { }
    public static DataManager getInstance() { return new DataManager(); }
    public List<AppItem> getTargetAppTimeline(Context context, String packageName, int day) { return new ArrayList<>(); }
}
