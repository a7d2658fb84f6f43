package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.plaf.basic.BasicComboBoxUI;

import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.PopupMenuAdapter;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.common.val.AxxBitsComboString;
import no.dravivio.common.val.AxxBitsStringConstraint;
import no.dravivio.common.val.AxxHexStringConstraint;

/**
 * Custom CellEditor for tables. Can also be used in the "Advanced Forms"
 * component (AxxForms).<br>
 * The editor gives the user the possibility to choose which bit to be set (0-n)
 * for an AxxBitsComboString value. The popup can be seen as a collection of
 * check boxes.
 * 
 * <p>
 * <pre>
 * [checkboxes]
 * --[selected] 0-n numbers of bits
 * </pre>
 * 
 * <p>
 * The value field accepts a comma separated list of bit numbers and bit
 * ranges (e.g. 1,3-5).<br>
 * The value set in the AxxBitsComboString will be set at all representation
 * when the data model is updated or set.<br>
 * The hexadecimal value is the one which is saved in the data model.
 * 
 * <p>
 * <pre>
 * E.g. [Hexadecimal value: 0A, Bit value: 0..n, Binary value: 0000 1010]
 * --[selected: 1,3]---Value in constraint: 0A
 * </pre>
 * 
 * <p>
 * <pre>
 * E.g. [Hexadecimal value: 0000 0A, Bit value: 0..n, Binary value: 0000 1010]
 * --[selected: 1,3]---Value in constraint: 0000 0A 
 * </pre>
 * 
 * <p>
 *
 */
