package no.dravivio.common.as;

import java.util.Properties;

/**
 * Common property access for ServiceProfile and ServiceProperties, which each resolve keys through
 * their own layered sources.
 */
public interface PropertyProvider {

    /**
     * Sets a property.
     * @param key Property key
     * @param value  Property value
     * @return The previous value
     */
    Object setProperty(String key, String value);

    /**
     * Gets a property.
     * @param key the key
     * @return the property value
     */
    String getProperty(String key);
    /**
     * Gets a String property.
     * @param key Property key to retrieve
     * @param defaultVal The value to use if property does not exist
     * @return the String property
     */
    String getProperty(String key, String defaultVal);
    /**
     * Check if the given property key is set.
     * @param key the key to check if is set.
     * @return boolean true if contains key
     */
    boolean containsKey(String key);

    /**
     * Get all properties available to this provider.
     * @return the Properties object
     */
    Properties getProperties();
}
