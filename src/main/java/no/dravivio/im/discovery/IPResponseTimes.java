package no.dravivio.im.discovery;

/**
 * The latest ping response times of one IP address, at most a fixed number of them, and whether
 * the address answers.
 */
public class IPResponseTimes {

    /** The response times, newest at index {@link #newest}. */
    private final long[] times;
    /**
     * Starts at -1, so the first add goes to slot 0.
     */
    private int newest = -1;
    private int count = 0;
    private boolean connected = false;

    /**
     * @param records the number of response times kept; at least 1
     */
    public IPResponseTimes(int records) {
        // Fewer than 1 record is raised to 1, so the modulo in add and get never divides by zero.
        times = new long[Math.max(1, records)];
    }

    /**
     * Records a response time; the oldest one is dropped when all places are taken.
     *
     * @param responseTime the response time in ms
     */
    public synchronized void add(long responseTime) {
        // A ring: with 3 places, adds go to slots 0, 1, 2, 0, 1, … and each write after the third
        // replaces the oldest.
        newest = (newest + 1) % times.length;
        times[newest] = responseTime;
        // count stops at the capacity, and older times are overwritten.
        if (count < times.length) {
            count++;
        }
    }

    /**
     * @param index 0 for the newest response time, 1 for the one before ...
     * @return the response time in ms
     * @throws IndexOutOfBoundsException if there are not that many response times
     */
    public synchronized long get(int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("No response time " + index + ", have " + count);
        }
        // Adding the length keeps the result non-negative, since Java's % keeps the sign. With
        // length 3, newest 0 and index 2: (0 - 2 + 3) % 3 = 1.
        int i = (newest - index + times.length) % times.length;
        return times[i];
    }

    /**
     * @return the average of the response times kept, or -1 if there are none
     */
    public synchronized long getAvgResponseTime() {
        if (count == 0) {
            return -1;
        }
        long sum = 0;
        // Slots 0 to count-1 are exactly the filled ones, before and after wrapping, so ring order
        // does not matter here.
        for (int i = 0; i < count; i++) {
            sum += times[i];
        }
        // Integer division truncates: times 1 and 2 average to 1.
        return sum / count;
    }

    /**
     * @return the longest response time kept, or -1 if there are none
     */
    public synchronized long getMaxResponseTime() {
        if (count == 0) {
            return -1;
        }
        long max = times[0];
        for (int i = 1; i < count; i++) {
            max = Math.max(max, times[i]);
        }
        return max;
    }

    /**
     * @return the shortest response time kept, or -1 if there are none
     */
    public synchronized long getMinResponseTime() {
        if (count == 0) {
            return -1;
        }
        long min = times[0];
        for (int i = 1; i < count; i++) {
            min = Math.min(min, times[i]);
        }
        return min;
    }

    /**
     * connected is set separately from the times. add never changes it, and it is read without the
     * lock.
     */
    public boolean getConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
