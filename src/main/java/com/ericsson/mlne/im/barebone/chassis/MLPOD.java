package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

/**
 * A class representing a real chassis of type MLPOD.
 */
public class MLPOD extends Chassis {

	private static final long serialVersionUID = -8275233227144124057L;

	/**
	 * Returned by getNoOfSlots; the label below is the only other value this class adds.
	 */
	private static final long NO_OF_SLOTS = 2;

	private static final String LABEL = "MLPOD";

	/**
	 * Constructor
	 * 
	 * @param info
	 */
	public MLPOD(MBeanInfo info) {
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
	 * Gets the Label of the MLPOD
	 *
	 * @return String Label
	 */
	@Override
	public String getLabel() {

		return LABEL;
	}

}
