/*
 * Plug-in unit variant of LTU whose only change is reporting type 65 in the PLUGIN_UNIT
 * enumeration.
 */
package com.ericsson.mlne.im.app.ltu.physical;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class LTU_B_32_1 extends LTU {

	private static final long serialVersionUID = 64051697195625707L;

	public LTU_B_32_1(MBeanInfo info){
        super(info);
    }

	@Override
	public AxxEnum getType() {
		return new AxxEnum(65, "PLUGIN_UNIT");
	}
	
}
