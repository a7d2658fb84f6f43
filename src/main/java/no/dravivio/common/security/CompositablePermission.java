/*
 * Lets a permission expose the Permission objects it is composed of.
 */
package no.dravivio.common.security;

import java.security.Permission;

public interface CompositablePermission {
    public Permission[] getCompositeElements();
}
