/*
 * A single-carrier MMU whose only change to its parent is reporting plugin unit type 106 from
 * getType.
 */
package com.ericsson.mlne.im.app.rl.rlv4.physical.mmu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU_1001 extends SingleCarrierMMU {

	private static final long serialVersionUID = -6262755497459881780L;
	
	public MMU_1001(MBeanInfo info) { super(info); }

	@Override
	public AxxEnum getType() {
        return new AxxEnum(106,"PLUGIN_UNIT");
	}

}
