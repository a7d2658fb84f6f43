package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.OperationException;

/**
 * Resolver for OID of the FE of high RF.
 * 
 *
 */
public class FERFHighOidResolver extends MLResolver implements VariableResolver {
	/**
	 * Variable name this resolver answers to; resolving it always fails.
	 */
	public static final String FE_RF_HIGH_OID = "FE_RF_HIGH_OID";

	public String getVariableName() {
		return FE_RF_HIGH_OID;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * NOT IMPLEMENTED
	 * 
	 * @throws OperationException
	 *             always
	 */
	@Override
	public Object resolve(Object moid) {
		// Every call throws, so any template that uses FE_RF_HIGH_OID cannot be resolved.
		throw new OperationException("FE_RF_HIGH_OID resolver is not implemented yet.");
	}
}
