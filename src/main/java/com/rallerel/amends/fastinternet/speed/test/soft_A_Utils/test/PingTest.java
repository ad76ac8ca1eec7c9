package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.test;

import com.rallerel.amends.fastinternet.speed.test.soft_A_Utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the system ping count times against host. Each reply's time= is the instant round trip
 * (ms); the summary's average is the average. When ping cannot run or the host never answers, the
 * test still finishes, with an average of 0.
 */
public class PingTest extends Thread {
    private static final Pattern REPLY = Pattern.compile("time[=<]([0-9.]+)");
    private static final Pattern SUMMARY = Pattern.compile("= [0-9.]+/([0-9.]+)/");

    private final String host;
    private final int count;
    private volatile double instantRtt = 0;
    private volatile double avgRtt = 0;
    private volatile boolean finished = false;

    public PingTest(String host, int count) {
        this.host = host;
        this.count = count;
    }

    public double getAvgRtt() {
        return avgRtt;
    }

    public double getInstantRtt() {
        return instantRtt;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        Process process = null;
        try {
            // -i 0.2 keeps the run short; -w bounds it when replies do not come.
            process = new ProcessBuilder("ping", "-c", String.valueOf(count), "-i", "0.2",
                    "-w", String.valueOf(count + 2), host).redirectErrorStream(true).start();
            double sum = 0;
            int replies = 0;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    Matcher reply = REPLY.matcher(line);
                    Matcher summary = SUMMARY.matcher(line);
                    if (line.contains("icmp_seq") && reply.find()) {
                        instantRtt = Double.parseDouble(reply.group(1));
                        sum += instantRtt;
                        replies++;
                    } else if (line.contains("avg") && summary.find()) {
                        avgRtt = Double.parseDouble(summary.group(1));
                    }
                }
            }
            process.waitFor();
            if (avgRtt == 0 && replies > 0) {
                avgRtt = sum / replies;
            }
        } catch (IOException e) {
            LogUtils.LOGE("PING", "" + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
            finished = true;
        }
    }
}
