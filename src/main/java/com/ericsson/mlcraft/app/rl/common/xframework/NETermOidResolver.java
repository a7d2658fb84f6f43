/*
 * Resolves NE_TERM_OID by casting the context to a MOID and returning its RL_XF_MLNE_Terminal
 * child oid, looked up with argument 2; the context class is not checked.
 */
package com.ericsson.mlcraft.app.rl.common.xframework;

import com.ericsson.mlcraft.common.util.VarResolverUtil;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

public class NETermOidResolver implements VariableResolver{

	public final static String NE_TERM_OID  = "NE_TERM_OID";
	
	public String getVariableName() {
		return NE_TERM_OID;
	}

	/**
	 * @param context
	 * 		MOID for RL
	 */
	public Object resolve( Object context ) {
		
		return VarResolverUtil.getChildOid((MOID)context, "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal", 2);
	}

}
