/*
 * An empty NetworkStats.Bucket, which getNextBucket fills in place.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data;

import android.app.usage.NetworkStats;

public class BucketFactory {
    public static NetworkStats.Bucket newBucket() { return new NetworkStats.Bucket(); }
}
