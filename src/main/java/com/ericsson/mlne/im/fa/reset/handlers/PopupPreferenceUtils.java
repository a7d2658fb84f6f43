package com.ericsson.mlne.im.fa.reset.handlers;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import no.dravivio.common.Logger;

/**
 * Utilities to manage popup preferences storage
 *
 */
public class PopupPreferenceUtils {
    /** Preferences */
    private static Preferences prefs = Preferences.userRoot().node("Popup");

    /**
     * Gets the value of a preference key.
     */
    public static String get(String key, String defaultVal) {
        // Returns defaultVal when the key is absent from the "Popup" node under the user root.
        return prefs.get(key, defaultVal);
    }

    /**
     * Stores a key and its value.
     */
    public static void set(String key, String val) {
        prefs.put(key, val);
    }

    /**
     * Gets all the keys
     */
    public static String[] getKeys() {
        // Starts as an empty array so that a backing-store failure gives callers nothing to
        // iterate rather than null.
        String[] keys = new String[0];
        try {
            keys = prefs.keys(); 
        }
        catch (BackingStoreException e) {
            Logger.getLogger().error("Can not get popup preference keys", e);
        }
        return keys;
    }

    /**
     * Removes a key.
     */
    public static void remove(String key) {
        prefs.remove(key);
    }

    /**
     * Flushes (updates) the preferences source.
     */
    public static void flush() {
        try {
            // Changes from set and remove are only guaranteed to reach the backing store after
            // this call; failures are logged, not thrown.
            prefs.flush();
        } catch (BackingStoreException e) {
            Logger.getLogger().error("Can not update popup preference", e);
        }
    }

    /**
     * Clears all the preferences.
     */
    public static void clearPrefs() {
        try {
            // Removes every key in the "Popup" node; the node itself stays.
            prefs.clear();
        } catch (BackingStoreException e) {
            Logger.getLogger().error("Can not clear popup preference", e);
        }
    }
}
