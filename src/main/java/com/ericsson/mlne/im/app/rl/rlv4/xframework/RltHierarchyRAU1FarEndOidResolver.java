/*
 * Binds the variable name RLT_HIERARCHY_RAU1_FE_OID to the RAU1_FE module type. All other
 * behaviour is inherited from the far-end OID resolver it extends.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;

public class RltHierarchyRAU1FarEndOidResolver extends RltHierarchyFEOidResolver implements VariableResolver {
    public static final String RLT_HIERARCHY_RAU1_FE_OID = "RLT_HIERARCHY_RAU1_FE_OID";

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.bs.gvp.VariableResolver#getVariableName()
     */
    @Override
    public String getVariableName() {
        return RLT_HIERARCHY_RAU1_FE_OID;
    }

    @Override
    ModuleType getModuleType() {
        return ModuleType.RAU1_FE;
    }
}
