/*
 * Runs as a background thread: the caller starts it, polls isFinished, and only then reads the
 * position and the two maps. Each try reads the client position first and then the server list,
 * and one failure sends the whole try to the retry path. Both maps are filled by this thread and
 * share the same integer keys. Because finished is volatile and is written after the maps, a
 * reader that sees true also sees the finished maps. An interrupt ends the run early with finished
 * still false.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches the client's position (speedtest-config.php) and the server list
 * (speedtest-servers-static.php) from hostsBaseUrl. isFinished turns true only once both were
 * read; after a few failed tries it stays false, so the caller's wait runs out.
 */
public class GetSpeedTestHostsHandler extends Thread {
    /** Where the position and the server list are read from. */
    public static volatile String hostsBaseUrl = "https://www.speedtest.net";

    private static final int TRIES = 3;
    private static final int RETRY_DELAY_MS = 500;
    private static final int TIMEOUT_MS = 10000;

    private final HashMap<Integer, String> mapKey = new HashMap<>();
    private final HashMap<Integer, List<String>> mapValue = new HashMap<>();
    private double selfLat = 0.0;
    private double selfLon = 0.0;
    private volatile boolean finished = false;

    /** Index → the server's upload URL. */
    public HashMap<Integer, String> getMapKey() {
        return mapKey;
    }

    /** Index → [lat, lon, name, country, cc, sponsor, host]. */
    public HashMap<Integer, List<String>> getMapValue() {
        return mapValue;
    }

    public double getSelfLat() {
        return selfLat;
    }

    public double getSelfLon() {
        return selfLon;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        // Read once, so every try and both requests use the same base even if the static field
        // changes during the run.
        String base = hostsBaseUrl;
        for (int i = 0; i < TRIES && !isInterrupted(); i++) {
            try {
                readClient(base + "/speedtest-config.php");
                readServers(base + "/speedtest-servers-static.php");
                finished = true;
                return;
            } catch (IOException | XmlPullParserException | RuntimeException e) {
                LogUtils.LOGE("HOSTS", "try " + (i + 1) + ": " + e);
                // Clears the entries from a partly read list, so the next try numbers the servers
                // from 0 again.
                mapKey.clear();
                mapValue.clear();
            }
            try {
                sleep(RETRY_DELAY_MS);
            } catch (InterruptedException e) {
                // An interrupt during the pause ends the run without setting finished.
                return;
            }
        }
    }

    private void readClient(String url) throws IOException, XmlPullParserException {
        HttpURLConnection conn = open(url);
        try (InputStream in = conn.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                // Only the first client tag is used. If it has no lat or lon, parseDouble throws,
                // and run treats that as a failed try.
                if (ev == XmlPullParser.START_TAG && parser.getName().equals("client")) {
                    selfLat = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                    selfLon = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                    return;
                }
            }
            // A document without a client tag counts as a failure, so the try is retried rather
            // than keeping a 0,0 position.
            throw new IOException("no client position in " + url);
        } finally {
            conn.disconnect();
        }
    }

    private void readServers(String url) throws IOException, XmlPullParserException {
        HttpURLConnection conn = open(url);
        try (InputStream in = conn.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // Goes up only for servers that are kept, so the keys in both maps run from 0 to n-1
            // with no gaps.
            int index = 0;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev != XmlPullParser.START_TAG || !parser.getName().equals("server")) {
                    continue;
                }
                String upload = parser.getAttributeValue(null, "url");
                String lat = parser.getAttributeValue(null, "lat");
                String lon = parser.getAttributeValue(null, "lon");
                // A server missing url, lat or lon is skipped and takes no index.
                if (upload == null || lat == null || lon == null) {
                    continue;
                }
                mapKey.put(index, upload);
                // The list order matches getMapValue's description. Optional attributes that are
                // absent become "", so the list never holds null.
                mapValue.put(index, Arrays.asList(lat, lon, attr(parser, "name"), attr(parser, "country"),
                        attr(parser, "cc"), attr(parser, "sponsor"), attr(parser, "host")));
                index++;
            }
            // An answer with no usable server counts as a failed try.
            if (index == 0) {
                throw new IOException("no servers in " + url);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String attr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? "" : value;
    }

    /**
     * getResponseCode sends the request. Any status other than 200 disconnects here and throws,
     * because the callers only disconnect connections that were returned to them.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " from " + url);
        }
        return conn;
    }
}
