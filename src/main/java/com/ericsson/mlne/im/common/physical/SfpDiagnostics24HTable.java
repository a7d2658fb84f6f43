/*
 * Exposes one row of 24-hour SFP history. Like the 15-minute table, it sets its time attribute
 * names and scales readings through the base class. It also overrides the elapsed-time and
 * end-time getters to handle an interval that is still running, which it recognises by a to-time
 * of 0.
 */
package com.ericsson.mlne.im.common.physical;

import java.util.Date;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class SfpDiagnostics24HTable extends SfpDiagnosticsHistoryDataTable {
	
	/**
	 * Text shown as the end time while the interval is still counting.
	 */
	private final String CURRENT_INTERVAL_ENDTIME = "Counting";
	
	private static final long serialVersionUID = -380749261540549784L;

	public SfpDiagnostics24HTable(MBeanInfo info) {
		super(info);
		setFromTimeAttr("Sfp24HFromTime");
		setToTimeAttr("Sfp24HToTime");
	}

	public double getSfp24HMinRxPower() {
		return transformPower(moid, "Sfp24HMinRxPower");
	}
	
	public double getSfp24HMaxRxPower() {
		return transformPower(moid, "Sfp24HMaxRxPower");
	}

	public double getSfp24HMinTxPower() {
		return transformPower(moid, "Sfp24HMinTxPower");
	}	

	public double getSfp24HMaxTxPower() {
		return transformPower(moid, "Sfp24HMaxTxPower");
	}	

	public double getSfp24HMinTxBias() {
		return transformBias(moid, "Sfp24HMinTxBias");
	}

	public double getSfp24HMaxTxBias() {
		return transformBias(moid, "Sfp24HMaxTxBias");
	}

	public double getSfp24HMinVoltage() {
		return transformVoltage(moid, "Sfp24HMinVoltage");
	}

	public double getSfp24HMaxVoltage() {
		return transformVoltage(moid, "Sfp24HMaxVoltage");
	}

	public double getSfp24HMinTemp() {
		return transformTemperature(moid, "Sfp24HMinTemp");
	}

	public double getSfp24HMaxTemp() {
		return transformTemperature(moid, "Sfp24HMaxTemp");
	}
	
	/**
	 * Returns the absolute difference between the to-time and from-time in seconds; when the
	 * to-time is 0, the node's SystemClock converted to seconds is used instead, so an interval
	 * started 600 seconds before that clock yields 600.
	 */
	@Override
	public Integer getElapsedTime(){
		int toTime = ((Integer)resource.getAttribute(moid, "Sfp24HToTime")).intValue();
		int fromTime = ((Integer)resource.getAttribute(moid, "Sfp24HFromTime")).intValue();
		// A running interval has no end time yet; measure up to the node's clock instead.
		if(toTime == 0) {
			MOID neMOID = MgtUtil.getInstance().getNe(moid);
			Date currentNodeDt = null;
			try{
				currentNodeDt = (Date)MgtUtil.getInstance().getAttribute(neMOID, "SystemClock");
			} catch (Exception e) {
			}
			// If the clock cannot be read, the exception is ignored and the end time stays 0.
			if(currentNodeDt != null)
				toTime = (int) (currentNodeDt.getTime()/1000L);

		}
		return Math.abs(toTime-fromTime);
		
	}
	
	/**
	 * Treats the to-time as seconds and multiplies by a long 1000, so the millisecond value does
	 * not overflow int; a to-time of 0 returns the counting text instead of a date.
	 */
	@Override
	public String getEndTime() {
		int toTime = ((Integer)resource.getAttribute(moid, "Sfp24HToTime")).intValue();
		if(toTime == 0)
			return CURRENT_INTERVAL_ENDTIME;
		c.setTimeInMillis(toTime*1000l);
		return sdf4EndTime.format(c.getTime());
    }
	
	public double getSfp24HMinRxPowerIndBm() {
		return getConvertdBmFroMW(getSfp24HMinRxPower());
	}
	
	public double getSfp24HMaxRxPowerIndBm() {
		return getConvertdBmFroMW(getSfp24HMaxRxPower());
	}
	
	public double getSfp24HMinTxPowerIndBm() {
		return getConvertdBmFroMW(getSfp24HMinTxPower());
	}
	
	public double getSfp24HMaxTxPowerIndBm() {
		return getConvertdBmFroMW(getSfp24HMaxTxPower());
	}
}
