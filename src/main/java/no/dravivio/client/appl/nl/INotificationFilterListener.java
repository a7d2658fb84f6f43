package no.dravivio.client.appl.nl;

import java.util.HashMap;

/**
 * Receives the filters chosen in a notification filter window.
 */
public interface INotificationFilterListener {

	/**
	 * The filters were changed.
	 *
	 * @param filters         the filters by name
	 * @param selected        the name of the filter to apply
	 * @param ignoreSelection true to keep the filter now applied rather than apply the selected one
	 */
	void setFilters(HashMap filters, String selected, boolean ignoreSelection);
}
