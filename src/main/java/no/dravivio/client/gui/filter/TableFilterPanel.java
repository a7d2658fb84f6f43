/*
 * Builds a Swing property page for editing a two-column filter table, with each row's id in column
 * 0 and its value in column 1, next to a panel of possible values. Picking a possible value writes
 * it into the selected row: as a plain string in simple mode, or in advanced mode appended to an
 * ArrayList with an AND/OR connector and an optional comparison operator from the toggle buttons.
 * setValues rebuilds the rows from a map, and getValues reads them back row by row.
 * addFilterRowListener hooks internal listeners that report row selection and edits by row id.
 * Call setAdvancedQuery before setValues so that empty values become lists.
 */
package no.dravivio.client.gui.filter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.DialogWindow;
import no.dravivio.client.gui.PropertyPage;
import no.dravivio.client.gui.SplitPane;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableStringCell;
import no.dravivio.client.gui.table.CustomEditor;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.table.TableHelper;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.lang.TranslationManager;

/**
 * A property page that displays filter values in a table. Next to the table a
 * panel shows possible values; selecting one puts it into the selected row. In
 * advanced query mode the row values are lists, and toggle buttons choose the
 * operation (AND, GREATER, LESS, NOT, GREATER_EQUAL, LESS_EQUAL) used when a
 * possible value is added. Row listeners are told when rows are selected or
 * edited.
 */

public class TableFilterPanel extends PropertyPage implements IFilterPage {

	// Used together with the row name to get a translated version of the name
	private final String LANG_FILE = "TableFilter";
	/**
	 * Key under which getConfig stores the table's column settings and setConfig reads them back.
	 */
	private static final String COLUMNS = "Columns";
	
	private AxxTable table = new AxxTable(1);
	private JPanel valuePane = new JPanel();
	private SplitPane split = new SplitPane(SplitPane.HORIZONTAL_SPLIT,
			new AxxScrollPane(table), valuePane);

	private JTextField search = new JTextField();
	private JPanel buttons = new JPanel();
	/**
	 * The and button is independent of the operator buttons: toggleAction never clears it, and its
	 * state picks "AND" or "OR" as the connector before each added value after the first.
	 */
	JToggleButton and = new JToggleButton("AND");
	JToggleButton or = new JToggleButton("OR");

	JToggleButton greater = new JToggleButton(">");

	JToggleButton less = new JToggleButton("<");

	JToggleButton not = new JToggleButton("NOT");

	JToggleButton greaterequal = new JToggleButton(">=");

	JToggleButton lessequal = new JToggleButton("<=");
	/**
	 * Decides whether column 1 holds Strings (false) or ArrayLists (true); only setAdvancedQuery
	 * changes it.
	 */
	private boolean advanced = false;
	private JToggleButton[] toggleButtons = { and, greater, less,
			not, greaterequal, lessequal };
	/**
	 * Matched to toggleButtons by index and set as each button's action command, which getOp
	 * returns; for example, arming NOT yields "!".
	 */
	private String[] actions = { "AND ", ">", "<", "!", ">=", "<=" };
	private FilterTableModel tableModel = new FilterTableModel();
	Insets insets = new Insets(0, 0, 0, 0);
	JPanel possibleValuesPanel = new JPanel(new BorderLayout());
	/**
	 * Current source of possible values; may be null, and then an empty placeholder panel is
	 * shown.
	 */
	IPossibleValueUI possibleValuesUI;

