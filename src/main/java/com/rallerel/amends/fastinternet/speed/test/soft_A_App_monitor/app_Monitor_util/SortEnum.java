package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util;

public enum SortEnum {
    TODAY;
    public static SortEnum getSortEnum(int day) { return TODAY; }
}
