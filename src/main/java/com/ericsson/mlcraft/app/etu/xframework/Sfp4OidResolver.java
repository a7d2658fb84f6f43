/*
 * Exposes the SFP4_OID variable. It finds the SFP module in slot 4 beneath the context's board
 * through the shared lookup and yields its object id, or null when none matches.
 */
package com.ericsson.mlcraft.app.etu.xframework;

public class Sfp4OidResolver extends SfpResolver {
	// =========================================================================
	//
	// Constants
	//
	// =========================================================================
	final public static String SFP4_OID = "SFP4_OID";

	// =========================================================================
	//
	// Methods
	//
	// ==========================================================================

	@Override
	public String getVariableName() {
		return SFP4_OID;
	}

	@Override
	/**
	 * Returns the Object value which corresponds to this variable.
	 */
	public Object resolve(Object context) {
		// "OID" selects the object-id result. For example, NPU_1003 maps slot 4 to 9 - 4 = 5,
		// while unlisted board classes search sub-slot 4 unchanged.
		return resolve(context, SFP4_OID, 4, 3);
	}	
}
