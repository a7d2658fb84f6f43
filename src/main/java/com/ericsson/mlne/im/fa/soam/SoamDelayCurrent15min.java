package com.ericsson.mlne.im.fa.soam;

import no.dravivio.mgt.MBeanInfo;

/**
 * 
 * Represents a measurement listed under SOAM for 15min mode
 * 
 */
public class SoamDelayCurrent15min extends SoamDelayCommon {

	private static final long serialVersionUID = 1L;

	/**
	 * @param info 
	 *   MBeanInfo
	 */
	public SoamDelayCurrent15min(MBeanInfo info) {
		// Adds nothing; the 15 min mode uses the same getters as the common base.
		super(info);
	}
}
