package no.dravivio.client.startup;

import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.common.prefs.LoginPreferenceUtils;

/**
 * Keeps track of the network element login history. From last session
 * the last used network element is the one revived. Provides also
 * handling of persistent storage of network element data.
 */
public class LoginHistory {

	/**
	 * Insertion-ordered so the most recent login stays first.
	 */
	private Map<String, LoginPrefs> neList;
	private static final String prefsFormat = "%s - %s - %s - %s - %s";

	/**
	 * Returns the last Ip address. This is loaded from preferences
	 * when client loads.
	 *
	 * @return String The ip address
	 */
	public String getLastIp() {
		return LoginPreferenceUtils.getLastIp();
	}

	/**
	 * Returns the last user name. This is loaded from preferences
	 * when client loads.
	 *
	 * @return String The user name
	 */
	public String getLastUser() {
		return LoginPreferenceUtils.getLastUser();
	}

	/**
	 * Returns a list of previously entered elements. This list
	 * is stored preferences.
	 */
	public Map<String, LoginPrefs> getNeParametersList() {
		// The same map is reused and refilled on every call, so earlier returned references
		// change.
		if (neList == null) {
			neList = new LinkedHashMap<String, LoginPrefs>();
		} else {
			neList.clear();
		}
		int start = 0;
		while (true) {
			String ne_ip = LoginPreferenceUtils.get("CRAFT.IP." + start, null);
			if (ne_ip == null) break;
			LoginPrefs loginPrefs = new LoginPrefs(ne_ip);
			// Entries with an empty ip are dropped; duplicates keep the later entry under the
			// earlier position.
			if(!loginPrefs.getIpAddress().equals(""))
				neList.put(loginPrefs.getIpAddress(), loginPrefs);
			start++;
		}
		return neList;
	}

	/**
	 * Returns an array of string of formatted network elements (handled
	 * and integrated with the network element names list). The strings
	 * shall represent the login preferences data.
	 *
	 * @return String[] An array of formatted network element login data
	 */
	public String[] getNeNames() {
		LoginPrefs[] nePrefs = getNeParametersList().values().toArray(new LoginPrefs[0]);
		// values().toArray never returns null, so only the length check matters.
		String[] temp = nePrefs == null || nePrefs.length == 0 ? new String[0] : new String[nePrefs.length];
		if(temp.length > 0) {
			for (int i = 0 ; i < temp.length ; i++)
				temp[i] = nePrefs[i].toString();
		}
		return temp;
	}

	/**
	 * Update the last login history whenever user login is successful.
	 */
	public void updateHistory(String ip, String user, String neName, String authProtocol, String privProtocol, String webUINotificationFlg,
			Map<String, LoginPrefs> neList) {
		// Old entries are removed first; otherwise stale higher indexes would survive past the new
		// list.
		clearHistoryIp();
		if(ip != null)
			LoginPreferenceUtils.setLastIp(ip);
		if(user != null)
			LoginPreferenceUtils.setLastUser(user);
		LoginPreferenceUtils.setDefaultAuthProtocol(authProtocol);
		LoginPreferenceUtils.setDefaultPrivProtocol(privProtocol);
		int count = 0;
		// The current login is always written as index 0; the others follow, skipping the same ip.
		LoginPreferenceUtils.set("CRAFT.IP." + count++,
				String.format(prefsFormat, ip, neName,
				LoginPreferenceUtils.getDefaultAuthProtocol(),
				LoginPreferenceUtils.getDefaultPrivProtocol(),
				webUINotificationFlg));

		if (neList != null && !neList.isEmpty()) {
			for (Map.Entry<String, LoginPrefs> entry : neList.entrySet()) {
				LoginPrefs value = entry.getValue();
				// Throws if ip is null while neList is not empty.
				if (!ip.equals(value.getIpAddress())) {
					LoginPreferenceUtils.set("CRAFT.IP." + count,
							String.format(prefsFormat,
							value.getIpAddress(),
							value.getNeName(),
							value.getAuthProtocol(),
							value.getPrivProtocol(),
							value.getWebUINotificationFlg()));
					count++;
				}
			}
		}
		LoginPreferenceUtils.flush();
	}

	/**
	 * Clears the log history of network element key information.
	 */
	private void clearHistoryIp() {
		int start = 0;
		// Stops at the first missing index, matching how the list is read.
		while (true) {
			String ne_ip = LoginPreferenceUtils.get("CRAFT.IP." + start, null);
			if (ne_ip == null) {
				break;
			}
			LoginPreferenceUtils.removePrefs("CRAFT.IP." + start);
			start++;
		}
	}
}
