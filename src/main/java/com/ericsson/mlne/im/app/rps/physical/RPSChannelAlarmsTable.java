/*
 * Adds one channel alarm severity to a channel table row, decoded from bit 0 of the row's
 * RPSChannelAlarmBits. The static block fills the name-to-bit map once, when the class loads.
 */
package com.ericsson.mlne.im.app.rps.physical;

import com.ericsson.mlcraft.common.util.BitsWrap;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class RPSChannelAlarmsTable extends RPSChannelTable {

	private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();
	private static final long serialVersionUID = 1L;

	static{
		attributeToPosMapper.put("RPSChannelAlarm", new Integer(0));

	}
	
	public RPSChannelAlarmsTable(MBeanInfo info)
	{
		super(info);
		
	}

	public AxxEnum getRPSChannelAlarm(){
		Object alarmBitsObj = this.resourceGetAttribute(this.getId(),"RPSChannelAlarmBits");
		// Any value that is not a ByteArray, null included, yields severity value 0 without
		// decoding.
		if(alarmBitsObj instanceof ByteArray){

			ByteArray bits = (ByteArray)alarmBitsObj;
			AttributeList result = BitsWrap.getSeveritiesfromBits(new String[] {"RPSChannelAlarm"}, bits,attributeToPosMapper, "XF_SEVERITY");
			Attribute alarm = result.getAttribute("RPSChannelAlarm");
			return (AxxEnum)alarm.getValue();
		}else{
			return new AxxEnum(0, "XF_SEVERITY");
		}
	}
}
