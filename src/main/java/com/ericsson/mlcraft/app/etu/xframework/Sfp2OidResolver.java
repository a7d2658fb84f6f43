/*
 * Exposes the SFP2_OID variable. It looks up the SFP module in slot 2 beneath the context's board
 * and yields its object id, or null when no module matches.
 */
package com.ericsson.mlcraft.app.etu.xframework;

public class Sfp2OidResolver extends SfpResolver {
	// =========================================================================
	//
	// Constants
	//
	// =========================================================================
	final public static String SFP2_OID = "SFP2_OID";

	// =========================================================================
	//
	// Methods
	//
	// ==========================================================================

	@Override
	public String getVariableName() {
		return SFP2_OID;
	}

	@Override
	/**
	 * Returns the Object value which corresponds to this variable.
	 */
	public Object resolve(Object context) {
		// Because "OID" appears in retType, the id is returned. For example, an NPU_1001 parent
		// reverses the numbering, so 6 - 2 = 4 is the sub-slot searched.
		return resolve(context, SFP2_OID, 2, 3);
	}	
}
