/*
 * Role table object that adds nothing to the base user-role behaviour.
 */
package com.ericsson.mlne.im.fa.security.user_policy;

import no.dravivio.mgt.MBeanInfo;

public class SecurityUserRoleTable extends SecurityUserRole {

    private static final long serialVersionUID = 971270172843432427L;

    public SecurityUserRoleTable(MBeanInfo info) {
        super(info);
    }

}
