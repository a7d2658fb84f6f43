/*
 * Maps the ExtFau enum of a MOID context to the FAU2_EXT_OID string. Value 2 gives the FAU2 id and
 * 6 the FAU2 B id; otherwise the result is an empty string.
 */
package com.ericsson.mlcraft.common.xframework;

import no.dravivio.common.val.AxxEnum;

public class Fau2ExtOidResolver extends FauExtResolver {

	public static final String FAU2_EXT_OID = "FAU2_EXT_OID";

	public String getVariableName() {
		return FAU2_EXT_OID;
	}

	public Object resolve(Object context) {

		String s = "";

		AxxEnum fauType = getExtFauType(context);

		if(fauType != null){

			switch (fauType.value()) {
			case 2:
				s= "FAU2:1938292735";
				break;
			case 6:
				s= "FAU2 B:1938292735";
				break;
			default:
				break;
			}

		}

		return s;
	}
}
