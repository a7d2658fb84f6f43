/*
 * Edits AxxHexString values in tables and forms through a non-editable combo box whose clicks open
 * a popup with one check box per bit. Both entry points store the value, take the bit count as
 * four per hex digit after "0x", and let updatePane rebuild the boxes only when that count or the
 * constraint changes. showPopup copies the value's binary string into the boxes and shows the
 * popup. Toggling a box calls setValue, which builds a new AxxHexString from every box and writes
 * it to the combo, the table cell and the form node. The group array is shared state between the
 * editor and its inner pane, and initPane replaces it whole.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.plaf.basic.BasicComboBoxUI;

import no.dravivio.client.gui.PopupMenuAdapter;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.common.val.AxxHexString;
import no.dravivio.common.val.AxxHexStringConstraint;

public class AxxHexStringEditor extends DefaultCellEditor implements IFormEditor {

	private static final long serialVersionUID = -5820712057527107928L;

	protected JPopupMenu popup = new JPopupMenu();
	/**
	 * Bit check boxes, where index 0 is the leftmost character of the binary string; null until
	 * the first updatePane call.
	 */
	protected JCheckBox group[];
	protected AxxHexStringPane pane = new AxxHexStringPane();
	protected JComboBox combo = null;
	private AxxHexString value = null;
	protected AxxFormNode editNode = null;
	/**
	 * Bit count and constraint the current boxes were built for; updatePane compares against them,
	 * the constraint by reference.
	 */
	protected int checkBoxAmount = 0;
	/**
	 * Preferred width of the combo's arrow button, captured in init and reused as the popup's
	 * vertical scroll bar width.
	 */
	protected int scrollbarWidth = 0;
	protected AxxHexStringConstraint paneConstraint = null;
	

	/**
	 * Set only by the table path; when non-null, setValue writes into the selected cell and
	 * showPopup sizes the popup to the column width.
	 */
	protected AxxTable table = null;
	
	public AxxHexStringEditor() {
		super(new JComboBox());
		combo = ((JComboBox)getComponent());
		init();
	}
	
	

	/**
	 * Registration is ignored; edits reach the table and form node through setValue instead of
	 * action events.
	 */
	@Override
	public void addActionListener(ActionListener l) {
		
	}



	@Override
	public void removeActionListener(ActionListener l) {
		
	}



	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		String val = value.toString();
		this.table = (AxxTable)table;
		combo.getModel().setSelectedItem(value);
		this.value = (AxxHexString)value;
		// Stops JTable from ending the edit when it loses focus, so focus moving into the popup
		// does not cancel editing.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
		AxxHexStringConstraint constraint = (AxxHexStringConstraint)this.value.getConstraint();
		// For the text "0x1F" the substring after "0x" is "1F", so 2 digits times 4 gives 8 check
		// boxes.
		int amount = val.substring(val.indexOf("0x")+2).length() * 4;
		updatePane(amount, constraint);
		return combo;
	}

	/**
	 * Rebuilds the check boxes and adds the pane to the popup when the bit count or the
	 * constraint differs from the ones the current boxes were built for; otherwise the existing
	 * boxes and labels are kept.
	 */
	protected void updatePane(int amount, AxxHexStringConstraint constraint) {
		if (checkBoxAmount != amount || paneConstraint != constraint) {
			checkBoxAmount = amount;
			paneConstraint = constraint;
			if (constraint != null)
				pane.initPane(checkBoxAmount,constraint.getLabels());
			else
				pane.initPane(checkBoxAmount,null);
			// Adding the same pane again leaves one copy, because an AWT container re-parents a
			// component it already holds.
			popup.add(pane);
		}
	}



	private void init() {
		popup.setBackground(Color.WHITE);
		popup.addPopupMenuListener(new PopupMenuAdapter() {
			/**
			 * @see PopupMenuAdapter#popupMenuWillBecomeInvisible(PopupMenuEvent)
			 */
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				// Reset scrollbar
				JScrollBar bar = pane.getVerticalScrollBar();
				// Scrolls back to the top, so the next opening starts at the first bit.
				bar.setValue(bar.getMinimum()); 
			}
		}); 
		combo.setEditable(false);
		BasicComboBoxUI ui = (BasicComboBoxUI) combo.getUI();
		// Detaches the UI's own listeners from the arrow button, and the loop below drops the
		// combo's mouse listeners, so the standard list never opens.
		ui.unconfigureArrowButton();
		for (MouseListener listener : combo.getMouseListeners()) {
			combo.removeMouseListener(listener);
		}
		// The child components are read before the listener is added; both the combo body and its
		// arrow button then toggle the popup.
		Component[] coms = combo.getComponents();
		combo.addMouseListener(new PopMouseListener());
		for (int i=0;i<coms.length;i++) {
			if (coms[i] instanceof AbstractButton) {
				// If several buttons are found, the last one's width wins.
				scrollbarWidth = ((AbstractButton)coms[i]).getPreferredSize().width;
				((AbstractButton)coms[i]).addMouseListener(new PopMouseListener());
			}
		}
	}



	@Override
	public JComponent getFormComponent(Component container, AxxFormModel model,
			AxxFormNode node, Object value) {
		// For any other value type the combo comes back unchanged, still holding the previous
		// value and boxes.
		if (value instanceof AxxHexString) {
			String val = value.toString(); 
			editNode = node;
			this.value = (AxxHexString) value;
			AxxHexStringConstraint constraint = (AxxHexStringConstraint)this.value.getConstraint();
			combo.getModel().setSelectedItem(value);
			int amount = val.substring(val.indexOf("0x")+2).length() * 4;
			updatePane(amount, constraint);
			return combo;
		}
		return combo;
	}



	private class PopMouseListener extends MouseAdapter {
		/**
		 * @see MouseAdapter#mouseClicked(MouseEvent)
		 */
		public void mouseClicked(MouseEvent e) {
			showPopup();
		}
	}

	/**
	 * Works as a toggle: it opens the popup when hidden and hides it when visible.
	 */
	protected void showPopup() {
		if (!popup.isVisible()) {
			AxxHexString value = (AxxHexString) combo.getSelectedItem();
			AxxHexStringConstraint con = (AxxHexStringConstraint) value.getConstraint();
			String str = value.getBinaryString();
			for (int i=0; i<str.length();i++) {
				// A box whose state changes here fires its item listener, so setValue runs and
				// writes the rebuilt value back. Characters other than '1' and '0' leave that box
				// as it was.
				if (str.charAt(i) == '1')
					group[i].setSelected(true);
				else if (str.charAt(i) == '0')
					group[i].setSelected(false);
				if (con != null)
					group[i].setEnabled(con.isBitEnable(i));
			}
			// Popup width follows the table column, or otherwise the combo; height comes from the
			// pane's first eight rows.
			if (table != null) {
				String columnName = table.getColumnName(table.getSelectedColumn());
				int width = table.getColumn(columnName).getWidth();
				popup.setPreferredSize(new Dimension(width,pane.getWantedHeight()));
			}
			else
				popup.setPreferredSize(new Dimension(combo.getWidth(),pane.getWantedHeight()));
			// Shown directly under the combo, overlapping it by one pixel.
			popup.show(combo,0, combo.getHeight() - 1);
		} else {
			popup.setVisible(false);
		}
		
	}
	
	protected void setValue() {
		Object newValue = getValueInPopup();
		combo.getModel().setSelectedItem(newValue);
		// Writes to the table's selected row and column, not to a stored edit position.
		if (table != null)
			table.setValueAt(newValue,table.getSelectedRow(),table.getSelectedColumn());
		if (editNode != null) {
			editNode.setEdited(true);
			editNode.setValue(newValue);
		}
	}



	/**
	 * Boxes read 1,0,1,0 give "1010", which is BigInteger 10 and hex "a"; the formatted length and
	 * constraint are copied from the current value.
	 */
	protected Object getValueInPopup() {
		StringBuffer result = new StringBuffer();
		for (int i=0; i<group.length; i++) {
			if (group[i].isSelected()) result.append("1");
			else
				result.append("0");
		}
		BigInteger bigInt = new BigInteger(result.toString(),2);
		AxxHexString str = new AxxHexString(bigInt.toString(16),value.getFormattedLength());
		str.setConstraint(value.getConstraint());
		return str;
	}
	protected class AxxHexStringPane extends JScrollPane {

		private static final long serialVersionUID = 1429451172880110353L;
		private JPanel innerPanel = null;
		private int innerHeight = 0;
		private int innerWidth = 0;
		
		public AxxHexStringPane() {}
		
		public void initPane(int amount,String[] labels) {
			innerPanel = new JPanel();
			group = new JCheckBox[amount];
			innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
			innerPanel.setBackground(Color.WHITE);
			for (int i=0; i< group.length; i++) {
				group[i] = new JCheckBox();
				// With a labels array, a null entry leaves the box blank; with no array, boxes are
				// numbered from the top bit down, e.g. 8 boxes read 7 down to 0.
				if (labels != null && labels[i] != null) 
					group[i].setText(labels[i]);
				else if (labels == null) 
					group[i].setText(""+(group.length - 1 - i));
				group[i].setBackground(Color.WHITE);
				group[i].setBounds(0,0,0,0);
				group[i].setMargin(new Insets(0,0,0,0));
				group[i].addItemListener(new ItemListener() {
	
					@Override
					public void itemStateChanged(ItemEvent e) {
						setValue();
					}});
				innerPanel.add(group[i]);
				// Size is measured after the eighth box (or the last, if fewer), so the visible
				// area is at most eight rows high.
				if (i == Math.min(7, group.length - 1)) {
					innerHeight = innerPanel.getPreferredSize().height;
					innerWidth = innerPanel.getPreferredSize().width;
				}
			}
			getVerticalScrollBar().setPreferredSize(new Dimension(scrollbarWidth,
					getVerticalScrollBar().getPreferredSize().height));
			int scrollBarWidth = getVerticalScrollBar().getPreferredSize().width;
			setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// More than eight boxes exceed the measured height, so the vertical bar is always
			// shown; otherwise it is hidden.
			if (group.length > 8) 
				setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			else
				setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			setViewportView(innerPanel);
			// Width is the inner panel plus the scroll bar plus 15 pixels of slack; height is the
			// first eight rows measured above.
			setPreferredSize(new Dimension(innerWidth + scrollBarWidth + 15,
					innerHeight));
			setBorder(null);
		}
		
		public int getWantedHeight() {
			return innerHeight;
		}
	}
}
