/*
 * Runs as a background thread: callers poll getInstantDownloadRate while it runs and read
 * getFinalDownloadRate once isFinished is true. A single start time and byte count cover all
 * files, so the rate averages the whole test and not each file.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.test;

import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads random{N}x{N}.jpg files of growing size from baseUrl, one after another, for at most
 * MAX_MILLIS. Rates are bits per second over the time since the start, in Mbps.
 */
public class HttpDownloadTest extends Thread {
    /**
     * The files are tried in this order. Because of the time limit, a slow link may never reach
     * the larger ones.
     */
    private static final int[] SIZES = {350, 500, 750, 1000, 1500, 2000, 2500, 3000};
    private static final long MAX_MILLIS = 2000;
    private static final int TIMEOUT_MS = 10000;

    private final String baseUrl;
    private volatile double instantDownloadRate = 0;
    private volatile double finalDownloadRate = 0;
    private volatile boolean finished = false;

    public HttpDownloadTest(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public double getInstantDownloadRate() {
        return instantDownloadRate;
    }

    public double getFinalDownloadRate() {
        return finalDownloadRate;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        long start = System.nanoTime();
        long bytes = 0;
        byte[] buffer = new byte[16384];
        try {
            for (int size : SIZES) {
                // Checked before each file. A file already being read is cut off at the limit
                // inside the read loop below.
                if (elapsedMillis(start) >= MAX_MILLIS || isInterrupted()) {
                    break;
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + "random" + size + "x" + size + ".jpg").openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                try (InputStream in = conn.getInputStream()) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes += n;
                        // Recomputed after every read. For example, 2,500,000 bytes after 0.5 s
                        // give 40 Mbps.
                        instantDownloadRate = mbps(bytes, start);
                        if (elapsedMillis(start) >= MAX_MILLIS) {
                            break;
                        }
                    }
                } finally {
                    conn.disconnect();
                }
            }
        } catch (IOException e) {
            LogUtils.LOGE("DOWNLOAD", "" + e);
        } finally {
            // Runs on success and on failure alike, so isFinished becomes true even when a request
            // fails.
            finalDownloadRate = mbps(bytes, start);
            instantDownloadRate = finalDownloadRate;
            finished = true;
        }
    }

    static long elapsedMillis(long startNanos) {
        // Whole milliseconds, with the remainder dropped.
        return (System.nanoTime() - startNanos) / 1000000;
    }

    /** Megabits per second for bytes moved since startNanos, e.g. 1,250,000 bytes in 1 s give 10. */
    static double mbps(long bytes, long startNanos) {
        double seconds = (System.nanoTime() - startNanos) / 1e9;
        // A zero or negative elapsed time gives 0 instead of a division by zero.
        return seconds <= 0 ? 0 : bytes * 8 / seconds / 1e6;
    }
}
