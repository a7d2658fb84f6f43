/*
 * Read-only view of SNCP protection: an unable-to-protect value plus attribute references to both
 * interfaces and the protected one.
 */
package com.ericsson.mlne.im.barebone.misc;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;

/**
 *      SNCP Protection
 */

public interface ISNCP_Protection {

	public AxxEnum getUnableToProtect();
	
	public AttRef getInterface_1();
	
	public AttRef getInterface_2();
	
	public AttRef getProtectedInterface();
}
