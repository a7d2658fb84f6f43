package com.ericsson.mlcraft.app.rl.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Gets the class of the RAU connected to the 
 * Unprotected MMU2.<p/>
 * Finds the RAU connected under the traffic MMU 2 module.
 */
public class MMU2RauUnprotClassResolver extends MMU2UnprotResolver implements VariableResolver {

	/**
	 * <p>The name of the resolvable variable: <code>MMU2_RAU_UNPROT_CLASS</code></p>
	 */
	public static final String MMU2_RAU_UNPROT_CLASS = "MMU2_RAU_UNPROT_CLASS";

	/**
	 * This name is the variable id used in XML.
	 */
	@Override
	public String getVariableName() {
		return MMU2_RAU_UNPROT_CLASS;
	}

	/**
	 * <p>Resolves to class of the object of type RAU contained in
	 * the MMU2 connected to an Unprotected MMU2. The <code>context</code> 
	 * input argument can only be an unprotected MMU2 
	 * MOID object. If the <code>context</code> is not 
	 * of the declared type, access to its member 
	 * functions will fail at runtime.
	 * @param context - an <b>MOID</b> of a connected MMU2 
	 * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
	 */
	@Override
	public Object resolve(Object context) {
		// Depth 4 suits the expected MMU[1:*]/TerminatorUnconnected[*] start; zero or several RAUs
		// give null and a NullPointerException here.
		return getChildMoid((MOID) context, 
							"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 
							4).getClassname();
	}
}
