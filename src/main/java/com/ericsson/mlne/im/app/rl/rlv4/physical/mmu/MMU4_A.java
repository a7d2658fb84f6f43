/*
 * A dual-carrier MMU that reports plugin unit type 88, answers true to isHcMMU and getIsHC, and
 * answers false to isFarEndMMU.
 */
package com.ericsson.mlne.im.app.rl.rlv4.physical.mmu;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class MMU4_A extends DualCarrierMMU {

	private static final long serialVersionUID = -6262755497459881780L;
	
	public MMU4_A(MBeanInfo info) { super(info); }

	@Override
	public AxxEnum getType() {
        return new AxxEnum(88,"PLUGIN_UNIT");
	}

	
	@Override
	protected boolean isFarEndMMU() {
		return false;
	}

	@Override
	protected boolean isHcMMU() {
		return true;
	}

    @Override
	public Boolean getIsHC(){
		return Boolean.valueOf(true);
	}

}
