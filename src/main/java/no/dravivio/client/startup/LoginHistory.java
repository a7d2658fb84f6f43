/*
 * Keeps the login history in LoginPreferenceUtils as numbered keys "CRAFT.IP.0", "CRAFT.IP.1" and
 * so on, each holding four values in the form "a - b - c - d". getNeParametersList reads the keys
 * from index 0 up to the first missing one into an IP-keyed map in order. updateHistory clears the
 * preferences, saves the last IP, user and protocols, writes the current login as entry 0 and the
 * given map after it, then flushes.
 */
package no.dravivio.client.startup;

import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.common.prefs.LoginPreferenceUtils;

public class LoginHistory {

    private Map<String, LoginPrefs> neList;

    private static final String prefsFormat = "%s - %s - %s - %s";

    public String getLastIp() {
        return LoginPreferenceUtils.getLastIp();
    }

    public String getLastUser() {
        return LoginPreferenceUtils.getLastUser();
    }

    /**
     * The same map instance is cleared and returned on each call, so maps returned earlier change
     * too. Reading stops at the first missing index, entries with an empty IP are skipped, and a
     * repeated IP keeps its first position but takes the later value.
     */
    public Map<String, LoginPrefs> getNeParametersList() {
        if (neList == null) {
            neList = new LinkedHashMap<String, LoginPrefs>();
        } else {
            neList.clear();
        }
        int start = 0;
        while (true) {
            String ne_ip = LoginPreferenceUtils.get("CRAFT.IP." + start, null);
            if (ne_ip == null) {
                break;
            }
            LoginPrefs loginPrefs = new LoginPrefs(ne_ip);
            if (!loginPrefs.getIpAddress().equals("")) {
                neList.put(loginPrefs.getIpAddress(), loginPrefs);
            }
            start++;
        }
        return neList;
    }

    public void updateHistory(String ip, String user, String neName, String authProtocol, String privProtocol,
            Map<String, LoginPrefs> neList) {

        LoginPreferenceUtils.clearPrefs();
        if (ip != null)
            LoginPreferenceUtils.setLastIp(ip);
        if (user != null)
            LoginPreferenceUtils.setLastUser(user);
        LoginPreferenceUtils.setDefaultAuthProtocol(authProtocol);
        LoginPreferenceUtils.setDefaultPrivProtocol(privProtocol);

        int count = 0;
        // Entry 0 reads its protocols back from the preferences set just above rather than from
        // the parameters; the map's entries follow from index 1.
        LoginPreferenceUtils.set("CRAFT.IP." + count++, String.format(prefsFormat, ip, neName, LoginPreferenceUtils
                .getDefaultAuthProtocol(), LoginPreferenceUtils.getDefaultPrivProtocol()));

        if (neList != null && !neList.isEmpty()) {
            for (Map.Entry<String, LoginPrefs> entry : neList.entrySet()) {
                LoginPrefs value = entry.getValue();
                LoginPreferenceUtils.set("CRAFT.IP." + count, String.format(prefsFormat, value.getIpAddress(), value
                        .getNeName(), value.getAuthProtocol(), value.getPrivProtocol()));
                count++;
            }
        }
        LoginPreferenceUtils.flush();
    }

}
