/*
 * Binds the variable name RLT_HIERARCHY_RAU2_FE_EQP_COMPANION_OID to the RAU2 far-end high-slot
 * equipment module. The plain RAU2 equipment resolver uses the low slot instead, and the rest
 * comes from RltHierarchyFEOidResolver.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;

public class RltHierarchyRAU2FarEndEqpCompanionOidResolver extends RltHierarchyFEOidResolver implements VariableResolver {
    public static final String RLT_HIERARCHY_RAU2_FE_EQP_COMPANION_OID = "RLT_HIERARCHY_RAU2_FE_EQP_COMPANION_OID";

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.bs.gvp.VariableResolver#getVariableName()
     */
    @Override
    public String getVariableName() {
        return RLT_HIERARCHY_RAU2_FE_EQP_COMPANION_OID;
    }

    @Override
    ModuleType getModuleType() {
        return ModuleType.RAU2_FE_EQP_HIGH_SLOT;
    }
}
