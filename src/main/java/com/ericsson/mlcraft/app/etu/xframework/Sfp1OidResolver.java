/*
 * Exposes the SFP1_OID variable. For a context MOID it finds the SFP module in slot 1 through the
 * shared lookup and yields that module's object id, or null if no SFP matches.
 */
package com.ericsson.mlcraft.app.etu.xframework;

public class Sfp1OidResolver extends SfpResolver {
	// =========================================================================
	//
	// Constants
	//
	// =========================================================================
	final public static String SFP1_OID = "SFP1_OID";

	// =========================================================================
	//
	// Methods
	//
	// ==========================================================================

	@Override
	public String getVariableName() {
		return SFP1_OID;
	}

	@Override
	/**
	 * Returns the Object value which corresponds to this variable.
	 */
	public Object resolve(Object context) {
		// retType contains "OID", so retMoid.getObjectId().getId() is returned. If the context is
		// already an SFP, its own id comes back whatever the slot.
		return resolve(context, SFP1_OID, 1, 3);
	}	
}
