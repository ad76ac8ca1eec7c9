/*
 * Runs as a background thread polled like the download test: getInstantUploadRate while it runs,
 * getFinalUploadRate after isFinished. Each body is one POST to the same url, and bytes and time
 * add up over all bodies. The shared timing helpers come from HttpDownloadTest.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.test;

import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * POSTs bodies of growing size to url, one after another, for at most MAX_MILLIS. Rates are bits
 * sent per second over the time since the start, in Mbps.
 */
public class HttpUploadTest extends Thread {
    /**
     * Body sizes in KB; for example 256 becomes 262,144 bytes.
     */
    private static final int[] SIZES_KB = {256, 512, 1024, 2048, 4096, 8192, 16384};
    private static final long MAX_MILLIS = 2000;
    private static final int TIMEOUT_MS = 10000;

    private final String url;
    private volatile double instantUploadRate = 0;
    private volatile double finalUploadRate = 0;
    private volatile boolean finished = false;

    public HttpUploadTest(String url) {
        this.url = url;
    }

    public double getInstantUploadRate() {
        return instantUploadRate;
    }

    public double getFinalUploadRate() {
        return finalUploadRate;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        byte[] chunk = new byte[16384];
        // One random 16 KB chunk is filled once and written again and again for every body.
        new Random().nextBytes(chunk);
        // The clock starts after the chunk is filled, so filling it does not count toward the
        // rate.
        long start = System.nanoTime();
        long bytes = 0;
        try {
            for (int sizeKb : SIZES_KB) {
                if (HttpDownloadTest.elapsedMillis(start) >= MAX_MILLIS || isInterrupted()) {
                    break;
                }
                // 1024L makes the product a long; the same value sets Content-Length below.
                long size = sizeKb * 1024L;
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                // Fixed-length streaming sends the body as it is written instead of buffering it
                // whole, so the loop must write exactly size bytes.
                conn.setFixedLengthStreamingMode(size);
                try {
                    try (OutputStream out = conn.getOutputStream()) {
                        // Every size is a multiple of 16,384, so each write is a full chunk; 256
                        // KB takes 16 writes. The Math.min only matters for a size that is not.
                        for (long left = size; left > 0; left -= chunk.length) {
                            int n = (int) Math.min(chunk.length, left);
                            out.write(chunk, 0, n);
                            bytes += n;
                            // Counts bytes handed to the stream, timed from the first body, so the
                            // rate covers all bodies so far.
                            instantUploadRate = HttpDownloadTest.mbps(bytes, start);
                        }
                    }
                    // An error status makes getInputStream throw, which ends the test through the
                    // catch below.
                    try (InputStream in = conn.getInputStream()) {
                        while (in.read(chunk) > 0) {
                            // The answer is read out so the request completes.
                        }
                    }
                } finally {
                    conn.disconnect();
                }
            }
        } catch (IOException e) {
            LogUtils.LOGE("UPLOAD", "" + e);
        } finally {
            // Set whether the loop ended or failed, so a caller waiting on isFinished is always
            // released.
            finalUploadRate = HttpDownloadTest.mbps(bytes, start);
            instantUploadRate = finalUploadRate;
            finished = true;
        }
    }
}
