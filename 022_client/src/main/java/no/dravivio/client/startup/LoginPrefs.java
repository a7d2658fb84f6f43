/*
 * Holds one saved login entry, parsed from a separator-joined string of up to six fields; toString
 * renders it as "neName (ipAddress)".
 */
package no.dravivio.client.startup;

public class LoginPrefs {

	private String ipAddress;
	private String neName;
	private String authProtocol;
	private String privProtocol;
	private String webUINotificationFlg;
	private String userName;
	private String seperator = " - ";

	public String getUserName() {
		return userName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getNeName() {
		return neName;
	}

	public String getAuthProtocol() {
		return authProtocol;
	}

	public String getPrivProtocol() {
		return privProtocol;
	}

	public String getWebUINotificationFlg() {
		return webUINotificationFlg;
	}

	public void setWebUINotificationFlg(String webUINotificationFlg) {
		this.webUINotificationFlg = webUINotificationFlg;
	}

	public LoginPrefs(String loginPrefs, String seperator) {
		// The separator must be set before parsing, since parsePrefs splits on it.
		this.seperator = seperator;
		parsePrefs(loginPrefs);
	}

	public LoginPrefs(String loginPrefs) {
		parsePrefs(loginPrefs);
	}

	private void parsePrefs(String loginPrefs) {
		// split treats the separator as a regular expression. Missing trailing fields get
		// defaults: "ip - name" gives authProtocol "MD5", privProtocol "None", flag "Notice" and a
		// null userName, while an empty string gives ipAddress "" and a null neName.
		String[] prefs = loginPrefs.split(seperator);
		int prefLen = prefs.length;
		ipAddress = prefLen > 0 ? prefs[0] : null;
		neName = prefs.length > 1 ? prefs[1] : null;
		authProtocol = prefs.length > 2 ? prefs[2] : "MD5";
		privProtocol = prefs.length > 3 ? prefs[3] : "None";
		webUINotificationFlg = prefs.length > 4 ? prefs[4] : "Notice";
		userName = prefs.length > 5 ? prefs[5] : null;
	}

	@Override
	public String toString() {
		return neName + " (" + ipAddress + ")";
	}
}
