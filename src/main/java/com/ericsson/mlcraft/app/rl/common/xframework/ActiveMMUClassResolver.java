package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Resolver for Class of the active MMU
 *
 */
public class ActiveMMUClassResolver implements VariableResolver {

	/**
	 * Variable name this resolver answers to; it is also the name returned by getVariableName.
	 */
	public static final String ACTIVE_MMU_CLASS = "ACTIVE_MMU_CLASS";

	public String getVariableName() {
		return ACTIVE_MMU_CLASS;
	}

	/**
	 * Method for resolving the context. gets the MOID form the context and calls
	 * VarResolverUtil.getActiveMmuMoid to get the active MMU MOID.
	 * 
	 * @param contextObject
	 *            the context
	 * @return the class name of the active MMU
	 * 
	 */
	@Override
	public Object resolve(Object contextObject) {
		// The context must be a MOID, otherwise the cast throws ClassCastException. The class name
		// comes from the active MMU found from it, not from the context itself.
		MOID moid = (MOID) contextObject;
		MOID activeMMUMOID = VarResolverUtil.getActiveMmuMoid(moid);
		return activeMMUMOID.getClassname();
	}

}
