package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * Resolver for OID of the FE of RF. can only be resolved from RAU
 * 
 *
 */
public class FERFOidResolver implements VariableResolver {
	public static final String FE_RF_OID = "FE_RF_OID";

	public String getVariableName() {
		return FE_RF_OID;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Can only be resolved from RAU
	 * 
	 * @throws OperationException
	 *             if not resolved from RAU
	 */
	@Override
	public Object resolve(Object moid) {
		ManagementServer mgs = MgtUtil.getInstance().getMgtService();
		MOID rau = (MOID) moid;
		// Only an RAU context is accepted; any other type ends in the exception below.
		if (mgs.isInstanceOf(rau, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")) {

			// Searches up to two levels below the RAU for the far end RF interface and returns its
			// OID.
			return VarResolverUtil.getChildOid((MOID) moid,
					"com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End", 2);
		}

		throw new OperationException("FE_RF_OID can only be resolved from RAU.");
	}
}
