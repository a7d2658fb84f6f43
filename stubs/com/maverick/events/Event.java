/*
 * Stand-in for the com.maverick SSH library (com.maverick.events.Event),
 * written for this build from its callers in 018_dravivio; plain Java.
 */
package com.maverick.events;

import java.util.HashMap;
import java.util.Map;

/**
 * A server event carrying named attributes, which the parties that see the event may read
 * and fill in (see FileSystem.populateEvent).
 */
public class Event {

    private final Map<String, Object> attributes = new HashMap<String, Object>();

    /**
     * @param name attribute name
     * @return the attribute's value, or null when the event has no such attribute
     */
    public Object getAttribute(String name) {
        synchronized (attributes) {
            return attributes.get(name);
        }
    }

    /**
     * Sets an attribute, replacing any earlier value of the same name.
     */
    public void addAttribute(String name, Object value) {
        synchronized (attributes) {
            attributes.put(name, value);
        }
    }
}
