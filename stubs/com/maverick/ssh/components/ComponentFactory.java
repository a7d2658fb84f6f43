/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.components.ComponentFactory),
 * written for this build from its callers in 002_com.
 */
package com.maverick.ssh.components;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The implementations of one kind of algorithm (MACs, ciphers ...) by their SSH names, in
 * order of preference.
 */
public class ComponentFactory {

    private final Map<String, Class<?>> components = new LinkedHashMap<String, Class<?>>();

    /**
     * Registers the class that implements the algorithm; a later entry of the same name
     * replaces the earlier one.
     *
     * @throws IllegalArgumentException if the class cannot be made with a public no-argument constructor
     */
    public void add(String name, Class<?> cls) {
        try {
            cls.getConstructor();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(cls.getName() + " has no public no-argument constructor", e);
        }
        components.put(name, cls);
    }
}
