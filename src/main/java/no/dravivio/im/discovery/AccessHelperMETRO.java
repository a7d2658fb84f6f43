/*
 * Chooses which of several IP addresses to recommend from per-address ping statistics, damping
 * changes so the choice does not flip back and forth. getRecommendedIP first checks a time lock
 * and keeps the last choice while it is still connected inside that lock; otherwise it asks
 * getShortestPingTimeInterface for the connected address with the lowest average. All history
 * lives in the IPAccessData passed in: the last and previous recommendations, the last change time
 * and the lock length, which each call reads and may update.
 */
package no.dravivio.im.discovery;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import no.dravivio.common.Logger;

public class AccessHelperMETRO implements IPAccessPlugin {
    // Create a Logger instance with the default name.
    private final static Logger logger = Logger.getLogger();

    public String getRecommendedIP(IPAccessData ipAccessData) {
        boolean ignorePingTimes = false;
        long timeSinceLastChange = System.currentTimeMillis() - ipAccessData.getLastChangeTime();
        long timeUntilNextChange = ipAccessData.getTimeUntilNextChange();

        // The lock holds only while both limits apply: younger than the current lock length and at
        // most 10 minutes old, so a lock doubled four times from 60000 to 960000 ms still ends
        // after 10 minutes.
        if (timeSinceLastChange < timeUntilNextChange && timeSinceLastChange <= (1000 * 60 * 10)) {
            IPResponseTimes responseTimes = ipAccessData.getPingStats().get(ipAccessData.getLastRecommendedIP());
            //if it is up, time-lock is more important
            if (responseTimes == null) return ipAccessData.getLastRecommendedIP();
            if (responseTimes.getConnected()) {
                ignorePingTimes = true;
            } else {
                logger.debug("Last ip not connected, ignoring timelock");
            }
        }

        String recommendedIP = null;
        if (!ignorePingTimes) {
            recommendedIP = getShortestPingTimeInterface(ipAccessData.getPingStats());
            // If ip has changed, adjust the switch timer
            if (recommendedIP != null && !recommendedIP.equals(ipAccessData.getLastRecommendedIP())) {
                // Going back to the address held before the last switch doubles the lock, e.g.
                // 60000 ms becomes 120000 ms; any other new address resets it to one minute.
                if (recommendedIP.equals(ipAccessData.getPreviousRecommendedIP())) {
                    ipAccessData.setTimeUntilNextChange(ipAccessData.getTimeUntilNextChange() * 2);
                    if (logger.isDebugEnabled())
                        logger.debug("Recommended IP switched back, increasing switch time: " + (ipAccessData.getTimeUntilNextChange() / 1000 / 60)
                                + " minutes.");
                } else {
                    ipAccessData.setTimeUntilNextChange(1000 * 60);
                    if (logger.isDebugEnabled())
                        logger.debug("New recommended IP: " + recommendedIP + ", resetting switch time.");
                }
            }
        }

        //if no recommendation since down, keep old one
        if (recommendedIP == null)
            recommendedIP = ipAccessData.getLastRecommendedIP();

        if (recommendedIP != null && !recommendedIP.equals(ipAccessData.getLastRecommendedIP())) {
            if (logger.isDebugEnabled())
                logger.debug(
                        this + " changed recommended ip from " + ipAccessData.getLastRecommendedIP() + " to " + recommendedIP);

            ipAccessData.setPreviousRecommendedIP(ipAccessData.getLastRecommendedIP());
            ipAccessData.setLastRecommendedIP(recommendedIP);
            ipAccessData.setLastChangeTime(System.currentTimeMillis());
        }

        return recommendedIP;
    }

    /**
     * Method to calculate the interface with avg shortest ping time
     * @param pingStatistics
     * @return ip adress of the interface with shortest ping average time
     */
    public String getShortestPingTimeInterface(HashMap pingStatistics) {
        String recommendedIP = null;
        Collection ips = pingStatistics.keySet();
        Iterator keysIterator = ips.iterator();
        Iterator valuesIterator = pingStatistics.values().iterator();
        if (ips.size() > 0) {
            long shortestPingTime = Long.MAX_VALUE;
            // Walks keySet and values of the same HashMap in step, relying on both iterating in
            // the same order.
            while (valuesIterator.hasNext()) {
                String ip = (String) keysIterator.next();
                IPResponseTimes element = (IPResponseTimes) valuesIterator.next();
                // Skips disconnected entries and negative averages; the strict comparison keeps
                // the first-seen address on a tie, and null results when the map is empty or
                // nothing qualifies.
                if (element.getConnected() && element.getAvgResponseTime() < shortestPingTime
                        && element.getAvgResponseTime() >= 0) {
                    shortestPingTime = element.getAvgResponseTime();
                    recommendedIP = ip;
                }
            }
        }
        return recommendedIP;
    }

}
