package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.OperationException;

/**
 * Resolver for OID of the FE of low RF.
 * 
 *
 */
public class FERFLowOidResolver extends MLResolver implements VariableResolver {
	/**
	 * Variable name this resolver answers to; resolving it always fails.
	 */
	public static final String FE_RF_LOW_OID = "FE_RF_LOW_OID";

	public String getVariableName() {
		return FE_RF_LOW_OID;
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
		// Every call throws, so any template that uses FE_RF_LOW_OID cannot be resolved.
		throw new OperationException("FE_RF_LOW_OID resolver is not implemented yet.");
	}
}
