package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.test;

public class HttpUploadTest extends Thread {
    public HttpUploadTest(String url) { }
    public double getInstantUploadRate() { return 0; }
    public double getFinalUploadRate() { return 0; }
    public boolean isFinished() { return false; }
}
