/*
 * Inherits all behavior from MMU_ML6651 and only overrides getType to report plugin unit type 105.
 */
package com.ericsson.mlne.im.app.rl.rlv4.physical.mmu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU_ML6366 extends MMU_ML6651 {

	private static final long serialVersionUID = 2546804885075364192L;
	
	public MMU_ML6366(MBeanInfo info) { super(info); }

	@Override
	public AxxEnum getType() {
        return new AxxEnum(105,"PLUGIN_UNIT");
	}
}
