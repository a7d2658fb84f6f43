/*
 * Login module that runs the JAAS configurations "OSLogin.1" to "OSLogin.4" against the same
 * subject and reports success if any of them logs in. Every configuration is tried even after one
 * has succeeded, and commit and abort only report that outcome.
 */
package no.dravivio.mgt.security;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import no.dravivio.common.Logger;

public class OSLoginModule extends AbstractLoginModule {
    private boolean                  succeeded       = false;
    private static Logger            log             = Logger.getLogger();
    
    public boolean login() throws LoginException {
        
        final boolean dbg = log.isDebugEnabled();
        Subject subject = getSubject();
        for ( int idx = 1 ; idx < 5 ; idx ++ ) {
            try {
                LoginContext loginContext = new LoginContext("OSLogin." + idx, subject);
                loginContext.login();
                // The flag is never reset, so once set it stays true for later calls on this
                // instance.
                succeeded = true;
            } catch (LoginException le) {
                if ( dbg ) 
                {
                    log.debug("",le);
                }
            } catch ( Throwable t) {
                if (dbg) 
                {
                    log.debug("",t);
                }
            }
        }
        return succeeded;

    }

    public boolean commit() throws LoginException {
        return succeeded;
    }

    public boolean abort() throws LoginException {
        return succeeded;
    }

    public boolean logout() throws LoginException {
        return true;
    }
}
