/*
 * Reports an HDLC interface's speed as formatted megabit text, and switches from the Speed
 * attribute to HighSpeed when Speed holds the not-used marker.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.common.util.ValueConverter;

import no.dravivio.mgt.MBeanInfo;

/**   
 * The base MBean implementation of the HDLC class.  
 *   
 */  

public class HDLC extends Interface {
	private static final long serialVersionUID = 7410253631554730634L;
	private static final long NOT_USED_VALUE = 4294967295L;

	public HDLC(MBeanInfo info) {  
		super(info);  
	}
	public Object getSpeed() {
		Object tmpSpeed = resource.getAttribute(moid, "Speed");
		// A value that is not a Long counts as 0.
		long speed = (tmpSpeed instanceof Long) ? ((Long) tmpSpeed).longValue() : 0;
		
		// 4294967295 is the largest unsigned 32-bit value; a nonzero HighSpeed is then scaled by
		// 1,000,000, so 10000 gives 10,000,000,000.
		if(speed == NOT_USED_VALUE){
			Object newSpeed = resource.getAttribute(moid, "HighSpeed");
			if (newSpeed instanceof Long && ((Long)newSpeed).longValue() != 0) {
				speed = ((Long) newSpeed).longValue()*1000000;
			}
		}
		float convertedSpeed = ValueConverter.bitToMbitRounded(speed, 2);
		return (Object) ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
	}
}
