package no.dravivio.im.discovery;

import java.util.HashMap;

/**
 * What an {@link IPAccessPlugin} needs to choose the IP address of an equipment: the response
 * times of each address, the addresses recommended last and before that, when the recommendation
 * last changed and how long a new recommendation is kept before it may change again.
 */
public class IPAccessData {

    /** One minute, the delay before a recommendation may change, until a plugin changes it. */
    private static final long DEFAULT_TIME_UNTIL_NEXT_CHANGE = 1000 * 60;

    /**
     * The reference is final, but the map belongs to the caller, so its changes show here and this
     * class does not lock it.
     */
    private final HashMap<String, IPResponseTimes> pingStats;
    /**
     * Null until a plugin sets it.
     */
    private String lastRecommendedIP;
    private String previousRecommendedIP;
    /**
     * 0 stands for "never changed". Measured in ms since 1970, the time since then is larger than
     * any delay.
     */
    private long lastChangeTime = 0;
    /**
     * 1000 * 60 = 60 000 ms, computed as an int and widened to long.
     */
    private long timeUntilNextChange = DEFAULT_TIME_UNTIL_NEXT_CHANGE;

    /**
     * @param pingStats the response times by address; the map is shared, not copied
     */
    public IPAccessData(HashMap<String, IPResponseTimes> pingStats) {
        this.pingStats = pingStats;
    }

    /**
     * @return the response times by address (IPResponseTimes by String)
     */
    public HashMap<String, IPResponseTimes> getPingStats() {
        return pingStats;
    }

    public String getLastRecommendedIP() {
        return lastRecommendedIP;
    }

    public void setLastRecommendedIP(String ip) {
        this.lastRecommendedIP = ip;
    }

    public String getPreviousRecommendedIP() {
        return previousRecommendedIP;
    }

    public void setPreviousRecommendedIP(String ip) {
        this.previousRecommendedIP = ip;
    }

    /**
     * @return when the recommendation last changed, in ms since 1970; 0 if it never has
     */
    public long getLastChangeTime() {
        return lastChangeTime;
    }

    public void setLastChangeTime(long time) {
        this.lastChangeTime = time;
    }

    /**
     * @return how long, in ms, a new recommendation is kept before it may change
     */
    public long getTimeUntilNextChange() {
        return timeUntilNextChange;
    }

    public void setTimeUntilNextChange(long time) {
        // Not checked, so 0 or a negative value is stored as given.
        this.timeUntilNextChange = time;
    }
}
