package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * Resolver for OID of the FE of RAU if, can only be resolved from MMU
 * 
 * 
 */
public class FERAUIFOidResolver implements VariableResolver {
	public static final String FE_RAUIF_OID = "FE_RAUIF_OID";

	public String getVariableName() {
		return FE_RAUIF_OID;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Can only be resolved from MMU
	 * 
	 * @throws OperationException
	 *             if not resolved from MMU
	 */
	@Override
	public Object resolve(Object moid) {

		// The management server is looked up on every call, so the type check below uses the
		// current service.
		ManagementServer mgs = MgtUtil.getInstance().getMgtService();
		MOID mmu = (MOID) moid;
		// Only an MMU context is accepted; any other type falls through to the exception.
		if (mgs.isInstanceOf(mmu, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {

			// Searches up to two levels below the MMU for the far end RAU interface and returns
			// its OID.
			return VarResolverUtil
					.getChildOid(mmu, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End", 2);
		}

		throw new OperationException("FE_RAUIF_OID can only be resolved from MMU.");
	}
}
