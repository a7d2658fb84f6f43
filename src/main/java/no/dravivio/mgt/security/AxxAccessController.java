/*
 * Checks permissions and records each check in the audit log, whether it was allowed or denied.
 * getAccessController picks one shared implementation. It takes a registered basic controller that
 * already implements IAxxAccessController, or else the class named by the profile property, or
 * else this class. Each checkAuditablePermission runs the check and then, in a finally block,
 * passes the outcome to the private audit methods. Those methods take the function name from a
 * PrincipalFunctionPolicy when none is given and build a record with the user, action code, date
 * and MBean details.
 */
package no.dravivio.mgt.security;

import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;
import java.security.Policy;
import java.util.Date;

import javax.security.auth.Subject;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.security.BasicAxxAccessController;
import no.dravivio.common.security.IBasicAxxAccessController;
import no.dravivio.common.security.NoPolicy;
import no.dravivio.common.security.UserPrincipal;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.audit.AuditLog;
import no.dravivio.mgt.audit.AuditLogRecord;

/**
 * Access controller that writes audit log entries for checked permissions.
 * The shared instance is obtained through getAccessController().
 */
public class AxxAccessController extends BasicAxxAccessController
        implements IAxxAccessController {
    private static Logger                log = Logger.getLogger();
    private static volatile IAxxAccessController aac = null;

    /**
     * The result is stored in aac, so later calls return the same controller without reading the
     * profile again. A profile class that fails to load or to cast falls back to this class.
     */
    public static IAxxAccessController getAccessController() {
        if (null == aac) {
            IBasicAxxAccessController bac = getBasicAccessController();
            if (bac instanceof IAxxAccessController) {
                // If someone else has provided an IAxxAccessController (more
                // advanced stuff), we will use that
                aac = (IAxxAccessController)bac;
            } else {
                // No IAxxAccessController has been registered by someone else
                String cn = ApplicationRunner.getCurrentProfile().getProperty(
                        "SOOEMPlugin.AccessController");
                if (cn != null) {
                    // a special implementation has been specified in the profile
                    try {
                        aac = (IAxxAccessController)Class.forName(cn).newInstance();
                    } catch (Exception e) {
                        log.info("Unable to instantiate IAxxAccessController, classname: " + cn);
                        // unknown cannot throw, will just use default
                        aac = new AxxAccessController();
                        log.info("Using AxxAccessController");
                    }
                } else {
                    aac = new AxxAccessController();
                }
            }
        }
        return aac;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.mgt.security.IAxxAccessController#checkAuditablePermission(java.security.Permission)
     */
    public void checkAuditablePermission(Permission p)
            throws AccessControlException {
        // Stays false if checkPermission throws anything, so the finally block records the check
        // as a violation while the exception still reaches the caller.
        boolean success = false;
        try {
            checkPermission(p);
            success = true;
        } catch (AccessControlException ace) {
            throw ace;
        } finally {
            audit(p, success);
        }
    }

    /* (non-Javadoc)
     * @see no.dravivio.mgt.security.IAxxAccessController#checkAuditablePermission(java.security.Permission, java.lang.String)
     */
    public void checkAuditablePermission(Permission p, String function)
            throws AccessControlException {
        boolean success = false;
        try {
            // Unlike the one-argument form, this uses the platform AccessController directly and
            // takes the function name from the caller instead of from the policy.
            AccessController.checkPermission(p);
            success = true;
        } catch (AccessControlException ace) {
            throw ace;
        } finally {
            audit(p, function, success);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.mgt.security.IAxxAccessController#audit(java.security.Permission)
     */
    public void audit(Permission p) {
    }

    public void audit(Permission[] p) {
    }

    public void checkAuditablePermission(Permission[] p)
            throws AccessControlException {
        // Stops at the first denied permission; the permissions after it are neither checked nor
        // audited.
        for (Permission perm : p) {
            checkAuditablePermission(perm);
        }
    }

    public void checkAuditablePermission(Permission[] p, String function)
            throws AccessControlException {
        for (Permission perm : p) {
            checkAuditablePermission(perm, function);
        }
    }

    private void audit(Permission p, boolean allowed) {
        Policy policy = Policy.getPolicy();
        String function = null;
        // Only a PrincipalFunctionPolicy maps a permission to a collection. With any other policy,
        // or with no matching collection, function stays null.
        if (policy instanceof PrincipalFunctionPolicy) {
            PrincipalFunctionPolicy pfp = (PrincipalFunctionPolicy)policy;
            CollectionDefinition def = pfp.getCollectionFor(p);
            if (def != null) {
                function = def.getName();
            }
        }
        // Under NoPolicy nothing is audited, so checks made without a real policy leave no
        // records.
        if (!((Object) policy instanceof NoPolicy)) {
            audit(p, function, allowed);
        }
    }

    /**
     * Any failure while building or writing the record is caught and logged, so auditing never
     * changes the outcome of the permission check.
     */
    private void audit(Permission p, String function, boolean allowed) {
        try {
            Subject subject = SubjectUtil.getSubject();
            String username = null;
            UserPrincipal user = (UserPrincipal)SubjectUtil.getPrincipal(
                    subject, UserPrincipal.class);
            if (user != null) {
                username = user.getName();
            }
            AuditLogRecord rec = new AuditLogRecord();
            String action = p.getActions();
            int actionCode = NegatablePermission.getActionCode(action);
            rec.setAction(actionCode);
            rec.setDate(new Date());
            rec.setFunction(function);
            rec.setUser(username);
            rec.setSecurityViolation(!allowed);
            if (p instanceof MBeanPermission) {
                MBeanPermission mp = (MBeanPermission)p;
                MOID moid = mp.getMoid();
                rec.setMoid(moid);
                AttributeList list = mp.getAttributes();
                if (list != null) {
                    rec.setAttributes(list);
                }
                // The method name set on an MBeanPermission becomes the record's message.
                if (mp.getMethod() != null) {
                    rec.setMessage(mp.getMethod());
                }
            }
            AuditLog.slog(rec);
        } catch (Throwable t) {
            log.error("Failed inserting audit entry", t);
        }
    }
}
