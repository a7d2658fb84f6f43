/*
 * Runs privileged actions under a JAAS Subject and tracks which subject is current. A thread-local
 * subject, set only while doActionAs runs an action, comes first; then the subject of the caller's
 * access context; then a global subject shared by all threads. doAction and doActionAs build an
 * access context from the subject's principals and run the action through Subject.doAsPrivileged.
 * doSystemAction does the same with a fixed empty system subject and a context cached on first
 * use. When no subject is found, the action simply runs in the caller's own context.
 */
package no.dravivio.common.as;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Principal;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * A collection of utility methods for handling Subjects.
 */
public class SubjectUtil {

    /**
     * Holds a value only during a doActionAs call, which restores the previous value afterwards.
     * Outside such calls it holds null.
     */
    private static ThreadLocal subjects = new ThreadLocal();
    /**
     * Last fallback for getSubject and hasSubject. It is set through setGlobalSubject and is not
     * tied to any thread.
     */
    private static Subject globalSubject;
    /**
     * Writable, with empty principal, public credential and private credential sets. A context
     * built from it therefore carries no principals.
     */
    private static Subject systemSubject = new Subject(false, new HashSet(), new HashSet(), new HashSet());
    private static AccessControlContext systemContext;

    /**
     * The context is built lazily and not synchronized, so two threads racing here may each build
     * one. Either result is equivalent.
     */
    private static AccessControlContext getSystemContext() {
        if (systemContext == null) {
            systemContext = createContext(getSystemSubject());
        }
        return systemContext;
    }

    public static Object getPrincipal(Subject sub, Class type) {
        return getFirst(sub.getPrincipals(type));
    }

    public static Object getPubCred(Subject sub, Class type) {
        return getFirst(sub.getPublicCredentials(type));
    }

    public static Object getPriCred(Subject sub, Class type) {
        return getFirst(sub.getPrivateCredentials(type));
    }

    /**
     * Subject sets have no fixed order, so with several matches the element returned depends on
     * the set's iteration order. An empty set gives null, and the set itself must not be null.
     */
    public static Object getFirst(Set set) {
        Object result = null;
        if (!set.isEmpty()) {
            result = set.iterator().next();
        }
        return result;
    }

    /**
     * The lookup order is the thread-local subject set by doActionAs, then the subject of the
     * current access context, then the global subject.
     */
    public static boolean hasSubject() {
        boolean result;
        result = subjects.get() != null;
        if (!result) {
            AccessControlContext context = AccessController.getContext();
            Subject sub = Subject.getSubject(context);
            result = sub != null;
        }
        if (!result) {
            result = globalSubject != null;
        }
        return result;
    }

    public static void setGlobalSubject(Subject sub) {
        globalSubject = sub;
    }

    public static Subject getSystemSubject() {
        return systemSubject;
    }

    /**
     * Uses the same lookup order as hasSubject and returns null when none of the three sources has
     * a subject.
     */
    public static Subject getSubject() {
        Subject currentSubject = (Subject) subjects.get();
        if (currentSubject == null) {
            AccessControlContext context = AccessController.getContext();
            currentSubject = Subject.getSubject(context);
            if (currentSubject == null) {
                currentSubject = globalSubject;
            }
        }
        return currentSubject;
    }

    /**
     * Returns null rather than an empty context when no subject can be found. Callers of the
     * one-argument doActionAs then build their own.
     */
    public static final AccessControlContext createContext() {
        AccessControlContext accessContext = null;
        Subject sub = getSubject();
        if (sub != null) {
            accessContext = createContext(sub);
        }
        return accessContext;
    }

    public static final AccessControlContext createContext(Subject sub) {
        return createContext(sub, null);
    }

    /**
     * With no current subject, doActionAs runs the action directly and the thread-local is left
     * unchanged.
     */
    public static final Object doAction(final java.security.PrivilegedExceptionAction action) throws Throwable {
        Subject subject = getSubject();
        return doActionAs(action, subject);
    }

    public static final Object doActionAs(final java.security.PrivilegedExceptionAction action, Subject subject) throws Throwable {
        return doActionAs(action, subject, null);
    }

    public static final Object doActionAs(final java.security.PrivilegedExceptionAction action, Subject subject, AccessControlContext acc) throws Throwable {
        Object result;
        if (subject != null) {
            if (acc == null) {
                acc = createContext(subject);
            }
            // The previous thread-local subject is saved and restored, so nested calls unwind
            // correctly.
            Subject old = (Subject) subjects.get();
            subjects.set(subject);
            try {
                result = Subject.doAsPrivileged(subject, action, acc);
            } catch (PrivilegedActionException pae) {
                // The checked cause is thrown itself, so callers see the action's own exception
                // and not the wrapper.
                Throwable cause = pae.getCause();
                throw cause;
            } finally {
                subjects.set(old);
            }
        } else {
            // No privileged block wraps this call, so the action's exceptions reach the caller as
            // thrown.
            result = action.run();
        }
        return result;
    }

    public static final Object doSystemAction(final PrivilegedExceptionAction action) throws Throwable {
        // Built from the system subject on first use and reused for every later system action.
        AccessControlContext context = getSystemContext();
        Subject subject = getSystemSubject();
        Object result;
        if (context == null || subject == null) {
            result = action.run();
        } else {
            result = doActionAs(action, subject, context);
        }
        return result;
    }

    /**
     * The domain has no code source or class loader. Its permissions are only the dynamic ones
     * passed in plus whatever the policy grants to the subject's principals.
     */
    public static AccessControlContext createContext(Subject sub, PermissionCollection dynamicPermissions) {
        AccessControlContext accessContext = null;
        Set p = sub.getPrincipals();
        // Principals are copied into an array for the domain, so policy entries granted to those
        // principals apply within the context.
        Principal[] principals = (Principal[]) p.toArray(new Principal[p.size()]);
        ProtectionDomain domain = new AxxProtectionDomain(null, dynamicPermissions, null, principals);
        accessContext = new AccessControlContext(new ProtectionDomain[]{domain});
        return accessContext;
    }

    /**
     * Adds no behaviour of its own and only passes the four constructor arguments through to
     * ProtectionDomain.
     */
    public static class AxxProtectionDomain extends ProtectionDomain {

        public AxxProtectionDomain(CodeSource codesource, PermissionCollection permissions, ClassLoader classloader, Principal[] principals) {
            super(codesource, permissions, classloader, principals);
        }

    }

}
