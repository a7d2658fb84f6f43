/*
 * Exposes five line protection options, from Unprotected to EquipmentAndLineProtection, decoded
 * from positions 0 to 4 of the LineProtectionCapabilityBits byte array.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class LineProtectionCapability extends MrBean implements IMC {

    private static final long serialVersionUID = -7506537187769662544L;

    /**
     * Shared by all instances and refilled with the same entries whenever one is constructed.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    public LineProtectionCapability(MBeanInfo info) {
        super(info);
        attributeToPosMapper.put("Unprotected", new Integer(0));
        attributeToPosMapper.put("SingleInterfaceLowSlot", new Integer(1));
        attributeToPosMapper.put("SingleInterfaceHighSlot", new Integer(2));
        attributeToPosMapper.put("OpticalSplitter", new Integer(3));
        attributeToPosMapper.put("EquipmentAndLineProtection", new Integer(4));
    }

    @Override
    public AttributeList getAttributes(String[] attrs) {
    	
    	// Fetched on each call for this bean's own id.
    	ByteArray lpbits = (ByteArray) resourceGetAttribute(this.getId(), "LineProtectionCapabilityBits");
		// Missing bits produce an empty list rather than null.
		if(lpbits != null){
    	return BitsWrap.getBits(attrs, lpbits, attributeToPosMapper);
		}
		else{
			return new AttributeList();//TODO: report to error handler?
		}
    }

}
