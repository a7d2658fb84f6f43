package no.dravivio.mgt.notification;

import java.io.Serializable;

/**
 * A length of time in milliseconds, such as how long an alarm was raised.
 */
public class Duration implements Serializable {

    private static final long serialVersionUID = 8262460372337683004L;

    private final long millis;

    public Duration(long millis) {
        this.millis = millis;
    }

    /**
     * Returns the duration in milliseconds.
     */
    public long longValue() {
        return millis;
    }

    public boolean equals(Object o) {
        return (o instanceof Duration) && ((Duration) o).millis == millis;
    }

    public int hashCode() {
        // Same mixing of the two halves as Long.hashCode, so it agrees with equals.
        return (int) (millis ^ (millis >>> 32));
    }

    /**
     * Written as hours:minutes:seconds, e.g. 3723000 ms gives 1:02:03.
     */
    public String toString() {
        // Milliseconds are dropped and hours do not wrap: 1999 ms gives 0:00:01, 90000000 ms gives
        // 25:00:00.
        long seconds = Math.abs(millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        seconds = seconds % 60;
        StringBuffer sb = new StringBuffer();
        // The sign is printed once before the hours: -61000 ms gives -0:01:01.
        if (millis < 0) {
            sb.append('-');
        }
        sb.append(hours).append(':');
        if (minutes < 10) {
            sb.append('0');
        }
        sb.append(minutes).append(':');
        if (seconds < 10) {
            sb.append('0');
        }
        sb.append(seconds);
        return sb.toString();
    }
}
