/*
 * Exposes six capability flags of a dual carrier MMU as named attributes decoded from the
 * DualCarrierMmuCapabilityBits byte array. The public name constants let other code request a flag
 * without repeating the string. Each constant maps to a bit position from 0 to 5. Unreadable bits
 * give an empty attribute list.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

public class DualCarrierMmuCapability extends DefaultDynamicMBean {

    private static final long serialVersionUID = 3746857597083865525L;

    public static final String CAP_BITS_NAME = "DualCarrierMmuCapabilityBits";

    public static final String CAP_TDM_NAME = "CapTDM";

    public static final String CAP_TDM_2_DIRECTIONS_HW_NAME = "CapTDMTwoDirectionsHw";
    
    public static final String CAP_MLHC_NAME = "CapMLHC";
    
    public static final String CAP_RL_PROTECTION_NAME = "CapRLProtection";
    
    public static final String CAP_RAU_DUPLEX_NAME = "CapRAUDuplex";
    
    public static final String CAP_TDM_2_DIRECTIONS_SW_NAME = "CapTDMTwoDirectionsSw";

    /**
     * Shared across instances, and every constructor puts the same six pairs.
     * CapTDMTwoDirectionsHw sits at position 1, while CapTDMTwoDirectionsSw sits apart at position
     * 5.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public DualCarrierMmuCapability(MBeanInfo info) {
        super(info);        
        attributeToPosMapper.put(CAP_TDM_NAME, 0);
        attributeToPosMapper.put(CAP_TDM_2_DIRECTIONS_HW_NAME, 1);
        attributeToPosMapper.put(CAP_MLHC_NAME,                2);
        attributeToPosMapper.put(CAP_RL_PROTECTION_NAME,       3);
        attributeToPosMapper.put(CAP_RAU_DUPLEX_NAME,          4);
        
        attributeToPosMapper.put(CAP_TDM_2_DIRECTIONS_SW_NAME, 5);
    }

    @Override
    public AttributeList getAttributes(String[] attrs) {
        ByteArray cap = (ByteArray) resourceGetAttribute(this.getId(), CAP_BITS_NAME);
        // Null bits give an empty list rather than null.
        AttributeList res = (cap == null ? new AttributeList() : BitsWrap.getBits(attrs, cap, attributeToPosMapper));

        return res;
    }
}
