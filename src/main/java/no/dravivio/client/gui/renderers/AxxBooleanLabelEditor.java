/*
 * Table cell renderer and editor that shows a check box beside a label, or beside an editable text
 * field when renaming is allowed. One panel is built once and returned for both rendering and
 * editing, so each call refills it from the BooleanLabel value. getCellEditorValue then reads the
 * check state, the text and the enabled flag back into a new BooleanLabel.
 */
package no.dravivio.client.gui.renderers;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.table.AxxBooleanRendererEditor;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.IAxxTableCellEditor;

public class AxxBooleanLabelEditor extends AbstractCellEditor
	implements TableCellRenderer, TableCellEditor, IAxxTableCellEditor
{
	private JPanel panel = new JPanel();
	private AxxBooleanRendererEditor check = new AxxBooleanRendererEditor();
	private JComponent label;

	/**
	 * Cell value that holds the check state, the label text and whether the check box is enabled.
	 */
	public static final class BooleanLabel
	{
		public Boolean check;
		public String label;
		public boolean enabled = true;
		
		public BooleanLabel(Boolean check, String label)
		{
			this.check = check;
			this.label = label;
		}

		public BooleanLabel(Boolean check, String label, boolean enabled)
		{
			this(check, label);
			this.enabled = enabled;
		}
		
		/**
		 * Compares only check and label and ignores enabled. Both fields must be non-null on this
		 * object, or a NullPointerException is thrown.
		 */
		public boolean equals(Object object)
		{
			if (object instanceof BooleanLabel)
			{
				return check.equals(((BooleanLabel)object).check)
						&& label.equals(((BooleanLabel)object).label);
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * With allowRename true the label is an AxxTextField, so the text can be edited; otherwise it
	 * is a plain JLabel.
	 */
	public AxxBooleanLabelEditor(boolean allowRename)
	{
		this.panel.setLayout(new BorderLayout());
		this.panel.add(check.getComponent(), BorderLayout.WEST);
		if (allowRename) label = new AxxTextField();
		else label = new JLabel();
		label.setBorder(null);
		this.panel.add(label, BorderLayout.CENTER);
		label.setOpaque(true);
	}
	
	
	public Component getTableCellRendererComponent
			(JTable table, Object v, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The value must be a BooleanLabel and the table an AxxTable, or a ClassCastException
		// follows.
		BooleanLabel value = (BooleanLabel) v;
		check.getTableCellRendererComponent(table, value.check, isSelected, hasFocus, row, column);
		AxxTable axxTable = (AxxTable) table;
		axxTable.setRendererColors(label, row, isSelected);
		setText(value.label);
		check.getComponent().setEnabled(value.enabled);
		return panel;
	}

	public Component getTableCellEditorComponent
		(JTable table, Object v, boolean isSelected, int row, int column)
	{
		BooleanLabel value = (BooleanLabel) v;
		// The editor fills the check box through its renderer method, always passing focus as
		// false.
		check.getTableCellRendererComponent(table, value.check, isSelected, false, row, column);
		AxxTable axxTable = (AxxTable) table;
		axxTable.setRendererColors(label, row, isSelected);
		setText(value.label);
		check.getComponent().setEnabled(value.enabled);
		return panel;
	}

	/**
	 * Builds a fresh BooleanLabel each time, so the value the editor was given is not changed.
	 */
	public Object getCellEditorValue()
	{
		BooleanLabel value = new BooleanLabel(new Boolean(check.getComponent().isSelected()), getText(),
			check.getComponent().isEnabled());
		return value;
	}

	/**
	 * label is always one of the two types the constructor chose, so the cast in the else branch
	 * holds.
	 */
	private void setText(String text)
	{
		if (label instanceof JLabel) ((JLabel) label).setText(text);
		else ((AxxTextField) label).setText(text);
	}

	private String getText()
	{
		if (label instanceof JLabel) return ((JLabel) label).getText();
		else return ((AxxTextField) label).getText();
	}

	public int getClickCountToStart()
	{
		return 0;
	}
}
