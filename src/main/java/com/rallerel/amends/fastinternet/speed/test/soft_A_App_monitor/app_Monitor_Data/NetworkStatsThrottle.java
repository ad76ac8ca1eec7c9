package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data;

public class NetworkStatsThrottle {
    public static void throttle() { }
}
