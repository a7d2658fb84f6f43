/*
 * Maps the ExtFau enum read from a MOID context to a class name for FAU2_EXT_CLASSNAME. Value 2
 * gives FAU2_External and 6 gives FAU2_B; any other value, or no value, gives an empty string.
 */
package com.ericsson.mlcraft.common.xframework;

import no.dravivio.common.val.AxxEnum;

public class Fau2ExtClassNameResolver extends FauExtResolver {

	public static final String FAU2_EXT_CLASSNAME = "FAU2_EXT_CLASSNAME";

	public String getVariableName() {
		return FAU2_EXT_CLASSNAME;
	}

	public Object resolve(Object context) {

		String s = "";

		AxxEnum fauType = getExtFauType(context);

		if(fauType != null){

			switch (fauType.value()) {
			case 2:
				s= "com.ericsson.mlne.im.barebone.fan.FAU2_External";
				break;
			case 6:
				s= "com.ericsson.mlne.im.barebone.fan.FAU2_B";
				break;
			default:
				break;
			}

		}

		return s;
	}
}
