package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_util;

/**
 * The periods the usage list offers. The value is the spinner position, passed on as
 * App_Monitor_Detail_Activity.EXTRA_DAY; the labels are the string-array monitor_sort_periods in the
 * same order.
 */
public enum SortEnum {
    TODAY(0),
    YESTERDAY(1),
    THIS_WEEK(2),
    THIS_MONTH(3),
    THIS_YEAR(4);

    private final int mValue;

    SortEnum(int value) {
        mValue = value;
    }

    /** An unknown value (for example a missing extra) gives TODAY. */
    public static SortEnum getSortEnum(int day) {
        for (SortEnum sortEnum : values()) {
            if (sortEnum.mValue == day) {
                return sortEnum;
            }
        }
        return TODAY;
    }
}
