/*
 * Resolver for the variable CT_CLASS that returns the same fully qualified carrier termination
 * class name for any root object.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import no.dravivio.bs.gvp.VariableResolver;

public class CTClassResolver implements VariableResolver {
	
	public final static String CT_CLASS = "CT_CLASS";

	@Override
	public String getVariableName() {
		return CT_CLASS;
	}

	@Override
	public Object resolve(Object root) {
		return "com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination";
	}

}
