/*
 * A near-end radio link terminal; it adds nothing to the shared base terminal class.
 */
package com.ericsson.mlne.im.app.rl.common.logical.terminal;

import no.dravivio.mgt.MBeanInfo;

public class Radio_Link_Terminal_Near_End extends Radio_Link_Terminal {
	private static final long serialVersionUID = 8228690104920290845L;

	public Radio_Link_Terminal_Near_End(MBeanInfo info) {
		super(info);
	}

}
