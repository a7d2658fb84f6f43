/*
 * Shows the alarm enable flags of the multicast forwarding table as named attributes, while the
 * device holds them in one AlarmBits byte array. getAttributes removes the names in alarmPosMap
 * from the request and adds AlarmBits. It then swaps the returned AlarmBits for one attribute per
 * map entry, read from that entry's bit position. setEnableAlarm writes the EnableAlarm bit back
 * through AlarmBits.
 */
package com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class MulticastForwardingTableAlarmConfig extends MrBean {
	private static final long	serialVersionUID			= 5206001539695958729L;
	private final String		MIFB_ALARM_BITS				= "AlarmBits";
	private final String		ENABLE_MIFB_ALARM			= "EnableAlarm";
	private final int			MIFB_ALARM_ENABLE_POSITION	= 0;

	/**
	 * Maps each UI attribute name to its bit position inside AlarmBits; the constructor adds
	 * EnableAlarm at position 0.
	 */
	private Map<String, Integer>	alarmPosMap				= new HashMap<String, Integer>();
	
	public MulticastForwardingTableAlarmConfig(MBeanInfo info) {
		super(info);
		alarmPosMap.put(ENABLE_MIFB_ALARM, MIFB_ALARM_ENABLE_POSITION);
	}
	
	@Override
	public AttributeList getAttributes(String[] attributes) {
		AttributeList attrList = super.getAttributes(replaceAlarmAttributes(attributes));
		// Every mapped name is added even if the caller did not ask for it, and by this point the
		// raw AlarmBits has already been removed from attrList.
		attrList.addAll(createAlarmAttrForUi(attrList));
		return attrList;
	}

	private String[] replaceAlarmAttributes(String[] attributes) {
		List<String> newAttrList = new ArrayList<String>();
		for(String attr:attributes){
			if(!alarmPosMap.containsKey(attr))
				newAttrList.add(attr);
		}
		newAttrList.add(MIFB_ALARM_BITS);
		return newAttrList.toArray(new String[] {});
	}

	private AttributeList createAlarmAttrForUi(AttributeList attrList) {
		AttributeList newAttrList = new AttributeList();
		Attribute alarmBits = attrList.removeAttribute(MIFB_ALARM_BITS);
		ByteArray bits = (ByteArray) alarmBits.getValue();
		Iterator<String> iterator = alarmPosMap.keySet().iterator();
		while(iterator.hasNext()){
			String alarmName = iterator.next();
			newAttrList.add(new Attribute(alarmName,BitsWrap.getBitValue(bits.byteValue(), alarmPosMap.get(alarmName))));
		}
		return newAttrList;
	}
	
	public void setEnableAlarm(boolean value) {
		// Read-modify-write: the whole current AlarmBits is read, only position 0 is set, and the
		// same ByteArray object is written back, so the other positions keep the values just read.
		ByteArray bits = (ByteArray)resourceGetAttribute(moid, MIFB_ALARM_BITS);
		
		BitsWrap.setBitValue(bits.byteValue(), MIFB_ALARM_ENABLE_POSITION, value);
		
		resourceSetAttribute(moid, MIFB_ALARM_BITS, bits);
	}
}
