/*
 * Renders spreadsheet-style column headers with one shared JLabel. Each call checks whether the
 * column is among the table's selected columns, styles the label to match, and shows the value's
 * text.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import no.dravivio.client.gui.border.AxxBevelBorder;
import no.dravivio.client.gui.border.AxxFlatBorder;

class AxxSpreadsheetColumnRenderer extends JLabel implements TableCellRenderer {

	/**
	 * Both borders share these insets, so selected and unselected headers keep the same text
	 * position, with extra room on the left.
	 */
	private static final Insets insets = new Insets(1, 4, 1, 1);
	private static final Border normal = new AxxFlatBorder(insets);
	private static final Border selected = new AxxBevelBorder(BevelBorder.RAISED, insets);

	public AxxSpreadsheetColumnRenderer() {
		super();
		setHorizontalAlignment(JLabel.CENTER);
	}

	@Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		int[] cols = table.getSelectedColumns();
		boolean found = false;
		// Stops at the first match. Both column and the values from getSelectedColumns are view
		// indices.
		for (int i = 0; !found && i < cols.length; i++) {
			if (cols[i] == column) found = true;
		}
		if (found) {
			setForeground(SystemColor.controlText);
			setBorder(selected);
		} else {
			setForeground(SystemColor.controlDkShadow);
			setBorder(normal);
		}
		setText(value != null ? value.toString() : "");
		return this;
	}

}
