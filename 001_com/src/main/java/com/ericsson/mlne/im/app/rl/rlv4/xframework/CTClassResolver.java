/*
 * Resolves the variable named CT_CLASS to one fixed, fully qualified class name string.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;

public class CTClassResolver implements VariableResolver {

	public static final String CT_CLASS = "CT_CLASS";

	public String getVariableName() {
		return CT_CLASS;
	}

	/**
	 * Ignores moid, so every input, null included, yields the same string.
	 */
	public Object resolve(Object moid) {
		return "com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination";
	}

}
