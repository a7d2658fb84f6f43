/*
 * Tells the base status loader to use the MLTN root class as the equipment class.
 */
package com.ericsson.mltn.common.trap;

import com.ericsson.mlcraft.common.trap.MLNE_StatusLoader;

public class MLTN_StatusLoader extends MLNE_StatusLoader{

	private String MLTN_CLASS = "com.ericsson.mltn.im.MLTN";

	@Override
	public String getEqClassname() {
		return MLTN_CLASS;
	}

}
