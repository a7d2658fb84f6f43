package com.ericsson.mlne.im.barebone.fan;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * The FAU4_B class needed MLCraft defined fan unit external
 */
public class FAU4_B extends FAU4 {

	private static final long serialVersionUID = -681643278916594539L;

	/**
	 * Constructor.
	 *
	 * @param info
	 *            of type MBeanInfo
	 */
	public FAU4_B(MBeanInfo info) {
		super(info);
	}

	/**
	 * Returns the type Pod Fan unit
	 *
	 * @return AxxEnum type of the Fan unit
	 */
	@Override
	public AxxEnum getType() {
		// Overrides the FAU4 value 3 so the two variants stay apart.
		return new AxxEnum(7, "EXT_UNIT");
	}

}
