/*
 * Shows color values in table cells as a color label and edits them with a color combo box. The
 * renderer accepts both Color and CompositeColor, while the editor reads and returns plain Color
 * values.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import no.dravivio.client.gui.AxxColorCombo;
import no.dravivio.client.gui.AxxColorLabel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableRendererEditor;
import no.dravivio.mgt.funcfac.CompositeColor;

/**
 * Cell renderer/editor for color fields.
 */
public class ColorRendererEditor extends AxxTableRendererEditor {
	
	// combo editor
	private AxxColorCombo combo;
	
	// color label
	protected AxxColorLabel label;
	
	/**
	 * Creates a new instance of this class.
	 */
	public ColorRendererEditor() {
		// A single label serves every rendered cell, so each call resets its colors and value.
		this.label = new AxxColorLabel();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		((AxxTable) table).setRendererColors(label, row, isSelected);
		// Values of any other type leave the label showing the color from the previous render.
		if (value instanceof Color) {
			label.setColor((Color) value);
		} else if (value instanceof CompositeColor) {
			label.setColor((CompositeColor) value);
		}
		return label;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// The combo is built lazily on the first edit and reused afterwards.
		if (combo == null) {
			combo = new AxxColorCombo();
			combo.setBorder(null);
		}
		// The value must be a Color or null; any other type fails the cast.
		combo.setColor((Color) value);
		return combo;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object getCellEditorValue() {
		// Assumes an edit has started, since the combo exists only after that.
		return combo.getColor();
	}
	
}