public class AxxBitsComboStringEditor extends DefaultCellEditor implements
		IFormEditor {

	/**
	 * Serialization id for the Swing serialization inherited from DefaultCellEditor.
	 */
	private static final long serialVersionUID = -1334367168561690240L;
	protected AxxBitsComboString bitsValue = null;
	protected JPopupMenu popup = new JPopupMenu();
	/**
	 * One check box per bit. Index 0 is the most significant bit of the value, and the array is
	 * rebuilt by AxxHexStringPane.initPane.
	 */
	protected JCheckBox[] group;
	protected AxxHexStringPane pane = new AxxHexStringPane();
	protected JComboBox combo = null;
	protected AxxFormNode editNode = null;
	/**
	 * Bit length the current check boxes were built for. The pane is rebuilt when a value with a
	 * different length or constraint arrives.
	 */
	protected int checkBoxAmount = 0;
	private AxxHexStringConstraint paneConstraint = null;
	/**
	 * Preferred width of the combo's arrow button, read in init. It is applied to the popup's
	 * vertical scroll bar so the two line up.
	 */
	protected int scrollbarWidth = 0;

	protected AxxTable table = null;
	private AxxBitsStringComboBoxEditor comboxeditor = new AxxBitsStringComboBoxEditor();

	public AxxBitsComboStringEditor() {
		// The combo created here is the editor component, and the field below keeps a typed
		// reference to it.
		super(new JComboBox());
		combo = (JComboBox) getComponent();
		init();
	}

	/**
	 * Left empty so that listeners handed to this cell editor are not registered. Changes are
	 * pushed through setValue() instead.
	 */
	@Override
	public void addActionListener(ActionListener l) {

	}

	@Override
	public void removeActionListener(ActionListener l) {

	}

	@Override
	public Object getCellEditorValue() {
		return bitsValue;
	}

	/**
	 * Sets all necessary fields for AxxForms to work properly.
	 * 
	 * @see no.dravivio.client.gui.forms.IFormEditor#getFormComponent(java.awt.Component,
	 *      no.dravivio.client.gui.forms.AxxFormModel,
	 *      no.dravivio.client.gui.forms.AxxFormNode,
	 *      java.lang.Object)
	 */
	@Override
	public JComponent getFormComponent(Component container,
			AxxFormModel model, AxxFormNode node, Object value) {
		// Values of any other type leave the editor state untouched, but the same combo is still
		// returned.
		if (value instanceof AxxBitsComboString) {
			bitsValue = (AxxBitsComboString) value;
			editNode = node;

			// update the length of the checkbox
			AxxHexStringConstraint constraint = (AxxHexStringConstraint) bitsValue.getConstraint();
			setValue(value);

			// Remove and create old checkboxes
			int amount = bitsValue.getBitLength();
			updatePane(amount, constraint);

			return combo;
		}

		return combo;

	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		// Unlike the form path, this cast throws for any value that is not an AxxBitsComboString.
		bitsValue = (AxxBitsComboString) value;
		this.table = (AxxTable) table;

		setValue(value);
		// Remove and create old checkboxes
		int amount = bitsValue.getBitLength();

		// Keeps the table from ending the edit when focus moves into the popup check boxes.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);

		AxxBitsStringConstraint constraint = (AxxBitsStringConstraint) bitsValue.getConstraint();
		updatePane(amount, constraint);

		return combo;
	}

	/**
	 * Values with the same bit length and constraint reuse the existing check boxes and their
	 * labels. A change in either rebuilds the pane and adds it to the popup.
	 */
	private void updatePane(int amount, AxxHexStringConstraint constraint) {
		if (checkBoxAmount != amount || paneConstraint != constraint) {
			checkBoxAmount = amount;
			paneConstraint = constraint;

			if (constraint != null) {
				pane.initPane(checkBoxAmount, constraint.getLabels());
			} else {
				pane.initPane(checkBoxAmount, null);
			}
			popup.add(pane);
		}
	}

	private void init() {
		popup.setBackground(Color.WHITE);
		popup.addPopupMenuListener(new PopupMenuAdapter() {

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				// Each time the popup closes, the list scrolls back to the top, so the next
				// opening starts at the first bit.
				JScrollBar bar = pane.getVerticalScrollBar();
				bar.setValue(bar.getMinimum());
			}
		});

		combo.setEditor(comboxeditor);
		combo.setEditable(true);

		final BasicComboBoxUI ui = (BasicComboBoxUI) combo.getUI();
		// Removes the default arrow-button behaviour, and the loop below removes the combo's own
		// mouse listeners. Without both, the standard list popup would open instead of the check
		// box popup.
		ui.unconfigureArrowButton();

		for (MouseListener listener : combo.getMouseListeners()) {
			combo.removeMouseListener(listener);
		}

		// Taken before the custom listener is added. Any AbstractButton child, normally the arrow,
		// gets the same listener that toggles the check box popup.
		Component coms[] = combo.getComponents();
		combo.addMouseListener(new PopMouseListener());

		for (int i = 0; i < coms.length; i++) {
			if (coms[i] instanceof AbstractButton) {
				scrollbarWidth = coms[i].getPreferredSize().width;
				coms[i].addMouseListener(new PopMouseListener());
			}
		}
	}

	private class PopMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {

			showPopup();
		}
	}

	protected void showPopup() {
		boolean isEnabled = true;
		// The form node's "enabled" property is read as a String. When the property is missing, or
		// the editor is used in a table, the popup counts as enabled.
		Object enabled = editNode != null ? editNode.getProperty("enabled") : null;
		if (enabled != null) {
			isEnabled = Boolean.parseBoolean((String) enabled);
		}

		// Don't show the popup if we're supposed to be disabled
		if (!isEnabled) {
			return;
		}

		// A click while the popup is visible closes it, so the listener acts as a toggle.
		if (!popup.isVisible()) {
			// Refreshes the check boxes from the current value before showing them.
			updatePopupMenu(bitsValue);

			popup.setVisible(true);

			// Set the width of the popup to the same as the table
			if (table != null) {
				String columnName = table.getColumnName(table.getSelectedColumn());
				int width = table.getColumn(columnName).getWidth();
				popup.setPreferredSize(new Dimension(width, pane
						.getWantedHeight()));
			} else {
				popup.setPreferredSize(new Dimension(combo.getWidth(), pane
						.getWantedHeight()));
			}
			// Opened one pixel above the combo's bottom edge so the popup overlaps the field
			// border.
			popup.show(combo, 0, combo.getHeight() - 1);
		} else {
			popup.setVisible(false);
		}
	}

	/**
	 * Commits the check box state. It writes the text field, then the selected table cell, then
	 * the form node.
	 */
	protected void setValue() {
		Object newValue = getValueInPopup();
		bitsValue = (AxxBitsComboString) newValue;

		comboxeditor.getEditor().setContentValid(checkValid(newValue.toString()));
		comboxeditor.getEditor().setText(newValue.toString());

		if (table != null) {
			table.setValueAt(newValue, table.getSelectedRow(), table.getSelectedColumn());
		}

		if (editNode != null) {
			editNode.setEdited(true);
			editNode.setValue(newValue);
		}
	}

	protected Object getValueInPopup() {
		StringBuffer result = new StringBuffer();

		// Builds a binary string with the first box as the leftmost bit. With 8 boxes and boxes 4
		// and 6 ticked, "00001010" becomes hex "a".
		for (int i = 0; i < group.length; i++) {
			if (group[i].isSelected()) {
				result.append("1");
			} else {
				result.append("0");
			}
		}

		BigInteger bigInt = new BigInteger(result.toString(), 2);
		AxxBitsComboString newBits = new AxxBitsComboString(bigInt.toString(16), bitsValue.getBitLength());
		newBits.setConstraint(bitsValue.getConstraint());

		return newBits;
	}

	protected void setValue(Object newValue) {
		if (newValue instanceof AxxBitsComboString) {
			// Only forwarded while the last typed text was valid, so an invalid entry is not
			// overwritten by the model value.
			if (newValue != null && comboxeditor.isValid) {
				combo.getEditor().setItem(newValue);
			}
		}
	}

	protected class AxxHexStringPane extends JScrollPane {

		private static final long serialVersionUID = 1429451172880110353L;
		private JPanel innerPanel = null;
		private int innerHeight = 0;
		private int innerWidth = 0;

		public void initPane(int amount, String[] labels) {
			innerPanel = new JPanel();
			// Replaces the outer editor's check box array. Every method that indexes group sees
			// the new boxes after this call.
			group = new JCheckBox[amount];

			innerPanel
					.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
			innerPanel.setBackground(Color.WHITE);

			for (int i = 0; i < group.length; i++) {
				group[i] = new JCheckBox();

				// If a labels array is given, a null entry leaves that box without text. Without
				// labels, boxes are numbered from the top down, so with 8 boxes the first box
				// reads "7".
				if (labels != null && labels[i] != null) {
					group[i].setText(labels[i]);
				} else if (labels == null) {
					group[i].setText(group.length - 1 - i + "");
				}

				group[i].setBackground(Color.WHITE);
				group[i].setBounds(0, 0, 0, 0);
				group[i].setMargin(new Insets(0, 0, 0, 0));
				// Every toggle commits at once through setValue(). updatePopupMenu removes this
				// listener while it sets boxes programmatically.
				group[i].addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						setValue();
					}
				});
				innerPanel.add(group[i]);

				// We want it to show 8 bits (or all, if fewer) before scrollbar appears
				if (i == Math.min(7, group.length - 1)) {
					innerHeight = innerPanel.getPreferredSize().height;
					innerWidth = innerPanel.getPreferredSize().width;
				}
			}

			// Need this to set correct width for scrollbar
			getVerticalScrollBar().setPreferredSize(new Dimension(scrollbarWidth, getVerticalScrollBar().getPreferredSize().height));
			int scrollBarWidth = getVerticalScrollBar().getPreferredSize().width;

			// Dont show a horizontal scroll bar
			setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

			if (group.length > 8) {
				setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			} else {
				setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			}

			setViewportView(innerPanel);
			// The extra 15 pixels of width leave room beside the check box text.
			setPreferredSize(new Dimension(innerWidth + scrollBarWidth + 15, innerHeight));
			setBorder(null);

		}

		public int getWantedHeight() {
			return innerHeight;
		}

	}

	protected class AxxBitsStringComboBoxEditor implements ComboBoxEditor {
		public AxxTextField editor;
		/**
		 * Set while a deferred keystroke is being processed.
		 */
		boolean inprogress = false;
		/**
		 * Updated after every keystroke. setValue(Object) and focusLost consult it before writing.
		 */
		boolean isValid = true;

		public AxxTextField getEditor() {
			return editor;
		}

		public boolean isValid() {

			return isValid;
		}

		public void setValid(boolean isValid) {
			this.isValid = isValid;
		}

		public AxxBitsStringComboBoxEditor() {
			editor = new AxxTextField();
			editor.setBorder(null);
			editor.addKeyListener(new KeyAdapter() {
				public void keyTyped(final KeyEvent e) {

					// keyTyped runs before the text field holds the new character, so the text is
					// read later on the event thread.
					final int keyCode = (int) e.getKeyChar();

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							String text = editor.getText().trim();
							isValid = checkValid(text);
							editor.setContentValid(isValid);
							inprogress = true;
							if (isValid) {
								updatePopupMenu(getAxxBitsStringValue(text));

								// This is for the enter key
								if (keyCode == KeyEvent.VK_ENTER) {
									AxxBitsComboStringEditor.this.setValue();
								}
							}
							inprogress = false;
						}
					});
				}
			});

			// Removes the text field's third registered focus listener. This depends on the order
			// in which AxxTextField registers its listeners.
			editor.removeFocusListener(editor.getFocusListeners()[2]);

			editor.addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(FocusEvent e) {
					// With the popup closed, focus selects the whole text for replacement. With it
					// open, the caret goes to the end so typing appends.
					if (!popup.isVisible()) {
						editor.selectAll();
					} else {
						editor.setCaretPosition(editor.getText().length());
					}
				}

				@Override
				public void focusLost(FocusEvent e) {
					// Invalid text is not committed when focus leaves, and the field keeps its
					// invalid marking.
					if (isValid) {
						getRidOfSpace(editor.getText());
						AxxBitsComboStringEditor.this.setValue();
					}
				}

			});

		}

		public void addActionListener(ActionListener actionlistener) {
			editor.addActionListener(actionlistener);
			listenerList.add(ActionListener.class, actionlistener);
		}

		public Component getEditorComponent() {
			return editor;
		}

		/**
		 * Always null. The value is taken from the check boxes, not from the combo editor item.
		 */
		public Object getItem() {
			return null;
		}

		public void removeActionListener(ActionListener actionlistener) {
			editor.removeActionListener(actionlistener);
			listenerList.remove(ActionListener.class, actionlistener);
		}

		public void selectAll() {
		}

		public void setItem(Object obj) {
			if (obj != null) {
				bitsValue = (AxxBitsComboString) obj;

				if (bitsValue != null) {
					// Text that fails checkValid is not shown. The field then keeps its previous
					// text, but bitsValue is still replaced.
					if (checkValid(bitsValue.toString())) {
						editor.setText(bitsValue.toString());
					}
				}

			}
			editor.setCaretPosition(editor.getText().length());
		}

		public void setText(String text) {
			editor.setText(text);
		}

	}

	protected void updatePopupMenu(AxxBitsComboString value) {
		for (int i = 0; i < group.length; i++) {
			// Detaches each box's first item listener so the programmatic changes below do not
			// trigger a commit for every bit. The listeners are re-added after the loop.
			group[i].removeItemListener(group[i].getItemListeners()[0]);
		}

		AxxHexStringConstraint con = (AxxHexStringConstraint) value.getConstraint();

		String binaryString = value.getBinaryString();

		for (int i = 0; i < binaryString.length(); i++) {

			if (con != null) {
				// The constraint enables or disables each bit by box index.
				group[i].setEnabled(con.isBitEnable(i));
			}

			// A '1' ticks only enabled boxes, so disabled bits never become selected from the
			// value.
			if (binaryString.charAt(i) == '1') {
				if (group[i].isEnabled()) {
					group[i].setSelected(true);
				}
			} else if (binaryString.charAt(i) == '0') {
				group[i].setSelected(false);
			}
		}

		// Set the width of the popup to the same as the table column
		if (table != null) {
			String columnName = table.getColumnName(table.getSelectedColumn());
			int width = table.getColumn(columnName).getWidth();
			popup.setPreferredSize(new Dimension(width, pane.getWantedHeight()));
		} else {
			popup.setPreferredSize(new Dimension(combo.getWidth(), pane.getWantedHeight()));
		}

		for (int i = 0; i < group.length; i++) {
			group[i].addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					AxxBitsComboStringEditor.this.setValue();
				}
			});
		}
		// The shown value becomes the current value, even when it came from typed text that is not
		// yet committed.
		bitsValue = value;

	}

	/**
	 * Get AxxBitsComboString by a string which is used in text field.
	 * 
	 * @param inputstr
	 * @return AxxBitsComboString get from the inputstr
	 */
	public AxxBitsComboString getAxxBitsStringValue(String inputstr) {

		// Empty text or "--none--" gives all bits cleared, keeping the current length and
		// constraint.
		if (inputstr.equals("") || inputstr.equals("--none--")) {
			AxxBitsComboString newBits = new AxxBitsComboString("00000000", bitsValue.getBitLength());
			newBits.setConstraint(bitsValue.getConstraint());

			return newBits;

		} else {
			boolean flag = false;

			// Get the true input string which only include bits string
			String[] inputStrArray = inputstr.split(",");
			ArrayList<Integer> outarray = new ArrayList<Integer>();

			for (int i = 0; i < inputStrArray.length; i++) {
				String s = inputStrArray[i].trim();
				// If the inputStr is like "1-3"
				if (s.contains("-")) {
					String[] sArray = s.split("-");

					int firstNumber = Integer.parseInt(sArray[0].trim());
					int secondNumber = Integer.parseInt(sArray[1].trim());

					// A range includes both ends, so "3-5" adds 3, 4 and 5. Duplicates are
					// harmless because only membership is tested below.
					for (int m = firstNumber; m <= secondNumber; m++) {
						if (outarray.size() == 0) {
							outarray.add(Integer.valueOf(m));
						} else {
							outarray.add(Integer.valueOf(m));
						}
					}

				} else { // Only 2 or so on
					if (outarray.size() == 0) {
						outarray.add(Integer.valueOf(Integer.parseInt(s)));
					} else {
						outarray.add(Integer.valueOf(Integer.parseInt(s)));
					}
				}
			}

			StringBuffer result = new StringBuffer();

			// Numbers at or above the box count are ignored, because only indices 0 to
			// group.length-1 are tested.
			for (int i = 0; i < group.length; i++) {
				flag = false;
				for (int j = 0; j < outarray.size(); j++) {
					if (outarray.get(j).intValue() == i) {
						result.append("1");
						flag = true;
						break;
					}
				}
				if (flag == false) {
					result.append("0");
				}
			}

			BigInteger bigInt = new BigInteger(result.toString(), 2);

			AxxBitsComboString newBits = new AxxBitsComboString(bigInt.toString(16), bitsValue.getBitLength());
			newBits.setConstraint(bitsValue.getConstraint());

			return newBits;

		}
	}

	/**
	 * Check if AxxBitsString is valid.
	 * 
	 * @param inputStr
	 * @return true if valid and false if not
	 */
	public boolean checkValid(String inputStr) {
		boolean matched = false;

		// "--none--" and the empty string both count as "no bits set".
		if (inputStr.equals("--none--")) {
			return true;

		} else if (inputStr.equals("")) {
			return true;

		} else {

			/*
			 * statement filters the space from the string
			 */
			inputStr = getRidOfSpace(inputStr);

			/*
			 * First Check whether there is a 2-digit number that begins with 0
			 * This is not allowed in the rules Example like 0? or 02,05,08-10
			 * is not valid
			 */

			String regex = "(0\\d)";

			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(inputStr);
			matched = matcher.matches();

			if (matched == true) {
				return false;
			}

			/*
			 * Check whether the string is in the right format The string must
			 * one of the following formats: 1. ##(**, ##-##)*
			 */
			regex = "(\\d{1,2}|\\d{1,2},\\d{1,2}|\\d{1,2}\\-\\d{1,2})((,(\\d{1,2}|\\d{1,2}\\-\\d{1,2}))*)";
			pattern = Pattern.compile(regex);
			matcher = pattern.matcher(inputStr);
			matched = matcher.matches();

			if (matched == false) {
				return false;
			}

			/*
			 * The inputStr is in right format
			 */
			if (inputStr.equals("01")) {
				return false;
			}

			// Collects up to 80 parsed numbers. A zero entry marks the end of the list, so only
			// the first number may be 0.
			Integer[] numbers = new Integer[80];
			for (int k = 0; k < numbers.length; k++) {
				numbers[k] = Integer.valueOf(0);
			}

			int i = 0;
			/*
			 * First split the string with ','
			 */
			String[] strArray = inputStr.split(",");

			/*
			 * Check for whether the - less than the former or 0, both of them
			 * are not allowed
			 */
			for (String s : strArray) {
				if (s.contains("-")) {
					String[] partArray = s.split("-");

					// A range must be strictly ascending, so "5-3" and "4-4" are rejected.
					if (Integer.parseInt(partArray[0]) >= Integer.parseInt(partArray[1])) {
						return false;
					}

					for (String partS : partArray) {
						if (i == 0) {
							numbers[i] = Integer.parseInt(partS);
							i++;
						} else {
							// After the first number, a zero cannot appear as a range end, because
							// zero is the end marker in numbers.
							if (Integer.parseInt(partS) == 0) {
								return false;
							} else {
								numbers[i] = Integer.parseInt(partS);
								i++;
							}
						}

					}

				} else {
					if (i == 0) {
						numbers[i] = Integer.parseInt(s);
						i++;
					} else {
						numbers[i] = Integer.parseInt(s);
						i++;
					}

				}
			}

			/*
			 * Check for whether exceeded than the biggest number or so on
			 */
			int largestNumber = getLargestNumberOfE1s();
			// Each collected number must be at most bit length minus 1. With 8 bits, "3-9" fails
			// because 9 is greater than 7.
			for (int k = 0; k < (numbers.length - 1); k++) {
				if (numbers[k + 1] == 0) { // The rest are 0s
					if (numbers[k] > largestNumber) {
						return false;
					} else {
						return true;
					}

				} else {

					if (numbers[k] > largestNumber) {
						return false;
					}
				}
			}

		}

		return true;

	}

	/**
	 * Filter the space from the String
	 * 
	 * @param inputStr
	 * @return filtered string not include any space
	 */
	public String getRidOfSpace(String inputStr) {
		// Removes plain spaces only. "1, 3 - 5" becomes "1,3-5".
		String[] splitStrArray = inputStr.split(" ");
		String result = new String();
		for (String s : splitStrArray) {
			result = result + s;
		}

		return result;

	}

	/**
	 * Get the largest number of the 1-(largest) value
	 * 
	 * @return The maximum number amount for AxxBitsComboStringEditor, here is
	 *         length-1
	 */
	private int getLargestNumberOfE1s() {

		int largestNumber = 80;

		largestNumber = bitsValue.getBitLength();

		return largestNumber - 1;
	}
}
