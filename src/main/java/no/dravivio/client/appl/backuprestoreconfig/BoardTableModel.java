/*
 * Table model for board rows, each a map of position, product number, release and module text.
 * setSortColumn stores the direction and column, picks a comparator by column name or by the type
 * of the column's first non-null value, and sorts the backing data in place. The two custom
 * comparators read the shared ascending field at compare time, so the direction set by
 * setSortColumn also governs them. drawRedCell only forwards a cell's validity flag to the
 * inherited change event.
 */
package no.dravivio.client.appl.backuprestoreconfig;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.Comparators;
import no.dravivio.common.StringIntegerTokenizer;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Severity;

public class BoardTableModel extends AxxMBTableModel {

	private static final long serialVersionUID = 7050737383608228992L;

	/**
	 * Becomes false once a sort has run or the column name is unknown; a column whose cells are
	 * all null leaves it true.
	 */
	private boolean delayedSort = true;
	private int sortColumn = -1;
	private String sortId = null;
	private boolean ascending = true;
	private Comparator sortComparator;
	private Comparators comparators = new Comparators();

	public void drawRedCell(int row, int column, boolean valid) {
		fireValueValidChange(row, column, valid);
	}

	public void setSortColumn(String col, boolean sortAscending) {
		sortId = col;
		ascending = sortAscending;
		// With a null column the id is still cleared, but the data order and delayedSort are left
		// as they were.
		if (col == null) {
			return;
		}
		if (col != null) {
			delayedSort = true;
			comparators.setSort(sortAscending, col);
			sortColumn = getColumnIndex(col);
			// getColumnIndex gives -1 for an unknown name, which skips sorting entirely.
			if (sortColumn != -1) {
				try {
					if (getRowCount() > 0) {
						// The first non-null cell in the column picks the comparator; if every
						// cell is null, nothing is sorted and delayedSort stays true.
						for (int i = 0; i < getRowCount(); i++) {
							Object v = getValueAt(i, sortColumn);
							if (v != null) {
								// Position and Module are matched by column name before any type
								// test, so their own comparators are used even though their values
								// are plain Strings.
								if ("Position".equals(col)) {
									sortComparator = positionComparator;
								} else if ("Module".equals(col)) {
									sortComparator = descriptionComparator;
								} else if (v instanceof Integer) {
									sortComparator = comparators.integerComparator;
								} else if (v instanceof Long) {
									sortComparator = comparators.longComparator;
								} else if (v instanceof MOID) {
									sortComparator = comparators.moidComparator;
								} else if (v instanceof Date) {
									sortComparator = comparators.dateComparator;
								} else if (v instanceof AxxEnum) {
									sortComparator = comparators.axxEnumComparator;
								} else if (v instanceof Severity) {
									sortComparator = comparators.comparableComparator;
								} else if (v instanceof ByteArray) {
									sortComparator = comparators.stringComparator;
								} else {
									sortComparator = comparators.lexStringComparator;
								}

								// Any exception from reading cells or sorting is caught below, and
								// delayedSort is then left true.
								Collections.sort(data, sortComparator);
								delayedSort = false;
								fireTableDataChanged();
								break;
							}
						}
					}
				} catch (Exception e) {
					// nothing to execute
				}
			} else {
				delayedSort = false;
			}
		}
	}

	public Comparator<?> positionComparator = new Comparator() {

		public int compare(Object a, Object b) {
			try {
				int result = 0;
				HashMap rowA = (HashMap) a;
				HashMap rowB = (HashMap) b;
				String positionA = (String) rowA.get("Position");
				String positionB = (String) rowB.get("Position");

				// position "1" always sorts first
				if (positionB.equals("1")) {
					// The "1" rule ignores ascending, so position "1" stays first in both
					// directions: A "2/3" against B "1" gives 1, and "1" against "1" gives 0.
					return positionA.equals("1") ? 0 : 1;
				} else if (positionA.equals("1")) {
					return -1;
				} else {

					StringIntegerTokenizer sta = new StringIntegerTokenizer(positionA);
					StringIntegerTokenizer stb = new StringIntegerTokenizer(positionB);

					// Positions are compared token by token, numbers numerically, so "2/10"
					// follows "2/9"; if one runs out of tokens first, they compare equal.
					while ((sta.hasMoreTokens()) && (stb.hasMoreTokens()) && (result == 0)) {

						Object oa = sta.nextToken();
						Object ob = stb.nextToken();

						// Numeric tokens arrive as BigDecimal; a number paired with text falls
						// through to comparing their toString forms.
						if (oa instanceof BigDecimal && ob instanceof BigDecimal) {
							if (ascending)
								result = ((BigDecimal) oa).compareTo((BigDecimal) ob);
							else
								result = ((BigDecimal) ob).compareTo((BigDecimal) oa);
						} else if (oa instanceof String && ob instanceof String) {
							if (ascending)
								result = ((String) oa).compareTo((String) ob);
							else
								result = ((String) ob).compareTo((String) oa);
						} else {
							if (ascending)
								result = oa.toString().compareTo(ob.toString());
							else
								result = ob.toString().compareTo(oa.toString());
						}

					}
					// Example: "2/9" against "2/10" ascending: 2 equals 2, then 9 against 10 gives
					// a negative result, so "2/9" comes first.
					return result;

				}
			} catch (Exception e) {
				// When both rows are present but a value is missing, so equals throws, the result
				// is 1 whichever side failed.
				if (a == null && b == null)
					return 0;
				else
					return a == null ? -1 : 1;
			}

		}
	};

	// Module name sort
	public Comparator descriptionComparator = new Comparator() {
		public int compare(Object a, Object b) {
			try {
				int result = 0;
				HashMap rowA = (HashMap) a;
				HashMap rowB = (HashMap) b;
				String moduleA = (String) rowA.get("Module");
				String moduleB = (String) rowB.get("Module");

				// An empty Module sorts before any non-empty one; two empty ones compare as equal.
				if (moduleA.isEmpty() | moduleB.isEmpty())
					return moduleA.isEmpty() ? (moduleB.isEmpty() ? 0 : -1) : 1;

				if (ascending) {
					// Descending swaps the operands rather than negating the result.
					result = moduleA.trim().compareTo(moduleB.trim());
				} else {
					result = moduleB.trim().compareTo(moduleA.trim());
				}

				return result;

			} catch (Exception e) {
				// As in positionComparator, a failure with both rows present returns 1.
				if (a == null && b == null)
					return 0;
				else
					return a == null ? -1 : 1;
			}
		}
	};

	/**
	 * index is passed straight to the inherited add, which decides where the row is placed.
	 */
	public void addRow(String position, String productNumber, String release, String module, int index) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("Position", position);
		row.put("ProductNumber", productNumber);
		row.put("Release", release);
		row.put("Module", module);

		// Every row carries all four keys, which the comparators read by these names.
		add(row, index);

	}
}
