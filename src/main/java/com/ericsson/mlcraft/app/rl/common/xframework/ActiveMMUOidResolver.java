package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Resolver for OID of the active MMU
 * 
 *
 */
public class ActiveMMUOidResolver implements VariableResolver {

	/**
	 * Variable name this resolver answers to; it is also the name returned by getVariableName.
	 */
	public static final String ACTIVE_MMU_OID = "ACTIVE_MMU_OID";

	public String getVariableName() {
		return ACTIVE_MMU_OID;
	}

	/**
	 * Method for resolving the context. gets the MOID from the context and
	 * calls VarResolverUtil.getActiveMmuMoid to get the active MMU MOID.
	 * 
	 * @param contextObject
	 *            the context
	 * @return the OID of the active MMU
	 * 
	 */
	@Override
	public Object resolve(Object contextObject) {
		MOID moid = (MOID) contextObject;
		MOID activeMMUMOID = VarResolverUtil.getActiveMmuMoid(moid);
		// Returns the id string of the active MMU's object id, not the MOID or the ObjectId
		// itself.
		return activeMMUMOID.getObjectId().getId();
	}
}
