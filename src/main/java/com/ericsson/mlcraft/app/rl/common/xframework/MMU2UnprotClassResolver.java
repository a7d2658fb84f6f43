package com.ericsson.mlcraft.app.rl.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Returns the class of the single MMU found under an unprotected terminal.
 */
public class MMU2UnprotClassResolver extends MMU2UnprotResolver implements
		VariableResolver {

	/**
	 * <p>VariableResolver class, to get class of terminating MMU from unprotected terminal.</p>
	 * <p>The name used to identify this variable.</p>
	 */
	public static final String MMU2_UNPROT_CLASS = "MMU2_UNPROT_CLASS";
	
	/**
	 * This name is the variable id used in XML.
	 */
	@Override
	public String getVariableName() {
		return MMU2_UNPROT_CLASS;
	}

	/**
	 * <p>Resolves to Class of the object of type MMU found under
	 * the unprotected terminal. The <code>context</code>
	 * must be an MOID. If the <code>context</code>
	 * is not of the declared type, access to its member
	 * functions will fail at runtime.</p>
	 * @param context - MOID
	 * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
	 */
	@Override
	public Object resolve(Object context) {
		// Depth 4 follows the MMU[1:*]/TerminatorUnconnected[*] layout described in the base
		// class; a null result throws here.
		return getChildMoid((MOID) context, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4).getClassname();
	}

}
