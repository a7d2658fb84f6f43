/*
 * Exposes the SFP2_CLASS variable. The shared SFP lookup maps slot 2 to the parent board's real
 * sub-slot and yields the class name of the SFP found there, or null.
 */
package com.ericsson.mlcraft.app.etu.xframework;

public class Sfp2ClassResolver extends SfpResolver {
	// =========================================================================
	//
	// Constants
	//
	// =========================================================================
	final public static String SFP2_CLASS = "SFP2_CLASS";

	// =========================================================================
	//
	// Methods
	//
	// ==========================================================================

	@Override
	public String getVariableName() {
		return SFP2_CLASS;
	}

	@Override
	/**
	 * Returns the Object value which corresponds to this variable.
	 */
	public Object resolve(Object context) {
		// Slot 2 becomes the board's sub-slot, e.g. NPU_1002 gives 9 - 2 = 7. An MMU3_B parent
		// searches both sub-slots 2 and 3, and the last matching SFP wins.
		return resolve(context, SFP2_CLASS, 2, 3);
	}	
}
