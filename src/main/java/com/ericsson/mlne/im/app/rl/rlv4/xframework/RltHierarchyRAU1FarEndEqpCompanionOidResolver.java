/*
 * Resolves RLT_HIERARCHY_RAU1_FE_EQP_COMPANION_OID as RAU1_FE_EQP_HIGH_SLOT, so its module part is
 * looked up under the high slot MMU at parent relative position 1.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;

public class RltHierarchyRAU1FarEndEqpCompanionOidResolver extends RltHierarchyFEOidResolver implements VariableResolver {

	public static final String RLT_HIERARCHY_RAU1_FE_EQP_COMPANION_OID = "RLT_HIERARCHY_RAU1_FE_EQP_COMPANION_OID";

	@Override
	public String getVariableName() {
		return RLT_HIERARCHY_RAU1_FE_EQP_COMPANION_OID;
	}

	@Override
	ModuleType getModuleType() {
		return ModuleType.RAU1_FE_EQP_HIGH_SLOT;
	}

}
