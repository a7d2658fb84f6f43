/*
 * Maps the ExtFau enum read from a MOID context to a class name for FAU4_EXT_CLASSNAME. Value 3
 * gives FAU4 and 7 gives FAU4_B; any other value, or no value, gives an empty string.
 */
package com.ericsson.mlcraft.common.xframework;

import no.dravivio.common.val.AxxEnum;

public class Fau4ExtClassNameResolver extends FauExtResolver {

	public static final String FAU4_EXT_CLASSNAME = "FAU4_EXT_CLASSNAME";

	public String getVariableName() {
		return FAU4_EXT_CLASSNAME;
	}

	public Object resolve(Object context) {

		String s = "";

		AxxEnum fauType = getExtFauType(context);

		if(fauType != null){

			switch (fauType.value()) {
			case 3:
				s= "com.ericsson.mlne.im.barebone.fan.FAU4";
				break;
			case 7:
				s= "com.ericsson.mlne.im.barebone.fan.FAU4_B";
				break;
			default:
				break;
			}

		}

		return s;
	}
}
