/*
 * Managed object for current alarms that reads its alarms from the resource's "Alarms" attribute
 * for this object id. The filtered lookup returns the same unfiltered iterator, and every count
 * method returns zero.
 */
package no.dravivio.im;

import java.io.Serializable;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.NotificationFilter;

public class CurrentAlarms extends DefaultMo implements CurrentAlarmsMBean, Serializable {

	private static final String ATT_ALARMS = "Alarms";

	@Override
	public AxxIterator getAlarms() {
		return (AxxIterator) resource.getAttribute(moid, ATT_ALARMS);
	}

	public AxxIterator getFilteredAlarms(NotificationFilter filter) {
		return getAlarms();
	}

	public int getNumAlarms() {
		return 0;
	}

	public int getNumAlarms(NotificationFilter filter) {
		return 0;
	}

	public int getNumAlarms(MOID moid, NotificationFilter filter) {
		return 0;
	}

}