	public TableFilterPanel() {
		GridLayout gridLayout1 = new GridLayout();
		buttons.setOpaque(false);
		valuePane.setOpaque(false);
		possibleValuesPanel.setOpaque(false);

		split.setOpaque(false);
		split.setBorder(new EmptyBorder(4, 4, 4, 4));
		setLayout(new BorderLayout());
		add(split, BorderLayout.CENTER);
		valuePane.setLayout(new GridBagLayout());

		gridLayout1.setHgap(4);
		// Two rows with zero columns, so GridLayout works out the columns from the count: six
		// buttons give three per row.
		gridLayout1.setRows(2);
		gridLayout1.setVgap(4);
		buttons.setLayout(gridLayout1);
		valuePane.setBorder(new TitledBorder("Possible values"));

		valuePane.add(possibleValuesPanel, new GridBagConstraints(0, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		valuePane.add(search, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		valuePane.add(buttons, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(4, 0, 0, 0), 0, 0));

		for (int i = 0; i < toggleButtons.length; i++) {
			initButton(toggleButtons[i], actions[i]);
		}
		// The operator buttons appear only after setAdvancedQuery(true).
		buttons.setVisible(false);
		search.setVisible(false);
		setPreferredSize(new Dimension(500, 300));
		// Gives the table 320 of the 500 preferred pixels.
		setDividerLocation(320);
		table.setModel(tableModel);
		// Columns 0 and 1 exist only once the model is set, so the widths must be applied after
		// setModel.
		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().getColumn(1).setPreferredWidth(200);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAllowMoveColumn(false);
		table.setAllowHideColumn(false);
		table.setAllowSorting(false);
		CustomEditor editor = table.getCustomEditor();
		editor.addEditor(String.class, new AxxTableStringCell());
		editor.setClickCountToStart(1);
		// Advanced-mode values are ArrayLists, so they need their own renderer.
		table.getCustomRenderer().addRenderer(ArrayList.class,
				new FilterArrayRenderer());

		JPopupMenu popup = new JPopupMenu();
		AxxAction clearLineAction = new AxxAction("Clear Line", "Clear line",
				null, "", "", ' ') {
			public AxxResult execute(AxxParam p) {
				clearSelectedLine();
				return AxxResult.OK;
			}
		};
		popup.add(clearLineAction);
		AxxAction clearAction = new AxxAction("Clear All", "Clear filter",
				null, "", "", ' ') {
			public AxxResult execute(AxxParam p) {
				clear();
				return AxxResult.OK;
			}
		};
		popup.add(clearAction);
		table.setPopupMenu(popup);
		PossibleValuesList defPosVal = new PossibleValuesList();
		defPosVal.setSelectionCallback(possibleSelectionCallback);
		setPossibleValuesUI(defPosVal);

		// Any model change, including the ones made by setValues and clear, marks an enclosing
		// DialogWindow as modified.
		table.getModel().addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				DesktopWindow app = DesktopWindow.getDesktopWindow(table);
				if (app instanceof DialogWindow) {
					((DialogWindow) app).setModified(true);
				}

			}
		});
	}

	public void setPossibleValuesUI(IPossibleValueUI possibleValuesUI) {
		// Removes the old component first so that only one source occupies the panel.
		possibleValuesPanel.removeAll();
		this.possibleValuesUI = possibleValuesUI;
		if (possibleValuesUI != null) {
			possibleValuesPanel.add(possibleValuesUI.getPossibleValueUI(),
					BorderLayout.CENTER);
			possibleValuesUI.setSelectionCallback(possibleSelectionCallback);
		} else {
			possibleValuesPanel.add(new JPanel(), BorderLayout.CENTER);
		}
		// The panel's contents may change after it is shown, so layout and painting are redone.
		valuePane.validate();
		valuePane.repaint();

	}

	/**
	 * Expects a selected row. In advanced mode the row's list is changed in place. For example,
	 * with ["a"], AND not selected, ">" armed and o = "b", the list becomes ["a","OR",">","b"].
	 * getOp(true) disarms the buttons, so the next pick adds no operator unless one is armed
	 * again.
	 */
	ICallback possibleSelectionCallback = new ICallback() {
		public void call(Object o) {
			Object value = null;
			if (advanced) {
				ArrayList val = null;
				val = (ArrayList) tableModel.getValueAt(table.getSelectedRow(),
						1);
				if (val.size() > 0) {
					if (and.isSelected()) {
						val.add("AND");
					} else {
						val.add("OR");
					}
				}
				String op = getOp(true);
				if (op != null) {
					val.add(op);
				}
				val.add(o);
				value = val;
			} else {
				value = o.toString();
			}
			tableModel.setValueAt(value, table.getSelectedRow(), 1);
			tableModel.fireTableCellUpdated(table.getSelectedRow(), 1);
			table.repaint();

		};
	};

	private void initButton(JToggleButton b, String actionCommand) {

		b.setMargin(insets);

		b.setActionCommand(actionCommand);
		b.addActionListener(toggleAction);
		b.setFocusPainted(false);
		buttons.add(b);

	}

	ActionListener toggleAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Clicking any button clears every other button except and, so at most one operator
			// stays armed; clicking and also clears the armed operator.
			for (int i = 0; i < toggleButtons.length; i++) {
				if (toggleButtons[i] != e.getSource()
						&& toggleButtons[i] != and) {
					toggleButtons[i].setSelected(false);
				}
			}

		}
	};

	/**
	 * Sets every row's value to empty: a new list in advanced mode or "" otherwise. The selected
	 * row, or row 0 if none, is selected again afterwards, because a full data change clears the
	 * selection.
	 */
	private void clear() {
		int selrow = table.getSelectedRow();
		if (selrow == -1) {
			selrow = 0;
		}
		int rows = tableModel.getRowCount();
		if (advanced) {
			for (int i = 0; i < rows; i++) {
				tableModel.setValueAt(new ArrayList(), i, 1);
			}
		} else {
			for (int i = 0; i < rows; i++) {
				tableModel.setValueAt("", i, 1);
			}
		}
		tableModel.fireTableDataChanged();
		if (rows > 0) {
			table.addRowSelectionInterval(selrow, selrow);
		}

	}

	/**
	 * Does nothing when no row is selected.
	 */
	private void clearSelectedLine() {
		int row = table.getSelectedRow();
		if (row > -1) {
			if (advanced) {
				tableModel.setValueAt(new ArrayList(), row, 1);
			} else {
				tableModel.setValueAt("", row, 1);
			}
			tableModel.fireTableCellUpdated(row, 1);
		}
	}

	/**
	 * Returns the action command of the first selected button other than and, in array order. With
	 * disarm true it also deselects each selected button it passes, and itself included, because
	 * and is at index 0 and is checked first.
	 */
	public String getOp(boolean disarm) {
		for (int i = 0; i < toggleButtons.length; i++) {
			if (toggleButtons[i].isSelected()) {
				if (disarm) {
					toggleButtons[i].setSelected(false);
				}
				if (toggleButtons[i] != and) {
					return (toggleButtons[i].getActionCommand());
				}
			}
		}
		return null;
	}

	public String getName() {
		return "Filter table";
	}

	public void setValues(Map values) {
		// The selection is captured before removeAll drops the rows.
		int selrow = (table.getSelectedRow() == -1) ? 0 : table
				.getSelectedRow();

		// A null map leaves the table unchanged.
		if (values != null) {
			tableModel.removeAll();
			HashMap idNameMap = new HashMap();
			Iterator iter = values.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				Object value = values.get(key);
				// In advanced mode, null or "" becomes an empty list so that the possible-value
				// callback can append to it; other values are stored as given.
				if (advanced) {
					tableModel
							.add(key.toString(),
									((value == null) || "".equals(value))
											? new ArrayList()
											: value);
				} else {
					tableModel.add(key.toString(), (value == null) ? "" : value);
				}
				// Each row id is looked up in the TableFilter translations and registered as the
				// user label for that id.
				String visibleName = TranslationManager.getInstance().getString(
						LANG_FILE, key.toString());
				PropertyConstraint pc = new PropertyConstraint();
				pc.setUserLabel(visibleName);
				idNameMap.put(key.toString(), pc);
			}
			table.setConstraints(idNameMap);
			tableModel.fireTableDataChanged();
			if (table.getRowCount() > 0) {
				// The selection is deferred to the event queue and clamped there to the current
				// row count. For example, if row 5 was selected and the new map has 3 rows, row 2
				// is selected.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						int row = Math.min(selrow, table.getRowCount() - 1);
						if (row >= 0) {
							table.addRowSelectionInterval(row, row);
						}
					}
				});
			}
		}
	}

	public Map getValues() {
		// Commits any cell edit still in progress so its text is included in the result.
		table.editingStopped(null);
		// One entry per row in table order, keyed by the column 0 id, which is cast to String.
		OrderedMap map = new OrderedMap();
		int num = tableModel.getRowCount();
		for (int i = 0; i < num; i++) {
			String key = (String) tableModel.getValueAt(i, 0);
			Object value = tableModel.getValueAt(i, 1);
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Sets the possible values for this table
	 */
	public void setPossibleValues(String[] list) {
		// Only a PossibleValuesList can be filled this way; any other UI is left untouched. A null
		// list just empties it.
		if (possibleValuesUI instanceof PossibleValuesList) {
			PossibleValuesList pvl = (PossibleValuesList) possibleValuesUI;
			pvl.removeAllElements();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					pvl.addElement(list[i]);
				}
			}
		}

	}

	public void setDividerLocation(int value) {
		split.setDividerLocation(value);
	}

	public void setDividerLocation(double value) {
		split.setDividerLocation(value);
	}

	public int getDividerLocation() {
		return split.getDividerLocation();
	}

	/**
	 * Stays null while no listeners are registered; addFilterRowListener creates it.
	 */
	private ArrayList filterRowListeners;
	private ListSelectionListener rowListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			// Skips intermediate adjusting events. Each settled selection change disarms all
			// toggle buttons, and listeners are told only when a row is actually selected.
			if (!e.getValueIsAdjusting()) {
				getOp(true);
				if (filterRowListeners != null) {
					String name = (String) getSelectedId();
					for (Iterator i = filterRowListeners.iterator(); i
							.hasNext();) {
						FilterRowListener l = (FilterRowListener) i.next();
						if (name != null) {
							l.rowSelected(name);
						}
					}
				}
			}
		}
	};

	private TableModelListener modelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			if (filterRowListeners != null) {
				// A full data change reports a first row of 0, so listeners then hear only row 0's
				// id; the header row (-1) is skipped.
				int row = e.getFirstRow();
				if (row > -1) {
					Object val = table.getValueAt(row, 0);
					if (val != null) {
						String name = val.toString();
						for (Iterator i = filterRowListeners.iterator(); i
								.hasNext();) {
							FilterRowListener l = (FilterRowListener) i
									.next();
							l.rowEdited(name);
						}
					}
				}
			}
		}
	};

	/**
	 * The first listener attaches the internal selection and model listeners once, and removing
	 * the last listener detaches them again.
	 */
	public synchronized void addFilterRowListener(FilterRowListener l) {
		if (filterRowListeners == null) {
			filterRowListeners = new ArrayList();
			addSelectionListener(rowListener);
			tableModel.addTableModelListener(modelListener);
		}
		filterRowListeners.add(l);
	}

	public synchronized void removeFilterRowListener(FilterRowListener l) {
		if (filterRowListeners != null) {
			filterRowListeners.remove(l);
			if (filterRowListeners.size() == 0) {
				filterRowListeners = null;
				removeSelectionListener(rowListener);
				tableModel.removeTableModelListener(modelListener);
			}
		}
	}

	public void addSelectionListener(ListSelectionListener l) {
		table.getSelectionModel().addListSelectionListener(l);
	}

	public void removeSelectionListener(ListSelectionListener l) {
		table.getSelectionModel().removeListSelectionListener(l);
	}

	public Object getSelectedId() {
		int row = table.getSelectedRow();
		if (row >= 0 && row < table.getRowCount()) {
			return table.getValueAt(row, 0);
		}
		return null;
	}

	public Object getSelectedValue() {
		int row = table.getSelectedRow();
		if (row >= 0 && row < table.getRowCount()) {
			return table.getValueAt(row, 1);
		}
		return null;
	}

	/**
	 * Always accepts; values are read through getValues instead.
	 */
	public boolean apply(Object object) {
		return true;
	}

	public void updateGUI(Object object) {
		if (object instanceof Map) {
			setValues((Map) object);
		}
	}

	/**
	 * In advanced mode the request is ignored and the model's editability stays as it is.
	 */
	public void setEditable(boolean editable) {
		if (!advanced) {
			tableModel.setEditable(editable);
		}
	}

	public Env getConfig() {
		Env env = new Env();
		env.set(COLUMNS, TableHelper.getTableSettings(table)); 
		return env;
	}

	public void setConfig(Env env) {
		Env columnSettings;
		if (env != null && (columnSettings = env.getEnv(COLUMNS)) != null){
			TableHelper.setTableSettings(table, columnSettings);
		}
	}

	/**
	 * Only shows or hides the operator buttons; existing row values keep their current type.
	 */
	public void setAdvancedQuery(boolean advanced) {
		this.advanced = advanced;
		buttons.setVisible(advanced);
	}

	public JTable getTable() {
		return table;
	}

}
