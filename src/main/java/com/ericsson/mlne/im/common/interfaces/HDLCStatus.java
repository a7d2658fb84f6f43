/*
 * Exposes two alarm severities of an HDLC interface, DegradingService at bit 0 and
 * NoTrafficPossible at bit 1, decoded from the HDLCStatusBits byte array. Each getter asks
 * getBitAttributes for a single name and returns the first entry's value as an AxxEnum.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class HDLCStatus extends Interface{
	private static final long serialVersionUID = 1800490650476791921L;
    private static String DegradingService = "DegradingService";
    private static String NoTrafficPossible = "NoTrafficPossible";
	/**
	 * Static, so all instances share one map, and every constructor puts the same two entries into
	 * it again.
	 */
	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

	public HDLCStatus(MBeanInfo info) {  
		super(info); 
		
		attributeToPosMapper.put(DegradingService, new Integer(0));
		attributeToPosMapper.put(NoTrafficPossible, new Integer(1));
		}

	public AxxEnum getDegradingService() {
		AttributeList attList = getBitAttributes(new String[] {"DegradingService"});		
        Attribute att = attList.get(0);
		return (AxxEnum)att.getValue();
	}
	
	public AxxEnum getNoTrafficPossible() {
		AttributeList attList = getBitAttributes(new String[] {"NoTrafficPossible"});		
        Attribute att = attList.get(0);
		return (AxxEnum)att.getValue();
	}
	
	public AttributeList getBitAttributes(String[] attributes) {    		
			ByteArray bits = (ByteArray)resourceGetAttribute(getId(),"HDLCStatusBits");    				
			// BitsWrap looks up each requested name in the position map and tags the decoded
			// severities with the XF_SEVERITY enum type.
			AttributeList result = BitsWrap.getSeveritiesfromBits(attributes,bits, attributeToPosMapper, "XF_SEVERITY");
		return result;
	}

}
