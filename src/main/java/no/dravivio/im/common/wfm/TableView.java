package no.dravivio.im.common.wfm;

/**
 * A workflow attribute that shows a table of a managed object.
 */
public interface TableView {

	/**
	 * Gets the label of the table.
	 *
	 * @return the label
	 */
	String getLabel();

	/**
	 * Gets the columns shown.
	 *
	 * @return the column names
	 */
	String[] getColumns();
}
