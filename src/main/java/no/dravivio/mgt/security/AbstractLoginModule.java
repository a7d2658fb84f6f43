/*
 * Base for JAAS login modules: initialize keeps the subject, callback handler, options and shared
 * state for subclasses, and updateSubject later copies an authorized subject's principals and
 * public credentials into the kept subject. The rest keeps lists of remembered login values under
 * the user preferences node "Login". Each list is stored as keys id.0, id.1 and so on, plus an
 * optional id.DEFAULT. setPrefsList writes and flushes a list, getPrefsList reads it back in index
 * order, getDefaultValue reads the default, and clearPrefsList removes the entries.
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

/**
 * Base login module. Keeps the values handed over in initialize() and stores
 * lists of login values in the user preferences.
 */
public abstract class AbstractLoginModule implements LoginModule
{
    protected Map<String, Object> sharedState;

    protected static final String IP              = "ip";
    protected static final String HOST            = "host";
    protected static final String USER            = "user";
    protected static final String PASSWORD        = "password";
    protected static final String QUIET_MODE      = "quiet_mode";
    protected static final String FROM_LAUNCHER   = "launcher";

    private static Logger   log   = Logger.getLogger();
    private Subject         subject;
    private CallbackHandler callbackHandler;
    private Map<String, ?>    options;

    public AbstractLoginModule() {
        super();
    }

    public void initialize(Subject subj, CallbackHandler callHandler, Map<String, ?> sharedState, Map<String, ?> opts) {
        this.subject         = subj;
        this.callbackHandler = callHandler;
        this.options         = opts;
        this.sharedState     = (Map<String, Object>) sharedState;
    }

    /**
     * Returns the callbackHandler.
     * @return CallbackHandler
     */
    public CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    /**
     * Returns the options.
     * @return Map
     */
    public Map<String, ?> getOptions() {
        return options;
    }

    /**
     * Returns the subject.
     * @return Subject
     */
    public Subject getSubject() {
        return subject;
    }

    /**
     * Must run after initialize, because subject is null before then. Entries are added to the
     * existing sets, so principals already present stay and adding one twice leaves a single copy.
     */
    protected void updateSubject(Subject authorized) {
        subject.getPublicCredentials().addAll(authorized.getPublicCredentials());
        subject.getPrincipals().addAll(authorized.getPrincipals());
    }

    protected String getDefaultValue(String id) {
        Preferences prefs = getLoginPrefs();

        // Returns null when no default has been stored for this id, for example before
        // setPrefsList was called with a non-empty default.
        String defVal     = prefs.get(id +".DEFAULT", null);
        return defVal;
    }

    private Preferences getLoginPrefs() {
        Preferences userRoot = Preferences.userRoot();
        Preferences loginNode = userRoot.node("Login");
        return loginNode;
    }

    protected Collection<String> clearPrefsList(String id) {
        Collection<String> result = new ArrayList<String>();

        Preferences prefs = getLoginPrefs();
        try {
            // Any key that starts with id matches, so "user" removes "user.0" and "user.DEFAULT"
            // and also a key such as "username.0". Values come back in the order keys() lists
            // them, not in index order.
            String[] keys = prefs.keys();
            for (String k : keys) {
                if (k.startsWith(id)) {
                    result.add(prefs.get(k, null));
                    prefs.remove(k);
                }
            }
        } catch (BackingStoreException e) {
            Logger.getLogger().warn(e);

            log.warn("Clear " + id + " failed.", e);
        }
        return result;
    }

    protected Collection<String> getPrefsList(String id) {
        Collection<String> result = new ArrayList<String>();

        Preferences prefs = getLoginPrefs();

        int  idx = 0;
        // Stops at the first missing index, so with user.0 and user.2 stored but no user.1, only
        // the value of user.0 is returned.
        while (idx >= 0) {
            String val = prefs.get(id + "." + idx, null);
            if (val != null) {
                idx++;
                result.add(val);
            } else {
                idx = -1;
            }
        }
        return result;
    }

    /**
     * Null or empty values are skipped without leaving gaps, so ["a", "", "b"] is stored as id.0=a
     * and id.1=b. Keys past the last written index stay in place until clearPrefsList removes
     * them. A null or empty default leaves any stored default unchanged.
     */
    protected void setPrefsList(String id,
                                Collection<String> vals,
                                String defVal) {
        if (id == null || "".equals(id)) {
            throw new IllegalArgumentException("The parameter 'id' is mandatory");
        }
        Preferences prefs = getLoginPrefs();

        if (defVal != null && !"".equals(defVal)) {
            prefs.put(id + ".DEFAULT", defVal);
        }
        if (vals != null) {
            int idx = 0;
            for (Iterator<String> iter = vals.iterator(); iter.hasNext();) {
                String val = iter.next();
                if (val != null && !"".equals(val)) {
                    prefs.put(id + "." + idx, val);
                    idx++;
                }
            }
        }
        try {
            // A failed flush is only logged, so the caller gets no sign that the values may not
            // persist.
            prefs.flush();
        } catch (BackingStoreException e) {
            log.error("Failed writing to user prefs", e);
        }
    }

    /**
     * Exception to use when the user cancels login. Indicates that user
     * explicitly cancelled login.
     */
    public static class LoginCancelled extends LoginException
    {
        private static final long serialVersionUID = -6378304819887590749L;

        public LoginCancelled(String msg) {
            super(msg);
        }
    }

}
