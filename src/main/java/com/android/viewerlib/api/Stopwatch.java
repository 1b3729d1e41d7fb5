/*
 * Measures time since the last start() with the wall clock. While stopped, every getter returns 0
 * rather than a frozen reading, and toString joins hours, minutes, seconds and the sub-second
 * field.
 */
package com.android.viewerlib.api;

public class Stopwatch{

    private long startTime = 0;
    private boolean running = false;

    public Stopwatch() {
    }

    public long getHours() {
        if (running) {
            long currTime = (System.currentTimeMillis() - startTime);
            // Hours are not wrapped, so 25 hours after start gives 25.
            return (((currTime/1000)/60)/60);
        } else {
            return 0;
        }
    }

    public long getMilliseconds() {
        if (running) {
            long currTime = (System.currentTimeMillis() - startTime);
            return ((currTime/100) % 1000);
        } else {
            return 0;
        }
    }

    public long getMinutes() {
        if (running) {
            long currTime = (System.currentTimeMillis() - startTime);
            // Minutes and seconds wrap at 60, e.g. 3,725,000 ms elapsed gives 2 minutes and 5
            // seconds.
            return (((currTime/1000)/60) % 60);
        } else {
            return 0;
        }
    }

    public long getSeconds() {
        if (running) {
            long currTime = (System.currentTimeMillis() - startTime);
            return ((currTime/1000) % 60);
        } else {
            return 0;
        }
    }

    public void start() {
        // Calling start again resets the origin; stop only clears the flag.
        startTime = System.currentTimeMillis();
        running = true;
    }

    public void stop(){
        running = false;
    }

    @Override
    public String toString(){
        return "" + getHours() + ":" + getMinutes() + ":" + getSeconds() + "." + getMilliseconds();
    }
}
