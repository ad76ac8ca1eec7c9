package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.test;

public class HttpDownloadTest extends Thread {
    public HttpDownloadTest(String baseUrl) { }
    public double getInstantDownloadRate() { return 0; }
    public double getFinalDownloadRate() { return 0; }
    public boolean isFinished() { return false; }
}
