package no.dravivio.im;

import java.util.Date;
import java.util.Map;

import javax.security.auth.Subject;

import no.dravivio.common.as.Session;
import no.dravivio.common.as.SessionId;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.security.AbstractLoginModule;
import no.dravivio.mgt.security.AxxLoginException;

/**
 * NE login module.
 */
public abstract class DefaultLoginModule extends AbstractLoginModule {
	/**
	 * Outcome codes stored in sharedState under this module's canonical class name once login()
	 * finishes: 1 when doLogin returned true, 0 when no login was attempted or it returned false,
	 * -1 when any exception was thrown.
	 */
	protected static final Integer LOGIN_SUCCEEDED = Integer.valueOf(1);
	protected static final Integer LOGIN_IGNORED = Integer.valueOf(0);
	protected static final Integer LOGIN_FAILED = Integer.valueOf(-1);
	
	/* (non-Javadoc)
	 * @see no.dravivio.mgt.security.AbstractLoginModule#login()
	 */
	public boolean login() throws AxxLoginException {
		boolean result = false;
		boolean hasException = false;
		try {
			String host = (String)sharedState.get("host");
			String user = (String)sharedState.get("user");
			String password = (String)sharedState.get("password");
			
			// prepareLoginData is called only when at least one of host, user or password is
			// missing, so values already in sharedState are used as they are.
			if (host == null || user == null || password == null) {
				//	Collect login data from some source
				prepareLoginData(sharedState);
			}
			
			//	Re-read required values from sharedState
			host = (String)sharedState.get("host");
			user = (String)sharedState.get("user");
			password = (String)sharedState.get("password");
			
			// If any value is still null after preparation, doLogin is skipped and the result
			// stays false, which is recorded as LOGIN_IGNORED rather than as a failure.
			if (host != null && user != null && password != null) {
				result = doLogin(host, user, password);
			}
		} catch (AxxLoginException e) {
			hasException = true;
			// The quiet_mode flag is copied onto the exception before it is rethrown; a missing
			// entry counts as false.
			e.setQuietLogin(Boolean.TRUE.equals(sharedState.get("quiet_mode")));
			throw e;
		} catch (NullPointerException npe) {
			hasException = true;
			throw new AxxLoginException(TranslationManager.getInstance().getString("$LogonDialog.IP_VAL") + " or "
						 + TranslationManager.getInstance().getString("$LogonDialog.USER") + " must be entered.");
		} catch (Exception e) {
			hasException = true;
			// A missing quiet_mode entry is treated as false, so the original message is kept.
			throw new AxxLoginException(Boolean.TRUE.equals(sharedState.get("quiet_mode")), e.getMessage(), 0);
		} finally {
			//	Mark login handled
			sharedState.put(this.getClass().getCanonicalName(),
						hasException ? LOGIN_FAILED : (result ? LOGIN_SUCCEEDED : LOGIN_IGNORED));
		}
		return result;
	}

	protected abstract void prepareLoginData(Map<String,Object> state) throws Exception;
	
	protected abstract boolean doLogin(String host, String user, String password) throws AxxLoginException;
	
	
	/**
	 * <p>Inner class for providing a Session object when running in non-server
	 * contexts (eg locally in the client)</p>
	 */
	class LocalSession implements Session {
		private SessionId id;
		private Date created = new Date();

		/**
		 * The login time is taken when the object is built, not when a session starts.
		 */
		public LocalSession(String user) {
			id = new SessionId(user);
		}

		public SessionId getId() {
			return id;
		}

		public Subject getSubject() {
			return DefaultLoginModule.this.getSubject();
		}

		public void cleanup() {
		}

		public int getNotifQueue() {
			return 0;
		}

		public int getNotifSubscriptions() {
			return 0;
		}

		public Date getLoginTime() {
			return created;
		}

		public String getClientName() {
			return "local";
		}

		public String getLicenses() {
			return null;
		}

		public void endSession() throws Exception {
			cleanup();
		}

		public void endSession(boolean informClient, String logMessage) {
			cleanup();
		}

		/**
		 * No licence check happens for a local session; every feature is granted.
		 */
		public boolean acquireLicense(String feature) throws Exception {
			return true;
		}

		public void releaseLicense(String feature) throws Exception {
		}
	} //LocalSession
}
