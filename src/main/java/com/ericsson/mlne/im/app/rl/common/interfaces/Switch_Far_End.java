/*
 * Far-end switch that adds nothing to Switch; its class name lacks Near, so isFarEnd returns true.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import no.dravivio.mgt.MBeanInfo;

public class Switch_Far_End extends Switch {

	private static final long serialVersionUID = 4653411498982967865L;

	public Switch_Far_End(MBeanInfo info) {
		super(info);
	}

	
	
	
}
