package no.dravivio.mgt.notification;

/**
 * Gives the sequence numbers of the notifications made in this process. The numbers start
 * at the time of the first use in milliseconds and grow by one, so they keep growing over
 * restarts as long as fewer than one number a millisecond is used on average.
 */
public class SequenceNumberGenerator {

    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static SequenceNumberGenerator instance;

    private long next;

    private SequenceNumberGenerator() {
        // Starting at the clock makes numbers from a later run begin above those of an earlier
        // one; first used at 1000000 ms, the numbers are 1000000, 1000001, and so on.
        next = System.currentTimeMillis();
    }

    /**
     * Synchronized so that two threads asking at once cannot create two generators that hand out
     * the same numbers.
     */
    public static synchronized SequenceNumberGenerator getInstance() {
        if (instance == null) {
            instance = new SequenceNumberGenerator();
        }
        return instance;
    }

    /**
     * Returns a new sequence number.
     */
    public synchronized long getSequnceNumber() {
        // Synchronized so that no two callers get the same number.
        return next++;
    }
}
