package com.ericsson.mlne.im.fa.soam;

import no.dravivio.mgt.MBeanInfo;

/**
 * 
 * Represents a measurement listed under SOAM for 24h mode
 * 
 */
public class SoamDelayCurrent24h extends SoamDelayCommon {

	private static final long serialVersionUID = 1L;

	/**
	 * @param info 
	 *   MBeanInfo
	 */
	public SoamDelayCurrent24h(MBeanInfo info) {
		// Adds nothing; the 24 h mode uses the same getters as the common base.
		super(info);
	}
}
