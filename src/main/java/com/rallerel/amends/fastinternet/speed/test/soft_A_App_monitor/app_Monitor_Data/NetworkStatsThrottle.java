package com.rallerel.amends.fastinternet.speed.test.soft_A_App_monitor.app_Monitor_Data;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Called before each stats bucket read: every CALLS_PER_PAUSE-th call sleeps briefly, so a long
 * bucket loop leaves the cores to the rest of the app.
 */
public class NetworkStatsThrottle {
    private static final int CALLS_PER_PAUSE = 100;
    private static final long PAUSE_MS = 1;
    private static final AtomicInteger CALLS = new AtomicInteger();

    public static void throttle() {
        if (CALLS.incrementAndGet() % CALLS_PER_PAUSE != 0) {
            return;
        }
        try {
            Thread.sleep(PAUSE_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
