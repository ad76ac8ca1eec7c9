package com.rallerel.amends.fastinternet.speed.test.soft_A_Utils;

/**
 * A gate for a worker thread: step() returns at once while unlocked and blocks while locked,
 * until unlock() is called.
 */
public class Mutex {
    private boolean locked;

    public Mutex(boolean locked) {
        this.locked = locked;
    }

    public synchronized void lock() {
        locked = true;
    }

    public synchronized void unlock() {
        locked = false;
        notifyAll();
    }

    public synchronized void step() {
        while (locked) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
