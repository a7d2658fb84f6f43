package no.dravivio.common.security;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;

/**
 * If you want to customize the AccessController, implement
 * IBasicAxxAccessController and specify full class name in the profile.
 *
 * <pre>
 * [ApplicationProfile]
 * ...
 * SOOEMPlugin.AccessController=someclass.name
 * </pre>
 *
 * @see IBasicAxxAccessController
 */
public class BasicAxxAccessController implements IBasicAxxAccessController {

    private static volatile IBasicAxxAccessController bac = null;
    private static Logger log = Logger.getLogger();

    /**
     * Returns a singleton instance of IBasicAxxAccessController. If the
     * application has a specified a class (implementing
     * IBasicAxxAccessController), this class will be instantiated. Any
     * exceptions that occur during instantiation will log a message and replace
     * the user specified access controller with BasicAxxAccessController. For
     * further details about configuration, see BasicAxxAccessController.
     * 
     * @return
     * @see BasicAxxAccessController, IBasicAxxAccessController
     */
    public static IBasicAxxAccessController getBasicAccessController() {
        // The null check is not synchronized, so two threads can each create a controller; the
        // last one assigned is kept.
        if (null == bac) {
            // The profile key names an IBasicAxxAccessController class; without it the default
            // controller is used.
            String cn = ApplicationRunner.getCurrentProfile().getProperty(
                    ACCESS_CONTROLLER_CLASSNAME);
            if (cn != null) {
                // Instantiate IBasicAxxAccessController implementation
                try {
                    // The class needs a public no-argument constructor and must implement the
                    // interface.
                    bac = (IBasicAxxAccessController) Class.forName(cn)
                            .newInstance();
                } catch (Exception e) {
                    // Any failure to load, instantiate or cast is only logged at info level, and
                    // the default controller is used instead.
                    log.info("Unable to instantiate IBasicAxxAccessController, classname: "
                            + cn + ", using BasicAxxAccessController");
                    bac = new BasicAxxAccessController();
                }
            } else {
                bac = new BasicAxxAccessController();
            }
        }
        return bac;
    }

    /**
     * Calls <code>AccessController.checkPermission</code>
     * 
     * @param p
     * @throws AccessControlException
     * @see BasicAxxAccessController
     */
    public void checkPermission(Permission p) throws AccessControlException {
        // Throws AccessControlException when the current access control context lacks the
        // permission.
        AccessController.checkPermission(p);
    }

    /**
     * Checks for access permission.
     * 
     * @param p
     * @return true if access is granted, false if not
     * @see BasicAxxAccessController
     */
    public boolean isAllowed(Permission p) {
        // A denied permission gives false; any other exception from checkPermission still
        // propagates.
        boolean allowed = false;
        try {
            checkPermission(p);
            allowed = true;
        } catch (AccessControlException ace) {
        }
        return allowed;
    }
}
