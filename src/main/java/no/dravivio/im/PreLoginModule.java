package no.dravivio.im;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.common.user.DefaultUserContext;
import no.dravivio.mgt.security.AbstractLoginModule;
import no.dravivio.mgt.security.DefaultDynamicAEScryptoFactory;
import no.dravivio.mgt.security.ObjectCallback;

/**
 * This LoginModule sets login data from command line options
 * into the shared state.
 */
public class PreLoginModule extends AbstractLoginModule
{

    /** The logger instance. */
    protected static Logger log = Logger.getLogger();

    /**
     * Initialize this AbstractLoginModule.
     * @param subj the subject
     * @param callHandler the callback handler
     * @param sharedState map holding shared state
     * @param opts map of options
     */

    public void initialize(Subject subj, CallbackHandler callHandler,
                           Map<String,?> sharedState, Map<String,?> opts)
    {

        // The superclass must run first, because it sets the sharedState map used below.
        super.initialize(subj, callHandler, sharedState, opts);

        //access java command line properties
        Properties cl = ApplicationRunner.getCommandLineProperties();

        String ip = cl.getProperty("ip");
        String user = cl.getProperty("user");
        // The community option takes precedence over password. The password option is read, and
        // possibly decrypted, only when no community is given.
        String password= cl.getProperty("community");
        if (password == null) {
            password = cl.getProperty("password");
            // Decryption is applied whenever the encrypt option is present, whatever its value.
            // The password is then expected as a hex string.
            if (cl.getProperty("encrypt")!= null && password!= null) {
                byte[] decryptedPwd = DefaultDynamicAEScryptoFactory.Decrypter.decrypt(
                    DefaultDynamicAEScryptoFactory.hexStringToBytes(password));
                // The decrypted bytes are turned into text with the platform default charset.
                password  = new String( decryptedPwd );
            }
        }

        this.sharedState.put("host",ip);
        this.sharedState.put("user",user);
        this.sharedState.put("password",password);
        // Quiet mode is set only when host, user and password are all present. It is stored as a
        // Boolean.
        this.sharedState.put("quiet_mode", ((ip != null) && (user != null) && (password != null)));

    }

    /**
     * Performs the user login.
     * Retrieves a CallbackObject through the callback handler and
     * creates a user context for it.
     * @return boolean true if prelogin was successful
     */

    public boolean login() throws LoginException {

        ArrayList list = new ArrayList();
        CallbackObject cb;

        ObjectCallback logging = new ObjectCallback( CallbackObject.class );

        Callback[] callbacks = { logging };

        try {
            // The handler is expected to fill the ObjectCallback with a CallbackObject. Handler
            // I/O or unsupported-callback failures become a LoginException.
            getCallbackHandler().handle( callbacks );
        } catch (IOException e) {
            throw new LoginException("login failed in prelogin!");
        } catch (UnsupportedCallbackException e) {
            throw new LoginException("login failed in prelogin!");
        }

        cb = (CallbackObject) logging.getObject();

        // The context is not kept here, so only effects of its constructor matter.
        new DefaultUserContext("preLogin",cb);

        // Login succeeds whenever the callback handler completes.
        return true;
    }


    /**
     * Commits PreLogin.
     *
     * @return true, always
     */

    public boolean commit() throws LoginException {
        return true;
   }


    /**
     * Aborts PreLogin.
     *
     * @return true, always
     */

    public boolean abort() throws LoginException
    {
        return true;
    }


    /**
     * Logs out PreLogin.
     *
     * @return true, always
     */

    public boolean logout() throws LoginException {
        return true;
    }

}
