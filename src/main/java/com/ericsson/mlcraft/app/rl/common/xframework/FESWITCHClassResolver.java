package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.OperationException;

/**
 * Resolver for Class of the FE of SWITCH.
 * 
 *
 */
public class FESWITCHClassResolver extends MLResolver implements VariableResolver {
	/**
	 * Variable name this resolver answers to; resolving it always fails.
	 */
	public static final String FE_SWITCH_CLASS = "FE_SWITCH_CLASS";

	public String getVariableName() {
		return FE_SWITCH_CLASS;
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
		// Every call throws, so any template that uses FE_SWITCH_CLASS cannot be resolved.
		throw new OperationException("FE_SWITCH_CLASS resolver is not implemented yet.");
	}
}
