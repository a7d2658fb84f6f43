/*
 * Management bean for per-port spanning tree statistics that adds nothing to the inherited MrBean
 * behaviour.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class SpanningTreePortStatistics extends MrBean {
	private static final long serialVersionUID = 7314584638309501990L;

	public SpanningTreePortStatistics(MBeanInfo info) {
		super(info);
	}
}
