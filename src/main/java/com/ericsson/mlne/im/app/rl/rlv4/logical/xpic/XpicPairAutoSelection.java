/*
 * Auto-selection variant of the XPIC pair. It offers each member only as the not-selected entry
 * plus the value currently stored, rather than the terminal's carrier terminations. It reads its
 * admin flag from a separate attribute. Its ATTR_ADMIN_STATUS hides the parent constant, so
 * inherited code such as setAttributes and setAdminStatus still uses "AdminStatus".
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.AxxStringEnumConstraint;
import no.dravivio.mgt.MBeanInfo;

public class XpicPairAutoSelection extends XpicPair {

    private static final long serialVersionUID = 1L;

    public static final String ATTR_ADMIN_STATUS = "AutoSelectionAdminStatus";
    public static final String ATTR_INDEX = "XpicPairIndex";

    public XpicPairAutoSelection(final MBeanInfo info) {
        super(info);
    }

    @Override
    public AxxStringEnum getMember1() {
        return getMember(ATTR_MEMBER1);
    }

    @Override
    public AxxStringEnum getMember2() {
        return getMember(ATTR_MEMBER2);
    }

    @Override
    protected AxxStringEnum getMember(final String memberName) {
        // The choice list holds at most two entries: the empty not-selected value and, when a
        // member is stored, that member name as both value and label.
        final AxxStringEnum member = new AxxStringEnum();
        final AxxStringEnumConstraint con = getXpicMembersConstraint();
        member.setDynamicConstraint(con);

        final String memberSet = (String) resource.getAttribute(moid, memberName);
        if (isMemberNotSet(memberSet)) {
            member.setValue(DEFAULT_XPIC_MEMBER_VALUE);
        } else {
            con.addValue(memberSet, memberSet, null);
            member.setValue(memberSet);
        }

        return member;

    }

    /**
     * Same mapping as the parent flags: only the ENABLE code reads as true, and a missing value
     * reads as false.
     */
    public Boolean getAutoSelectionAdminStatus() {
        final Integer adminStatusInt = (Integer) resource.getAttribute(moid, ATTR_ADMIN_STATUS);
        return adminStatusInt != null && adminStatusInt == ENABLE;
    }

    public void setAutoSelectionAdminStatus(final Boolean enable) {
        resource.setAttribute(moid, ATTR_ADMIN_STATUS, enable ? ENABLE : DISABLE);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
        // The license map is keyed by this class's AutoSelectionAdminStatus name but still points
        // at xfXPICPairAdminStatus.
        final Map<String, ArrayList<String>> licensedAttr = new HashMap<String, ArrayList<String>>(2, 1);
        final ArrayList<String> att = new ArrayList<String>();
        att.add("xfXPICPairAdminStatus");
        licensedAttr.put(ATTR_ADMIN_STATUS, att);
        return licensedAttr;
    }
}
