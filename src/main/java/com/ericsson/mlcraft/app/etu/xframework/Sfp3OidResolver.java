/*
 * Exposes the SFP3_OID variable. The shared lookup finds the SFP in slot 3 beneath the context's
 * board and yields the module's object id, or null when no SFP matches.
 */
package com.ericsson.mlcraft.app.etu.xframework;

public class Sfp3OidResolver extends SfpResolver {
	// =========================================================================
	//
	// Constants
	//
	// =========================================================================
	final public static String SFP3_OID = "SFP3_OID";

	// =========================================================================
	//
	// Methods
	//
	// ==========================================================================

	@Override
	public String getVariableName() {
		return SFP3_OID;
	}

	@Override
	/**
	 * Returns the Object value which corresponds to this variable.
	 */
	public Object resolve(Object context) {
		// "OID" selects the object-id result. For example, an MMU4_A parent adds 1, so sub-slot 4
		// is searched for slot 3.
		return resolve(context, SFP3_OID, 3, 3);
	}	
}
