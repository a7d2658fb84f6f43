/*
 * Login module that authenticates by touching a host through a located TouchService. On commit it
 * records the host, user and password in preference lists and saves the input type. doLogin must
 * run before commit, because it sets name and succeeded, which commit reads along with the host,
 * user, password, CHOICES and INPUT_TYPE entries of sharedState.
 */
package no.dravivio.im;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.login.LoginException;

import no.dravivio.client.startup.Finger;
import no.dravivio.client.startup.TouchService;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.security.AxxLoginException;

import org.apache.commons.lang.StringUtils;

public class LaunchLoginModule extends CraftLoginModule {
    protected static Logger log = Logger.getLogger();
    private static final String SERVICE_TOUCHSERVICE = "TouchService";
    private static final String STR_NE_INPUT_TYPE = "CRAFT.NEINPUTTYPE";
    private static final String STR_DEFAULT_NE_TYPE_VAL = "Name-IP";
    private String name;

    /**
     * Stores the returned node in Env under "touch/node". succeeded is set only when touch returns
     * without throwing.
     */
    private Finger.Node login(String ip, String user, String password) throws AxxLoginException {
        ServiceLocator sl = ServiceLocator.getInstance();
        TouchService ts = (TouchService) sl.lookup(SERVICE_TOUCHSERVICE, true);
        Finger.Node node = ts.touch(ip, user, password);
        Env.getInstance().setObject("touch/node", node);
        succeeded = true;
        return node;
    }
    
    /**
     * Does not reset any state; it only reports whether the last login succeeded.
     */
    public boolean logout() throws LoginException {
    	return succeeded;
    }
    
    public void prepareLoginData(Map<String, Object> data) throws Exception {}

    public boolean doLogin(String host, String user, String password) throws AxxLoginException {
        // A failure stored under Validation_Failure aborts the login by rethrowing it before the
        // service is contacted.
        Object ob = sharedState.get("Validation_Failure");
        if (ob instanceof AxxLoginException)
            throw (AxxLoginException) ob;

        // The node name is kept for commit, where it labels this host's entry in the choice list.
        name = login(host, user, password).getNodeName();
        succeeded = true;
        
        return true;
    }

    @SuppressWarnings("unchecked")
    public boolean commit() throws LoginException {
        // Runs on every commit, even when the login failed.
        cacheLoginData();
        
        if (succeeded) {
            Collection<String> choices = (Collection<String>) sharedState.get("CHOICES");
            String host = (String) sharedState.get("host");
            if (choices != null) {
                // drop earlier entries for the same host before adding the current one
                Iterator<String> iter = choices.iterator();
                while (iter.hasNext()) {
                    String s = iter.next();
                    // Entries whose getIpPart result equals host are removed, so the host appears
                    // once after the add below; StringUtils.equals treats two nulls as equal.
                    if (StringUtils.equals(host, getIpPart(s))) {
                        iter.remove();
                    }
                }

                // Entries read "label - host", where the label is name, or host when name is
                // empty; name "NE1" and host "hostA" give "NE1 - hostA".
                choices.add((StringUtils.isEmpty(name) ? host : name) + " - " + host);
            }

            // The IP list is cleared, then rewritten from choices with host as the current value;
            // choices is null when CHOICES is absent.
            clearPrefsList("CRAFT.IP");
            setPrefsList("CRAFT.IP", choices, host);
            // A new empty list is passed for user and password, unlike the IP list, which reuses
            // choices.
            setPrefsList("CRAFT.USER", new ArrayList<String>(), (String) sharedState.get("user"));
            setPrefsList("CRAFT.PASSWORD", new ArrayList<String>(), (String) sharedState.get("password"));
        }

        //save the input type choice
        String neInputType = (String) sharedState.get("INPUT_TYPE");
        // The input type is saved whether or not the login succeeded, falling back to "Name-IP"
        // when it is unset.
        setPropertiesValue(STR_NE_INPUT_TYPE, neInputType != null ? neInputType : STR_DEFAULT_NE_TYPE_VAL);

        return succeeded;
    }
}
