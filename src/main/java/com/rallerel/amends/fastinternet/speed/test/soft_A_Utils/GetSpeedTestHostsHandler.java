package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils;

import java.util.HashMap;
import java.util.List;

public class GetSpeedTestHostsHandler extends Thread {
    public HashMap<Integer, String> getMapKey() { return new HashMap<>(); }
    public HashMap<Integer, List<String>> getMapValue() { return new HashMap<>(); }
    public double getSelfLat() { return 0; }
    public double getSelfLon() { return 0; }
    public boolean isFinished() { return false; }
}
