package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Resolver for OID of the HOP, or of the RAU_IF_FE below the context
 * 
 *
 */
public class HopOidResolver implements VariableResolver {
	public static final String HOP_OID = "HOP_OID";

	public String getVariableName() {
		return HOP_OID;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Returns the OID of a Hop context, otherwise the OID of the RAU_IF_FE below it
	 */
	@Override
	public Object resolve(Object moid) {
		MOID m = (MOID) moid;
		String ifClass = "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop";
		// Compares the exact class name, so a subclass of Radio_Link_Hop takes the RAU_IF_Far_End
		// path instead.
		if (m.getClassname().equals(ifClass)) {
			// Uses toString of the ObjectId, unlike the child lookup below, which returns an OID
			// string from VarResolverUtil.
			return m.getObjectId().toString();
		}
		return VarResolverUtil.getChildOid(m, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End", 2);
	}
}
