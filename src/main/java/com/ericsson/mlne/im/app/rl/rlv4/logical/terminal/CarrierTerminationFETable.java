package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class CarrierTerminationFETable extends MrBean {

	private static final long serialVersionUID = -4662593506022256316L;

	public CarrierTerminationFETable(MBeanInfo info) {
		super(info);
	}

	/**
	 * A null attribute shows up as " null" because of the string concatenation.
	 */
	public String getAvailableCarrierTermination() {
		// need the parent FE info, right now we are mocking a scenario
		// for this FE we have only one CT assigned
		return " "+resourceGetAttribute(moid, "AvailableCarrierTermination");
	}

	/**
	 * Always true, so every row reports an assigned carrier termination.
	 */
	public boolean getAssignedCarrierTermination() {
		// need the parent FE info, right now we are mocking a scenario
		// for this FE we have only one CT assigned
		return true;
	}
	
	
}
