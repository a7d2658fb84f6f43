/*
 * Builds the DCN radio capability attribute list: getAttributes fetches "DCNRadioCapabilityBits"
 * for this bean's id and passes it, the requested names and the name-to-bit map to BitsWrap. The
 * constructor fills that map before any request.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

public class DCNRadioCapability extends DefaultDynamicMBean {

	private static final long serialVersionUID = 8981442623805902587L;

	/**
	 * One map shared by all instances; each new instance overwrites the same three keys with equal
	 * positions, so repeated construction adds no entries.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	public DCNRadioCapability(MBeanInfo info) {
        super(info);
        // Maps each DCN radio mode to its bit in "DCNRadioCapabilityBits". Positions count from 0.
        attributeToPosMapper.put("Radio_128", new Integer(0));
    	attributeToPosMapper.put("Radio_320_DCCr", new Integer(1));
    	attributeToPosMapper.put("Radio_320_MSB", new Integer(2));
    }

    @Override
    public AttributeList getAttributes(String[] attrs) {
        ByteArray cap = (ByteArray) resourceGetAttribute(this.getId(), "DCNRadioCapabilityBits");
        // A null bits value is passed on unchecked.
        return BitsWrap.getBits(attrs, cap, attributeToPosMapper);
    }

}
