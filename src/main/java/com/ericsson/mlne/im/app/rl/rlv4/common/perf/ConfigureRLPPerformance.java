/*
 * Adds no behaviour to ConfigurePerformance and only passes the MBean info to its constructor.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlcraft.im.common.performance.ConfigurePerformance;

import no.dravivio.mgt.MBeanInfo;

public class ConfigureRLPPerformance extends ConfigurePerformance {

	private static final long serialVersionUID = -4217142069359127672L;

	public ConfigureRLPPerformance(MBeanInfo info) {
		super(info);

	}

}
