/*
 * Far-end protection switch that takes all of its alarm and interface-number behaviour unchanged
 * from LPS.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import no.dravivio.mgt.MBeanInfo;

public class LPS_Far_End extends LPS {
	private static final long serialVersionUID = 4446007836854908687L;

	public LPS_Far_End(MBeanInfo info)
    {
        super(info);
    }
	
}
