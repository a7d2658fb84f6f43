/*
 * Resolves RLT_HIERARCHY_MMU_FE_EQP_COMPANION_OID through the inherited far end resolution, which
 * builds a hierarchy id whose module part is the fixed high slot MMU index 2.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;

public class RltHierarchyMMUFarEndEqpCompanionOidResolver extends RltHierarchyFEOidResolver implements VariableResolver {

	public static final String RLT_HIERARCHY_MMU_FE_EQP_COMPANION_OID = "RLT_HIERARCHY_MMU_FE_EQP_COMPANION_OID";

	@Override
	public String getVariableName() {
		return RLT_HIERARCHY_MMU_FE_EQP_COMPANION_OID;
	}

	@Override
	ModuleType getModuleType() {
		return ModuleType.MMU_FE_EQP_HIGH_SLOT_COMPANION;
	}

}
