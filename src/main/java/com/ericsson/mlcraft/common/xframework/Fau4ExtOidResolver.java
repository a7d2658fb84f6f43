/*
 * Maps the ExtFau enum of a MOID context to the FAU4_EXT_OID string. Value 3 gives the FAU4 id and
 * 7 the FAU4 B id; otherwise the result is an empty string.
 */
package com.ericsson.mlcraft.common.xframework;

import no.dravivio.common.val.AxxEnum;

public class Fau4ExtOidResolver extends FauExtResolver {

	public static final String FAU4_EXT_OID = "FAU4_EXT_OID";

	public String getVariableName() {
		return FAU4_EXT_OID;
	}

	public Object resolve(Object context) {

		String s = "";

		AxxEnum fauType = getExtFauType(context);

		if(fauType != null){

			switch (fauType.value()) {
			case 3:
				s= "FAU4:1938292735";
				break;
			case 7:
				s= "FAU4 B:1938292735";
				break;
			default:
				break;
			}

		}

		return s;
	}
}
