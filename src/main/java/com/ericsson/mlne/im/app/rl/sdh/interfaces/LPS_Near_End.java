/*
 * Near-end protection switch that adds nothing to LPS and inherits its alarm bit reads and summary
 * severity logic.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import no.dravivio.mgt.MBeanInfo;

/**
 * Protection switch
 *
 */

public class LPS_Near_End extends LPS {
	private static final long serialVersionUID = 7243763926463780253L;
	
	public LPS_Near_End(MBeanInfo info)
    {
        super(info);
    }
}
