package com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne;

import no.dravivio.mgt.MBeanInfo;

/**
 * This class contains some of the logic for the far end MMU2/X-based units.
 */

public abstract class MMU2_X_Far_End extends MMU2_X {

	private static final long serialVersionUID = 2939487025555428877L;

	public MMU2_X_Far_End(MBeanInfo info) {
		super(info);
	}

	/**
	 * Marks every subclass instance as a far end MMU, regardless of its MOID.
	 */
	@Override
	protected boolean isFarEndMMU() {
		return true;
	}
}
