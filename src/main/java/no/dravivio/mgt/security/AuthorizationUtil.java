/*
 * Checks a subject's user name and password against the User entries held by the management
 * server, and grants the role found there when they match. getAuthorizationUtil picks the
 * implementation once: either a class named in the current profile or this default. authorize runs
 * the lookup as a system action. It adds a RolePrincipal to the given subject when the stored
 * password equals the subject's Password credential and the user's role exists as an entry.
 * Otherwise it writes a security-violation audit record and throws an AxxLoginException.
 */
package no.dravivio.mgt.security;

import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.security.RolePrincipal;
import no.dravivio.common.security.UserPrincipal;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.audit.AuditLog;
import no.dravivio.mgt.audit.AuditLogRecord;

public class AuthorizationUtil {
    private static Logger log = Logger.getLogger();

    private static String AUTHORIZATION_UTIL_CLASSNAME = "SOOEMPlugin.AuthorizationUtil";
    private static AuthorizationUtil authUtil;

    /**
     * The chosen instance is cached in authUtil after the first call. If the property is missing,
     * or the class cannot be loaded, cast or created, the exception is logged at info level and
     * the plain AuthorizationUtil is used.
     */
    public static AuthorizationUtil getAuthorizationUtil() {
        if (null == authUtil) {
            String cn = ApplicationRunner.getCurrentProfile()
                    .getProperty(AUTHORIZATION_UTIL_CLASSNAME);
            try {
                authUtil = (AuthorizationUtil)Class.forName(cn).newInstance();
            } catch (Exception e) {
                log.info("Unable to instantiate AuthorizationUtil, classname: " + cn + ", using default");
                authUtil = new AuthorizationUtil();
            }
        }
        return authUtil;
    }

    /**
     * Returns the same Subject object it was given, now carrying the role principal.
     */
    public Subject authorize(final Subject subject, final ServiceLocator sloc) throws AxxLoginException {
        PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
            public Object run() throws Exception {
                UserPrincipal user = (UserPrincipal) SubjectUtil.getPrincipal(subject, UserPrincipal.class);
                if (user != null &&
                        user.getName() != null &&
                        !"".equals(user.getName())) {
                    String userName = user.getName();
                    Password pw = (Password) SubjectUtil.getPriCred(subject, Password.class);
                    RolePrincipal role = null;
                    ManagementServer mgt = (ManagementServer) sloc.lookup("ManagementServer", true);

                    MOID query = new MOID("no.dravivio.coreim.usermgt.User",
                            userName,
                            new RID("DBResource"));
                    // Only the first match is used. An empty result goes straight to the role
                    // check below, which then fails.
                    MOIDList qresult = mgt.queryMBeans(query);
                    if (!qresult.isEmpty()) {
                        MOID userMoid = qresult.getMOID(0);
                        try {
                            Object pwObj = mgt.getAttribute(userMoid, "Password");
                            Password stored = null;
                            if (pwObj instanceof Password) {
                                stored = (Password) pwObj;
                            } else {
                                // A stored value that is not a Password is wrapped from its string
                                // form, so both sides are compared as Password objects.
                                stored = new Password(pwObj.toString());
                            }
                            if (stored.equals(pw)) {
                                AxxStringEnum retval = (AxxStringEnum) mgt.getAttribute(userMoid,
                                        "Role");

                                if (retval != null && retval.value() != null) {
                                    String roleName = retval.value();
                                    query = new MOID("no.dravivio.coreim.usermgt.Role",
                                            roleName,
                                            new RID("DBResource"));
                                    qresult = mgt.queryMBeans(query);
                                    // The role must also exist as a Role entry; a role name with
                                    // no such entry grants nothing.
                                    if (qresult != null && !qresult.isEmpty()) {
                                        role = new RolePrincipal(roleName);
                                        subject.getPrincipals().add(role);
                                    }
                                }
                            }
                        } catch (MBeanException anfe) {
                            String msg = "Failed to read user/role data";
                            log.error(msg, anfe);
                            throw new AxxLoginException(false, msg, AxxLoginException.UNKNOWN_REASON);

                        }
                    }
                    // Success is judged by any RolePrincipal on the subject, so a role principal
                    // that was already present before this call also lets the login pass.
                    if (subject.getPrincipals(RolePrincipal.class).isEmpty()) {
                        String msg = "Wrong username/password";
                        AuditLogRecord record = new AuditLogRecord();
                        record.setFunction("Login");
                        record.setUser(user.getName());
                        record.setMessage(msg);
                        record.setSecurityViolation(true);
                        AuditLog.getInstance().log(record);
                        throw new AxxLoginException(false, msg, AxxLoginException.UNKNOWN_USER_OR_PASSWORD);
                    }

                    return subject;
                }
                // Reached when there is no user principal or its name is empty. The outer catch
                // turns this into an AxxLoginException with UNKNOWN_REASON.
                throw new SecurityException("Missing username");
            }
        };
        try {
            Subject result = (Subject) SubjectUtil.doSystemAction(action);
            return result;
        } catch (AxxLoginException se) {
            throw se;
        } catch (Throwable t) {
            log.error("Failed authorizing ", t);
            AxxLoginException le = new AxxLoginException(false, t.getMessage(), AxxLoginException.UNKNOWN_REASON);
            le.initCause(t);
            throw le;
        }
    }
}
