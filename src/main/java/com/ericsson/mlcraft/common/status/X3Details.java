package com.ericsson.mlcraft.common.status;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOIDList;

/**
 * This class represents the details shown for a list of X3 MOCs.
 * 
 */
public class X3Details extends AbstractXDetails {
	/**
	 * Constructor.
	 * 
	 * @param id Identifier for the group.
	 * @param moids List of resources to get data for.
	 * @param mBeanContext MBean context.
	 */
	public X3Details(final String id, final MOIDList moids, final MBeanContext mBeanContext, final String moc, final boolean isMCR) {
		// moc and isMCR are passed on unchanged.
		super(id, moids, mBeanContext, moc, isMCR);
	}
}
