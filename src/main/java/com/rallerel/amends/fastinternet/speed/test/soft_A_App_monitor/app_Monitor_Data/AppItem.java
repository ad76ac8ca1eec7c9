package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data;

public class AppItem {
    public int mEventType;
    public long mEventTime;
    public long mUsageTime;
    public int mCount;
    public AppItem copy() { return this; }
}
