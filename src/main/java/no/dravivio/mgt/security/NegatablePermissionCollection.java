package no.dravivio.mgt.security;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.security.CompositablePermission;

/**
 * A permission collection in which negated permissions deny: a permission is
 * implied when some permission that is not negated implies it and no negated
 * {@link NegatablePermission} implies it or one of its composite elements.
 * Permissions of any class may be added.
 */
public class NegatablePermissionCollection extends PermissionCollection
{
    static final long serialVersionUID = 6281466826384962391L;

    /** The permissions in the order they were added. */
    protected List<Permission> permissions = new ArrayList<Permission>();

    public void add(Permission permission) {
        if (isReadOnly()) {
            throw new SecurityException("attempt to add a Permission to a readonly PermissionCollection");
        }
        synchronized (this) {
            permissions.add(permission);
        }
    }

    public synchronized boolean implies(Permission permission) {
        // This is one pass. A negated permission that denies ends the check at once, even after a
        // grant was found. Otherwise the result is whether some other permission implied it.
        boolean granted = false;
        for (Iterator<Permission> iter = permissions.iterator(); iter.hasNext();) {
            Permission p = iter.next();
            if (p instanceof NegatablePermission && ((NegatablePermission)p).isNegated()) {
                if (deniedBy((NegatablePermission)p, permission)) {
                    return false;
                }
            } else if (!granted) {
                granted = p.implies(permission);
            }
        }
        return granted;
    }

    private static boolean deniedBy(NegatablePermission negated, Permission permission) {
        boolean result = negated.implies(permission);
        // A composite is denied when a negated permission implies the whole or any one of its
        // elements.
        if (!result && permission instanceof CompositablePermission) {
            Permission[] elements = ((CompositablePermission)permission).getCompositeElements();
            for (int i = 0; !result && elements != null && i < elements.length; i++) {
                result = negated.implies(elements[i]);
            }
        }
        return result;
    }

    public synchronized Enumeration<Permission> elements() {
        // The copy keeps the enumeration from seeing later adds.
        return Collections.enumeration(new ArrayList<Permission>(permissions));
    }

}// NegatablePermissionCollection
