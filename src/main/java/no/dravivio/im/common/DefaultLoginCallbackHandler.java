package no.dravivio.im.common;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import no.dravivio.mgt.security.LoginData;
import no.dravivio.mgt.security.LoginDataCallback;

/**
 * Default implementation of the standard CallbackHandler interface. Wraps a
 * LoginDataCallback around a LoginData instance. To set the wrapped instance,
 * use the updateData method.
 */
public class DefaultLoginCallbackHandler implements CallbackHandler {

	/**
	 * The instance to wrap.
	 */
	private volatile LoginData data;

	/**
	 * Standard CallbackHandler implementation. Wraps a LoginDataCallback around
	 * the current LoginData instance.
	 */
	public void handle(final Callback[] callbacks) throws IOException,
			UnsupportedCallbackException {
		// Only the first callback is used; any others in the array are ignored, and a callback of
		// another type fails the cast.
		LoginDataCallback ldc = (LoginDataCallback) callbacks[0];
		// Reads the volatile field without the lock, so it sees the latest value set by
		// updateData.
		ldc.setLoginData(data);
	}

	/**
	 * Updates the internal LoginData instance.
	 * 
	 * @param data
	 *            the new instance to use
	 */
	synchronized public void updateData(final LoginData data) {
		this.data = data;
	}


	/**
	 * Declare method synchronized to ensure this or updateData methods must be 
	 * completed before the other is invoked.
	 */
	synchronized public LoginData getData(){
		return data;
	}
}
