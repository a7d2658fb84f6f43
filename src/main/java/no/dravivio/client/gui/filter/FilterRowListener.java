package no.dravivio.client.gui.filter;

import java.util.EventListener;

/**
 * Listens to the rows of a {@link TableFilterPanel}.
 */
public interface FilterRowListener extends EventListener {

	/**
	 * A row was selected.
	 * @param rowId The id of the row.
	 */
	void rowSelected(String rowId);

	/**
	 * The value of a row changed.
	 * @param rowId The id of the row.
	 */
	void rowEdited(String rowId);
}
