/*
 * Resolves the class name of a RAU below the context via the getChildMoid inherited from
 * MMU2RauResolver, with false and depth 5, deeper than the depth 2 used for MMUs.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Get the class of the RAU on protection path 1.
 */
public class MMU2RauProtPath1ClassResolver extends MMU2RauResolver implements
        VariableResolver {

    public static final String MMU2_RAU_PROT_PATH_1_CLASS = "MMU2_RAU_PROT_PATH_1_CLASS";
    
    public String getVariableName() { return MMU2_RAU_PROT_PATH_1_CLASS; }
    
    @Override
    public Object resolve(Object context) {
        return getChildMoid((MOID)context, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", false, 5).getClassname();
    }
}
