/*
 * JAAS callback that carries a LoginData, which stays null until setLoginData is called.
 */
package no.dravivio.mgt.security;

import javax.security.auth.callback.Callback;

public class LoginDataCallback implements Callback
{
	private LoginData data;

	public LoginDataCallback() {
	}

    public LoginData getLoginData() {
        return data;
    }

    public void setLoginData(LoginData data) {
        this.data=data;
    }

}// LoginDataCallback
