/*
 * Holds a user name, an IP address and a password; the password array is stored and returned as
 * the same array, not copied.
 */
package no.dravivio.mgt.security;

public class LoginData
{
    private String user;
    private String ip;
    private char[] password;

	public LoginData(String user, String ip, char[] password) {
        this.user=user;
        this.ip=ip;
        this.password=password;
	}

    public String getUser() {
        return user;
    }

    public String getIp() {
        return ip;
    }

    public char[] getPassword() {
        return password;
    }

}// LoginData
