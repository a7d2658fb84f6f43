/*
 * Subclass of CurrentVLANs adding nothing beyond its own constructor and serial version.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import no.dravivio.mgt.MBeanInfo;

public class CurrentVLANsRO extends CurrentVLANs {

	private static final long serialVersionUID = 817029507965015514L;

	public CurrentVLANsRO(MBeanInfo mbeanInfo) {
		super(mbeanInfo);
	}
}
