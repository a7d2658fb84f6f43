package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Ethernet_Switch mr bean implementation
 */
public class Ethernet_Switch extends MrBean {

	private static final long serialVersionUID = -7325752682709043260L;

	/**
	 * Constructor
	 * @param info
	 */
	public Ethernet_Switch(MBeanInfo info) {
		super(info);
	}

	/**
	 * returns the label
	 * @return the label
	 */
	public String getLabel() {
			// This label is a fixed string and is never translated.
			return "Ethernet Switch";
	}
}
