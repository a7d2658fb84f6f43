package no.dravivio.client.appl.nl;

import no.dravivio.mgt.notification.NotificationFilter;

/**
 * Filtering of the notifications a window shows.
 */
public interface IFilterOperations {

	/**
	 * Shows only the notifications that pass the filter.
	 *
	 * @param filter the filter, or null to show all
	 */
	void setFilter(NotificationFilter filter);
}
