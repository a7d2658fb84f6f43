/*
 * Chassis subtype built from the given MBeanInfo, whose only override returns the fixed label
 * "Unsupported AMM".
 */
package com.ericsson.mlne.im.barebone.chassis;

import no.dravivio.mgt.MBeanInfo;

public class AMM_Unsupported extends Chassis {

	private static final long serialVersionUID = 8628901910937545089L;
	private static final String LABEL = "Unsupported AMM";
	
	public AMM_Unsupported(MBeanInfo info) {
		super(info);
	}

	@Override
	public String getLabel() {
		return LABEL ;
	}
}
