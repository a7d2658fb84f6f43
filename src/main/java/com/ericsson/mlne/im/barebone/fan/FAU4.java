package com.ericsson.mlne.im.barebone.fan;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 *The FAU4 class needed MLCraft defined fan unit external
 */
public class FAU4 extends FAU_External {
	private static final long serialVersionUID = -6131708399641965950L;

	/**
	 * Constructor.
	 *
	 * @param info
	 *            of type MBeanInfo
	 */
	public FAU4(MBeanInfo info) {

		super(info);
	}

	/**
	 * Returns the type Fan unit
	 *
	 * @return AxxEnum type of the Fan unit
	 */
	@Override
	public AxxEnum getType() {
		// Value 3 in EXT_UNIT; FAU4_B overrides it with 7.
		return new AxxEnum(3, "EXT_UNIT");
	}

}
