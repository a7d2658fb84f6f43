package no.dravivio.il.xmlrpc;

import java.util.Hashtable;
import java.util.Map;

/**
 * The cached attribute values of one object in the AttributeValueCache.
 * The entry dies timeToLive seconds after it was created.
 */
public class AttributeCacheEntry
{
  private Map<String, Object> attributes = new Hashtable<String, Object>();
  private long timeOfDeath;

  /**
   * @param timeToLive Seconds the entry lives, from now.
   */
  public AttributeCacheEntry(long timeToLive)
  {
    // For example, a timeToLive of 30 gives a time of death 30000 ms from now.
    timeOfDeath = System.currentTimeMillis() + timeToLive * 1000L;
  }

  /**
   * @return The cached value, or null if the attribute is not cached.
   */
  public Object getAttribute(String attribute)
  {
    return attributes.get(attribute);
  }

  /**
   * A null value is not cached.
   */
  public void setAttribute(String attribute, Object value)
  {
    // Since null is never stored, a null from getAttribute always means the attribute is not
    // cached.
    if (value != null)
    {
      attributes.put(attribute, value);
    }
  }

  public boolean isExpired()
  {
    // Strictly greater: the entry is still live at exactly timeOfDeath.
    return System.currentTimeMillis() > timeOfDeath;
  }

  /**
   * @return The time, in milliseconds since the epoch, when the entry expires.
   */
  public long getTimeOfDeath()
  {
    return timeOfDeath;
  }
}
