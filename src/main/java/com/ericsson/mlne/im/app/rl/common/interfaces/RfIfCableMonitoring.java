/*
 * Presents a cable-monitoring managed object as enable flags, decimal thresholds and alarm
 * severities, each read from or written to an attribute of this bean's moid through the inherited
 * resource. Flags are stored as the enum codes 3 (enabled) and 2 (disabled). Thresholds are stored
 * as longs scaled by ten and divided by ten again on read. Each alarm getter reads its
 * "<name>Trigger" attribute. Only when the trigger equals 3 does it find the bean of class RF
 * sharing this object's id and fetch IfCableDamaged from that bean's RFAlarms object; otherwise it
 * returns a zero-valued severity.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import java.math.BigDecimal;

import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class RfIfCableMonitoring extends MrBean implements IMC {
	/**
	 * Severity value returned when the trigger is not 3, no RF bean is found, or the alarm lookup
	 * throws.
	 */
	private static final int NO_ALARM = 0;

	private static final long serialVersionUID = 4237605777271981009L;

	public RfIfCableMonitoring(MBeanInfo info) {
		super(info);
	}

	//Enum Table for Disable, Enable
	private static final Integer CABLE_MONITORING_DISABLE = 2;

	/**
	 * Only this code reads back as true; 2, any other number and an unreadable attribute all read
	 * as false.
	 */
	private static final Integer CABLE_MONITORING_ENABLE = 3;

	//Enum Set threshold for alarm
	private static final Integer CABLE_MONITORING_SET_THRESHOLD = 3;

	public Boolean getCableMonitoringStatus() {
		return isAttrEnabled("CableMonitoringStatus");
	}

	/**
	 * Returns true only when the attribute is a non-null, non-placeholder value equal to 3. A
	 * missing value or an AttributesNullValueException placeholder gives false, and the value is
	 * cast to Integer, so the attribute must hold an Integer.
	 */
	private boolean isAttrEnabled(String attName) {
		Object attInt = resource.getAttribute(moid, attName);
		return (attInt != null && ! (attInt instanceof AttributesNullValueException)) ? ((Integer) attInt).intValue() == CABLE_MONITORING_ENABLE.intValue() : false;
	}
	
	public void setCableMonitoringStatus(Boolean cableMonitoringStatusVal) {
		// The argument must be non-null, because the ternary unboxes it; true stores 3 and false
		// stores 2.
		resource.setAttribute(moid, "CableMonitoringStatus", cableMonitoringStatusVal ? CABLE_MONITORING_ENABLE : CABLE_MONITORING_DISABLE);
	}

	public Boolean getOutlierNotification() {
		return isAttrEnabled("OutlierNotification");
	}

	public void setOutlierNotification(Boolean outlierNotificationVal) {
		resource.setAttribute(moid, "OutlierNotification",outlierNotificationVal ? CABLE_MONITORING_ENABLE : CABLE_MONITORING_DISABLE);
	}

	public AxxDouble getOutlierSetThreshold() {
		return new AxxDouble(getCalculatedThreshold("OutlierSetThreshold").doubleValue());
	}

	/**
	 * The stored Long is divided by ten through BigDecimal. Division by ten always terminates, so
	 * it cannot throw for a non-terminating quotient; for example, a stored 125 becomes 12.5. A
	 * missing or placeholder value yields 0.0.
	 */
	private Double getCalculatedThreshold(String attName) {
		Object attVal = resource.getAttribute(moid, attName);
		if (attVal != null && !(attVal instanceof AttributesNullValueException)) {
			BigDecimal bd = new BigDecimal(((Long) attVal).longValue());
			return bd.divide(new BigDecimal(10)).doubleValue();
		}
		return 0.0;
	}

	public void setOutlierSetThreshold(AxxDouble outlierSetThresholdVal) {
		// The value is scaled by ten and the cast truncates toward zero. For example, 12.57
		// becomes 125.7, which is stored as 125 and read back as 12.5, and -3.45 is stored as -34
		// and read back as -3.4. The same scaling is used by every threshold setter below.
		resource.setAttribute(moid, "OutlierSetThreshold",(long)(outlierSetThresholdVal.doubleValue()*10));
	}

	public AxxDouble getOutlierCeaseThreshold() {
		return new AxxDouble(getCalculatedThreshold("OutlierCeaseThreshold").doubleValue());
	}

	public void setOutlierCeaseThreshold(AxxDouble outlierCeaseThresholdVal) {
		resource.setAttribute(moid, "OutlierCeaseThreshold",(long)(outlierCeaseThresholdVal.doubleValue()*10));
	}

	public Boolean getRangeNotification() {
		return isAttrEnabled("RangeNotification");
	}

	public void setRangeNotification(Boolean rangeNotificationVal) {
		resource.setAttribute(moid, "RangeNotification",rangeNotificationVal ? CABLE_MONITORING_ENABLE : CABLE_MONITORING_DISABLE);
	}

	public AxxDouble getRangeSetThreshold() {
		return new AxxDouble(getCalculatedThreshold("RangeSetThreshold").doubleValue());
	}

	public void setRangeSetThreshold(AxxDouble rangeSetThresholdVal) {
		resource.setAttribute(moid, "RangeSetThreshold",(long)(rangeSetThresholdVal.doubleValue()*10));
	}

	public AxxDouble getRangeCeaseThreshold() {
		return new AxxDouble(getCalculatedThreshold("RangeCeaseThreshold").doubleValue());
	}

	public void setRangeCeaseThreshold(AxxDouble rangeCeaseThresholdVal) {
		resource.setAttribute(moid, "RangeCeaseThreshold",(long)(rangeCeaseThresholdVal.doubleValue()*10));
	}

	public Boolean getStandardDeviationNotification() {
		return isAttrEnabled("StandardDeviationNotification");
	}

	public void setStandardDeviationNotification(Boolean standardDeviationNotificationVal) {
		resource.setAttribute(moid, "StandardDeviationNotification",standardDeviationNotificationVal ? CABLE_MONITORING_ENABLE : CABLE_MONITORING_DISABLE);
	}

	public AxxDouble getStandardDeviationSetThreshold() {
		return new AxxDouble(getCalculatedThreshold("StandardDeviationSetThreshold").doubleValue());
	}

	public void setStandardDeviationSetThreshold(AxxDouble standardDeviationSetThresholdVal) {
		resource.setAttribute(moid, "StandardDeviationSetThreshold",(long)(standardDeviationSetThresholdVal.doubleValue()*10));
	}

	public AxxDouble getStandardDeviationCeaseThreshold() {
		return new AxxDouble(getCalculatedThreshold("StandardDeviationCeaseThreshold").doubleValue());
	}

	public void setStandardDeviationCeaseThreshold(AxxDouble standardDeviationCeaseThresholdVal) {
		resource.setAttribute(moid, "StandardDeviationCeaseThreshold",(long)(standardDeviationCeaseThresholdVal.doubleValue()*10));
	}

	public Boolean getDegradationNotification() {
		return isAttrEnabled("DegradationNotification");
	}

	public void setDegradationNotification(Boolean degradationNotificationVal) {
		resource.setAttribute(moid, "DegradationNotification",degradationNotificationVal ? CABLE_MONITORING_ENABLE : CABLE_MONITORING_DISABLE);
	}

	public AxxDouble getDegradationSetThreshold() {
		return new AxxDouble(getCalculatedThreshold("DegradationSetThreshold").doubleValue());
	}

	public void setDegradationSetThreshold(AxxDouble degradationSetThresholdVal) {
		resource.setAttribute(moid, "DegradationSetThreshold",(long)(degradationSetThresholdVal.doubleValue()*10));
	}

	public AxxDouble getDegradationCeaseThreshold() {
		return new AxxDouble(getCalculatedThreshold("DegradationCeaseThreshold").doubleValue());
	}

	public void setDegradationCeaseThreshold(AxxDouble degradationCeaseThresholdVal) {
		resource.setAttribute(moid, "DegradationCeaseThreshold",(long)(degradationCeaseThresholdVal.doubleValue()*10));
	}

	public Boolean getMarginNotification() {
		return isAttrEnabled("MarginNotification");
	}

	public void setMarginNotification(Boolean marginNotificationVal) {
		resource.setAttribute(moid, "MarginNotification",marginNotificationVal ? CABLE_MONITORING_ENABLE : CABLE_MONITORING_DISABLE);
	}

	public AxxDouble getMarginSetThreshold() {
		return new AxxDouble(getCalculatedThreshold("MarginSetThreshold").doubleValue());
	}

	public void setMarginSetThreshold(AxxDouble marginSetThresholdVal) {
		resource.setAttribute(moid, "MarginSetThreshold",(long)(marginSetThresholdVal.doubleValue()*10));
	}

	public AxxDouble getMarginCeaseThreshold() {
		return new AxxDouble(getCalculatedThreshold("MarginCeaseThreshold").doubleValue());
	}

	public void setMarginCeaseThreshold(AxxDouble marginCeaseThresholdVal) {
		resource.setAttribute(moid, "MarginCeaseThreshold",(long)(marginCeaseThresholdVal.doubleValue()*10));
	}
	
	/**
	 * This operation returns the IF cable damaged alarm when the outlier trigger is set
	 * @return AxxEnum NO_ALARM if there is no alarm, or the actual IfCableDamaged alarm
	 */
	public AxxEnum getOutlierAlarm(){
		return getIfCableAlarm("Outlier");
	}
	
	/**
	 * Each alarm getter passes only a prefix; the trigger attribute read is the prefix plus
	 * "Trigger", here "RangeTrigger".
	 */
	public AxxEnum getRangeAlarm(){
		return getIfCableAlarm("Range");
	}
	
	public AxxEnum getStandardDeviationAlarm(){
		return getIfCableAlarm("StandardDeviation");
	}
	
	public AxxEnum getDegradationAlarm(){
		return getIfCableAlarm("Degradation");
	}
	
	public AxxEnum getMarginAlarm(){
		return getIfCableAlarm("Margin");
	}
	
	/**
	 * Starts from a severity of NO_ALARM and replaces it only on the full path: trigger present
	 * and equal to 3, an RF bean found, and the attribute fetch succeeding.
	 */
	private AxxEnum getIfCableAlarm(String alarmName){
		// the ifCableAlarm is default to NO_ALARM. It means we have no alarm. 
		AxxEnum ifCableAlarm = new AxxEnum(NO_ALARM, "XF_SEVERITY");
		Object ifCableTriggerObj = resource.getAttribute(moid, alarmName + "Trigger");
		if (ifCableTriggerObj != null && !(ifCableTriggerObj instanceof AttributesNullValueException)) {
			// The trigger must hold an Integer, or this cast throws a ClassCastException.
			int ifCableTrigger = (Integer) ifCableTriggerObj;
			// The Integer constant is unboxed for the comparison, so this matches the numeric
			// value 3 and not object identity.
			if (ifCableTrigger == CABLE_MONITORING_SET_THRESHOLD) {
				// get RF object
				MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF", this.moid.getObjectId().getId(), this.moid.getResourceId());
				MOIDList ml = context.getManagementServer().queryMBeans(searchMoid);
				// An empty query result leaves the default NO_ALARM severity in place.
				if (ml.size() > 0) {
					// When several RF beans match, only the first one is used.
					MOID rfMoid = ml.get(0);
					MOID rfAlarmMoid = (MOID) resource.getAttribute(rfMoid, "RFAlarms");
					try {
						// If OperationException or MBeanException is thrown here, both catch
						// blocks are empty, so the NO_ALARM default is returned.
						AttributeList alarmAttrList = context.getManagementServer().getAttributes(rfAlarmMoid, new String[] { "IfCableDamaged" });
						ifCableAlarm = (AxxEnum) alarmAttrList.getValue("IfCableDamaged");
					} catch (OperationException e) {
					} catch (MBeanException e) {
					}
				}
			}
		}
		return ifCableAlarm;
	}


}
