/*
 * Takes all behaviour from NPU_1002, including the MasterSlot-based working check, and changes
 * only the two plugin-unit type values.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class NPU_1003 extends NPU_1002 implements IMC {
	private static final long serialVersionUID = -5852143490077101504L;

	public NPU_1003(MBeanInfo mfi) {
		super(mfi);
	}
	
	@Override
	public AxxEnum getType() {
		if(getIsWorkingNPU()) {
			return new AxxEnum(107, "PLUGIN_UNIT");
		} else {
			return new AxxEnum(108, "PLUGIN_UNIT"); // protection NPU
		}
	}
}
