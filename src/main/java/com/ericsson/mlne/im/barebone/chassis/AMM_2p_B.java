/*
 * Describes the AMM 2p B chassis with 4 slots; AMM_CN_710 and AMM_CN_810 extend it and inherit
 * both the slot count and the label.
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * AMM 2p B chassis. 
 * 
 *
 */
public class AMM_2p_B extends Chassis {

	private static final long serialVersionUID = 5326739900920789216L;

	private static final long NO_OF_SLOTS = 4;
	private static final String LABEL = "AMM 2p B";
	
	public AMM_2p_B(MBeanInfo info) {
		super(info);
	}

	public long getNoOfSlots() {
		return NO_OF_SLOTS;
	}
	
	public String getLabel() {
		return LABEL;
	}	
}
