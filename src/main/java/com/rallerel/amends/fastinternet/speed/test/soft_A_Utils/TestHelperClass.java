package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils;

/** The last test's results, as the test screen hands them to the result screen. */
public class TestHelperClass {
    public static String InterNetSpeed_Host = "";
    public static String InterNetSpeed_Download = "";
    public static String InterNetSpeed_Uplod = "";
    public static String InterNetSpeed_Ping = "";
    public static String InterNetSpeed_Unit = "";
}
