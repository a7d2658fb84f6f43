/*
 * Exposes the SFP3_CLASS variable. The shared SFP lookup locates the module in slot 3 of the
 * context's board and yields that module's class name, or null if nothing is found.
 */
package com.ericsson.mlcraft.app.etu.xframework;

public class Sfp3ClassResolver extends SfpResolver {
	// =========================================================================
	//
	// Constants
	//
	// =========================================================================
	final public static String SFP3_CLASS = "SFP3_CLASS";

	// =========================================================================
	//
	// Methods
	//
	// ==========================================================================

	@Override
	public String getVariableName() {
		return SFP3_CLASS;
	}

	@Override
	/**
	 * Returns the Object value which corresponds to this variable.
	 */
	public Object resolve(Object context) {
		// "CLASS" selects the class-name result. For example, a PNM_1001 parent adds 5, so slot 3
		// is searched at sub-slot 8.
		return resolve(context, SFP3_CLASS, 3, 3);
	}	
}
