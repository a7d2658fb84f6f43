/*
 * Backs one row of the MEP table. Getters read raw attributes from the resource by moid and turn
 * them into ids, enums with constraints, booleans or a defects text, and the CCI setter writes
 * back. Integer flags read as true only for 1; any other value or type reads as false. Defect bits
 * are turned into names through a static lookup table filled by the constructor.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;
import com.ericsson.mlne.im.fa.soam.utils.SOAMUtil;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

public class Dot1AgCfmMepTable extends MrBean {

    private static final long serialVersionUID = 6279400516213390751L;

    /**
     * Shared by all instances. Each constructor puts the same five entries again, so it holds
     * names for bit positions 0 to 4.
     */
    private static HashMap<Integer, String> mepDefectMapper = new HashMap<Integer, String>();

    public Dot1AgCfmMepTable(MBeanInfo info) {
        super(info);

        mepDefectMapper.put(new Integer(0), "DefRDICCM");
        mepDefectMapper.put(new Integer(1), "DefMACstatus");
        mepDefectMapper.put(new Integer(2), "DefRemoteCCM");
        mepDefectMapper.put(new Integer(3), "DefErrorCCM");
        mepDefectMapper.put(new Integer(4), "DefXconCCM");
    }

    public AxxInteger getCfmMepId() {
        String index = MOIDUtil.getIndexPart(moid);
        // The MEP id is the third dot-separated part of the index, so "3.5.7" gives 7.
        int medId = Integer.parseInt(index.split("\\.")[2]);
        return new AxxInteger(medId);
    }

    public AxxEnum getCfmMepPrimaryVid() {
        // Returns null unless the stored VID is a Long. Labels come from the container's
        // MEP_VLANID_FACTORY constraint.
        Object vid = resource.getAttribute(moid, "CfmMepPrimaryVid");
        if (vid instanceof Long) {
            return new AxxEnum(Integer.parseInt(vid.toString()),
                    (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance(this.getContainerId()).getConstraint(
                            "MEP_VLANID_FACTORY"));
        }
        return null;
    }

    public Boolean getCfmMepActive() {
        Object active = resource.getAttribute(moid, "CfmMepActive");
        if (active instanceof Integer) {
            if (((Integer) active).intValue() == 1) {
                return true;
            }
            return false;
        }
        return false;
    }

    public AxxEnum getPduPriority() {
        AxxEnum pduPriority = null;
        Object priority = resource.getAttribute(moid, "PduPriority");
        // Null unless the stored priority is a Long.
        if (priority instanceof Long) {
            pduPriority = new AxxEnum(Integer.parseInt(priority.toString()), "CFM_PDU_PRIORITY");
        }
        return pduPriority;
    }

    public Boolean getCfmMepCciEnabled() {
        Object mepCci = resource.getAttribute(moid, "CfmMepCciEnabled");
        if (mepCci instanceof Integer) {
            if (((Integer) mepCci).intValue() == 1) {
                return true;
            }
            return false;
        }
        return false;
    }

    public void setCfmMepCciEnabled(boolean enabled) {
        // Writes 1 for enabled and 2 for disabled, matching the getter, which treats only 1 as
        // true.
        resource.setAttribute(moid, "CfmMepCciEnabled", enabled ? 1 : 2);
    }

    public String getCfmMepDefects() {
        int length = 5;
        StringBuilder builder = new StringBuilder();
        ByteArray bits = (ByteArray) (resourceGetAttribute(this.getId(), "CfmMepDefects"));
        // Only the first five bit positions are tested, and the value is read through
        // resourceGetAttribute with getId rather than by moid. Set bits are joined with commas in
        // position order, so bits 0 and 2 give "DefRDICCM, DefRemoteCCM"; if no bit is set the
        // result is "None".
        for (int i = 0; i < length; i++) {
            if (BitsWrap.getBitValue(bits.byteValue(), i)) {
                if (builder.length() != 0) {
                    builder.append(", ");
                }
                builder.append((mepDefectMapper.get(Integer.valueOf(i))));
            }
        }
        if (builder.length() == 0) {
            builder.append("None");
        }
        return builder.toString();
    }

    public AxxEnum getCfmMepPorts() {
        int port = (Integer) resource.getAttribute(moid, "CfmMepPorts");
        AxxEnumConstraint con = new AxxEnumConstraint();

        // PortUtil fills the constraint for the stored port, using the label SOAMUtil derives from
        // that port and the resource.
        con = PortUtil.getConstraint(con, port, SOAMUtil.getEthernetPortLabel(Integer.valueOf(port), resource), null);

        return new AxxEnum(port, con);
    }
}
