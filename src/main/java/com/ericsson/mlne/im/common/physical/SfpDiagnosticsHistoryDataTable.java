/*
 * Base for SFP history rows. Subclasses name their from-time and to-time attributes, and the
 * shared getters read those attributes as seconds to give an elapsed time and a formatted end
 * time. The transform helpers read raw integers from this bean's moid and scale them for display.
 * The dBm conversion turns scaled milliwatt power into rounded dBm.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.mlne.im.common.MrBean;

import java.text.DecimalFormat;
import java.util.Calendar;

import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public abstract class SfpDiagnosticsHistoryDataTable extends MrBean {
    
    /**
     * Attribute names set by subclass constructors and read by the time getters.
     */
    private String fromTimeAttr;
    private String toTimeAttr;

    protected AxxDateFormat sdf4EndTime = new AxxDateFormat();
    /**
     * One Calendar is shared by every end-time call on this instance; each call sets its time
     * before formatting.
     */
    protected final Calendar c = Calendar.getInstance();
	private static final long serialVersionUID = 5318828351947560037L;
    
	public SfpDiagnosticsHistoryDataTable(MBeanInfo info) {
		super(info);
	}
    
	/**
	 * Difference of the two time attributes in seconds, taken as absolute so the order of the two
	 * values does not change the result.
	 */
	public Integer getElapsedTime(){
		int toTime = ((Integer)resource.getAttribute(moid, getToTimeAttr())).intValue();
		int fromTime = ((Integer)resource.getAttribute(moid, getFromTimeAttr())).intValue();
		return Math.abs(toTime-fromTime);
		
	}
    
    public String getEndTime() {
		int toTime = ((Integer)resource.getAttribute(moid, toTimeAttr)).intValue();
		c.setTimeInMillis(toTime*1000l);
		return sdf4EndTime.format(c.getTime());
    }
    
    /**
     * Temperature raw values are divided by 1000 and rounded to one decimal; each transform helper
     * reads the attribute from this bean's moid.
     */
    protected double transformTemperature(MOID m, String attribute) {
 		int val = ((Integer)resource.getAttribute(moid, attribute)).intValue();
		return roundValue(val / 1000.0, 10 );
    }
    
    /**
     * Voltage is divided by 10000 and rounded to two decimals.
     */
    protected double transformVoltage(MOID m, String attribute) {
 		int val = ((Integer)resource.getAttribute(moid, attribute)).intValue();
		return roundValue(val / 10000.0, 100 );
    }
    
    /**
     * Bias is divided by 1000 and rounded to one decimal.
     */
    protected double transformBias(MOID m, String attribute) {
 		int val = ((Integer)resource.getAttribute(moid, attribute)).intValue();
		return roundValue(val / 1000.0, 10 );
    }
    
    /**
     * Power is divided by 10000 with no rounding, so raw 5012 gives 0.5012.
     */
    protected double transformPower(MOID m, String attribute) {
 		int val = ((Integer)resource.getAttribute(moid, attribute)).intValue();
		return val / 10000.0;
    }    

	public void setFromTimeAttr(String fromTimeAttr) {
		this.fromTimeAttr = fromTimeAttr;
	}

	public void setToTimeAttr(String toTimeAttr) {
		this.toTimeAttr = toTimeAttr;
	}

	public String getFromTimeAttr() {
		return fromTimeAttr;
	}

	public String getToTimeAttr() {
		return toTimeAttr;
	}

	/**
	 * A non-zero round keeps steps of 1/round; for example, 23.456 with 10 gives round(234.56) =
	 * 235, then 23.5, while a round of 0 returns the value unchanged.
	 */
	public double roundValue(double value, int round) {
			double d = value;
			if (round != 0) {
				d = ((double) Math.round(value * round)) / round;
			}
			return d;
	}
	
	/**
	 * Converts milliwatts to dBm with one decimal, replacing a locale comma so the text parses;
	 * non-positive input returns 0.
	 */
	protected double getConvertdBmFroMW(double valueInMW) {
		double dBmVal = 0;
		if(valueInMW > 0) {
			DecimalFormat valueFormat = new DecimalFormat("0.0");
			String valueIndBm = valueFormat.format( 10 * Math.log10(valueInMW));
			valueIndBm = valueIndBm.replace(",", ".");
			dBmVal = Double.parseDouble(valueIndBm);
		}
		return dBmVal;
	}
	
}
