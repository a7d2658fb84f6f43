package no.dravivio.mgt.security;

import java.security.AccessControlException;
import java.security.Permission;

import no.dravivio.common.security.IBasicAxxAccessController;

/**
 * Access controller that also writes audit log entries for the permissions
 * it checks. Obtain the shared instance through
 * {@link AxxAccessController#getAccessController()}.
 * 
 * @see IBasicAxxAccessController
 */
public interface IAxxAccessController extends IBasicAxxAccessController {

    /**
     * Checks the permission and writes an audit entry telling whether access
     * was granted.
     * 
     * @param p
     * @throws AccessControlException
     */
    public void checkAuditablePermission(Permission p) throws AccessControlException;

    /**
     * Checks the permission and writes an audit entry for the named function.
     * 
     * @param p
     * @param function
     * @throws AccessControlException
     */
    public void checkAuditablePermission(Permission p, String function) throws AccessControlException;

    /**
     * Checks each permission in turn, writing an audit entry for each; the
     * first one denied throws.
     * 
     * @param p
     * @throws AccessControlException
     */
    public void checkAuditablePermission(Permission[] p) throws AccessControlException;

    /**
     * Checks each permission in turn for the named function.
     * 
     * @param p
     * @param function
     * @throws AccessControlException
     */
    public void checkAuditablePermission(Permission[] p, String function) throws AccessControlException;

    /**
     * Hands an operation to auditing without checking access; what is
     * recorded is up to the implementation.
     * 
     * @param p
     */
    public void audit(Permission p);

    /**
     * Hands operations to auditing without checking access.
     * 
     * @param p
     */
    public void audit(Permission[] p);
}
