/*
 * Answers user and role questions. It checks whether a name is one of the fixed local accounts and
 * whether the NE supports the admin and oper roles. It also checks whether the current role is
 * authorized for a feature. The support checks read the NE through the SNMP resource found by
 * SnmpUtil, and the access checks read the UserPolicy object in the same resource and follow its
 * SecurityUserRole reference.
 */
package com.ericsson.mlcraft.common.util;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

/**
 * User role utility
 */
public class UserRoleUtil {

    /**
     * Check if the user is local user
     * @param username
     * @return boolean
     */
    public static boolean isLocalUser(String username) {
        if (username == null) {
            return false;
        }
        // Exact, case-sensitive match against four fixed account names.
        return (username.equals("view_user")
                || username.equals("oper_user")
                || username.equals("control_user") || username.equals("admin_user"));
    }

    /**
     * Supported only when the NE's FtpVersion attribute reads as an Integer of 2 or more; a failed
     * read or a value of another type gives false.
     */
    public static boolean isAdminUserSupported(MOID moid) {
        ManagedResource resource = SnmpUtil.getSnmpResource();
        MOID neMOID = MgtUtil.getInstance().getNe(moid);
        Integer ftpManagerSupported = null;
        Object o = null;
        try {
            o = resource.getAttribute(neMOID, "FtpVersion");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (o instanceof Integer)
            ftpManagerSupported = (Integer) o;
        if ((ftpManagerSupported != null)
                && (ftpManagerSupported >= 2))
            return true;
        else
            return false;
    }

    public static boolean isOperUserSupported(MOID moid) {
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        SnmpAdapter adapter = resource.getAdapter();
        // Reads the xfSecurityUserRole column of the user role table and returns true as soon as
        // any row holds the value 1.
        SnmpTable table = adapter.getTable("xfSecurityUserRoleEntry", new String[] { "xfSecurityUserRole" }, 10, null);
        if ((table == null) || (table.getRowCount() == 0))
            return false;
        for (int row = 0; row < table.getRowCount(); row++) {
            if (((Integer) table.getValueAt(row, "xfSecurityUserRole")).intValue() == 1)
                return true;
        }
        return false;
    }

    public static boolean hasWriteAccess(MOID moid, String feature) {
        boolean writeAccess = false;
        try {
            // The UserPolicy object sits in the same resource as moid. Its SecurityUserRole
            // attribute references the current role, whose feature entry decides authorization.
            // Any failure along the way is printed and leaves the result false.
            MOID userPolicyMoid = new MOID("com.ericsson.mlne.im.fa.security.user_policy.UserPolicy", "UserPolicy",
                    moid.getResourceId());
            AttRef currentUserRolesRef = (AttRef) MgtUtil.getInstance().getAttribute(userPolicyMoid, "SecurityUserRole");
            writeAccess = MgtUtil.getInstance().getFeature(currentUserRolesRef.getMoid(), feature).isAuthorized();

        } catch (Exception ungettableAttributeEx) {
            ungettableAttributeEx.printStackTrace();
        }
        return writeAccess;
    }

    public static boolean hasWriteAccess(RID rid, String feature) {
        boolean writeAccess = false;
        try {
            // Same check as the MOID overload, with the resource id given directly.
            MOID userPolicyMoid = new MOID("com.ericsson.mlne.im.fa.security.user_policy.UserPolicy", "UserPolicy", rid);
            AttRef currentUserRolesRef = (AttRef) MgtUtil.getInstance().getAttribute(userPolicyMoid, "SecurityUserRole");
            writeAccess = MgtUtil.getInstance().getFeature(currentUserRolesRef.getMoid(), feature).isAuthorized();

        } catch (Exception ungettableAttributeEx) {
            ungettableAttributeEx.printStackTrace();
        }
        return writeAccess;
    }

}
