package no.dravivio.client.gui;

/**
 * Table or table model that can be sorted on a column.
 */
public interface ISortable
{
	/**
	 * Sorts on a column.
	 * @param column the name of the column
	 * @param ascending true for ascending order
	 */
	public void setSortColumn(String column, boolean ascending);

	/**
	 * Gets the column sorted on.
	 * @return the name of the column, or null
	 */
	public String getSortColumn();

	/**
	 * Tells the order of the sort.
	 * @return true for ascending order
	 */
	public boolean isSortAscending();
}
