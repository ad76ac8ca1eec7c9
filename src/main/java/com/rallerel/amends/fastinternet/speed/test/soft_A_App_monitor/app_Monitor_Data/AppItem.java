package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data;

/**
 * One app in the usage list (package, label, summed usage time), or one event of an app's
 * timeline (event type and time, the period's session count; a background event also carries its
 * session's usage time).
 */
public class AppItem {
    public String mPackageName;
    public String mName;
    public int mEventType;
    public long mEventTime;
    public long mUsageTime;
    public int mCount;

    public AppItem copy() {
        AppItem copy = new AppItem();
        copy.mPackageName = mPackageName;
        copy.mName = mName;
        copy.mEventType = mEventType;
        copy.mEventTime = mEventTime;
        copy.mUsageTime = mUsageTime;
        copy.mCount = mCount;
        return copy;
    }
}
