/*
 * Reports one of two plugin-unit type values, chosen by getIsWorkingNPU. Its three SFP getters
 * read getSfpType positions 2, 3 and 4.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class NPU_1001 extends NPU3_D implements IMC {
	private static final long serialVersionUID = -3199932427213133967L;

	public NPU_1001(MBeanInfo mfi) {
		super(mfi);
	}
	
	@Override
	public AxxEnum getType() {
		if(getIsWorkingNPU()) {
			return new AxxEnum(90, "PLUGIN_UNIT");
		} else {
			return new AxxEnum(93, "PLUGIN_UNIT"); // protection NPU
		}
	}
	
	public String getSFP1Type() {
		return getSfpType(2);
	}
	
	public String getSFP2Type() {
		return getSfpType(3);
	}
	
	public String getSFP3Type() {
		return getSfpType(4);
	}
}
