/*
 * Configures the traffic-interface status group for X2 interfaces. It returns null for the admin
 * status and AIS detection attributes, and names the notifications attribute and its transformer.
 */
package com.ericsson.mlcraft.common.status;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOIDList;

public class X2StatusGroup extends TrafficInterfaceStatusGroup {

	public X2StatusGroup(final String id, final MOIDList moids, final MBeanContext context) {
		super(id, moids, context);
	}

	@Override
	protected String getAdminStatusAttribute() {
		return null;
	}

	@Override
	protected String getNotificationsAlarmAttribute() {
		return "Notifications";
	}

	@Override
	protected String getAisDetectionAttribute() {
		return null;
	}

	@Override
	protected String getNotificationsTransformer() {
		return "Notification Status";
	}

}
