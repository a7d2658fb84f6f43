/*
 * Models a VCG VC-4 interface object for the SxuInterface base class. It supplies the alarm lookup
 * tables, the performance-monitoring view attribute and a cross-connection check. The constructor
 * fills two static maps that give, for each alarm name, the attribute word that holds it and its
 * bit position in that word, and the base class reads these maps through the overridden getters.
 * Each alarm getter hands its name and pmview_attr to the inherited getAlarmVal, and the PM enable
 * accessors go through the view name "VCGVC4PMView".
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Modeling of VCG MO
 */
public class VCG_VC_4 extends SxuInterface{
	
	
	private static final long serialVersionUID = -4807426031149544625L;
	

	public VCG_VC_4(MBeanInfo info) {
		super( info );
		
		// Bit positions count inside the attribute named in alarmToAttributeMapper, so these nine
		// alarms use bits 0 to 8 of AlarmStatusBits1. The maps are static, so each new instance
		// puts the same keys again, which only overwrites equal values.
		alarmToBitPosMapper.put("AIS", new Integer(0));
		alarmToBitPosMapper.put("RDI", new Integer(1));
		alarmToBitPosMapper.put("EXC", new Integer(2));
		alarmToBitPosMapper.put("DEG", new Integer(3));
		alarmToBitPosMapper.put("TIM", new Integer(4));
		alarmToBitPosMapper.put("Unequipped", new Integer(5));
		alarmToBitPosMapper.put("LOP", new Integer(6));
		alarmToBitPosMapper.put("PLM", new Integer(7));
		alarmToBitPosMapper.put("LOM", new Integer(8));
		
		// UASNE and UASFE reuse bits 0 and 1 without clashing with AIS and RDI because both map to
		// AlarmStatusBits2.
		alarmToBitPosMapper.put("UASNE", new Integer(0));
		alarmToBitPosMapper.put("UASFE", new Integer(1));
		
		alarmToAttributeMapper.put("AIS", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("RDI", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("EXC", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("DEG", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("TIM", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("Unequipped", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("LOP", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("PLM", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("LOM", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits2"));
		alarmToAttributeMapper.put("UASFE", new String("AlarmStatusBits2"));
	}
	
	
	/**
	 * Get the VCGVC4 Cross-connection status
	 * 
	 * @return true if vcgvc4 is cross-connected with any vc4
	 */
	public boolean getIsCrossConnected(){
	
		// Both attributes are cast to Integer and unboxed, so a null value throws
		// NullPointerException before any comparison.
		int sourceStatus = (Integer)getAttribute("XcAvailabilitySink");
		int sinkStatus = (Integer)getAttribute("XcAvailabilitySource");		
		
		//Cross-connection status is based on the availability of Source and Sink ports
		if(sourceStatus == 0)
		{
			if(sinkStatus == 0)
			{
				//Source available , Sink available -> not cross-connected
				return false;
			}
			else
			{
				//Source available, Sink not available -> Cross-connected
				return true;
			}
		}
		else
		{
			if(sinkStatus == 0)
			{
				//Source not available, Sink available ->  Cross-connected
				return true;
			}
			else
			{
				//Source not available, Sink not available -> Cross-connected
				return true;
			}
		}
	}


	/**
	 * Passed as the second argument of every alarm getter below and returned to the base class by
	 * getPmview_attr.
	 */
	private final String pmview_attr = "EnablePerfMonValVCGVC4";

	@Override
	protected String getPmview_attr() {
		return pmview_attr;
	}

	
	/*
	 * Alarm stuff
	 */
	
	private static HashMap<String,Integer> alarmToBitPosMapper = new HashMap<String, Integer>();
	/**
	 * Static like the bit map, so all instances share one table keyed by alarm name.
	 */
	private static HashMap<String,String> alarmToAttributeMapper = new HashMap<String, String>();
	
	@Override
	protected HashMap<String, Integer> getAlarmToBitPosMapper() {
		return alarmToBitPosMapper;
	}
	
	@Override
	protected HashMap<String, String> getAlarmToAttributeMapper() {
		return alarmToAttributeMapper;
	}
	
	
	/**
	 * Access methods for all alarms
	 */
	public AxxEnum getAIS(){
		return getAlarmVal("AIS", pmview_attr);
	}
	public AxxEnum getRDI(){
		return getAlarmVal("RDI", pmview_attr);
	}
	public AxxEnum getEXC(){
		return getAlarmVal("EXC", pmview_attr);
	}
	public AxxEnum getDEG(){
		return getAlarmVal("DEG", pmview_attr);
	}
	public AxxEnum getTIM(){
		return getAlarmVal("TIM", pmview_attr);
	}
	public AxxEnum getUnequipped(){
		return getAlarmVal("Unequipped", pmview_attr);
	}
	public AxxEnum getLOP(){
		return getAlarmVal("LOP", pmview_attr);
	}
	public AxxEnum getPLM(){
		return getAlarmVal("PLM", pmview_attr);
	}
	public AxxEnum getLOM(){
		return getAlarmVal("LOM", pmview_attr);
	}
	
	public AxxEnum getUASNE(){
		return getAlarmVal("UASNE", pmview_attr);
	}
	public AxxEnum getUASFE(){
		return getAlarmVal("UASFE", pmview_attr);
	}
	
	
	public Boolean getEnablePerfMonValVCGVC4() {
		//get value of PM attribute
					return getPMViewEnableVal("VCGVC4PMView");
					}
		
		
					public void  setEnablePerfMonValVCGVC4(Boolean val) {
						//set the PM Enable attribute
						setPMViewEnableVal("VCGVC4PMView", val);
							}
					
					/**
					 * Wraps the PM enable flag in an enum value, with true as 1 and false as 2; a
					 * null flag would throw NullPointerException when unboxed in the conditional.
					 */
					public AxxEnum getVCGVC4PMView() {
						AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");
						Boolean res = getPMViewEnableVal("VCGVC4PMView");
						notif.setValue( res ? 1 : 2 );
						return notif;
					}
		
		
			public  AxxEnum getSeverity(){
				return getAlarmStatusSummary();
			}
			









}
