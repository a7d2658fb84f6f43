/*
 * Resolves the object id string of an MMU below the context via the inherited getChildMoid,
 * passing false and, unlike the matching class resolver, no depth argument.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Get the OID of the MMU on protection path 1.
 */
public class MMU2ProtPath1OidResolver extends MMU2Resolver implements
        VariableResolver {

	public static final String MMU2_PROT_PATH_1_OID = "MMU2_PROT_PATH_1_OID";
    
	public String getVariableName() { return MMU2_PROT_PATH_1_OID; }
	
    @Override
    public Object resolve(Object context) {
        return getChildMoid((MOID)context, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", false).getObjectId().getId();
    }
    
}
