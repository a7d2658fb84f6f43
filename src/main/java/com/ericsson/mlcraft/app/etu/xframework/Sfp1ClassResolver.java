/*
 * Exposes the SFP1_CLASS variable. Given a context MOID, it uses the shared SFP lookup to find the
 * SFP module in slot 1 and yields that module's class name, or null when no SFP is found.
 */
package com.ericsson.mlcraft.app.etu.xframework;

public class Sfp1ClassResolver extends SfpResolver {
	// =========================================================================
	//
	// Constants
	//
	// =========================================================================
	final public static String SFP1_CLASS = "SFP1_CLASS";

	// =========================================================================
	//
	// Methods
	//
	// ==========================================================================

	@Override
	public String getVariableName() {
		return SFP1_CLASS;
	}

	@Override
	/**
	 * Returns the Object value which corresponds to this variable.
	 */
	public Object resolve(Object context) {
		// retType contains "CLASS", so the base lookup returns the class name. Slot 1 is offset by
		// parent board, e.g. an NPU1_C parent is searched at sub-slot 1 + 3 = 4.
		return resolve(context, SFP1_CLASS, 1, 3);
	}
}
