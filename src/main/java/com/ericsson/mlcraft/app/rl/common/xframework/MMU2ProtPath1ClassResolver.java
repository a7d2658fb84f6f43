/*
 * Resolves the class name of an MMU below the context via the inherited getChildMoid with depth 2,
 * passing false where the protection path 2 class resolver passes true.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Get the class of the MMU on protection path 1.
 */
public class MMU2ProtPath1ClassResolver extends MMU2Resolver implements
        VariableResolver {

	public static final String MMU2_PROT_PATH_1_CLASS = "MMU2_PROT_PATH_1_CLASS";
    
	public String getVariableName() { return MMU2_PROT_PATH_1_CLASS; }
	
	@Override
    public Object resolve(Object context) {
        return getChildMoid((MOID)context, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false, 2).getClassname();
    }
    
}
