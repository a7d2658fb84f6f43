package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * A class representing a real chassis. MLCN_R2 base and expansion chassis represents
 * a new variants of MLCN
 */
public class MLCN_R2 extends Chassis {

	private static final long serialVersionUID = -8275233227144124057L;

	/**
	 * Twice the slot count of the other chassis classes; only getNoOfSlots reads it.
	 */
	private static final long NO_OF_SLOTS = 4;

	private static final String LABEL = "MLCN R2";

	/**
	 * Constructor
	 * 
	 * @param info
	 */
	public MLCN_R2(MBeanInfo info) {
		super(info);
	}

	/**
	 * Number of Slots
	 *
	 * @return long number of slots available
	 */
	public long getNoOfSlots() {
		return NO_OF_SLOTS;
	}

	/**
	 * Gets the Label of the MLCN_R2
	 *
	 * @return String Label
	 */
	public String getLabel() {
		return LABEL;
	}

}
