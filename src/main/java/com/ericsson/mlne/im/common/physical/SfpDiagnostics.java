/*
 * Exposes the live diagnostic readings and alarm severities of one SFP managed object as bean
 * getters. Each reading is fetched as a scaled integer from the resource, then divided and
 * optionally rounded. When the value comes back as something other than an Integer, it is read
 * over SNMP instead, using a name table and the index at the end of the object id. Alarm getters
 * find the matching SFP object's EquipmentStatus once and cache it. They then take the highest
 * severity among high and low attributes and convert it through MLNEUtil. Power readings are also
 * offered in dBm, and two setters write reset attributes back.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.common.MrBean;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SfpDiagnostics extends MrBean {

	private static final long serialVersionUID = -5321609610762846664L;
	/**
	 * Cached reference to the EquipmentStatus object read by the alarm getters; it stays null
	 * until the first alarm getter runs and is then reused for the life of this instance.
	 */
	MOID equipmentStatus = null;

	public SfpDiagnostics(MBeanInfo info) {
		super(info);
	}
	
	/**
	 * Queries the SFP managed objects that share this object's object id and resource id, takes
	 * the first match, and stores its EquipmentStatus reference so later calls skip the query.
	 */
	private MOID getEquipmentStatus(){
		if(equipmentStatus == null){
			MOID search = new MOID("com.ericsson.mlne.im.common.physical.SFP", moid.getObjectId().toString(), moid.getResourceId());
			MOIDList results = MgtUtil.getInstance().getMgtService().queryMBeans(search);
			equipmentStatus = (MOID) validateResponse(resource.getAttribute(results.get(0), "EquipmentStatus"));
		}
		return equipmentStatus;
	}
	
	/**
	 * Reads each named severity attribute from the EquipmentStatus object and keeps the largest
	 * value, starting from Integer.MIN_VALUE so any real value replaces it; for example, values 2
	 * and 4 give 4, which is then mapped to the craft severity scale.
	 */
	private AxxEnum getMostSevereAlarm(String... alarmAttributes){
		AxxEnum highestSeverity = new AxxEnum(Integer.MIN_VALUE);
		MOID es = getEquipmentStatus();
		for(String aa : alarmAttributes){
			AxxEnum severity = (AxxEnum) getAttribute(es, aa);
			if(severity.value() > highestSeverity.value()){
				highestSeverity = severity;
				// Reading stops at the first severity equal to 5, so later attributes in the list
				// are not fetched.
				if(severity.value() == 5){
					break;
				}
			}
		}
		AxxEnum cs = MLNEUtil.xf2MLCraftSeverity(highestSeverity);
		return cs;
	}
	
	/**
	 * The combined getters pass both the high and the low attribute and report whichever is more
	 * severe; the one-sided getters below pass a single attribute.
	 */
	public AxxEnum getTemperatureAlarm(){
		return getMostSevereAlarm("HighTemperature", "LowTemperature");
	}
	
	public AxxEnum getTemperatureLowAlarm(){
		return getMostSevereAlarm("LowTemperature");
	}
	
	public AxxEnum getTemperatureHighAlarm(){
		return getMostSevereAlarm("HighTemperature");
	}

	public AxxEnum getVoltageAlarm(){
		return getMostSevereAlarm("VoltageHigh", "VoltageLow");
	}
	
	public AxxEnum getVoltageLowAlarm(){
		return getMostSevereAlarm("VoltageLow");
	}
	
	public AxxEnum getVoltageHighAlarm(){
		return getMostSevereAlarm("VoltageHigh");
	}

	public AxxEnum getBiasAlarm(){
		return getMostSevereAlarm("TxBiasHigh", "TxBiasLow");
	}
	
	public AxxEnum getBiasLowAlarm(){
		return getMostSevereAlarm("TxBiasLow");
	}
	
	public AxxEnum getBiasHighAlarm(){
		return getMostSevereAlarm("TxBiasHigh");
	}

	public AxxEnum getRxPowerAlarm(){
		return getMostSevereAlarm("RxPowerHigh", "RxPowerLow");
	}
	
	public AxxEnum getRxPowerLowAlarm(){
		return getMostSevereAlarm("RxPowerLow");
	}
	
	public AxxEnum getRxPowerHighAlarm(){
		return getMostSevereAlarm("RxPowerHigh");
	}

	public AxxEnum getTxPowerAlarm(){
		return getMostSevereAlarm("TxPowerHigh", "TxPowerLow");
	}
	
	public AxxEnum getTxPowerLowAlarm(){
		return getMostSevereAlarm("TxPowerLow");
	}
	
	public AxxEnum getTxPowerHighAlarm(){
		return getMostSevereAlarm("TxPowerHigh");
	}
	
	/**
	 * Reads a raw integer attribute, divides it by c and, when round is non-zero, rounds to steps
	 * of 1/round; for example, raw 23456 with c 1000.0 and round 10 gives 23.456, then 234.56
	 * rounds to 235, giving 23.5.
	 */
	protected double getAndNormalize(String attribute, double c, int round) {
		double value = 0;

		try {
			Integer v = (Integer) resource.getAttribute(moid, attribute);
			value = v.intValue() / c;
			if (round != 0)
				value = ((double) Math.round(value * round)) / round;
			  
		} catch (ClassCastException e) {
			// A value that is not an Integer makes the cast throw, and the reading is then fetched
			// over SNMP with the same scaling and rounding.
			return getAttributeViaSnmp(attribute, c, round);
		}

		return value;

	}

	// Reads the value directly over SNMP, repeating the request once and giving 0 when no value is returned.
	private double getAttributeViaSnmp(String attribute, double c, int round) {
		// The SNMP row index is the text after the last colon of the object id, so an id ending in
		// ":3" gives "3" and a key such as "xfSfpTemperature.3".
		String oid = moid.getObjectId().toString();
		int start = oid.lastIndexOf(":") + 1;
		int end = oid.length();
		String index = oid.substring(start, end);
		SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
		String key = SFP_DIAGNOSTICS_MAP.get(attribute) + "." + index;
		Integer val = (Integer) snmpAdapter.getAttribute(key, true, null);
		// A second request is made once when the first returns no value.
		if (val == null) {
			val = (Integer) snmpAdapter.getAttribute(key, true, null);
		}
		if (val == null) {
			return 0;
		}

		double value = val.intValue() / c;
		if (round != 0) {
			value = ((double) Math.round(value * round)) / round;
		}
		return value;
	}

	protected double getAndNormalize(String attribute, double c) {
		return getAndNormalize(attribute, c, 0);
	}

	/**
	 * Maps each attribute name passed by the reading getters to the SNMP object name used on the
	 * SNMP path; every name used by a getter here has an entry, and a new reading needs one too.
	 */
	private static Map<String, String> SFP_DIAGNOSTICS_MAP = new HashMap<String, String>();
	static {
		SFP_DIAGNOSTICS_MAP.put("Temperature", "xfSfpTemperature");
		SFP_DIAGNOSTICS_MAP.put("TemperatureMin", "xfSfpMinTemperature");
		SFP_DIAGNOSTICS_MAP.put("TemperatureMax", "xfSfpMaxTemperature");

		SFP_DIAGNOSTICS_MAP.put("Voltage", "xfSfpVoltage");
		SFP_DIAGNOSTICS_MAP.put("VoltageMin", "xfSfpMinVoltage");
		SFP_DIAGNOSTICS_MAP.put("VoltageMax", "xfSfpMaxVoltage");

		SFP_DIAGNOSTICS_MAP.put("Bias", "xfSfpTxBias");
		SFP_DIAGNOSTICS_MAP.put("BiasMin", "xfSfpMinTxBias");
		SFP_DIAGNOSTICS_MAP.put("BiasMax", "xfSfpMaxTxBias");

		SFP_DIAGNOSTICS_MAP.put("RxPower", "xfSfpRxPower");
		SFP_DIAGNOSTICS_MAP.put("RxPowerMin", "xfSfpMinRxPower");
		SFP_DIAGNOSTICS_MAP.put("RxPowerMax", "xfSfpMaxRxPower");

		SFP_DIAGNOSTICS_MAP.put("TxPower", "xfSfpTxPower");
		SFP_DIAGNOSTICS_MAP.put("TxPowerMin", "xfSfpMinTxPower");
		SFP_DIAGNOSTICS_MAP.put("TxPowerMax", "xfSfpMaxTxPower");

	}

	/**
	 * Temperatures are divided by 1000 and rounded to one decimal place.
	 */
	public double getTemperature() {

		return getAndNormalize("Temperature", 1000.0, 10);

	}

	public double getTemperatureMin() {
		return getAndNormalize("TemperatureMin", 1000.0, 10);

	}

	public double getTemperatureMax() {
		return getAndNormalize("TemperatureMax", 1000.0, 10);

	}

	/**
	 * Voltages are divided by 10000 and rounded to two decimals, so raw 33012 gives 3.3012 and
	 * then 3.30.
	 */
	public double getVoltage() {

		return getAndNormalize("Voltage", 10000.0, 100);

	}

	public double getVoltageMin() {
		return getAndNormalize("VoltageMin", 10000.0, 100);
	}

	public double getVoltageMax() {
		return getAndNormalize("VoltageMax", 10000.0, 100);
	}

	/**
	 * Bias values are divided by 1000 and rounded to two decimals.
	 */
	public double getBias() {

		return getAndNormalize("Bias", 1000.0, 100);

	}

	public double getBiasMin() {
		return getAndNormalize("BiasMin", 1000.0, 100);
	}

	public double getBiasMax() {
		return getAndNormalize("BiasMax", 1000.0, 100);
	}

	/**
	 * Power values are divided by 10000 and left unrounded; the dBm getters below convert these
	 * scaled values.
	 */
	public double getRxPower() {

		return getAndNormalize("RxPower", 10000.0);

	}

	public double getRxPowerMin() {
		return getAndNormalize("RxPowerMin", 10000.0);
	}

	public double getRxPowerMax() {
		return getAndNormalize("RxPowerMax", 10000.0);
	}

	public double getTxPower() {
		return getAndNormalize("TxPower", 10000.0);
	}

	public double getTxPowerMin() {
		return getAndNormalize("TxPowerMin", 10000.0);
	}

	public double getTxPowerMax() {
		return getAndNormalize("TxPowerMax", 10000.0);
	}

	/**
	 * Writes the reset value, then refreshes the open form viewer so the cleared minimum and
	 * maximum readings are shown again.
	 */
	public void setResetMinMax(int val) {
		resource.setAttribute(moid, "ResetMinMax", val);
		MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		view.refresh();
	}

	public void setResetHistory(boolean doIt) {
		// Nothing is written when doIt is false.
		if (doIt) {
			resource.setAttribute(moid, "ResetHistory", 1);
		}
	}

	/**
	 * Queries the SfpLimits object with the same object id and resource id; the returned reference
	 * wraps the first match, or null when the query finds none.
	 */
	public AttRef getSfpLimits() {
		MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.SfpLimits", moid.getObjectId().toString(), moid.getResourceId());
		MOIDList moidList = context.getManagementServer().queryMBeans(searchMoid);
		return new AttRef(moidList.size() > 0 ? moidList.get(0) : null);
	}

	public double getRxPowerIndBm() {
		return getConvertdBmFroMW(getRxPower());
	}

	public double getRxPowerMinIndBm() {
		return getConvertdBmFroMW(getRxPowerMin());
	}

	public double getRxPowerMaxIndBm() {
		return getConvertdBmFroMW(getRxPowerMax());
	}
	
	public double getTxPowerIndBm() {
		return getConvertdBmFroMW(getTxPower());
	}

	public double getTxPowerMaxIndBm() {
		return getConvertdBmFroMW(getTxPowerMax());
	}

	public double getTxPowerMinIndBm() {
		return getConvertdBmFroMW(getTxPowerMin());
	}

	/**
	 * Converts milliwatts to dBm as 10 times log10 of the value, rounded to one decimal through
	 * DecimalFormat; 0.5 mW gives -3.0103, formatted as "-3.0" and parsed back to -3.0, and zero
	 * or negative input returns 0.
	 */
	protected double getConvertdBmFroMW(double valueInMW) {
		double dBmVal = 0;
		if (valueInMW > 0) {
			DecimalFormat valueFormat = new DecimalFormat("0.0");
			String valueIndBm = valueFormat.format(10 * Math.log10(valueInMW));
			// DecimalFormat follows the default locale, which may use a comma as decimal
			// separator; replacing it lets Double.parseDouble read the text.
			valueIndBm = valueIndBm.replace(",", ".");
			dBmVal = Double.parseDouble(valueIndBm);
		}
		return dBmVal;
	}

}
