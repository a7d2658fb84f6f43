package no.dravivio.im.common.wfm;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * A workflow attribute holding a table, where rows are added and deleted during the workflow and
 * sent to the managed object when the workflow is committed.
 */
public interface WFTable {

	/**
	 * Adds a new row.
	 *
	 * @param newRow the row values
	 * @return the id of the new row
	 */
	MOID addRow(AttributeList newRow);

	/**
	 * Deletes a row.
	 *
	 * @param rowId the id of the row
	 */
	void deleteRow(MOID rowId);

	/**
	 * Creates the id of a new row that has none.
	 *
	 * @param row the row values
	 * @param seqNum the sequence number of the row among the new rows of the table
	 * @return the row id
	 */
	MOID createRowId(AttributeList row, int seqNum);
}
