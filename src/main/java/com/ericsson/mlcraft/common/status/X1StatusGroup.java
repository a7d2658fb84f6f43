/*
 * Configures the traffic-interface status group for X1 interfaces by naming the attributes, the
 * transformer and the summary alarm it reads. It also decides whether to sort from the first
 * object's instance name.
 */
package com.ericsson.mlcraft.common.status;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

public class X1StatusGroup extends TrafficInterfaceStatusGroup {
	private static final String TRANS_NOTIFICATION_SUMMARY = "Notifications Summary Enable";

	public X1StatusGroup(final String id, final MOIDList moids, final MBeanContext context) {
		super(id, moids, context);
		// If the list is empty or the read fails, setNeedSort is not called and the base class's
		// setting stays.
		if(!moids.isEmpty()) {
			try {
				final String moi = (String) context.getManagementServer().getAttribute(moids.get(0), "Moi");
				// Sorting is needed only when the last character of the first object's Moi is not
				// a digit: "E1:5" ends in '5', so no sort; "abc" ends in 'c', so sort.
				setNeedSort(!Character.isDigit(moi.charAt(moi.length() - 1)));
			} catch (final MBeanException e) {
				log.error(e);
			} catch (final OperationException e) {
				log.error(e);
			}
		}
	}
	
	@Override
	protected String getAdminStatusAttribute() {
		return "AdminStatus";
	}

	@Override
	protected String getNotificationsAlarmAttribute() {
		return "NotificationsSummary";
	}

	@Override
	protected String getAisDetectionAttribute() {
		return "AISDetection";
	}

	@Override
	protected String getNotificationsTransformer() {
		return TRANS_NOTIFICATION_SUMMARY;
	}

	@Override
	protected String getSummaryAlarmName() {
		return "AlarmStatusSummary";
	}
}
