package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * Resolver for Class of the FE of RAU if, can only be resolved from MMU
 * 
 *
 */
public class FERAUIFClassResolver implements VariableResolver {
	public static final String FE_RAUIF_CLASS = "FE_RAUIF_CLASS";

	public String getVariableName() {
		return FE_RAUIF_CLASS;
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
	public Object resolve(Object contextObject) {
		// The management server is looked up on every call, so the type check below uses the
		// current service.
		ManagementServer mgs = MgtUtil.getInstance().getMgtService();

		MOID moid = (MOID) contextObject;
		// Only an MMU context is accepted; any other class, including one not derived from MMU,
		// ends in the OperationException below.
		if (mgs.isInstanceOf(moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {

			// Searches up to two levels below the MMU for the far end RAU interface and returns
			// its class.
			return VarResolverUtil.getChildClass((MOID) contextObject,
					"com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End", 2);
		}

		throw new OperationException("FE_RAUIF_CLASS can only be resolved from MMU.");

	}
}
