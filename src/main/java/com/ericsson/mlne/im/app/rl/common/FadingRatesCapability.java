/*
 * Reports the HighThroughputMode and HighFadingResistanceMode flags, read from positions 0 and 1
 * of the FadingRatesCapabilityBits byte array.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

public class FadingRatesCapability extends DefaultDynamicMBean {

	private static final long serialVersionUID = 8981442623805902587L;

	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	public FadingRatesCapability(MBeanInfo info) {
        super(info);
        attributeToPosMapper.put("HighThroughputMode", new Integer(0));
    	attributeToPosMapper.put("HighFadingResistanceMode", new Integer(1));
    }

    @Override
    public AttributeList getAttributes(String[] attrs) {
    	ByteArray cap = (ByteArray) resourceGetAttribute(this.getId(), "FadingRatesCapabilityBits");
    	// Starts empty so that missing bits still yield a list rather than null. It is replaced
    	// only when the bits were read.
    	AttributeList l = new AttributeList();
    	if(cap != null){
    		l = BitsWrap.getBits(attrs, cap, attributeToPosMapper);
    	}
        
        return l;
    }
	
}
