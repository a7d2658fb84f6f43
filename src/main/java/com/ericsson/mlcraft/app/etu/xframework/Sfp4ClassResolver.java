/*
 * Exposes the SFP4_CLASS variable. The shared SFP lookup locates the module in slot 4 of the
 * context's board and yields that module's class name, or null if none is found.
 */
package com.ericsson.mlcraft.app.etu.xframework;

public class Sfp4ClassResolver extends SfpResolver {
	// =========================================================================
	//
	// Constants
	//
	// =========================================================================
	final public static String SFP4_CLASS = "SFP4_CLASS";

	// =========================================================================
	//
	// Methods
	//
	// ==========================================================================

	@Override
	public String getVariableName() {
		return SFP4_CLASS;
	}

	@Override
	/**
	 * Returns the Object value which corresponds to this variable.
	 */
	public Object resolve(Object context) {
		// "CLASS" selects the class-name result. For an LTU_1002 parent, sub-slot 5 is searched
		// regardless of the slot number passed here.
		return resolve(context, SFP4_CLASS, 4, 3);
	}	
}
