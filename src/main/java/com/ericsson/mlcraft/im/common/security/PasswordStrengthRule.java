/*
 * Drives the password strength indicators of a security form from four user password attributes.
 * evaluate first runs showHidePassStrength, which hides the strength groups of user roles the
 * managed object does not support, and hides every group when there is no write access to
 * SecurityFeature. Only when that check returns true does updatePasswordStrength rate each
 * password and leave exactly one of five icons visible per user. All effects are fired as
 * visibility events, and the attribute list is returned unchanged.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.mlcraft.common.util.UserRoleUtil;

import java.util.ArrayList;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Show the actual Password Strength to a given password
 *
 */
@SuppressWarnings("unchecked")
public class PasswordStrengthRule extends AbstractDefaultRule {


    /**
     * Password constraint.
     */
    private final Integer constraint6 = 6;

    /**
     * Password constraint.
     */
    private final Integer constraint7 = 7;

    /*
     * (non-Javadoc)
     * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
     */
    @Override
    public String[] getSourceAttributeNames() {
        // A change to any of these four password attributes triggers evaluate; they are the same
        // names rated in updatePasswordStrength, in a different order.
        String[] ret = { "AdminUserPassword", "OperUserPassword", "ControlUserPassword", "ViewUserPassword" };
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
     */
    @Override
    public String getDestinationAttributeName() {
        return "AdminPassStrGroup";
    }

    /*
     * (non-Javadoc)
     * @see no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList, no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
     */
    @Override
    public AttributeList evaluate(final Object sourceContext, final AttributeList attrList, final IContextProvider callback, final Object userData){
        // The visibility check runs first and fires its hide events before any icon is touched; a
        // false result skips the strength update entirely.
        Boolean visible = showHidePassStrength(sourceContext, attrList, userData);
        if (visible) {
            updatePasswordStrength(sourceContext, attrList);

        }
        return attrList;
    }

    /**
     * Update the actual Password Strength to a given password
     *
     * @param attrList
     * @param sourceContext
     */
    private void updatePasswordStrength(final Object sourceContext, final AttributeList attrList) {
        // Each name must end in UserPassword, because the icon prefix is derived by stripping that
        // suffix.
        String[] userList = { "AdminUserPassword", "ControlUserPassword", "OperUserPassword", "ViewUserPassword" };
        for (int i = 0; userList.length > i; i++) {
            String pass = attrList.getAttribute(userList[i]).getValue().toString();
            if (pass != null) {
                String user = userList[i].toLowerCase();
                // Show only one of the image components of the current strength for a given UserPassword
                String passIcon = "";

                // For example AdminUserPassword becomes adminuserpassword, then admin, giving the
                // user name admin_user and icon names adminPass0 to adminPass4.
                user = user.replace("userpassword", "");
                String userName = user + "_user";
                Integer picNumber = 0;
                // Image number 0 for an empty password, otherwise 1 (weakest) to 4 (strongest)
                if (pass.length() > 0) {
                    ArrayList<Integer> strengthList = ConfigureSecurity.getPassFulfilledConditions(pass, userName);
                    // The fields are boxed Integers, so ArrayList.remove(Object) drops the values
                    // 6 and 7 rather than the elements at indexes 6 and 7; a value not in the list
                    // is simply not removed.
                    strengthList.remove(constraint6);
                    strengthList.remove(constraint7);
                    // Example: three entries left after the removals give 7 - 3 = 4, which maps to
                    // picture 2 below; an empty list gives 7 and picture 4.
                    Integer passStrength = 7 - strengthList.size();

                    // Passwords shorter than three characters always get picture 1 whatever their
                    // score; any strength outside 1 to 6 falls through to picture 4.
                    if (passStrength == 1 || passStrength == 2 || pass.length() < 3) {
                        picNumber = 1;
                    } else if (passStrength == 3 || passStrength == 4) {
                        picNumber = 2;
                    } else if (passStrength == 5 || passStrength == 6) {
                        picNumber = 3;
                    } else {
                        picNumber = 4;
                    }

                }
                // All five icons, including picture 0, are hidden first, so only the one selected
                // here stays visible after an earlier evaluation.
                for (int imNr = 0; imNr < 5; imNr++) {
                    passIcon = user + "Pass" + imNr;
                    AttributeVisibilityChangeEvent ev = new AttributeVisibilityChangeEvent(sourceContext, passIcon, null, Boolean.FALSE);
                    ev.setUserData(null);
                    firePropertyChange(ev);
                }
                passIcon = user + "Pass" + picNumber.toString();
                AttributeVisibilityChangeEvent ev = new AttributeVisibilityChangeEvent(sourceContext, passIcon, null, Boolean.TRUE);
                ev.setUserData(null);
                firePropertyChange(ev);
            }
        }
    }

    /**
     * Show/hide HideShowPassStrength Bean
     *
     * @param attrList
     * @param sourceContext
     */
    private Boolean showHidePassStrength(final Object sourceContext, final AttributeList attrList, final Object userData) {
        MOID targetMOID = (MOID) sourceContext;
        // Both flags come from the managed object named by the source context, which must
        // therefore be a MOID.
        Boolean adminSupported = UserRoleUtil.isAdminUserSupported(targetMOID);
        Boolean operSupported = UserRoleUtil.isOperUserSupported(targetMOID);

        // Order: Viewer, Operator, Controller, Admin
        String[] userList = { "ViewPassStrGroup", "OperPassStrGroup", "ControlPassStrGroup", "AdminPassStrGroup" };

        // Without admin support both the Admin and Oper groups are hidden and the oper flag is not
        // consulted; these branches only ever hide groups, never show one.
        if (!adminSupported) {
            // no Admin, show View, Control userlabels only
            AttributeVisibilityChangeEvent ev = new AttributeVisibilityChangeEvent(sourceContext, userList[3], null, Boolean.FALSE);
            ev.setUserData(null);
            firePropertyChange(ev);
            ev = new AttributeVisibilityChangeEvent(sourceContext, userList[1], null, Boolean.FALSE);
            ev.setUserData(null);
            firePropertyChange(ev);
        } else {
            if (!operSupported) {
                // no Oper, show View, Control Admin labels only
                AttributeVisibilityChangeEvent ev = new AttributeVisibilityChangeEvent(sourceContext, userList[1], null, Boolean.FALSE);
                ev.setUserData(null);
                firePropertyChange(ev);
            }
        }
        // If the write access check throws, true is returned, so strength icons are still updated
        // as if access were granted.
        try {
            // Hide all if we only have read access
            boolean configureSecurityAuthorized = UserRoleUtil.hasWriteAccess(targetMOID, "SecurityFeature");
            if (configureSecurityAuthorized) {
                return Boolean.TRUE;
            } else {
                // Without write access all four strength groups are hidden and no icon is updated.
                for (int i = 0; userList.length > i; i++) {
                    AttributeVisibilityChangeEvent ev = new AttributeVisibilityChangeEvent(sourceContext, userList[i], null, Boolean.FALSE);
                    ev.setUserData(null);
                    firePropertyChange(ev);
                }
                return Boolean.FALSE;
            }
        } catch (Exception e) {
            return Boolean.TRUE;
        }
    }
}
