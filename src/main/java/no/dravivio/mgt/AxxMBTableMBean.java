package no.dravivio.mgt;

import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxIntConstraint;

/**
 * The management interface of a table MBean ({@link AxxMBTable}): its rows are managed objects
 * of the row class, and rows may be read, added, edited and deleted through it.
 */
public interface AxxMBTableMBean {

	/**
	 * @return the MOID of the table
	 */
	public MOID getId();

	/**
	 * @return the class name of the rows
	 */
	public String getRowClassname();

	/**
	 * @return the table access: which row operations the table supports (1 add, 2 delete)
	 */
	public int getAccess();

	/**
	 * @return the constraint on the number of rows, or null if there is none
	 */
	public AxxIntConstraint getRowsConstraint();

	/**
	 * @return the MOIDs of all rows of the table
	 */
	public MOID[] getRows();

	/**
	 * Returns an iterator of the rows as MoAttributeLists holding the given columns.
	 *
	 * @param fields the columns, or null for every readable attribute of the row class
	 */
	public AxxIterator getRowIterator(String[] fields);

	/**
	 * Like {@link #getRowIterator(String[])}; throwException tells whether a row that cannot be
	 * read should make the iterator throw rather than be passed over.
	 */
	public AxxIterator getRowIterator(String[] fields, boolean throwException);

	/**
	 * Returns an iterator of the rows as AttributeLists holding the given columns, read through
	 * the management server.
	 */
	public AxxIterator getAttributes(String[] fields);

	/**
	 * Adds a row.
	 *
	 * @param alist the attributes of the new row
	 * @return the MOID of the new row
	 */
	public MOID addRow(AttributeList alist) throws MBeanException, OperationException;

	/**
	 * Adds one row for each attribute list.
	 *
	 * @return an iterator of the results, one for each row
	 */
	public AxxIterator addRows(AttributeList[] attLists) throws MBeanException, OperationException;

	/**
	 * Sets the attributes of the given rows.
	 *
	 * @return an iterator of the results, one for each row
	 */
	public AxxIterator editRows(MoAttributeList[] setParams) throws MBeanException, OperationException;

	/**
	 * Deletes a row.
	 */
	public void deleteRow(MOID childMoid) throws MBeanException, OperationException;

	/**
	 * Deletes the given rows.
	 *
	 * @return an iterator of the results, one for each row
	 */
	public AxxIterator deleteRows(MOIDList toDelete) throws MBeanException, OperationException;

	/**
	 * Deletes all rows.
	 */
	public void clear() throws MBeanException, OperationException;

	/**
	 * @return the number of rows the resource handles in one operation
	 */
	public int getBatchSize();

	/**
	 * @return the default values of the row attributes, by attribute name
	 */
	public Map getDefaultValues();
}
