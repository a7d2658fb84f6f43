/*
 * Exposes one row of 15-minute SFP history as bean getters. The constructor names the from-time
 * and to-time attributes that the inherited elapsed-time and end-time getters read. Each reading
 * getter scales its raw min or max attribute through the base class helpers. The dBm getters pass
 * the scaled milliwatt power through the base conversion, so a zero or negative power shows as 0.
 */
package com.ericsson.mlne.im.common.physical;

import no.dravivio.mgt.MBeanInfo;

public class SfpDiagnostics15MinTable extends SfpDiagnosticsHistoryDataTable {

	private static final long serialVersionUID = -380749261540549784L;

	public SfpDiagnostics15MinTable(MBeanInfo info) {
		super(info);
		// These names are set here, before any call to getElapsedTime or getEndTime, because those
		// getters look up the attributes by these names.
		setFromTimeAttr("Sfp15MFromTime");
		setToTimeAttr("Sfp15MToTime");
	}

	public double getSfp15MMinRxPower() {
		return transformPower(moid, "Sfp15MMinRxPower");
	}
	
	public double getSfp15MMaxRxPower() {
		return transformPower(moid, "Sfp15MMaxRxPower");
	}

	public double getSfp15MMinTxPower() {
		return transformPower(moid, "Sfp15MMinTxPower");
	}	

	public double getSfp15MMaxTxPower() {
		return transformPower(moid, "Sfp15MMaxTxPower");
	}	

	public double getSfp15MMinTxBias() {
		return transformBias(moid, "Sfp15MMinTxBias");
	}

	public double getSfp15MMaxTxBias() {
		return transformBias(moid, "Sfp15MMaxTxBias");
	}

	public double getSfp15MMinVoltage() {
		return transformVoltage(moid, "Sfp15MMinVoltage");
	}

	public double getSfp15MMaxVoltage() {
		return transformVoltage(moid, "Sfp15MMaxVoltage");
	}

	public double getSfp15MMinTemp() {
		return transformTemperature(moid, "Sfp15MMinTemp");
	}

	public double getSfp15MMaxTemp() {
		return transformTemperature(moid, "Sfp15MMaxTemp");
	}
	
	public double getSfp15MMinRxPowerIndBm() {
		return getConvertdBmFroMW(getSfp15MMinRxPower());
	}
	
	public double getSfp15MMaxRxPowerIndBm() {
		return getConvertdBmFroMW(getSfp15MMaxRxPower());
	}
	
	public double getSfp15MMinTxPowerIndBm() {
		return getConvertdBmFroMW(getSfp15MMinTxPower());
	}
	
	public double getSfp15MMaxTxPowerIndBm() {
		return getConvertdBmFroMW(getSfp15MMaxTxPower());
	}

}
