package com.ericsson.mlne.im.barebone.fan;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 *The FAU2_B class needed MLCraft defined fan unit external
 */
public class FAU2_B extends FAU2_External {

	private static final long serialVersionUID = -1385868974044835947L;

	/**
	 * Constructor.
	 *
	 * @param info
	 *            of type MBeanInfo
	 */
	public FAU2_B(MBeanInfo info) {
		super(info);
	}

	/**
	 * Returns the type Fan unit
	 *
	 * @return type of the Fan unit
	 */
	@Override
	public AxxEnum getType() {
		// Value 6 in EXT_UNIT; it keeps the fault-manager severity behaviour of FAU2_External.
		return new AxxEnum(6,
				"EXT_UNIT");
	}
}
