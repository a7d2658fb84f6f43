/*
 * Binds the variable name RLT_HIERARCHY_RAU2_FE_EQP_OID to the RAU2_FE_EQP_LOW_SLOT module type.
 * Its high-slot counterpart is the companion resolver, and both inherit the rest from
 * RltHierarchyFEOidResolver.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;

public class RltHierarchyRAU2FarEndEqpOidResolver extends RltHierarchyFEOidResolver implements VariableResolver {
    public static final String RLT_HIERARCHY_RAU2_FE_EQP_OID = "RLT_HIERARCHY_RAU2_FE_EQP_OID";

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.bs.gvp.VariableResolver#getVariableName()
     */
    @Override
    public String getVariableName() {
        return RLT_HIERARCHY_RAU2_FE_EQP_OID;
    }

    @Override
    ModuleType getModuleType() {
        return ModuleType.RAU2_FE_EQP_LOW_SLOT;
    }
}
