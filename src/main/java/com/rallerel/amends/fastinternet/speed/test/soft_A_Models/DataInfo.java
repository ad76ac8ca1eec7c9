package com.rallerel.amends.fastinternet.speed.test.soft_A_Models;

/** One saved speed test: when it ran (epoch ms), its ping (ms) and its rates in the unit it ran in. */
public class DataInfo {
    public final long date;
    public final double ping;
    public final double download;
    public final double upload;
    public final String unit;

    public DataInfo(long date, double ping, double download, double upload, String unit) {
        this.date = date;
        this.ping = ping;
        this.download = download;
        this.upload = upload;
        this.unit = unit;
    }
}
