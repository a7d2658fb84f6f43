/*
 * Shows the alarm status of the multicast forwarding table under per-alarm names such as
 * FwdTableFull, while the device reports one AlarmStatusBits byte array. When a request names any
 * mapped alarm, getAttributes swaps those names for AlarmStatusBits. It then turns the returned
 * bits into severity attributes through BitsWrap.getSeveritiesfromBits. Other requests go to the
 * base class unchanged.
 */
package com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class MulticastForwardingTableAlarmStatus extends MrBean {
	private static final long	serialVersionUID		= -8908800968530036113L;
	
	private final String		ATTR_FWDTABLEFULL		= "FwdTableFull";
	private final String		ATTR_ALARM_STATUS_BITS	= "AlarmStatusBits";
	
	/**
	 * Maps each alarm name to its bit position in AlarmStatusBits; FwdTableFull is position 0.
	 */
	private HashMap<String, Integer>	mifbAlarmStatusToPosMapper = new HashMap<String, Integer>();
	
	public MulticastForwardingTableAlarmStatus(MBeanInfo info) {
		super(info);
		
		mifbAlarmStatusToPosMapper.put(ATTR_FWDTABLEFULL, new Integer(0));
	}

	@Override
	public AttributeList getAttributes(String[] attributes) {
		AttributeList attrList = null;
		
		// Only requests naming a mapped alarm cause AlarmStatusBits to be fetched.
		if (containAlarmStatusAttr(attributes)){
			attrList = super.getAttributes(replaceLocalAttributes(attributes));
			attrList.addAll(createAlarmStatus(attrList));
		}
		else
			attrList = super.getAttributes(attributes);
		
		return attrList;
	}

	private boolean containAlarmStatusAttr(String[] attributes) {
		for(String attr:attributes){
			if(mifbAlarmStatusToPosMapper.containsKey(attr))
				return true;
		}
		
		return false;
	}

	private String[] replaceLocalAttributes(String[] attributes) {
		List<String> newAttrList = new ArrayList<String>();
		for(String attr:attributes){
			if(!mifbAlarmStatusToPosMapper.containsKey(attr))
				newAttrList.add(attr);
		}
		newAttrList.add(ATTR_ALARM_STATUS_BITS);
		return newAttrList.toArray(new String[] {});
	}
	
	private AttributeList createAlarmStatus(AttributeList attrList) {
		Attribute alarmStatusBits = attrList.removeAttribute(ATTR_ALARM_STATUS_BITS);
		
		// If the base class did not return AlarmStatusBits, an empty list is added, so the
		// requested alarm names are simply absent.
		if(alarmStatusBits != null) {
			ByteArray bits = (ByteArray) alarmStatusBits.getValue();
			// All mapped names are passed, not only the requested ones.
			return BitsWrap.getSeveritiesfromBits(mifbAlarmStatusToPosMapper.keySet().toArray(new String[]{}), bits, mifbAlarmStatusToPosMapper);
		}
		
		return new AttributeList();
	}
}
