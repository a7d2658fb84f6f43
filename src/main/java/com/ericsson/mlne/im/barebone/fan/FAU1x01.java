package com.ericsson.mlne.im.barebone.fan;

import com.ericsson.mlcraft.common.util.Util;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 *The FAU1x01 class needed MLCraft defined fan unit external
 */
public class FAU1x01 extends FAU2_External {

	private static final long serialVersionUID = -6131708344441965950L;

	public FAU1x01(MBeanInfo info) {
		super(info);
	}

	/**
	 * Returns the type Fan unit
	 *
	 * @return type of the Fan unit
	 */
	@Override
	public AxxEnum getType() {
		return new AxxEnum(5, "EXT_UNIT");
	}

	/**
	 * Overriding this method in order to change help page
	 *
	 * @return String - Context
	 */
	@Override
	public String getHelpContext() {
		String helpContext = "FAU1x01";
		// getNpuType must not return null here, or value() throws NullPointerException.
		AxxEnum npu = Util.getNpuType();
		// Only NPU type value 90 switches the help page; every other NPU keeps the class help
		// page.
		if (npu.value() == 90) {
			helpContext = "ML6691wNPU1001";
		}
		return helpContext;
	}
}
