/*
 * Keeps login defaults as strings in the current user's "Login" preference node: user, IP address,
 * auth and privacy protocol names, and a title flag. Each one has a getter and a setter, and
 * generic get and set work by any key. All methods share one static node. Changes go to the
 * Preferences store, and flush writes them to the backing store, logging any failure there. A
 * failure in clearPrefs is ignored.
 */
package no.dravivio.common.prefs;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import no.dravivio.common.Logger;

public class LoginPreferenceUtils {

	private static final String CRAFT_USER_DEFAULT = "CRAFT.USER.DEFAULT";

	private static final String CRAFT_IP_DEFAULT = "CRAFT.IP.DEFAULT";

	private static final String CRAFT_PRIV_PROTOCOL_DEFAULT = "CRAFT.PRIV.PROTOCOL.DEFAULT";

	private static final String CRAFT_AUTH_PROTOCOL_DEFAULT = "CRAFT.AUTH.PROTOCOL.DEFAULT";

	private static final String CRAFT_PERFS_TITLE_IP_DEFAULT = "CRAFT.PERFS.TITLE.IP.DEFAULT";

	/**
	 * Created once when the class loads and shared by every method.
	 */
	private static Preferences prefs = Preferences.userRoot().node("Login");

	public static String getDefaultAuthProtocol() {
		return prefs.get(CRAFT_AUTH_PROTOCOL_DEFAULT, "MD5");
	}

	public static void setDefaultAuthProtocol(String authProtocol) {
		prefs.put(CRAFT_AUTH_PROTOCOL_DEFAULT, authProtocol);
	}

	public static String getDefaultPrivProtocol() {
		return prefs.get(CRAFT_PRIV_PROTOCOL_DEFAULT, "None");
	}

	public static void setDefaultPrivProtocol(String privProtocol) {
		prefs.put(CRAFT_PRIV_PROTOCOL_DEFAULT, privProtocol);
	}

	public static String getLastIp() {
		// Returns null when no IP has been saved yet, unlike the protocol getters, which fall back
		// to fixed names.
		return prefs.get(CRAFT_IP_DEFAULT, null);
	}

	public static void setLastIp(String lastIp) {
		// Preferences.put throws NullPointerException for a null value, so use removePrefs to drop
		// a key.
		prefs.put(CRAFT_IP_DEFAULT, lastIp);
	}

	public static String getLastUser() {
		return prefs.get(CRAFT_USER_DEFAULT, null);
	}

	public static void setLastUser(String userName) {
		prefs.put(CRAFT_USER_DEFAULT, userName);
	}

    public static String getDefaultPerfsTitleIp() {
        // The flag is stored as the text "TRUE" rather than as a boolean.
        return prefs.get(CRAFT_PERFS_TITLE_IP_DEFAULT, "TRUE");
    }

    public static void setDefaultPerfsTitleIp(String ip) {
        prefs.put(CRAFT_PERFS_TITLE_IP_DEFAULT, ip);
    }

	public static String get(String key, String defaultVal) {
		return prefs.get(key, defaultVal);
	}

	public static void set(String key, String val) {
		prefs.put(key, val);
	}

	public static void flush() {
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            Logger.getLogger().error("Can not update Login property", e);
        }
	}

	public static void clearPrefs() {
		try {
			// Removes every key in the Login node, not only the keys named in this class.
			prefs.clear();
		} catch (BackingStoreException e) {
		}
	}

	public static void removePrefs(String key) {
		prefs.remove(key);
	}
}
