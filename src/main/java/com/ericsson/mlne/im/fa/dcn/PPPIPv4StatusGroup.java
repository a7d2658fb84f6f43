package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOIDList;

/**
 * Adds nothing to PPPStatusGroup and passes its arguments straight to it.
 */
public class PPPIPv4StatusGroup extends PPPStatusGroup {

	/**
	 * @param id
	 * @param title
	 * @param moids
	 *            - the PPP interfaces to show
	 * @param context
	 */
	public PPPIPv4StatusGroup(String id, String title, MOIDList moids, MBeanContext context) {
		super(id, title, moids, context);
	}
}
