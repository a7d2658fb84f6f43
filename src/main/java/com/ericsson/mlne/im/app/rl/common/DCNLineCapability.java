/*
 * Reads the byte array "DCNLineCapabilityBits" for this bean's id and hands it, with the requested
 * names and a name-to-bit map, to BitsWrap to build the attribute list. The constructor fills the
 * map that getAttributes later reads.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

public class DCNLineCapability extends DefaultDynamicMBean {

	private static final long serialVersionUID = 2348025318598161278L;
    
    /**
     * Static and shared by every instance; each construction puts the same three keys again with
     * the same positions, so the map stays at three entries.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public DCNLineCapability(MBeanInfo info) {
        super(info);
        // Maps each DCN line mode to its bit in "DCNLineCapabilityBits". Positions count from 0.
        attributeToPosMapper.put("Line_Transparent", new Integer(0));
    	attributeToPosMapper.put("Line_192_DCCr", new Integer(1));
    	attributeToPosMapper.put("Line_192_MSB", new Integer(2));
    }

    @Override
    public AttributeList getAttributes(String[] attrs) {
        ByteArray cap = (ByteArray) resourceGetAttribute(this.getId(), "DCNLineCapabilityBits");
        // A null bits value is passed on unchecked.
        return BitsWrap.getBits(attrs, cap, attributeToPosMapper);
    }
}
