package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.test;

public class PingTest extends Thread {
    public PingTest(String host, int count) { }
    public double getAvgRtt() { return 0; }
    public double getInstantRtt() { return 0; }
    public boolean isFinished() { return false; }
}
