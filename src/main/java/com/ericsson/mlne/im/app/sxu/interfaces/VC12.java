/*
 * Exposes a VC-12 interface's alarm states, PM view switch, cross connect state and two
 * TRUTH_VALUE settings as getters and setters over the managed object. The constructor fills a
 * license map for the cross connect row status attribute. It also fills two static tables that map
 * each alarm name to a bit position and to the status attribute that holds it, and the protected
 * getters hand these tables out. Each alarm getter passes its name and the PM view attribute name
 * to the inherited getAlarmVal. The PM view methods go through getPMViewEnableVal and
 * setPMViewEnableVal with the key VC12PMView.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;

/**
 * Interface wrapper for VC-12 with a license gated cross connect attribute.
 */
public class VC12 extends SxuInterface {

	private static final long						serialVersionUID	= 3524591593295904725L;
	/**
	 * Per-instance map from a license key to the attributes it gates; the constructor fills it
	 * once and retrieveLicenseAttributes returns it as is.
	 */
	private Map<String, ArrayList<String>>				licensedAttributes = new HashMap<String, ArrayList<String>>();

	/**
	 * Passed as the PM view attribute to getAlarmVal by every alarm getter in this class, and
	 * returned by getPmview_attr.
	 */
	private final String 										pmview_attr = "EnablePerfMonValVC12";
	protected String getPmview_attr(){
		return pmview_attr;
	}
	
	public VC12(MBeanInfo info) {

		super(info);

		// Writing xfVc12CcCcRowStatus requires the Vc12License entry returned by
		// retrieveLicenseAttributes.
		ArrayList<String> at = new ArrayList<String>();		 
		at.add("xfVc12CcCcRowStatus");
		licensedAttributes.put("Vc12License", at);
		
		// Positions 0 and 1 repeat because UASNE and UASFE sit in AlarmStatusBits2 while the
		// others sit in AlarmStatusBits1; a position is meaningful only together with its
		// attribute name.
		alarmToBitPosMapper.put("AIS", new Integer(0));
		alarmToBitPosMapper.put("RDI", new Integer(1));
		alarmToBitPosMapper.put("EXC", new Integer(2));
		alarmToBitPosMapper.put("DEG", new Integer(3));
		alarmToBitPosMapper.put("TIM", new Integer(4));
		alarmToBitPosMapper.put("Unequipped", new Integer(5));
		alarmToBitPosMapper.put("LOP", new Integer(6));
		alarmToBitPosMapper.put("UASNE", new Integer(0));
		alarmToBitPosMapper.put("UASFE", new Integer(1));
		
		alarmToAttributeMapper.put("AIS", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("RDI", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("EXC", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("DEG", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("TIM", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("Unequipped", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("LOP", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits2"));
		alarmToAttributeMapper.put("UASFE", new String("AlarmStatusBits2"));
	}

	/**
	 * True unless both availability values are 0.
	 */
	public boolean getIsCrossConnected(){
		// Both casts unbox, so a null attribute value throws NullPointerException. The nested
		// branches reduce to "either value non-zero": 0 and 3, or 5 and 0, give true.
		int sourceStatus = (Integer)getAttribute("XcAvailabilitySink");
		int sinkStatus = (Integer)getAttribute("XcAvailabilitySource");
		if( sourceStatus == 0){
			if( sinkStatus == 0){
				return false;
			}
			else{
				return true;
			}
		}	
		else{
			if( sinkStatus == 0){
				return true;
			}
			else{
				return true;
			}
		}
		
	}
	
	/**
	 * Static, so every VC12 instance shares these two tables; each constructor run puts the same
	 * entries again, which leaves their content unchanged.
	 */
	private static HashMap<String, Integer>			alarmToBitPosMapper = new HashMap<String, Integer>();
	private static HashMap<String, String>			alarmToAttributeMapper = new HashMap<String, String>();
		
	protected HashMap<String, Integer> getAlarmToBitPosMapper() { return alarmToBitPosMapper; }
	
	protected HashMap<String, String> getAlarmToAttributeMapper() { return alarmToAttributeMapper; }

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
	
	public Boolean getEnablePerfMonValVC12() {
		return getPMViewEnableVal("VC12PMView");
	}
	public void setEnablePerfMonValVC12(Boolean val) {
		setPMViewEnableVal("VC12PMView", val);
	}
	
	public AxxEnum getVC12PMView()
	{
		// The value given to the constructor is replaced by setValue before return; a null from
		// getPMViewEnableVal would throw on unboxing in the conditional.
		AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");
		Boolean res = getPMViewEnableVal("VC12PMView");
		// Enabled maps to 1 and disabled to 2.
		notif.setValue(res ? 1 : 2);
		return notif;
	}	

	
	public AxxEnum getSeverity(){
		return getAlarmStatusSummary();
	}
	
	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
		// Returns the instance's own map rather than a copy, so a caller that edits it changes
		// what later calls see.
		return this.licensedAttributes;
	}
	
	public Boolean getConfigTrailTraceEnabledBoolean(){

		// The attribute is cast to AxxEnum and compared with 1, so any other stored value,
		// including the 2 that the setter below writes for false, reads as false.
		Integer value = ((AxxEnum)getAttribute(moid,"ConfigTrailTraceEnabled")).value();
		return value.equals(Integer.valueOf(1));
		
	}
	
	public void setConfigTrailTraceEnabledBoolean(Boolean value){
		// Writes 1 for true and 2 for false; a null argument throws on unboxing before anything is
		// written.
		AxxEnum res = new AxxEnum(value ? 1 : 2, "TRUTH_VALUE");
		Attribute attrib = new Attribute("ConfigTrailTraceEnabled",res);
		setAttribute(moid, attrib);
	}
	
	public Boolean getTimAisDisBoolean(){

		// True when the stored value is 2, matching the value written by setTimAisDisBoolean.
		Integer value = ((AxxEnum)getAttribute(moid,"TimAisDis")).value();
		return value.equals(Integer.valueOf(2));
		
	}
	
	public void setTimAisDisBoolean(Boolean value){
		// Writes 2 for true and 1 for false.
		AxxEnum res = new AxxEnum(value ? 2 : 1, "TRUTH_VALUE");
		Attribute attrib = new Attribute("TimAisDis",res);
		setAttribute(moid, attrib);
	}
}
