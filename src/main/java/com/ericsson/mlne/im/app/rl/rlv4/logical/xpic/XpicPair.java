/*
 * Managed-bean wrapper for one XPIC pair that maps stored integer flags to booleans and exposes
 * its two members as choice lists built from the radio-link model. Each member list starts with a
 * "<Not Selected>" entry, then adds the carrier terminations assigned to the owning terminal,
 * whose index is the first dotted part of this bean's index. Some terminal modes filter or extend
 * that set. setAttributes defers the admin status write until the other attributes are stored. The
 * unit's operational status is found by locating the RAU interface in an SNMP mapping table and
 * taking its parent, with the unit MOID cached in a field.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.AxxStringEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

public class XpicPair extends MrBean {

    private static final long serialVersionUID = -2123113554881682638L;
    /**
     * Written for true and compared on read; any other stored value, including DISABLE and null,
     * reads as false.
     */
    protected static final int ENABLE = 2;
    protected static final int DISABLE = 3;
    /**
     * Display label of the empty choice whose value is DEFAULT_XPIC_MEMBER_VALUE.
     */
    public static final String DEFAULT_XPIC_MEMBER_SELECTION = "<Not Selected>";
    protected static final String DEFAULT_XPIC_MEMBER_VALUE = "";
    public static final String ATTR_ADMIN_STATUS = "AdminStatus";
    public static final String ATTR_MEMBER1 = "Member1";
    public static final String ATTR_MEMBER2 = "Member2";
    public static final String ATTR_XPIC_PAIR_ID = "XpicPairId";
    public static final String ATTR_RECOVERY = "Recovery";
    public static final String ATTR_RESTORE = "Restore";
    public static final String ATTR_AUTO_RESTORE = "AutoRestore";
    public static final String ATTR_MMU_OPERSTATUS = "MMUOperStatus";
    /**
     * Filled by getMMUOperStatus on first use and kept for the bean's lifetime, even when the
     * lookup found MOID.NULL.
     */
    private MOID mmuMoid;

    public XpicPair(final MBeanInfo info) {
        super(info);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
        // Only the admin status attribute is licensed, tied to the xfXPICPairAdminStatus object.
        final Map<String, ArrayList<String>> licensedAttr = new HashMap<String, ArrayList<String>>(2, 1);
        final ArrayList<String> att = new ArrayList<String>();
        att.add("xfXPICPairAdminStatus");
        licensedAttr.put(ATTR_ADMIN_STATUS, att);
        return licensedAttr;
    }

    /**
     * Set multiple attributes in managed object. When more than one attribute is given, the admin status is set
     * after all the others.
     *
     * @param attributes to set, not <code>null</code>
     * @return successfully set values
     */
    @Override
    public AttributeList setAttributes(final AttributeList attributes) throws MBeanException, OperationException {
        // Admin status is split out only when it arrives with other attributes; a lone admin
        // status, or a list without it, goes straight to the superclass.
        if (attributes.size() > 1 && attributes.getAttribute(ATTR_ADMIN_STATUS) != null) {

            // Works on a clone so the caller's list keeps its admin status entry.
            final AttributeList clone = (AttributeList) attributes.clone();
            final Attribute adminStatus = clone.removeAttribute(ATTR_ADMIN_STATUS);

            final AttributeList results = super.setAttributes(clone);
            // Written through setAdminStatus after the remaining attributes have been set, then
            // reported in the results without reading it back.
            setAdminStatus(adminStatus.getBooleanValue());
            results.add(adminStatus);
            return results;
        }
        return super.setAttributes(attributes);
    }

    public Boolean getAdminStatus() {
        final Integer adminStatusInt = (Integer) resource.getAttribute(moid, ATTR_ADMIN_STATUS);
        return adminStatusInt != null && adminStatusInt == ENABLE;
    }

    public void setAdminStatus(final Boolean enable) {
        resource.setAttribute(moid, ATTR_ADMIN_STATUS, enable ? ENABLE : DISABLE);
    }

    public Boolean getRecovery() {
        final Integer recoveryInt = (Integer) resource.getAttribute(moid, ATTR_RECOVERY);
        return recoveryInt != null && recoveryInt == ENABLE;
    }

    public void setRecovery(final Boolean recovery) {
        resource.setAttribute(moid, ATTR_RECOVERY, recovery ? ENABLE : DISABLE);
    }

    public Boolean getAutoRestore() {
        final Integer autoRestoreInt = (Integer) resource.getAttribute(moid, ATTR_AUTO_RESTORE);
        return autoRestoreInt != null && autoRestoreInt == ENABLE;
    }

    public void setAutoRestore(final Boolean autoRestore) {
        resource.setAttribute(moid, ATTR_AUTO_RESTORE, autoRestore ? ENABLE : DISABLE);
    }

    public AxxStringEnum getMember1() {
        return getMember(ATTR_MEMBER1);
    }

    /**
     * Builds a fresh choice list on every call and selects the stored member, or the empty value
     * when nothing is set.
     */
    protected AxxStringEnum getMember(final String memberName) {
        final String member = (String) resource.getAttribute(moid, memberName);
        final AxxStringEnum memberList = getMembers(memberName);
        if (isMemberNotSet(member)) {
            memberList.setValue(DEFAULT_XPIC_MEMBER_VALUE);
        } else {
            memberList.setValue(member);
        }
        return memberList;
    }

    /**
     * Null, empty and the literal "none" all count as no member.
     */
    protected boolean isMemberNotSet(final String member) {
        if (null == member || member.isEmpty() || member.equals("none")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The constraint always begins with the not-selected entry, followed by the assigned names in
     * order; if adding fails partway, the entries already added remain.
     */
    private AxxStringEnum getMembers(final String memberName) {
        final AxxStringEnum members = new AxxStringEnum();

        // Get assigned cts of current rlt
        final ArrayList<String> assignedCtNames = getRltAssignedCtNames();

        final AxxStringEnumConstraint con = getXpicMembersConstraint();

        /*--- set choice values from the ct names ---*/
        try {
            for (int i = 0; i < assignedCtNames.size(); i++) {
                final String ctName = assignedCtNames.get(i);
                con.addValue(ctName, ctName, null);
            }
        } catch (final Exception e) {
            log.error("Exception occurs when getXpicPairMembers in XpicPair.", e);
        }
        members.setDynamicConstraint(con);

        return members;
    }

    /**
     *
     * @return List - the names of CTs in this RLT group
     */
    private ArrayList<String> getRltAssignedCtNames() {
        // Names come from each carrier termination's toString. In modes 5 and 6 only terminations
        // in the terminal's slot are kept, so a terminal in slot 3 drops a termination in slot 4.
        // In mode 2, terminations of companions that are also in mode 2 are appended. Any
        // exception ends the scan and returns the names gathered so far.
        final ArrayList<String> names = new ArrayList<String>(32);
        final IRadioLinkTermNode currentRlt = RadioLinkModelStructure.getInstance().getRLT(getRltEntLogicIdx());

        final int rltMode = getRltModeInt(currentRlt);

        /* Action for current logical RLT Mode */
        try {
            final Iterator<ICarrierTermNode> itr = currentRlt.getAssignedCTs().iterator();
            while (itr.hasNext()) {
                final ICarrierTermNode ct = itr.next();
                /* in modes 5 and 6 only the RLT and CT in same slot can be added to Xpic Pair */
                if (rltMode == 5 || rltMode == 6) {
                    final String rltSlotPos = currentRlt.getSlotNumber();
                    final String ctSlotPos = ct.getSlotNumber();
                    if (!ctSlotPos.equals(rltSlotPos)) {
                        continue;
                    }
                }
                names.add(ct.toString());
            }
            /* Action for companion logical RLT Mode: add CTs of companions in mode 2 as well */
            if (rltMode == 2) {

                final Collection<IRadioLinkTermNode> companions = currentRlt.getCompanions();
                if (!companions.isEmpty()) {
                    final Iterator<IRadioLinkTermNode> iter = companions.iterator();
                    while (iter.hasNext()) {
                        final IRadioLinkTermNode companyRlt = iter.next();
                        if (companyRlt != null && getRltModeInt(companyRlt) == 2) {
                            final Iterator<ICarrierTermNode> itr1 = companyRlt.getAssignedCTs().iterator();
                            while (itr1.hasNext()) {
                                names.add(itr1.next().toString());
                            }
                        }
                    }
                }
            }
        } catch (final Exception e) {
            log.error("Exception occrus when getRltAssignedCtNames in XpicPair.", e);
        }
        return names;
    }

    /**
     * Takes the part of the bean's index before the first dot, so "12.1" gives 12.
     */
    private int getRltEntLogicIdx() {
        final String oid = MOIDUtil.getIndexPart(moid);
        final int entLogicIdx = Integer.parseInt(oid.split("\\.")[0]);
        return entLogicIdx;
    }

    /**
     * Falls back to 1 when RltMode is absent or the read fails, so such terminals match none of
     * the modes handled specially in getRltAssignedCtNames.
     */
    private int getRltModeInt(final IRadioLinkTermNode rlt) {
        final int RLT_MODE_OTHER = 1;
        try {
            final Integer rltMode = (Integer) resource.getAttribute(rlt.getMOID(), "RltMode");
            if (rltMode == null) {
                return RLT_MODE_OTHER;
            }
            return rltMode.intValue();
        } catch (final Exception e) {
            log.error("Exception occurs during getRltModeInt in XpicPair.", e);
        }
        return RLT_MODE_OTHER;
    }

    protected AxxStringEnumConstraint getXpicMembersConstraint() {
        final AxxStringEnumConstraint con = new AxxStringEnumConstraint();
        con.addValue(DEFAULT_XPIC_MEMBER_VALUE, DEFAULT_XPIC_MEMBER_SELECTION, null);
        return con;
    }

    public AxxStringEnum getMember2() {
        return getMember(ATTR_MEMBER2);
    }

    public AxxEnum getMMUOperStatus() {
        AxxEnum operStatus = null;

        // The lookup runs once; later calls reuse the cached MOID.
        if (null == mmuMoid) {
            mmuMoid = getMmuMoid();
        }
        // When no unit was found null is returned; a failed read is logged and also yields null.
        if (!mmuMoid.isNull()) {
            try {
                operStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(mmuMoid, "OperStatus");
            } catch (final Exception e) {
                log.error("Exception occurs when check isMmuOos in XpicPairPageEditabilityRule", e);
            }
        }
        return operStatus;
    }

    private MOID getMmuMoid() {
        MOID mmu = MOID.NULL;

        int rauIfIdx;
        // -1 from the table scan means no RAU interface was found, leaving the result MOID.NULL.
        if ((rauIfIdx = getRauIfIdx()) != -1) {
            // The MMU is the parent of the RAU IF of this RLT
            final MOID rauIfMoid =
                    new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", "RAU IF:" + rauIfIdx, moid.getResourceId());
            mmu = RelationSearchUtil.getParent(rauIfMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        }
        return mmu;
    }

    private int getRauIfIdx() {
        final String SNMP_XF_LI_MAPPING_ENTRY = "xfLIMappingEntry";
        final String[] SNMP_XF_LI_MAPPING_ENTRY_COLUMNS = new String[] { "liEntLogicalIndex", "liIfIndex", "xfLIIfDescr" };
        final int entLogicIdx = getRltEntLogicIdx();
        // Columns are read as logical index, interface index and description; the first row whose
        // logical index equals this terminal's and whose description is "RAUIF" supplies the
        // interface index.
        final SnmpTable ltMappingSnmpTab = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getTable(SNMP_XF_LI_MAPPING_ENTRY, SNMP_XF_LI_MAPPING_ENTRY_COLUMNS, -1, null);
        final int rowCnt = ltMappingSnmpTab.getRowCount();
        int rauIfIdx = -1;
        for (int i = 0; i < rowCnt; i++) {
            final List<Object> rowData = ltMappingSnmpTab.getRow(i);
            if ((Integer) rowData.get(0) == entLogicIdx && ((String) rowData.get(2)).equals("RAUIF")) {
                rauIfIdx = (Integer) rowData.get(1);
                break;
            }
        }
        return rauIfIdx;
    }
}
