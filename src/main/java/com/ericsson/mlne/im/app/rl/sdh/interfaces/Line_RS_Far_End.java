/*
 * Far-end line RS interface that inherits the local-loop handling of Line_RS without adding any
 * behaviour.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import no.dravivio.mgt.MBeanInfo;

public class Line_RS_Far_End extends Line_RS {
	/**  Serial Version UID*/
	private static final long serialVersionUID = 2791771530560793082L;

	public Line_RS_Far_End(MBeanInfo info)
    {
        super(info);
    }
	
}
