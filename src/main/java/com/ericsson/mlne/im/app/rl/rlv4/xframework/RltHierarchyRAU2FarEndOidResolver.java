/*
 * Binds the variable name RLT_HIERARCHY_RAU2_FE_OID to the RAU2_FE module type. All remaining
 * behaviour is inherited from RltHierarchyFEOidResolver.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

public class RltHierarchyRAU2FarEndOidResolver extends RltHierarchyFEOidResolver {
    public static final String RLT_HIERARCHY_RAU2_FE_OID = "RLT_HIERARCHY_RAU2_FE_OID";

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.bs.gvp.VariableResolver#getVariableName()
     */
    @Override
    public String getVariableName() {
        return RLT_HIERARCHY_RAU2_FE_OID;
    }

    @Override
    ModuleType getModuleType() {
        return ModuleType.RAU2_FE;
    }
}
