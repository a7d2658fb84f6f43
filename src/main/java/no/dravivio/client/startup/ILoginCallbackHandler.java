/*
 * JAAS callback handler that can also return a LoginData object.
 */
package no.dravivio.client.startup;

import javax.security.auth.callback.CallbackHandler;

import no.dravivio.mgt.security.LoginData;

public interface ILoginCallbackHandler extends CallbackHandler {
	LoginData getLoginData();
}
