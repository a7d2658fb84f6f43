package com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxIdRange;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * A row of the VLAN Snooping Configuration table.
 */
public class VlanSnoopingConfigTable extends MrBean {
    
    /** 
     * The default serial version UID.
     */
    private static final long serialVersionUID = 8827836297005222410L;
    
    /** The VLAN id index location. */
    private static final int VLAN_ID_INDEX = 2;
    
    /** The VLAN inner tag index location */
    private static final int VLAN_INNER_TAG_INDEX = 3;
    
    /**
     * Constructor for a MetaModel MBean atom Model.
     * @param info is the MBean model info.
     */
    public VlanSnoopingConfigTable(MBeanInfo info) {
        super(info);
    }
    
    /**
     * AxxIdRange supports the range format, like 1-10, and displays as it is.
     * Shows the inner tag 0 as "untagged".
     * @return VLAN Inner Tag AxxIdRange.
     */
    public AxxIdRange getVlanInnerTag() {
        // Reads the inner tag from index position 3 of this row's MOID. A value of 0 is shown as
        // "untagged", and any other value is shown as its single number.
        Integer vlanInnerTag = Integer.parseInt(MOIDUtil.getIndexPart(this.moid, VLAN_INNER_TAG_INDEX, VLAN_INNER_TAG_INDEX));
        return vlanInnerTag == 0 ? new AxxIdRange("untagged") : new AxxIdRange(vlanInnerTag.toString());
    }
    
    /**
     * The constraint is rebuilt every time this is read, so the enabled ports follow the VLAN's
     * current members.
     */
    public AxxBitInteger getImmediateLeavePorts() {
        AxxBitInteger bitInteger = (AxxBitInteger)defaultGetObject("ImmediateLeavePorts");
        bitInteger.setContainerId(this.getContainerId());
        bitInteger.setDynamicConstraint(getImmediateLeavePortsConstraint());
        return bitInteger;
    }
    
    /**
     * Returns the constraints for Immediate Leave Ports.
     * Only the current member ports of the row's VLAN are enabled.
     * 
     * @return The dynamic constraints of Immediate Leave Ports.
     */
    private AxxValueConstraint getImmediateLeavePortsConstraint() {
        // Get VlanId existed member ports.
        int vlanId = Integer.parseInt(MOIDUtil.getIndexPart(this.moid, VLAN_ID_INDEX, VLAN_ID_INDEX));
        MOID currentVlans = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs",
                                     "dot1qVlanStaticEntry:" + vlanId,
                                     resource.getRID());
        AxxBitInteger memberPorts = (AxxBitInteger)resource.getAttribute(currentVlans, "ListOfMemberPorts");
        
        // Get the default constraints.
        AxxBitIntegerConstraint factoryConstraint = (AxxBitIntegerConstraint)ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("PORTS_MEMBER_FACTORY");
        // The factory constraint is cloned so that disabling bits here leaves the shared
        // repository instance unchanged.
        AxxBitIntegerConstraint newConstraint = (AxxBitIntegerConstraint)factoryConstraint.clone();
        // Disable all the bit points.
        newConstraint.setAllEnabled(false);
        
        // Enable the current VLAN member ports.
        for (int pos = 0; pos < 32; pos++) {
            if (memberPorts.isBitposSet(pos)) {
                newConstraint.setEnabled(pos, true);
            }
        }
        
        return newConstraint;
    }
    
}
