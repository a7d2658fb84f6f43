package no.dravivio.client.gui.renderers;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.DateTimePanel;
import no.dravivio.client.gui.combo.AbstractPopupComboBox;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;

/**
 * This class provides a compact editor for date/time values.
 */
public class DateTimeEditor2 extends DefaultCellEditor implements IFormEditor {

	// current popup menu
	private AxxPopupMenu popup;
	// current popup panel
	private DateTimePanel panel;
	// current date
	private Date date;
	// for lazy initialization
	private boolean initialize = true;
	// current form node
	private AxxFormNode editNode;
	// main table
	private JTable table;
	// concrete popup combo box
	private static class Combo extends AbstractPopupComboBox {}

	// main combo
	private Combo combo;

	// action listener
	private ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			date = panel.getDate();
			if (editNode != null) {
				editNode.setValue(date);
				editNode.setEdited(true);
			}
			// Focus goes back to the table when editing in a table, otherwise to the combo used in
			// a form.
			if (table != null) table.grabFocus();
			else combo.requestFocus();
			combo.repaint();
		}
	};

	/**
	 * Creates a new instance of this class.
	 */
	public DateTimeEditor2() {
		super(new Combo());
		// set up combo and renderer
		popup = new AxxPopupMenu();
		panel = new DateTimePanel(false);
		combo = (Combo) getComponent();
		popup.add(panel);
		combo.setPopupMenu(popup);
		combo.setAdjustWidth(true);
		// The renderer ignores the value it is given and always shows this editor's current date.
		combo.setRenderer(new DateTimeRenderer() {
			public void setValue(Object value) {
				super.setValue(date);
			}
		});
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Component getTableCellEditorComponent(
			JTable tbl, Object value, boolean isSelected, int row, int column) {
		this.table = tbl;
		
		// lazy initialization
		if (initialize) {
			combo.setBorder(null);
			combo.setBackground(UIManager.getColor("Table.selectionBackground"));
			combo.setForeground(UIManager.getColor("Table.selectionForeground"));
			panel.addActionListener(actionListener);
			initialize = false;
		}

		// set selected date
		setValue(value);

		return combo;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getCellEditorValue() {
		return date;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addActionListener(ActionListener l) {
		panel.addActionListener(l);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void removeActionListener(ActionListener l) {
		panel.removeActionListener(l);
	}

	// set the date(s) into the datetime page
	private void setValue(Object value) {
		// Any value that is not a Date clears both the panel and the stored date.
		if (value instanceof Date) {
			panel.setDate(date = (Date)value);
		} else {
			panel.setDate(date = null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public JComponent getFormComponent(
			Component container, AxxFormModel model, AxxFormNode node,
			Object value) {
		editNode = node;

		// lazy initialization
		if (initialize) {
			// add listener
			panel.addActionListener(actionListener);
			// set no indent on renderer
			((DateTimeRenderer)combo.getRenderer()).setIndent(!initialize);
			// done
			initialize = false;
		}
		
		// set selected date
		setValue(value);
		
		return combo;
	}
	
}
