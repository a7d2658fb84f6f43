/*
 * Resolves RLT_HIERARCHY_MMU_FE_OID through the inherited far end resolution, which builds a
 * hierarchy id whose module part is 1.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;

public class RltHierarchyMMUFarEndOidResolver extends RltHierarchyFEOidResolver implements VariableResolver {

	public static final String RLT_HIERARCHY_MMU_FE_OID = "RLT_HIERARCHY_MMU_FE_OID";

	@Override
	public String getVariableName() {
		return RLT_HIERARCHY_MMU_FE_OID;
	}

	@Override
	ModuleType getModuleType() {
		return ModuleType.MMU_FE;
	}

}
