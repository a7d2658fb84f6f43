/*
 * Exposes MMU alarm attributes as severities read from one bit field, DualCarrierMMUAlarmBits.
 * Attribute names map to bit positions through a shared static map, ICC to 0 and InsufficientPower
 * to 1, and BitsWrap turns the requested bits into severity values.
 */
package com.ericsson.mlne.im.app.rl.rlv4.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class DualCarrierMMUAlarmStatus extends MrBean implements IMC {

	private static final long serialVersionUID = 4634744695146448042L;

	private static final String ATTR_MMU_ALARM_BITS = "DualCarrierMMUAlarmBits";
	
	/**
	 * Static and filled by every constructor call, so all instances share the same entries, and
	 * repeated puts write the same values again.
	 */
	private static HashMap<String , Integer> attributeToPosMapper = new HashMap<String, Integer>();
		
	public DualCarrierMMUAlarmStatus(MBeanInfo info) {
		super(info);
		attributeToPosMapper.put("ICC", new Integer(0));
		attributeToPosMapper.put("InsufficientPower", new Integer(1));
	}
	
	@Override
	public Object getAttribute(String name){
		AttributeList list = getAttributes(new String[]{name});
		// Reads a single attribute through getAttributes, so it gets the same fallback.
		return list.getValue(name);
	}
	
	@Override
	public AttributeList getAttributes(String[] attributes){
		ByteArray bits = (ByteArray)this.resourceGetAttribute(getId(),ATTR_MMU_ALARM_BITS);
		
		// When BitsWrap yields nothing, each requested name gets an AxxEnum of 6 in
		// MLCRAFT_SEVERITY, so an empty result still has an entry for each requested name.
		AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper,"XF_SEVERITY");
		if (result.size()==0){
			for(String attName:attributes){
				result.add(new Attribute(attName,new AxxEnum(6,"MLCRAFT_SEVERITY")));
			}
		}
		return result;
	}
	
}
