/*
 * A Policy that grants everything: implies returns true for any domain and permission, and refresh
 * does nothing. getPermissions throws UnsupportedOperationException instead of returning a
 * collection.
 */
package no.dravivio.common.security;

import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Policy;
import java.security.ProtectionDomain;

public class NoPolicy extends Policy {

    public NoPolicy() {
        super();
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean implies(ProtectionDomain domain, Permission permission) {
        return true;
    }

    @Override
    public PermissionCollection getPermissions(CodeSource codesource) {
        throw new UnsupportedOperationException("getPermission");
    }
}
