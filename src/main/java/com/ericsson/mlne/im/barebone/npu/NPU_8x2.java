/*
 * Reports a fixed plugin-unit type value of 9, with no dependence on working or protection role.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class NPU_8x2 extends NPU implements IMC {
	private static final long serialVersionUID = 4000572928688420413L;

	public NPU_8x2(MBeanInfo mfi) {
		super(mfi);
	}
	
	@Override
	public AxxEnum getType() {
		return new AxxEnum(9, "PLUGIN_UNIT");
	}
}
