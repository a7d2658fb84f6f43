package com.ericsson.mlcraft.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Timer util used to count the execution time
 */
public abstract class TimerUtil {
    /**
     * Splits the elapsed time for printing, for example 125042 ms gives 02:05.042. Minutes are not
     * wrapped into hours.
     */
    public static class TimerResult {
        long totalMs;
        long minutes;
        int seconds;
        int milli;
        Object key;

        public TimerResult(long millisec, Object key) {
            milli = (int) (millisec % 1000);
            seconds = ((int) (millisec / 1000)) % 60;
            minutes = millisec / 60000;
            this.key = key;
        }

        public String toString() {
            return String.format("\"%s\" took %02d:%02d.%03d", key, minutes, seconds, milli);
        }
    }

    /**
     * The shared map is not synchronized; starting a timer again with the same key replaces its
     * start time.
     */
    private static Map<Object, Long> timers = new HashMap<Object, Long>();

    /**
     * Start an timer
     * 
     * @param key
     */
    public static void start(Object key) {
        long start = System.currentTimeMillis();
        timers.put(key, start);
    }

    /**
     * Stop the timer
     * @param key
     * @return the elapsed time, or null if no timer was started for the key
     */
    public static TimerResult stop(Object key) {
        long finish = System.currentTimeMillis();

        // A key that was never started, or was already stopped, gives null.
        if (!timers.containsKey(key))
            return null;

        Long start = timers.remove(key);
        return new TimerResult(finish - start, key);
    }


}
