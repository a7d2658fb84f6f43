package no.dravivio.common.security;

import java.security.AccessControlException;
import java.security.Permission;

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
 * @see BasicAxxAccessController
 */
public interface IBasicAxxAccessController {

    /**
     * The profile property key read by BasicAxxAccessController.getBasicAccessController to pick
     * the implementation.
     */
    public static final String ACCESS_CONTROLLER_CLASSNAME = "SOOEMPlugin.AccessController";

    /**
     * Checks AccessControl privileges for the specified permission.
     * 
     * @param p
     * @return
     */
    public boolean isAllowed(Permission p);

    /**
     * Checks AccessControl privileges for the specified permission.
     * Implementations are required to perform access control in the same way
     * that java security <code>AccessController.checkPermission</code>
     * does.
     * 
     * @param p
     * @throws AccessControlException
     */
    public void checkPermission(Permission p) throws AccessControlException;
}
