package com.ericsson.mlcraft.app.rl.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * <p>VariableResolver class, to get OID of terminating MMU from unprotected terminal.</p>
 */
public class MMU2UnprotOidResolver extends MMU2UnprotResolver implements
		VariableResolver {

	/**
	 * <p>VariableResolver class, to get MMU moid from the unprotected terminal moid.</p>
	 * <p>The name used to identify this variable.</p>
	 */
	public static final String MMU2_UNPROT_OID = "MMU2_UNPROT_OID";
	
	/**
	 * This name is the variable id used in XML.
	 */
	@Override
	public String getVariableName() {
		return MMU2_UNPROT_OID;
	}

	/**
	 * <p>Resolves to OID of the object of type MMU found under
	 * the unprotected terminal. The <code>context</code>
	 * must be an MOID. If the <code>context</code>
	 * is not of the declared type, access to its member
	 * functions will fail at runtime.</p>
	 * @param context - MOID
	 * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
	 */
	@Override
	public Object resolve(Object context) {
		// Throws NullPointerException when zero or several MMUs match, since the base class then
		// returns null.
		return getChildMoid((MOID) context, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4).getObjectId().getId();
	}
}
