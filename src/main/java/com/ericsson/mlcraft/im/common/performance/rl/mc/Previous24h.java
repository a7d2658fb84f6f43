/*
 * Exposes one object's previous-24-hour adaptive modulation readings as strings, one getter per
 * modulation order from 4QAM to 1024QAM, each passing its attribute name to the inherited
 * getTimeValue. It overrides getValidData to decide validity from the ValidData attribute.
 */
package com.ericsson.mlcraft.im.common.performance.rl.mc;

import com.ericsson.mlcraft.im.common.performance.PerformanceData;

import no.dravivio.mgt.MBeanInfo;

public class Previous24h extends PerformanceData {

	private static final long serialVersionUID = -5345351684767590744L;

	public Previous24h(MBeanInfo mbi) {
		super(mbi);
	}

	/* AdaptiveModulation Previous 24 hours */
	public String getAM4QAM() {
		return getTimeValue("AM4QAM");
	}
	
	public String getAM8QAM() {
		return getTimeValue("AM8QAM");
	}

	public String getAM16QAM() {
		return getTimeValue("AM16QAM");
	}

	public String getAM32QAM() {
		return getTimeValue("AM32QAM");
	}

	public String getAM64QAM() {
		return getTimeValue("AM64QAM");
	}

	public String getAM128QAM() {
		return getTimeValue("AM128QAM");
	}

	public String getAM256QAM() {
		return getTimeValue("AM256QAM");
	}

	public String getAM512QAM() {
		return getTimeValue("AM512QAM");
	}

	public String getAM1024QAM() {
		return getTimeValue("AM1024QAM");
	}

	/* AdaptiveModulation Previous 24 hours */
	public String getAM4QAMEnRLB() {
		// These getters cover the same modulation orders as those above, read from the attributes
		// with the EnRLB suffix.
		return getTimeValue("AM4QAMEnRLB");
	}
	
	public String getAM8QAMEnRLB() {
		return getTimeValue("AM8QAMEnRLB");
	}

	public String getAM16QAMEnRLB() {
		return getTimeValue("AM16QAMEnRLB");
	}

	public String getAM32QAMEnRLB() {
		return getTimeValue("AM32QAMEnRLB");
	}

	public String getAM64QAMEnRLB() {
		return getTimeValue("AM64QAMEnRLB");
	}

	public String getAM128QAMEnRLB() {
		return getTimeValue("AM128QAMEnRLB");
	}

	public String getAM256QAMEnRLB() {
		return getTimeValue("AM256QAMEnRLB");
	}

	public String getAM512QAMEnRLB() {
		return getTimeValue("AM512QAMEnRLB");
	}

	public String getAM1024QAMEnRLB() {
		return getTimeValue("AM1024QAMEnRLB");
	}

	@Override
	public Boolean getValidData() {
		// Reads ValidData for this object from the resource. The result is true only for Integer
		// 1, so null, 0, 2 or any other number gives false, and a non-Integer attribute throws
		// ClassCastException.
		Integer validData = (Integer) resource.getAttribute(moid, "ValidData");
		return new Boolean(new Integer(1).equals(validData));
	}
	
}
