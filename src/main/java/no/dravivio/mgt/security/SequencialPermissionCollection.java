package no.dravivio.mgt.security;

import java.security.Permission;
import java.util.Iterator;

/**
 * A permission collection checked in the order the permissions were added:
 * the first permission that implies the one checked decides. If that is a
 * negated {@link NegatablePermission} the check is denied. Adding and listing
 * the permissions are those of {@link NegatablePermissionCollection}.
 */
public class SequencialPermissionCollection extends NegatablePermissionCollection
{
    static final long serialVersionUID = -3460981526412734582L;

    public synchronized boolean implies(Permission permission) {
        for (Iterator<Permission> iter = permissions.iterator(); iter.hasNext();) {
            Permission p = iter.next();
            // Order matters. With "!a.b" added before "a", "a.b.c" is denied; added after, "a"
            // decides and grants. If nothing matches, access is denied.
            if (p.implies(permission)) {
                return !(p instanceof NegatablePermission && ((NegatablePermission)p).isNegated());
            }
        }
        return false;
    }

}// SequencialPermissionCollection
