package com.ericsson.mlcraft.common.status;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOIDList;

/**
 * X3 status differs from X1 by having no admin status or AIS column, and uses the plain
 * notifications attribute.
 */
public class X3StatusGroup extends TrafficInterfaceStatusGroup {

	public X3StatusGroup(final String id, final MOIDList moids, final MBeanContext context) {
		super(id, moids, context);
	}

	/**
	 * Interface doesn't support disabling of Admin Status.
	 * 
	 * @return null;
	 */
	@Override
	protected String getAdminStatusAttribute() {
		return null;
	}

	/**
	 * Interface doesn't support AIS alarms, return null.
	 */
	@Override
	protected String getAisDetectionAttribute() {
		return null;
	}

	@Override
	protected String getNotificationsAlarmAttribute() {
		return "Notifications";
	}

	@Override
	protected String getNotificationsTransformer() {
		return "Notification Status";
	}

}
