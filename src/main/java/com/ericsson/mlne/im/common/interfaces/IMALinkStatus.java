/*
 * Presents seven IMA link states, LIF, LDS, RFI, TLM, RLM, TU and RU, as severity attributes
 * decoded from bits 0 to 6 of the LinkStatus byte array. A single read goes through the bulk read,
 * so every attribute this bean serves comes from those bits.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class IMALinkStatus extends MrBean {
    
	private static final long serialVersionUID = 1586154454444388199L;
	/**
	 * Static, so all instances share it; each constructor puts the same seven name-to-bit entries
	 * into it again.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();
    
	public IMALinkStatus(MBeanInfo info){
		super(info);

		attributeToPosMapper.put("LIF", new Integer(0));
		attributeToPosMapper.put("LDS", new Integer(1));
		attributeToPosMapper.put("RFI", new Integer(2));
		attributeToPosMapper.put("TLM", new Integer(3));
		attributeToPosMapper.put("RLM", new Integer(4));
		attributeToPosMapper.put("TU" , new Integer(5));
		attributeToPosMapper.put("RU" , new Integer(6));
	
	}

	@Override
	public Object getAttribute(String name) {  
		// Wraps the one name in an array so it takes the same bit-decoding path as bulk reads.
		AttributeList list = getAttributes(new String[] {name});
		return list.getValue(name); 
	}
	
	@Override
	public AttributeList getAttributes(String[] attributes) {
		ByteArray bits = (ByteArray)resourceGetAttribute(getId(),"LinkStatus");    				
		AttributeList result = BitsWrap.getMlCraftSeveritiesfromBits(attributes,bits, attributeToPosMapper);

		return  result;
	}
}
