package com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

public class VlanSnoopingStatusTable extends MrBean {

    private static final long serialVersionUID = -4868382877377929935L;
    
    /** The VLAN inner tag index location */
    private static final int VLAN_INNER_TAG_INDEX = 3;
    
    /**
     * Constructor for a MetaModel MBean atom Model.
     * @param info is the MBean model info.
     */
    public VlanSnoopingStatusTable(MBeanInfo info) {
        super(info);
    }

    /**
     * Gets the VLAN Inner Tag index from moid, and changes Integer 0 with text "untagged".
     * @return VLAN Inner Tag string.
     */
    public String getVlanInnerTag() {
        Integer vlanInnerTag = Integer.parseInt(MOIDUtil.getIndexPart(this.moid, VLAN_INNER_TAG_INDEX, VLAN_INNER_TAG_INDEX));
        // The index at position 3 holds the inner tag. For example, 0 is shown as "untagged" and 7
        // is shown as "7".
        return vlanInnerTag == 0 ? "untagged" : vlanInnerTag.toString();
    }
    
}
