/*
 * Exposes a traffic routing entry as the object identifiers of its two interfaces.
 */
package com.ericsson.mlne.im.barebone.misc;

import no.dravivio.mgt.MOID;

/**
 *      Traffic Routing
 */

public interface ITraffic_Routing{

	public MOID getInterface_1();
	
	public MOID getInterface_2();
}
