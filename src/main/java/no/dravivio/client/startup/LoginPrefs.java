/*
 * Parses one delimited login-preference string into fixed positional fields (address, name, auth
 * protocol, privacy protocol, user), with defaults for any missing trailing fields.
 */
package no.dravivio.client.startup;

public class LoginPrefs {
	private String ipAddress;
	private String neName;
	private String authProtocol;
	private String privProtocol;
	private String userName;
	public String getUserName() {
		return userName;
	}

	private String seperator = " - ";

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
	
	public LoginPrefs(String loginPrefs, String seperator) {
		this.seperator = seperator;
		parsePrefs(loginPrefs);
	}
	
	public LoginPrefs(String loginPrefs) {
		parsePrefs(loginPrefs);
	}
	
	private void parsePrefs(String loginPrefs) {
		String[] prefs = loginPrefs.split(seperator);
		int prefLen = prefs.length;
		ipAddress = prefLen > 0 ? prefs[0] : null;
		neName = prefs.length > 1 ? prefs[1] : null;
		authProtocol = prefs.length > 2 ? prefs[2] : "MD5";
		privProtocol = prefs.length > 3 ? prefs[3] : "None";
		userName = prefs.length > 4 ? prefs[4] : null;
	
	}

	@Override
	public String toString() {
		return neName;
	}
}
