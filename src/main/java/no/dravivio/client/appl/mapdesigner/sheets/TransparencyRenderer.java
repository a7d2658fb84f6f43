/*
 * Draws a Double fraction in a table cell as a percentage label over a fixed grey-blue colour
 * whose alpha follows the fraction.
 */
package no.dravivio.client.appl.mapdesigner.sheets;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import no.dravivio.client.gui.renderers.ColorRendererEditor;

/**
 * Expects cell values of type Double.
 */
public class TransparencyRenderer extends ColorRendererEditor {
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		float transp = ((Double) value).floatValue();
		// Truncated, not rounded: 0.256 gives "25 %".
		String text = ""+(int)(transp * 100)+" %";
		// The alpha comes from the same fraction: 0.25 gives (int)(63.75) = 63.
		value = new Color(111, 114, 135, (int)(transp * 255));
		label.setText(text);
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
	
}
