package com.ericsson.mlcraft.app.rl.common.xframework;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

/**
 * Resolves the OID of the RAU found under an unprotected MMU2 context.
 */
public class MMU2RauUnprotOidResolver extends MMU2UnprotResolver
		implements VariableResolver {

	/**
	 * <p>Resolve the variable <code>MMU2_RAU_UNPROT_OID</code></p>
	 * <p>The RAU is connected to the traffic MMU2 module.</p>
	 * <p>The name used to identify this variable.</p>
	 */
	public static final String MMU2_RAU_UNPROT_OID = "MMU2_RAU_UNPROT_OID";
	
	/**
	 * This name is the variable id used in XML.
	 */
	@Override
	public String getVariableName() {
		return MMU2_RAU_UNPROT_OID;
	}

	/**
	 * <p>Resolves to OID of the object of type RAU contained in
	 * the MMU2 connected to unprotected MMU2. The <code>context</code>
	 * must be an MOID. If the <code>context</code>
	 * is not of the declared type, access to its member
	 * functions will fail at runtime.</p>
	 * @param context - MOID
	 * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
	 */
	@Override
	public Object resolve(Object context) {
		// Zero or several RAUs make the base search return null, so this throws.
		return getChildMoid((MOID) context, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 4).getObjectId().getId();
	}

}
