/*
 * Resolves MMU4_RAU_CLASS to the class name of RAU child 1 under the MMU found below the radio
 * link terminal named by the MOID id's text before the first dot.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

public class Mmu4RAUClassResolver extends RL4Resolver implements VariableResolver {

	public static final String MMU4_RAU_CLASS = "MMU4_RAU_CLASS";
	
	public String getVariableName() {
		return MMU4_RAU_CLASS;
	}

	@Override
	public Object resolve(Object o) {
		MOID moid = (MOID) o;
		MOID rltMoid = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
				moid.getObjectId().getId().split("\\.")[0], moid.getResourceId());
		MOID mmu = getChildMoid(rltMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false);
		// There is no Radio_Link_Loops branch, and the class is always read from RAU position 1.
		MOID rau1 = getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2, 1);
		
		return rau1.getClassname();
	}

}
