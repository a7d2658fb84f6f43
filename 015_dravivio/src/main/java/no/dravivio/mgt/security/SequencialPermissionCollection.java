package no.dravivio.mgt.security;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * A permission collection checked in the order the permissions were added:
 * the first permission that implies the one checked decides. If that is a
 * negated {@link NegatablePermission} the check is denied.
 */
public class SequencialPermissionCollection extends PermissionCollection
{
    static final long serialVersionUID = -3460981526412734582L;

    private List<Permission> permissions = new ArrayList<Permission>();

    public void add(Permission permission) {
        if (isReadOnly()) {
            throw new SecurityException("attempt to add a Permission to a readonly PermissionCollection");
        }
        synchronized (this) {
            permissions.add(permission);
        }
    }

    public synchronized boolean implies(Permission permission) {
        for (Iterator<Permission> iter = permissions.iterator(); iter.hasNext();) {
            Permission p = iter.next();
            if (p.implies(permission)) {
                return !(p instanceof NegatablePermission && ((NegatablePermission)p).isNegated());
            }
        }
        return false;
    }

    public synchronized Enumeration<Permission> elements() {
        return Collections.enumeration(new ArrayList<Permission>(permissions));
    }

}// SequencialPermissionCollection
