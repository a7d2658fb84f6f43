package no.dravivio.common.cache;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * Class representing an entry cached in a cache instance
 */
public class AxxCacheEntry {
    /**
     * One cached object. Its TTL runs from first load, while right to live also depends on access
     * recency and count.
     */
    private static Category cat = Category.getInstance("common.cache.AxxCacheEntry");

    protected long timeToLive = 0;
    protected long lastAccessed = 0;
    protected boolean valid = false;
    protected long firstLoaded = 0;
    protected long size = 0;
    protected int accessedTimes = 0;
    protected Map values = new
            HashMap();

    protected String id = "";

    protected static final String TIMETOLIVE = "TimeToLive";
    protected static final String VALUES = "Values";

    /**
     * Constructor
     *
     * @param id          the entry id
     * @param cacheValues the values to cache
     */
    public AxxCacheEntry(String id, Map cacheValues) {
        // the ttl in the cached values map is given in seconds,
        // convert it into milliseconds
        if (cacheValues.containsKey(TIMETOLIVE)) {
            // Expects a Long TTL in seconds and removes it from the map, for example 60 gives
            // 60000 ms. Any other type throws ClassCastException.
            timeToLive = ((Long) (cacheValues.remove(TIMETOLIVE))) * 1000L;
        } else {
            // A TTL of -1 means the entry never expires.
            timeToLive = -1;
        }

        lastAccessed = Calendar.getInstance().getTimeInMillis();
        valid = true;
        firstLoaded = Calendar.getInstance().getTimeInMillis();
        accessedTimes = 1;
        values = cacheValues;
        this.id = id;
    }

    /**
     * Get the "right to live" of the cached entry
     * The "right to live" is a measure on how often a cache entry is used
     * compared to how long it has been cached.
     * The higher the acesses/second number is, the more right to live this entry has
     * this ensures we prefer to cache frequently used entries, and leave out
     * rarely used and infrequently used entries.
     *
     * @return the "right to live" measure of the cache entry
     */
    public double getRightToLive() {
        double rightToLive = 0;

        if (isValid() == false) {
            return 0;
        }

        if (timeToLive == -1) {
            return 1;
        }

        // The formula decays linearly from last access and is scaled by the access count. Example:
        // TTL 60000 ms, 15000 ms since last access, 4 accesses gives (1 - 0.25) * 4 = 3.0.
        long currentTime = Calendar.getInstance().getTimeInMillis();

        if (currentTime - lastAccessed >= timeToLive) {
            return 0;
        }

        rightToLive = (1.0 - ((((currentTime * 1.0) - (lastAccessed * 1.0)) / timeToLive) * 1.0));
        rightToLive *= (accessedTimes * 1.0);

        return rightToLive;
    }

    /**
     * @return the values of the cached entry
     */
    public Map getValues() {
        // Reading the values counts as an access and raises the right to live.
        lastAccessed = Calendar.getInstance().getTimeInMillis();
        accessedTimes++;

        return values;
    }

    /**
     * @return the cache entry id
     */
    public String getId() {
        return id;
    }

    /**
     * Set the entry invalid
     */
    public void setInvalid() {
        valid = false;
    }

    /**
     * Check if the entry is valid
     *
     * @return true if valid, false otherwise
     */
    public boolean isValid() {
        // An entry is valid only if it was never invalidated and has not expired.
        return (valid && !isExpired());
    }

    /**
     * Notify the cache entry that it has been accessed
     * This ensures it updates its stats
     */
    public void accessed() {
        lastAccessed = Calendar.getInstance().getTimeInMillis();

        accessedTimes++;
    }

    /**
     * Add values to the entry
     *
     * @param newValues the values to append to the existing ones (if any)
     */
    public void addValues(Map newValues) {
        setAttributes(newValues);
    }

    /**
     * Set the values of the entry, append any new attributes
     *
     * @param attributes the attributes to be added to the cache
     */
    public void setAttributes(Map attributes) {
        if ((values == null) ||
                (values.size() == 0)) {
            // An empty or null map is replaced by the caller's map, not copied.
            values = attributes;
        } else {
            Iterator iter = attributes.keySet().iterator();

            while (iter.hasNext()) {
                String attrName = (String) iter.next();
                Object attrValue = attributes.get(attrName);

                // An attribute named like "a.b" is stored as "a", and its value is taken
                // from "a.b".
                if (attrName.indexOf(".") > 0) {
                    attrName = attrName.substring(0, attrName.indexOf("."));
                }
                values.put(attrName, attrValue);
            }
        }
    }

    /**
     * Check if it is expired
     *
     * @return true if expired, false otherwise
     */
    public boolean isExpired() {
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // we base expiration check on how long the cache has lived;
        // a time to live of -1 means the entry never expires
        if (timeToLive != -1 && currentTime - firstLoaded >= timeToLive) {
            return true;
        }

        return false;
    }
}
