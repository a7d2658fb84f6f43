package no.dravivio.client.appl.backuprestoreconfig;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.CustomRenderer;

/**
 * Renderer of the board table of a fetched configuration: the "Module" cell of a board that does
 * not match the unit in the NE (its text does not start with "OK") is shown in red.
 */
public class BoardTableRender extends CustomRenderer {

	/**
	 * Matched against the column name the table reports, so renaming the header column stops the
	 * red marking.
	 */
	private static final String MODULE_COLUMN = "Module";
	private static final String MATCHING_UNIT_PREFIX = "OK";

	public BoardTableRender(AxxTable table) {
		super(table);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Applied after the base renderer, which sets the row colours on every call.
		if (!isSelected && value != null && MODULE_COLUMN.equals(table.getColumnName(column))
				&& !value.toString().startsWith(MATCHING_UNIT_PREFIX)) {
			// A selected row keeps the base renderer's colours, and an empty cell is never marked.
			comp.setForeground(Color.RED);
		}
		return comp;
	}
}
