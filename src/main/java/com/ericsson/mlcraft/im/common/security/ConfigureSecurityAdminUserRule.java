/*
 * Changes the admin-user form when the node's current user role has value 4 and password reset is
 * supported. It then hides the old-password fields of the control, operator and view users and
 * shows the admin info group. The role is found through the node's UserPolicy object. Any failure
 * along that lookup leaves visibility unchanged. evaluate always returns null, so no attribute
 * value is written.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ConfigureSecurityAdminUserRule extends EnhancedAbstractDefaultRule {
    private static String                         CONTROL_USER_OLD_PASSWORD = "ControlUserOldPassword";
    private static String                         OPER_USER_OLD_PASSWORD    = "OperUserOldPassword";
    private static String                         VIEW_USER_OLD_PASSWORD    = "ViewUserOldPassword";
    private static String                         ADMIN_USER_OLD_PASSWORD   = "AdminUserOldPassword";
    private static String                         ADMIN_GROUP_INFO          = "AdminInfoGroup";

    public ConfigureSecurityAdminUserRule() {
        super();
    }

    @Override
    public String getDestinationAttributeName() {
        return ADMIN_USER_OLD_PASSWORD;
    }

    @Override
    public String[] getSourceAttributeNames() {
        String[] attributes = new String[] { "ResetPasswordCommand" };
        return attributes;
    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributes, IContextProvider contextProvider, Object userData) {
        if (!(sourceContext instanceof MOID)) {
            return null;
        }
        MOID moid = (MOID) sourceContext;
        Attribute resetPwd = sourceAttributes.getAttribute("ResetPasswordCommand");
        // The default is true, so an absent ResetPasswordCommand counts as supported. Only a
        // present attribute whose value is not an AxxEnum blocks the visibility change.
        boolean resetPwdSupported = true;
        SnmpUtil.getSnmpResource().getProperties().getProperty("User");
        if (resetPwd != null) {
            resetPwdSupported = resetPwd.getValue() instanceof AxxEnum;
        }
        try {
            // The UserPolicy MOID is built from the context's resource ID, so it addresses the
            // policy on the same managed resource.
            MOID userPolicyMoid = new MOID("com.ericsson.mlne.im.fa.security.user_policy.UserPolicy", "UserPolicy", moid.getResourceId());
            MgtUtil.create();
            // The role is read in two hops. The policy's SecurityUserRole reference gives a MOID,
            // and that object's UserRole enum holds the role. A null reference or a non-matching
            // type throws, and the catch below skips all visibility changes.
            AttRef currentUserRolesRef = (AttRef) MgtUtil.getInstance().getAttribute(userPolicyMoid, "SecurityUserRole");
            AxxEnum userRole = (AxxEnum) MgtUtil.getInstance().getAttribute(currentUserRolesRef.getMoid(), "UserRole");
            // Role value 4 is the only role that changes the form. For every other role, fields
            // keep their current visibility.
            if (userRole.value() == 4) {
                if (resetPwdSupported) {
                    String[] attributes = { CONTROL_USER_OLD_PASSWORD, OPER_USER_OLD_PASSWORD, VIEW_USER_OLD_PASSWORD };
                    String[] attributeAdminInfo = { ADMIN_GROUP_INFO };
                    hideAttributes(moid, attributes);
                    showAttributes(moid, attributeAdminInfo);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
