/*
 * Base class for JAAS login modules. initialize stores the subject, callback handler, options and
 * shared state, and subclasses read them back through the getters. updateSubject copies principals
 * and public credentials from another subject into the stored one. The remaining helpers keep
 * login values in the user preferences node "Login": setPrefsList writes id.0, id.1 and so on plus
 * id.DEFAULT and flushes, getPrefsList reads the numbered entries back in order, getDefaultValue
 * returns the default, and clearPrefsList removes every key beginning with the id.
 */
package no.dravivio.mgt.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import no.dravivio.common.Logger;

public abstract class AbstractLoginModule implements LoginModule {
    /**
     * Shared state from the LoginContext, typed with Object values so subclasses can store entries
     * for other modules in the same login.
     */
    protected Map<String,Object> sharedState;
    
    protected static final String HOST                = "host";
    protected static final String USER                = "user";
    protected static final String PASSWORD            = "password";
    protected static final String QUIET_MODE          = "quiet_mode";
    private static Logger         log                 = Logger.getLogger();
    private Subject               subject;
    private CallbackHandler       callbackHandler;
    private Map<String,?>         options;


	public void initialize(Subject subj, CallbackHandler callHandler, Map<String,?> sharedState, Map<String,?> opts) {
        this.subject = subj;
        this.callbackHandler = callHandler;
        this.options = opts;
        // An unchecked cast that only widens the static value type; the map itself is used as
        // passed in.
        this.sharedState = (Map<String,Object>) sharedState;
    }

    /**
     * Retrieve the callback handler instance
     *
     * @return callback handler
     */
    public CallbackHandler getCallbackHandler() {
        return this.callbackHandler;
    }
    /**
     * Retrieve the options associated with this login module.
     *
     * <p/>
     * The options correspond to the options configured inside the
     * <code>Configuration</code> for this LoginModule and are
     * passed to the login module by the LoginContext.
     *
     * @return the options.
     */
    public Map<String, ?> getOptions() {
        return options;
    }

    /**
     * Retrieve the subject to be logged in
     *
     * @return subject
     */
    public Subject getSubject() {
        return subject;
    }
    
    
	 protected void updateSubject(Subject authorized) {
	     // initialize must have run first, otherwise subject is null and this throws
	     // NullPointerException; entries already present are not duplicated because Subject keeps
	     // them in sets.
	     this.subject.getPublicCredentials().addAll(authorized.getPublicCredentials());
	     this.subject.getPrincipals().addAll(authorized.getPrincipals());
	 }
	 
	
	 
	 protected String getDefaultValue(String id) 
	 {
		 Preferences prefs = getLoginPrefs();
		 // Returns null when nothing was stored; for id "host" this reads the key "host.DEFAULT".
		 String defVal = prefs.get(id+".DEFAULT",null);
		 return defVal;
	 }
	
	
	private Preferences getLoginPrefs()
	{
		Preferences userRoot = Preferences.userRoot();
		// node() creates the "Login" child under the user root when it does not exist yet.
		Preferences loginNode = userRoot.node("Login");
		return loginNode;
	}
	 
	
	protected Collection<String>clearPrefsList(String id) 
	 {
		 Collection <String> result = new ArrayList<String>();
		 Preferences prefs = getLoginPrefs();
		 try {
			String[] keys = prefs.keys();
			for (String k : keys ) {
				 // This is a plain prefix match, so id "host" also removes "host.DEFAULT" and
				 // "hostname.0", and their values are added to the result in keys() order rather
				 // than index order.
				 if ( k.startsWith(id) ) 
				 {
					 result.add(prefs.get(k, null));
					 prefs.remove(k);
				 }
			}
		} catch (BackingStoreException e) {
			// The values collected before the failure are still returned, and removals already
			// made stay in effect.
			e.printStackTrace();
			log.warn("Clear "+id+" failed.",e);
		}
		return result;
	 }

	 protected Collection<String> getPrefsList(String id) 
	 {
		 Collection <String> result = new ArrayList<String>();
		 Preferences prefs = getLoginPrefs();
		 int idx = 0;
		 // Reads id.0, id.1 and so on until the first missing index, so stored entries id.0, id.1
		 // and id.3 give two values.
		 while (idx >=  0) { 
			 String val = prefs.get(id+"."+idx, null);
			 if ( val != null  ) 
			 {
				 idx ++;
				 result.add(val);
			 }
			 else 
			 {
				 idx = -1;
			 }
		 }
		 return result;
	 }

	 protected void setPrefsList(String id,Collection<String> vals,String defVal) 
	 {

		 if (id==null||"".equals(id))
		 {
			 throw new IllegalArgumentException("The parameter 'id' is mandatory");  
		 }
		 Preferences prefs = getLoginPrefs();
		 // A null or empty default leaves any earlier id.DEFAULT unchanged.
		 if (defVal != null && !"".equals(defVal))
		 {
			 prefs.put(id+".DEFAULT", defVal);
		 }
		 if (vals != null )
		 {
			// Null and empty values are skipped without using an index, so ["a", "", "b"] is
			// stored as id.0=a and id.1=b; higher indices from an earlier, longer list stay unless
			// clearPrefsList runs first.
			int idx = 0;
			for (Iterator<String> iter = vals.iterator(); iter.hasNext();) {
				String val = (String) iter.next();
				if ( val == null || "".equals(val) ) 
				{
					continue ; 
				}
				 prefs.put(id+"."+idx, val);
				idx ++;
			}
		 }
		 try {
			// A flush failure is only logged, so the caller cannot tell whether the values were
			// persisted.
			prefs.flush();
		} catch (BackingStoreException e) {
			log.error("Failed writing to user prefs", e);
		}
    }

	/**
	 * Thrown type that lets callers tell a cancelled login apart from other login failures.
	 */
	public static class LoginCancelled extends LoginException {
		private static final long serialVersionUID = -6378304819887590749L;

		public LoginCancelled(String msg) {
			super(msg);
		}
	}


}
