package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * A class representing a real chassis of type MLCN210.
 */
public class MLCN210 extends Chassis {
	private static final long serialVersionUID = -8275233227144124057L;

	/**
	 * Returned by getNoOfSlots; this class shares its serialVersionUID value with MLCN.
	 */
	private static final long NO_OF_SLOTS = 2;

	private static final String LABEL = "MLCN210";

	/**
	 * Constructor
	 * 
	 * @param info
	 */
	public MLCN210(MBeanInfo info) {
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
	 * Gets the Label of the MLCN
	 *
	 * @return String Label
	 */
	public String getLabel() {
		return LABEL;
	}
}
