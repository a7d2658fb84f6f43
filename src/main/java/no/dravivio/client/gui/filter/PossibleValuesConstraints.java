package no.dravivio.client.gui.filter;

import java.util.Map;

import javax.swing.JTable;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.AxxStringEnumConstraint;

/**
 * Possible values of a filter row taken from the value constraint of the column of the same id
 * in a table: the values of an enumeration, or true and false. A row with no such column, or
 * one whose values are not enumerated, gets no possible values.
 * <p>
 * The configuration given to {@link #init} holds the row id ("rowId") and the table ("table").
 */
public class PossibleValuesConstraints extends PossibleValuesList {

	private static final long serialVersionUID = 1L;

	public void init(Env config) {
		// The list is cleared first, so a re-init with a missing or unusable config leaves no
		// values from before.
		removeAllElements();
		if (config == null) {
			return;
		}
		Object table = config.getObject("table");
		String rowId = config.getString("rowId");
		if (!(table instanceof AxxTable) || rowId == null) {
			return;
		}
		Map<String, PropertyConstraint> constraints = ((AxxTable) table).getConstraints();
		PropertyConstraint pc = constraints != null ? constraints.get(rowId) : null;
		// A row with no constraint still reaches the Boolean column check below.
		Object constraint = pc != null ? pc.getConstraint() : null;
		if (constraint instanceof AxxEnumConstraint) {
			AxxEnum[] values = ((AxxEnumConstraint) constraint).getAxxValueSet();
			for (int i = 0; i < values.length; i++) {
				addElement(values[i]);
			}
		} else if (constraint instanceof AxxStringEnumConstraint) {
			AxxStringEnum[] values = ((AxxStringEnumConstraint) constraint).getAxxValueSet();
			for (int i = 0; i < values.length; i++) {
				addElement(values[i]);
			}
		} else if (constraint instanceof Boolean || Boolean.class.equals(columnClass((JTable) table, rowId))) {
			addElement(Boolean.TRUE);
			addElement(Boolean.FALSE);
		}
	}

	/**
	 * The class of the values of the column of the id, null when the table has no such column.
	 */
	private static Class columnClass(JTable table, String id) {
		for (int i = 0; i < table.getColumnCount(); i++) {
			// The first column, in view order, whose name equals the id is used.
			if (id.equals(table.getColumnName(i))) {
				return table.getColumnClass(i);
			}
		}
		return null;
	}
}
