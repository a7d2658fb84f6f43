/*
 * Exposes a TU-3 interface's alarms, structure, performance-view switch and trail-trace setting as
 * attributes, building on SxuInterface. The constructor fills two static tables that map each
 * alarm name to a bit position and to the AlarmStatusBits attribute. Each alarm getter passes its
 * name and the EnablePerfMonValTU3 attribute to getAlarmVal, and the protected getters hand the
 * tables to the superclass. Structure is kept on the parent AU4_VC4 object, in one of three
 * StructureTug3n attributes chosen by this instance's number, and writes to it are skipped while
 * the interface is cross-connected.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class TU_3 extends SxuInterface {

	private static final long	serialVersionUID	= -8475826476028308482L;

	public TU_3(MBeanInfo info) {
		super(info);
		
		
		// The tables are static, so each new TU_3 puts the same nine entries again into maps
		// shared by all instances; bit positions run from 0 (AIS) to 8 (UASFE).
		alarmToBitPosMapper.put("AIS", new Integer(0));
		alarmToBitPosMapper.put("RDI", new Integer(1));
		alarmToBitPosMapper.put("EXC", new Integer(2));
		alarmToBitPosMapper.put("DEG", new Integer(3));
		alarmToBitPosMapper.put("TIM", new Integer(4));
		alarmToBitPosMapper.put("Unequipped", new Integer(5));
		alarmToBitPosMapper.put("LOP", new Integer(6));
		alarmToBitPosMapper.put("UASNE", new Integer(7));
		alarmToBitPosMapper.put("UASFE", new Integer(8));

		alarmToAttributeMapper.put("AIS", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("RDI", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("EXC", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("DEG", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("TIM", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("Unequipped", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("LOP", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits"));
		alarmToAttributeMapper.put("UASFE", new String("AlarmStatusBits"));
	}

	public AxxEnum getStructure() {

		// The structure value is read from the enclosing AU4_VC4 object, found by searching up the
		// relations from this object's moid.
		MOID au4_vc4_moid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4");
		String struct_attribute = null;
		Integer struct_value = null;

		if (au4_vc4_moid != null) {
			if (au4_vc4_moid != null) {
				// Instances 1, 2 and 3 select StructureTug31, StructureTug32 and StructureTug33;
				// any other number leaves the attribute name null before the read.
				switch (getInstance()) {
				case 1:
					struct_attribute = "StructureTug31";
					break;
				case 2:
					struct_attribute = "StructureTug32";
					break;
				case 3:
					struct_attribute = "StructureTug33";
					break;
				default:
					break;
				}
				struct_value = (Integer) resource.getAttribute(au4_vc4_moid, struct_attribute);
				AxxEnum tu3_structure = null;
				// A missing attribute value gives a null result rather than an enum.
				if (struct_value != null) {
					tu3_structure = new AxxEnum(struct_value.intValue(), "SXU_TP_STRUCT");
				}
				return tu3_structure;
			}
		}
		// With no AU4_VC4 parent the result is value 2 of the SXU_TP_DIRECTION enum.
		return new AxxEnum(2, "SXU_TP_DIRECTION");
	}

	public void setStructure(AxxEnum newState) {
		// Structure changes are ignored while either cross-connect availability attribute is
		// non-zero.
		if(getIsCrossConnected()){
			return;
		}
		String struct_attribute = null;
		MOID au4_vc4_moid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.sxu.interfaces.AU4_VC4");
		if (au4_vc4_moid != null) {
			switch (getInstance()) {
			case 1:
				struct_attribute = "StructureTug31";
				break;
			case 2:
				struct_attribute = "StructureTug32";
				break;
			case 3:
				struct_attribute = "StructureTug33";
				break;
			default:
				break;
			}
			resource.setAttribute(au4_vc4_moid, struct_attribute, newState.getValue());
		}

	}

	/**
	 * Returns false only when both availability attributes read 0; a non-zero value in either one
	 * gives true.
	 */
	public boolean getIsCrossConnected() {
		int sourceStatus = (Integer) getAttribute("XcAvailabilitySink");
		int sinkStatus = (Integer) getAttribute("XcAvailabilitySource");
		if (sourceStatus == 0) {
			if (sinkStatus == 0) {
				return false;
			}
			return true;
		} else {
			if (sinkStatus == 0) {
				return true;
			}
			return true;
		}

	}
	
	/**
	 * Attribute name that every alarm getter below passes to getAlarmVal.
	 */
	private final String 										pmview_attr = "EnablePerfMonValTU3";
	protected String getPmview_attr(){
		return pmview_attr;
	}
	
	private static HashMap<String, Integer>			alarmToBitPosMapper = new HashMap<String, Integer>();
	private static HashMap<String, String>			alarmToAttributeMapper = new HashMap<String, String>();

	protected HashMap<String, Integer> getAlarmToBitPosMapper() {
		return alarmToBitPosMapper;
	}
	
	protected HashMap<String, String> getAlarmToAttributeMapper() {
		return alarmToAttributeMapper;
	}

	public AxxEnum getAIS() {
		return getAlarmVal("AIS", pmview_attr);
	}

	public AxxEnum getRDI() {
		return getAlarmVal("RDI", pmview_attr);
	}

	public AxxEnum getEXC() {
		return getAlarmVal("EXC", pmview_attr);
	}

	public AxxEnum getDEG() {
		return getAlarmVal("DEG", pmview_attr);
	}

	public AxxEnum getTIM() {
		return getAlarmVal("TIM", pmview_attr);
	}

	public AxxEnum getUnequipped() {
		return getAlarmVal("Unequipped", pmview_attr);
	}

	public AxxEnum getLOP() {
		return getAlarmVal("LOP", pmview_attr);
	}

	public AxxEnum getUASNE() {
		return getAlarmVal("UASNE", pmview_attr);
	}

	public AxxEnum getUASFE() {
		return getAlarmVal("UASFE", pmview_attr);
	}
		
	public Boolean getEnablePerfMonValTU3() {
		return getPMViewEnableVal("TU3PMView");
	}

	public void setEnablePerfMonValTU3(Boolean val) {
		setPMViewEnableVal("TU3PMView", val);
	}
	
	public AxxEnum getTU3PMView()
	{
		// Maps the PM view flag to NOTIFICATION_STATUS: true gives 1 and false gives 2.
		AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");
		Boolean res = getPMViewEnableVal("TU3PMView");
		notif.setValue(res ? 1 : 2);
		return notif;
	}	

	public AxxEnum getSeverity(){
		return getAlarmStatusSummary();
	}
	
	public Boolean getConfigTrailTraceEnabledBoolean(){

		// Value 1 of the stored enum reads as true; any other value, such as 2, reads as false.
		Integer value = ((AxxEnum)getAttribute(moid,"ConfigTrailTraceEnabled")).value();
		return value.equals(Integer.valueOf(1));
		
	}
	
	public void setConfigTrailTraceEnabledBoolean(Boolean value){
		// Writes the flag as a TRUTH_VALUE enum, true as 1 and false as 2, matching the getter
		// above.
		AxxEnum res = new AxxEnum(value ? 1 : 2, "TRUTH_VALUE");
		Attribute attrib = new Attribute("ConfigTrailTraceEnabled",res);
		setAttribute(moid, attrib);
	}
}
