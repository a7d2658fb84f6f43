/*
 * Notified when a login starts with its data, and when it finishes.
 */
package no.dravivio.client.startup;

import no.dravivio.mgt.security.LoginData;

public interface ILoginProgressListener {
	public void loginStarted(LoginData loginData);

	public void loginFinished(String userName, boolean success);
}
