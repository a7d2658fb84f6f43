package com.ericsson.mlne.im.barebone.fan;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 *The FAU1 class needed MLCraft defined fan unit external
 */
public class FAU1 extends FAU_External {
	private static final long serialVersionUID = -6632555782273483855L;

	/**
	 * Constructor.
	 *
	 * @param info
	 *            of type MBeanInfo
	 */
	public FAU1(MBeanInfo info) {

		super(info);
	}

	/**
	 * Returns the type Fan unit
	 *
	 * @return type of the Fan unit
	 */
	@Override
	public AxxEnum getType() {
		// A new instance is built on each call; value 1 in EXT_UNIT identifies this unit type.
		return new AxxEnum(1, "EXT_UNIT");
	}

}
