/*
 * A dual-carrier MMU whose only change to its parent is reporting plugin unit type 89 from
 * getType.
 */
package com.ericsson.mlne.im.app.rl.rlv4.physical.mmu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU_1002 extends DualCarrierMMU {

	private static final long serialVersionUID = -6262755497459881780L;
	
	public MMU_1002(MBeanInfo info) { super(info); }

	@Override
	public AxxEnum getType() {
        return new AxxEnum(89,"PLUGIN_UNIT");
	}

}
