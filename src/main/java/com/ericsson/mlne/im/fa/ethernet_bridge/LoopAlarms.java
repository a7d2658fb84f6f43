/*
 * Managed bean for the bridge loop alarm, backed directly by SNMP instance 1 of the bridge alarm
 * table. Enabling creates that row and disabling destroys it, both in a single adapter write. The
 * enabled state is taken from whether the alarm type reads back. The bean also provides the member
 * port bits with their dynamic constraint, whether the VLAN loop table has rows, and labels that
 * depend on automatic port assignment support.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class LoopAlarms extends MrBean {
	private static final long serialVersionUID = 570781000593054274L;
	
	/**
	 * Every loop alarm OID uses this suffix, for example "xfBridgeAlarmRowStatus.1".
	 */
	private static final int loopAlarmInstance = 1;
	private static final int createRowStatus = 4; //createAndGo
	private static final int destoryRowStatus = 6; //destroy
	private static final int loopAlarmVal = 1; //Loop alarm
	
	// Titles of the member port list
	private static final String portMembers = "Member Ports";
	private static final String members = "Members";

	public LoopAlarms(MBeanInfo info) {
		super(info);
	}

	public AttributeList setAttributes(AttributeList al) throws MBeanException, OperationException {
		// The threshold is set on its own first and removed from the list, so super.setAttributes
		// does not set it again with the rest.
		Attribute threshold = al.getAttribute("LoopAlarmsThreshold");
		if(threshold!=null) {
			super.setAttribute(threshold);
			al.remove(threshold);
		}
		return super.setAttributes(al);
	}
	
	public AxxEnum getLoopAlarmsEnable() {
		Object alarmType = getAdapter().getAttribute("xfBridgeAlarmType." + loopAlarmInstance, null);
	    // Returns 1 when the alarm type can be read and 2 when it reads as null.
	    return new AxxEnum(alarmType!=null?1:2,"ENABLE_STATUS");
	}
	
	@Override
	public String getHelpContext(){
		return EthernetUtil.isAutoBridgePortAssignmentSupported() ?"AUTO_SW_PORT_ASSIGNED":null;
	}

	public void setLoopAlarmsEnable(AxxEnum loopAlarmsEnable) {
		boolean hasExisted = hasExistedLoopAlarm();
		boolean enabled = loopAlarmsEnable.value() == 1;
		// The row is written only when the requested state differs from the current one. Enabling
		// while the row exists, or disabling while it is absent, does nothing.
		if((hasExisted && enabled) || (!hasExisted && !enabled) ) return;
		getAdapter().setAttributes(createRowBridgeAlarmMap(enabled), null);
	}
	
	private boolean hasExistedLoopAlarm() {
		Object alarmValue = getAdapter().getAttribute("xfBridgeAlarmRowStatus." + loopAlarmInstance, null);
		return alarmValue!=null;
	}
	
	/**
	 * Get the Loop Alarms list of member ports title
	 * @return the "Member Ports" keyword if the auto switch assignment is not supported, 
	 * otherwise return the "Members" keyword.
	 */
	public String getListOfMemberPortsTitle()
	{
		return MLNEUtil.isAutoSwPortAssignmentSupported() ? members: portMembers;
	}
	
	private Map<String,Integer> createRowBridgeAlarmMap(boolean enable) {
		Map<String,Integer> map = new HashMap<String,Integer>();
		// Both maps also carry the type value 1, including the destroy request.
		map.put("xfBridgeAlarmRowStatus." + loopAlarmInstance, enable?createRowStatus:destoryRowStatus);
		map.put("xfBridgeAlarmType." + loopAlarmInstance, loopAlarmVal);
		return map;
	}
	
	private SnmpAdapter getAdapter() {
        return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
    }
	
	public Boolean getIsEmptyVlanLoop(){
		MOID vlanLoopMoid = (MOID)resourceGetAttribute(moid, "VlanLoopTable");		
		AxxMBTableMBean tableMBean = null;
		try {
			// The proxy is built for the MOID stored in this bean's VlanLoopTable attribute.
			tableMBean = (AxxMBTableMBean)MBeanProxy.createInstance(vlanLoopMoid, 
					MgtUtil.getInstance().getMgtService());
		} catch (ClassNotFoundException e) {
			Logger.getLogger().error(e);
			// If the proxy class cannot be loaded, the table is reported as empty.
			return true;
		}
		
		// A null proxy reports false; otherwise the table counts as empty only when it has no
		// rows.
		return tableMBean != null && tableMBean.getRows().length < 1;
	}
	
	/**
	 * 
	 * @return the loop alarm member ports with their dynamic constraint
	 */
	public AxxBitInteger getListOfMemberPorts(){
		
			AxxBitInteger bitInteger = (AxxBitInteger) getAdapter().getAttribute("xfEthernetBridgeAlarmMembers", null);
			// The container id is set on the bits before the constraint is attached; the
			// constraint is looked up in the repository of that same container.
			bitInteger.setContainerId(getContainerId());
			
			AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(getContainerId())
			.getConstraint("LOOP_PORTS_MEMBER_FACTORY");
			bitInteger.setDynamicConstraint(con);
			return bitInteger;
	}
	
	/**
	  * Get the label of the Ethernet switch
	  * @return the translated Ethernet switch label
	  */
	 public String getLabel()
	 {
		 return EthernetUtil.isAutoSwPortAssignmentSupported() ? TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH_AUTO_SWPORT_ASSIGN") 
				 : TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_SWITCH");
	 }
	

}
