/*
 * Subclass of PerformanceTerminal that adds nothing beyond passing MBeanInfo upward.
 */
package com.ericsson.mlcraft.im.app.rl.mc;

import no.dravivio.mgt.MBeanInfo;

public class PerformanceTerminal_CS extends PerformanceTerminal {
	private static final long serialVersionUID = 7704846582368763647L;

	public PerformanceTerminal_CS(MBeanInfo info) {
		super(info);
	}
}
