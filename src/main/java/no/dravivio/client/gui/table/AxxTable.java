package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxViewport;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.ISortable;
import no.dravivio.client.gui.template.ISelectOperations;
import no.dravivio.client.util.RendererEditorUtil;
import no.dravivio.client.util.StringUtil;
import no.dravivio.common.Env;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxValue;

/**
 * AxxTable is the basic class used inside the application for representing
 * tables. With this class some additional functionality like keyboard navigation
 * and copy/paste is provided.
 */
public class AxxTable extends JTable implements ISortable, IContextProvider,
		ITableOperations, ISelectOperations, ITableCellValValidateListener {
	/** Identifies an action to finish the current editable cell and proceed
	 * to the next editable cell in the table.
	 */
	public static final String EDIT_NEXT_CELL_ACTION =  "TABLE_EDIT_NEXT_CELL";
	/** Indicates that axxtable is to present itself as a table */
	public static final int HORIZONTAL = 0;
	/** Indicates that axxtable is to present itself as an attribute table */
	public static final int VERTICAL = 1;
	/** The color used for selected rows and cells when focus is present */
	public static final Color SELECTION_BACKGROUND = UIManager.getColor("Table.selectionBackground");
	public static final Color SELECTION_FOREGROUND = UIManager.getColor("Table.selectionForeground");
	public static final Color HILIGHT_BACKGROUND = new Color(255,255,200);

	public static final Color BACKGROUND = UIManager.getColor("Table.background");
	public static final Color FOREGROUND = UIManager.getColor("Table.foreground");
	/**
	 * Must not exceed the smallest channel of BACKGROUND, or the Color constructor throws for a
	 * negative component.
	 */
	private static final int COLORDIFF = 9;
	/**
	 * Each RGB channel is darkened by COLORDIFF, e.g. a white background of 255 gives 246 for odd
	 * rows.
	 */
	public static final Color ALTERNATE_BACKGROUND = new Color(BACKGROUND.getRed() - COLORDIFF,
			BACKGROUND.getGreen() - COLORDIFF,
			BACKGROUND.getBlue() - COLORDIFF);

	public static final Color EDIT_COLOR = Color.blue;
	public static final Color DELETE_COLOR = Color.red;
	/** The color used for selected rows and cells when focus is absent */
  public static final Color UNFOCUSED_BACKGROUND = SystemColor.control;

  private Logger log = Logger.getLogger(AxxTable.class);

	private boolean allowMoveColumn = true;
	private boolean allowSorting;
	private CustomRenderer customRenderer;
	private CustomEditor customEditor;
	private boolean alternateBackground = false;
	private boolean alternateForeground = false;
	private int direction = HORIZONTAL;
	private Map<String, PropertyConstraint> constraints;
	private javax.swing.table.TableModel model;
	private boolean focusInstalled = false;
	private JPopupMenu popup = null;
	private boolean hideHeader = false;
	private javax.swing.table.TableCellRenderer columnRenderer = null;
	private java.awt.Dimension size;
	private int row;
	private int col;
	private boolean tableFix = Env.getInstance().getBoolean("gui.tablefix", false);
	private boolean showCellFocus = false;
	private boolean editable = true;
	private boolean cellSelection = false;

	private int hilightRow = -1;
	private Map<TableColumn, String> columnHeaderTips = new HashMap<TableColumn, String>();
	private Set<String> invalidCells = new HashSet<String>();

	//-------------------------listeners-----------------

	/** Handles right mouse click selection */
	private MouseListener mouseListener = new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			if (popup != null) {
				// The popup is shown only for events carrying the meta modifier, which AWT sets
				// for the right mouse button.
				if ((e.getModifiers() &  InputEvent.META_MASK) != 0) {
					Component source = (Component) e.getSource();
					if (source instanceof JTable) {
						JTable table = (JTable) source;
						java.awt.Point p = e.getPoint();
						int row = table.rowAtPoint(p);
						// Any running edit is stopped and the clicked row is selected, unless
						// already selected, so the popup acts on that row without losing a
						// multi-row selection.
						table.editingStopped(null);
						if (! table.isRowSelected(row)) {
							table.setRowSelectionInterval(row, row);
						}
						table.requestFocus();
					}
				}
			}
		}
		public void mouseReleased(MouseEvent e) {
			if (popup != null) {
				if ((e.getModifiers() &  InputEvent.META_MASK) != 0) {
					popup.show((Component) e.getSource(), e.getX(), e.getY());
				}
			}
		}
	};

	/** Installs focus listener to change background color for selected rows and cells */
	private FocusListener focusListener = new FocusListener() {
		public void focusGained(FocusEvent e) {
			if (System.getProperty("java.version").startsWith("1.3")) {
				/* Workaround for java 1.3 */
				editingStopped(null);
			}
			setSelectionBackground(SELECTION_BACKGROUND);
			repaint();
		}

		public void focusLost(FocusEvent e) {
			setSelectionBackground(UNFOCUSED_BACKGROUND);
			repaint();
		}
	};

	/** Listener used to broadcast mouse events for cells */
	private AxxTableCellHandler mouseCellListener = null;

	/** Action for editing cells by pressing enter or f2 */
  private AbstractAction editAction = new AbstractAction() {

    public void actionPerformed(ActionEvent e) {
      int row = AxxTable.this.getSelectionModel().getAnchorSelectionIndex();
      int col = AxxTable.this.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
      // Without focus the key first tries to commit a pending edit and then only takes focus; a
      // second press starts editing the anchor cell.
      if (!AxxTable.this.hasFocus()) {
        CellEditor editor = AxxTable.this.getCellEditor();
        if (editor != null && !editor.stopCellEditing()) {
          return;
        }
        AxxTable.this.requestFocus();
      } else {
        AxxTable.this.edit(row, col);
      }
    }
  };

  private AbstractAction tabAction = new AbstractAction() {

    public void actionPerformed(ActionEvent e) {
      AxxTable.this.editNextCell();
    }
  };

  private AbstractAction deleteAction = new AbstractAction() {

  	public void actionPerformed(ActionEvent e) {
  		ApplicationContext appContext = DesktopWindow.getDesktopWindow(AxxTable.this).getApplicationContext();
  		Action a = appContext.getAction("Delete");
  		if (a != null) {
  			a.actionPerformed(e);
  		}
  	}
  };

  //--------------------------end listeners------------------

  /**
   * Gets the visible column names. These are the names displayed.
   * 
   * @return the visible column names
   */
  public String[] getVisibleColumnNames() {
    ArrayList list = new ArrayList();
    int cols = getColumnCount();
    for (int i = 0; i < cols; i++) {
      String name = getColumnName(i);
      list.add(name);
    }
    return (String[]) list.toArray(new String[0]);
  }

  /** Overrides {@link JTable#prepareRenderer(TableCellRenderer, int, int)}
   * to include the feature for indicating cells that are not valid
   */
  @Override
  public Component prepareRenderer(TableCellRenderer renderer, int row,
    int column) {
    Component com = super.prepareRenderer(renderer, row, column);

    if (com instanceof JLabel) {
      int modelRow = convertRowIndexToModel(row);
      int modelColumn = convertColumnIndexToModel(column);
      JLabel label = (JLabel) com;

      // The key is built from model indices, so the red border follows the cell after sorting or
      // column moves; it must match the "row,column" format used in cellValueValidated.
      if (invalidCells.contains(modelRow + "," + modelColumn)) {
        label.setBorder(BorderFactory.createLineBorder(Color.RED));
      }
    }
    return com;
  }

  /**
   * Initializes the AxxTable.
   *
   * @param cm the column model
   */
  private void init(TableColumnModel cm) {
    if (cm == null) {
      setColumnModel(new AxxTableColumnModel());
      createDefaultColumnsFromModel();
    } else if (cm instanceof AxxTableColumnModel) {
      ((AxxTableColumnModel) cm).addStateChangeListener(columnModelListener);
    }
  	setAutoResizeMode(AUTO_RESIZE_OFF);
    setIntercellSpacing(new Dimension(0, 0));
    setShowGrid(false);
    columnRenderer = new AxxColumnRenderer(this);
    getTableHeader().setDefaultRenderer(columnRenderer);
    addMouseListener(mouseListener);
    setCustomRenderer(new CustomRenderer(this));
    setCustomEditor(new CustomEditor(this));
    InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    javax.swing.ActionMap actionMap = getActionMap();
    javax.swing.KeyStroke ks = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false);
    inputMap.put(ks, "AXX_tab");
    ks = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
    inputMap.put(ks, "AXX_edit");
    ks = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false);
    inputMap.put(ks, "AXX_edit");
    actionMap.put("AXX_edit", editAction);
    actionMap.put("AXX_tab", tabAction);
    ks = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
    inputMap.put(ks, "AXX_delete");
    actionMap.put("AXX_delete", deleteAction);
    // Modifier 2 is InputEvent.CTRL_MASK, so these are Ctrl+C and Ctrl+V.
    KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, 2, false);
    KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, 2, false);
    ActionListener kAction = new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("Copy")) {
          copy();
        } else if (cmd.equals("Paste")) {
          paste();
        }
      }
    };

    registerKeyboardAction(kAction, "Copy", copy,
        JComponent.WHEN_FOCUSED);
    registerKeyboardAction(kAction, "Paste", paste,
        JComponent.WHEN_FOCUSED);
    // The horizontal layout gets sorting and striping; the vertical layout is a fixed name/value
    // table with no column moving, hiding or sorting.
    if (direction == HORIZONTAL) {
      setAllowSorting(true);
      setAlternateBackground(true);
    } else {
      setAllowMoveColumn(false);
      setAllowHideColumn(false);
      setDefaultRenderer(String.class, columnRenderer = new NameRenderer(
          4));
      setModel(new AxxAttributeTableModel());
    }
    // This changes the look-and-feel default for every table created afterwards, not only this
    // one.
    UIManager.put("Table.focusCellHighlightBorder",
        GUIConstants.FOCUS_CELL_BORDER);
    getTableHeader().addMouseMotionListener(columnHeaderToolTips);
    // Makes Swing stop editing when focus leaves the table so typed values are not left pending.
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    if (constraints != null) {
      applyConstraints(constraints);
    }
  }

  /**
   * Tooltip for column headers.
   */
  private MouseMotionListener columnHeaderToolTips = new MouseMotionAdapter() {
    TableColumn curCol;

    public void mouseMoved(MouseEvent evt) {
      TableColumn col = null;
      JTableHeader header = (JTableHeader) evt.getSource();
      JTable table = header.getTable();
      TableColumnModel colModel = table.getColumnModel();
      int vColIndex = colModel.getColumnIndexAtX(evt.getX());

      if (vColIndex >= 0) {
        col = colModel.getColumn(vColIndex);
      }

      // The tooltip text is updated only when the pointer crosses into another column, avoiding
      // resets while moving within one header cell.
      if (col != curCol) {
        header.setToolTipText(columnHeaderTips.get(col));
        curCol = col;
      }
    }
  };

  /**
   * Sets tooltip for the given header column.
   *
   * @param col TableColumn.
   * @param tooltip String.
   */
  public void setHeaderToolTip(TableColumn col, String tooltip) {
    if (tooltip == null) {
      columnHeaderTips.remove(col);
    } else {
      columnHeaderTips.put(col, tooltip);
    }
  }

  /**
   * Clears all header tooltips.
   */
  public void clearAllHeaderToolTips() {
    // Replaces the map instead of clearing it; the header tooltip listener reads the field on each
    // move, so it sees the new map.
    columnHeaderTips = new HashMap();
  }

  /** Gets next editable cell
	 * @param startRow the row to start searching from
	 * @param startCol the column to start searching from
	 * @return the point representing the cell, x means row y means col
	 */
	private java.awt.Point getNextEditableCell(int startRow, int startCol) {
		int numRows = getRowCount();
		if (numRows > 0) {
			int numCols = getColumnCount();
			// -1 means "use the selection anchor" for that coordinate.
			if (startRow == -1) {
				startRow = getSelectionModel().getAnchorSelectionIndex();
			}
			if (startCol == -1) {
				startCol = getColumnModel().getSelectionModel().getAnchorSelectionIndex();
			}
			// Search order: rest of the start row, then every later row, then wrapping to rows
			// above; the start row's own earlier columns are not revisited.
			for (int col = startCol + 1; col < numCols; col++) {
				if (customEditor.isCellEditable(startRow, col)) {
					return new java.awt.Point(startRow, col);
				}
			}

			for (int row = startRow + 1; row < numRows; row++) {
				for (int col = 0; col < numCols; col++) {
					if (customEditor.isCellEditable(row, col)) {
						return new java.awt.Point(row, col);
					}
				}
			}

			for (int row = 0; row < startRow; row++) {
				for (int col = 0; col < numCols; col++) {
					if (customEditor.isCellEditable(row, col)) {
						return new java.awt.Point(row, col);
					}
				}
			}
		}
		// Null when the table is empty or no other editable cell exists.
		return null;
	}

	/**
	 * Edits the next editable cell in the table.
	 */
	public void editNextCell() {
		int startRow = getSelectionModel().getAnchorSelectionIndex();
		int startCol = getColumnModel().getSelectionModel().getAnchorSelectionIndex();
		// Stopping the current edit first commits its value before moving to the next cell.
		editingStopped(null);
		if (getSelectedRow() == -1) {
			/* Start from top left if no current selection */
			startCol = 0;
			startRow = 0;
		}
		java.awt.Point pos = getNextEditableCell(startRow, startCol);
		if (pos != null) {
			edit(pos.x, pos.y);
		}
	}

	/**
	 * Starts editing the specified cell, if possible
	 */
	private void edit(int row, int column) {
		// In the vertical attribute layout only column 1 holds values, so editing always targets
		// that column; a synthetic Enter key event is passed as the triggering event.
		editCellAt(row, direction == HORIZONTAL ? column : 1, new KeyEvent(this,
		    0, 0, 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
		java.awt.Component comp = getEditorComponent();
		if (comp != null) {
			comp.requestFocus();
		}
		setFocusedCell(row, column);
  }

	/**
	 * Set focused cell if valid selection of cell.
	 *
	 * @param row Row number selected.
	 * @param column Column number selected.
	 */
  public void setFocusedCell(int row, int column) {
    // Bounds are checked against the data model only, and a negative column is not rejected.
    if (row >= 0 && row < model.getRowCount() && column < model.getColumnCount()) {
      setRowSelectionInterval(row, row);
      getSelectionModel().setAnchorSelectionIndex(row);
    	getColumnModel().getSelectionModel().setAnchorSelectionIndex(column);
      scrollRectToVisible(getCellRect(row, column, true));
    }
  }

  /**
   * Constructs a default <code>AxxTable</code> that is initialized with a default
   * data model, a default column model, and a default selection model.
   */
	public AxxTable() {
		super();
		init(null);
	}

	/**
   * Constructs a default <code>AxxTable</code> that is initialized with a default
   * data model, a default column model, and a default selection model.
	 * 
	 * @param direction
	 */
	 public AxxTable(int direction) {
		 super();
		 this.direction = direction;
		 init(null);
	 }

  /**
   * Constructs a <code>AxxTable</code> with <code>numRows</code> and <code>numColumns</code> of empty cells using
   * <code>DefaultTableModel</code>.
   */
	public AxxTable(int numRows, int numColumns) {
		super(numRows, numColumns);
		init(null);
	}

  /**
   * Constructs a <code>AxxTable</code> to display the values in the two d array, <code>rowData</code>, with column
   * names, <code>columnNames</code>.
   */
	public AxxTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		init(null);
	}

  /**
   * Constructs a <code>AxxTable</code> to display the values in the <code>TableModel</code> use the default column
   * model and default selection model.
   */
	public AxxTable(TableModel dm) {
		super(dm);
		init(null);
	}

  /**
   * Constructs a <code>AxxTable</code> with <code>cm</code> as the column model.
   */
	public AxxTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		init(cm);
	}

  /**
   * Constructs a <code>AxxTable</code> and initializes it with <code>dm</code> as the data model, <code>cm</code>
   * asthe column model, and <code>sm</code> as the selection model. If any of the parameters are null this
   * method will initialize the table with the corresponding default model. The <code>autoCreateColumnsFromModel
   * </code> flag  is set to false if <code>cm</code> is non-null, otherwise it is set to true and the column
   * model is populated with suitable <code>TableColumnModel</code> to <code>sm</code> to null - the default
   * selection model will be used.
   */
	public AxxTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		init(cm);
	}

  /**
   * Constructs a <code>AxxTable</code> to display the values in the <code>Vector</code> of <code>Vector</code>s,
   * rowData, with column names, <code>columnNames</code>.
   */
	public AxxTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
		init(null);
  }

  /**
   * Saves the table to the specified file.
   *
   * @param file the name of the file to save.
   * @throws IOException
   */
	public void save(String file) throws IOException {
		java.io.File fp = new java.io.File(file);
		java.io.FileWriter io = new java.io.FileWriter(fp);
		io.write(convertRowsToText(false));
		io.close();
  }

  /**
   * Creates table columns for all of the columns in the model. This
   * may also add new columns to the column model and remove columns
   * that no longer exist in the model.
   */
	public void createDefaultColumnsFromModel() {
		// The "gui.tablefix" setting switches to rebuilding columns by name so existing column
		// settings survive a model change.
		if (tableFix) {
			javax.swing.table.TableModel m = getModel();
			if (m instanceof AxxTableModel) {
				AxxTableModel atm = (AxxTableModel) m;
				javax.swing.table.TableColumnModel cm = getColumnModel();
				if (cm instanceof AxxTableColumnModel) {
					AxxTableColumnModel acm = (AxxTableColumnModel) cm;
					// First pass: adds a column for each model column name the column model does
					// not yet know.
					for (int i = 0; i < m.getColumnCount(); i++) {
						String name = m.getColumnName(i);
						AxxTableColumnModel.ColumnInfo ci = acm.getColumnInfo(name);
						if (ci == null) {
  						TooltipTableColumn newColumn = new TooltipTableColumn(i);
							addColumn(newColumn);
						}
					}
					// Need to make the columns match the model
					Object[] list = acm.getColumnInfo();
					if (list != null) {
						// Second pass: drops columns whose names are no longer in the model.
						for (int i = 0; i < list.length; i++) {
							AxxTableColumnModel.ColumnInfo ci = (AxxTableColumnModel.ColumnInfo) list[i];
							if (!atm.hasColumn(ci.name)) {
								acm.removeColumn(ci.column);
							}
						}
					}
					// Third pass: re-points each remaining column to the model index of its name,
					// since column order in the model may have changed.
					for (int i = 0; i < m.getColumnCount(); i++) {
						String name = m.getColumnName(i);
						int idx = atm.getColumnIndex(name);
						AxxTableColumnModel.ColumnInfo ci = acm.getColumnInfo(name);
						if (ci != null) {
							ci.column.setModelIndex(idx);
						}
					}

					/* Revalidate as columns might have been removed */
					revalidate();
					repaint();
				}
			} else {
				createTooltipColumnsFromModel();
			}
		} else {
			createTooltipColumnsFromModel();
		}
	}

	/**
	 * As JTable's, with the columns made as TooltipTableColumn, as the first pass above makes them:
	 * the windows give their columns tooltips through them (AuditLog.setTableToolTips).
	 */
	private void createTooltipColumnsFromModel() {
		javax.swing.table.TableModel m = getModel();
		if (m != null) {
			javax.swing.table.TableColumnModel cm = getColumnModel();
			while (cm.getColumnCount() > 0) {
				cm.removeColumn(cm.getColumn(0));
			}
			for (int i = 0; i < m.getColumnCount(); i++) {
				addColumn(new TooltipTableColumn(i));
			}
		}
	}

  /**
   * Sets whether or not columns are allowed to be moved.
   * @param enabled <CODE>true<CODE> if moving of columns is allowed.
   */
	public void setAllowMoveColumn(boolean enabled) {
		allowMoveColumn = enabled;
		getTableHeader().setReorderingAllowed(enabled);
	}

  /**
   * Gets whether or not columns are allowed to be moved.
   * @return <CODE>true<CODE> if moving of columns is allowed.
   */
	public boolean isAllowMoveColumn() {
		return allowMoveColumn;
	}

  /**
   * Sets whether cell are changeable or not
   * @param editable
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
    // When not editable, each constraint is cloned and marked read-only so the stored constraints
    // keep their original flags and editing can be restored later.
    if (constraints != null) {
      if (!editable) {
        Map<String, PropertyConstraint> newConstraints = new HashMap<String, PropertyConstraint>();
        for (Map.Entry<String,PropertyConstraint> entry : constraints.entrySet()) {
          PropertyConstraint readOnlyConstraint = entry.getValue().clone();
          readOnlyConstraint.setEditable(false);
          newConstraints.put(entry.getKey(), readOnlyConstraint);
          applyConstraints(newConstraints);
        }
      } else {
        // Restores the original constraints saved by setConstraints.
        applyConstraints(constraints);
      }
    }
  }

	/**
	 * Tells if cells are editable or not
	 * @return
	 */
	public boolean isEditable() {
		return this.editable;
	}

  /**
   * Sets whether or columns are allowed to be hidden. This is only valid
   * if custom column renderer has been installed.
   */
	public void setAllowHideColumn(boolean enabled) {
		Object renderer = getTableHeader().getDefaultRenderer();
		if (renderer instanceof AxxColumnRenderer) {
			((AxxColumnRenderer) renderer).setAllowHideColumn(enabled);
		}
	}

  /**
   * Sets whether or not sorting is allowed. This method only changes behaviour
   * for sortable tablemodels.
   * @param enabled
   */
  public void setAllowSorting(boolean enabled) {
    allowSorting = enabled;
    Object renderer = getTableHeader().getDefaultRenderer();
    if (renderer instanceof AxxColumnRenderer) {
      ((AxxColumnRenderer) renderer).setAllowSorting(enabled);
    }
  }

  /**
   * Gets whether or not sorting is allowed.
   * @return <code>true</code> if sorting is allowed.
   */
  public boolean isAllowSorting() {
    return allowSorting;
  }

  /** ISortable impl */
  public void setSortColumn(String column, boolean ascending) {
    if (model instanceof ISortable) {
      ((ISortable) model).setSortColumn(column, ascending);
      int sortIndex = -1;
      if (model instanceof AxxTableModel) {
        sortIndex = ((AxxTableModel) model).getColumnIndex(column);
      }
      Object renderer = getTableHeader().getDefaultRenderer();
      if (renderer instanceof AxxColumnRenderer) {
        ((AxxColumnRenderer) renderer).setSortColumn(sortIndex, ascending);
      }
    }
  }

  public String getSortColumn() {
    if (model instanceof ISortable) {
      return ((ISortable) model).getSortColumn();
    }
    return null;
  }

  public boolean isSortAscending() {
    if (model instanceof ISortable) {
      return ((ISortable) model).isSortAscending();
    }
    return false;
  }

  /**
   * Adds the given rows to the selection, selecting runs of consecutive
   * rows as intervals.
   * @param rows
   */
  public void setSelectedRows(int[] rows) {
  	// Requires at least one element; an empty array throws on rows[0]. Rows are expected in
  	// ascending order so runs like {2,3,4,7} become intervals 2-4 and 7-7.
  	int min = rows[0];
  	int max = rows[0];
  	if (rows.length >1){
				for (int i=1; i< rows.length;i++) {
					// A gap ends the current run: the run min..previous row is added and a new run
					// starts here.
					if( (rows[i]-rows[i-1])>1) {
						max = rows[i-1];
						getSelectionModel().addSelectionInterval(min, max);
						min = rows[i];
					}else if (i == rows.length-1) {
						max = rows[i];
						getSelectionModel().addSelectionInterval(min, max);
					}
					// When the last row starts a new run after a gap, min is past max and the
					// single last row is added on its own.
					if (i == rows.length-1 && min>max){
						getSelectionModel().addSelectionInterval(min, min);
					}
				}
  	}else{
  		getSelectionModel().addSelectionInterval(rows[0],rows[0]);
  	}
  }

  /**
   * Installs a customized renderer on the specified object. All
   * objects identical to <CODE>id</CODE> will then be rendered with the
   * specified <CODE>renderer</CODE>.
   * @param id the object id the <CODE>renderer</CODE> should apply to.
   * @param renderer the renderer to use for the object type
   */
	public void addRenderer(Object id, TableCellRenderer renderer) {
		customRenderer.addRenderer(id, renderer);
	}

  /**
   * Installs a customized renderer on the specified object. All
   * objects identical to <CODE>id</CODE> will then be rendered with the
   * specified <CODE>renderer</CODE>.
   * @param id the object id the <CODE>renderer</CODE> should apply to.
   * @param renderer the renderer to use for the object type
   */
	public void addRenderer(Class id, TableCellRenderer renderer) {
		customRenderer.addRenderer(id, renderer);
	}

  /**
   * Installs a customized editor on the specified object. All
   * objects identical to <CODE>id</CODE> will then be edited with the
   * specified <CODE>editor</CODE>.
   * @param id the object id the <CODE>editor</CODE> should apply to.
   * @param editor the editor to use for the object type
   */
	public void addEditor(Object id, TableCellEditor editor) {
		customEditor.addEditor(id, editor);
	}

  /**
   * Installs a customized editor on the specified object. All
   * objects identical to <CODE>id</CODE> will then be edited with the
   * specified <CODE>editor</CODE>.
   * @param id the object id the <CODE>editor</CODE> should apply to.
   * @param editor the editor to use for the object type
   */
	public void addEditor(Class id, TableCellEditor editor) {
		customEditor.addEditor(id, editor);
	}

	/**
	 * Sets the column widths.
	 *
	 * @param widths the widths to set.
	 */
	public void setColumnSizes(int[] widths) {
		TableColumnModel model = getColumnModel();
		for (int i = 0; i < widths.length; i++) {
			model.getColumn(i).setPreferredWidth(widths[i]);
		}
	}

  /**
   * Sets the specified row visible by scrolling the cell into view.
   * @param row the row to scroll to.
   */
	public void setVisibleRow(int row) {
		scrollRectToVisible(getCellRect(row, 0, true));
	}

  /**
   * When renderers retrieve the <code>Component</code> they use this method
   * to install the default colors, etc. If alternate foreground is enabled or
   * focus is installed the model may be queried for deleted, added or edited
   * rows. Colors are then set based on that information.
   * @param comp the renderer component
   * @param row the row being rendered
   * @param isSelected <code>true</code> if the row is selected.
   */
	public void setRendererColors(java.awt.Component comp, int row,
	    boolean isSelected) {
		if (!isSelected) {
			if (hilightRow == row) {
				comp.setBackground(HILIGHT_BACKGROUND);
			} else {
				// Odd rows get the darker alternate background when striping is on.
				comp.setBackground(alternateBackground && (row % 2) == 1 ? ALTERNATE_BACKGROUND
				    : BACKGROUND);
			}
			if (alternateForeground &&  model instanceof IAxxTableModel) {
        IAxxTableModel m = (IAxxTableModel) model;
        // Deleted takes precedence over edited or added when choosing the foreground color.
        if (m.isRowDeleted(row)) {
          comp.setForeground(DELETE_COLOR);
        } else if (m.isRowEdited(row) || m.isRowAdded(row)) {
          comp.setForeground(EDIT_COLOR);
        } else {
        	comp.setForeground(FOREGROUND);
        }
			} else {
				comp.setForeground(FOREGROUND);
			}
    } else if (focusInstalled && !hasFocus()) {
			comp.setBackground(UNFOCUSED_BACKGROUND);
			IAxxTableModel m = model instanceof IAxxTableModel ? (IAxxTableModel) model : null;
			if (m != null && m.isRowDeleted(row)) {
				comp.setForeground(DELETE_COLOR);
			} else if (m != null && (m.isRowEdited(row) || m.isRowAdded(row))) {
				comp.setForeground(EDIT_COLOR);
      } else {
      	comp.setForeground(FOREGROUND);
      }
		} else {
			comp.setBackground(SELECTION_BACKGROUND);
			comp.setForeground(SELECTION_FOREGROUND);
		}
	}

  /**
   * Sets whether lines should be alternate background when showing table.
   * @param enabled <code>true</code> to set alternate background.
   */
	public void setAlternateBackground(boolean enabled) {
		alternateBackground = enabled;
		if (model instanceof AbstractTableModel) {
			((AbstractTableModel) model).fireTableDataChanged();
		}
	}

  /**
   * Sets whether lines should be alternate foreground when showing table.
   * @param enabled <code>true</code> to set alternate foreground.
   */
	public void setAlternateForeground(boolean enabled) {
		alternateForeground = enabled;
		if (model instanceof AbstractTableModel) {
			((AbstractTableModel) model).fireTableDataChanged();
		}
	}

  /**
   * Removes the selection from rows inserted by the model.
   * @param e the model event
   */
	public void tableChanged(javax.swing.event.TableModelEvent e) {
		super.tableChanged(e);
		// Newly inserted rows are deselected; failures, for example from an interval beyond the
		// row count, are ignored.
		if (e != null && e.getType() == TableModelEvent.INSERT) {
			try {
				removeRowSelectionInterval(e.getFirstRow(), e.getLastRow());
			} catch (Throwable t) {
				/* ignore */
			}
		}

	}

  /** Gets the delimiter char used when converting rows to text
   * @return the delimiter char
   */
	char getDelimiter() {
		// Only the first character of the configured "Delimiter" is used; tab is the default.
		return Env.getInstance().getString("Delimiter", "\t").charAt(0);
	}

	/**
	 * Gets the direction
	 *
	 * @return
	 */
	public int getDirection() {
		return direction;
	}

  /**
   * Converts rows to text separated by the configured delimiter.
   * @param selected <code>true<code> if selected rows should be converted, <code>false</code> for all.
   */
  private String convertRowsToText(boolean selected) {
  	java.lang.StringBuffer buf = new java.lang.StringBuffer(1000);
  	int numCols = getColumnCount();
  	char delim = getDelimiter();
  	int[] rows;
  	if (selected) {
  		rows = getSelectedRows();
  	} else {
  		rows = new int[getRowCount()];
    	for (int i = 0;i < rows.length; i++) {
    		rows[i] = i;
    	}

  	}
  	buf.setLength(0);
  	for (int i=0; i < rows.length; i++) {
  	  int row = rows[i];
  	  for (int col=0; col < numCols; col++) {
  		Object value = getValueAt(row,col);
  		if (value != null) {
  			buf.append( value.toString());
  		}
  		// No delimiter is written after the last column; each row ends with a newline.
  		if (col != numCols -1) {
  		  buf.append(delim);
  		}
  	  }
  	  buf.append('\n');
  	}
    return buf.toString();
  }

  protected TableTransferable.TableData copy13bugfix = null;

  /**
   * Copies content from table to clipboard.
   * By default this method copies the selected rows of this table
   */
  public void copy() {
  	Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
  	try {
    	// While editing, copy acts on the text field's own selection instead of whole rows.
    	if (isEditing()) {
  		  JComponent comp = (JComponent) getEditorComponent();
    		if (comp instanceof JTextField) {
    			((JTextField) comp).copy();
  		  }
    	} else if (System.getProperty("java.version").startsWith("1.3")) {
        // 1.3 to work around bug
        TableTransferable c = new TableTransferable(this);
    		// Under Java 1.3 the copied data is kept in this field as well, because paste then
    		// reads it from here instead of the clipboard; paste under 1.3 needs a prior copy.
    		copy13bugfix = (TableTransferable.TableData) c.getTransferData(TableTransferable.tableFlavor);
        cb.setContents(new StringSelection(copy13bugfix.toString()), null);
    	} else {
    		Transferable t = new TableTransferable(this);
    		cb.setContents(t, null);
  	  }
  	} catch (Throwable e) {
      log.error("Copy failed", e);
  	}
  }

  /**
   * Pastes content from clipboard to the table.
   * By default this method pastes content from the clipboard at selected row
   */
  public void paste() {
    // Paste does nothing when the table is not editable.
    if (isEditable()) {
      Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable transferable = cb.getContents(null);
      try {
    	  if (isEditing()) {
		      JComponent comp = (JComponent) getEditorComponent();
    	    if (comp instanceof JTextField) {
    	      ((JTextField) comp).paste();
    	    }
      	} else if (System.getProperty("java.version").startsWith("1.3")) {
    	      copy13bugfix.paste(this);
      	} else if (transferable.isDataFlavorSupported(TableTransferable.tableFlavor)) {
          TableTransferable.TableData data = (TableTransferable.TableData)
              transferable.getTransferData(TableTransferable.tableFlavor);
          data.paste(this);
        }
    	  repaint();
      } catch (Exception e) {
        log.error("Paste failed", e);
      }
    }
  }

  /**
   * Gets selected columns.<BR>
   * This override assumes that if column selection is not allowed, all
   * columns are included.
   * @return selected columns. Never <code>null</code>
   */
  public int[] getSelectedColumns() {
    int[] cols = null;
    // When only rows are selectable, every column counts as selected so copy includes whole rows.
    if (getColumnSelectionAllowed()) {
      cols = super.getSelectedColumns();
    } else {
      cols = new int[getColumnCount()];
      for (int i=0; i < cols.length; i++) {
        cols[i] = i;
      }
    }
    return cols;
  }

  /**
   * Selects all rows.
   */
  public void selectAll() {
    // Selects model rows 0..count-1; with zero rows this passes an interval ending at -1.
    getSelectionModel().setSelectionInterval(0, model.getRowCount() - 1);
  }

  /**
   * This override puts focus after the edit to the component extracted
   * @param row the row
   * @param column the colum n
   * @param e the event
   * @return
   */
  public boolean editCellAt(int row, int column, java.util.EventObject e) {
    // After a successful edit starts, focus goes to the editor component so typing reaches it at
    // once.
    boolean ok =  super.editCellAt(row, column, e);
    if (ok) {
      editorComp.requestFocus();
    }
    return ok;
  }

  /**
   * Clears current selection. All rows will be deselected.
   */
  public void clearSelection() {
    ListSelectionModel selModel = getSelectionModel();
    selModel.clearSelection();
  }

  /**
   * Inverts the selected rows in this table from
   * what have been previously selected. This method
   * only works in multiple interval selection mode.
   */
  public void invertSelection() {
    ListSelectionModel selModel = getSelectionModel();
    int num = model.getRowCount();
    // Inversion only happens in multiple-interval mode; other modes are left unchanged.
    if (selModel.getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
      for (int i = 0; i < num; i++) {
        if (selModel.isSelectedIndex(i)) {
          selModel.removeSelectionInterval(i, i);
        } else {
          selModel.addSelectionInterval(i, i);
        }
      }
    }
  }

  /**
   * Gets the custom rendere which distributes renderers on objects.
   */
  public CustomRenderer getCustomRenderer() {
  	return this.customRenderer;
  }

  /**
   * Gets the custom editor which distributes editores on objects.
   */
  public CustomEditor getCustomEditor() {
  	return this.customEditor;
  }

  /**
	 * Sets the editor for the table from the entire
	 * class hirachy
	 */
	public void setCustomEditor(CustomEditor editor) {
		Class c = Object.class;
		this.customEditor = editor;
		this.setDefaultEditor(c, editor);
	}

	/**
	 * Sets the renderer for the table from the entire
	 * class hirachy
	 */
	public void setCustomRenderer(CustomRenderer renderer) {
		Class c = Object.class;
		this.customRenderer = renderer;
		this.setDefaultRenderer(c, renderer);
	}

	public void setModel(javax.swing.table.TableModel model) {
		clearAllHeaderToolTips();
		// Columns are removed only when a different model is set, so resetting the same model
		// keeps the column layout.
		if (this.model != model) {
			javax.swing.table.TableColumnModel tcm = getColumnModel();
			if (tcm != null && tcm instanceof AxxTableColumnModel) {
				((AxxTableColumnModel) tcm).removeColumns(true);
			}
			this.model = model;
		}
		// Constraints carried by the model are applied before it is installed, so renderers and
		// editors are configured when columns are created.
		if (model instanceof AxxMOIDTableModel) {
			Map<String,PropertyConstraint> c = ((AxxMOIDTableModel)model).getConstraints();
			if (c != null) {
				setConstraints(c);
			}
		}
		// A null model is recorded but never passed to JTable, which would reject it.
		if (model != null) {
			super.setModel(model);
		}
	}

  /**
   * Marks selected rows as deleted. If a row is a new row we will remove it from
   * the added rows.
   */
	public void markSelectedRowsAsDeleted() {
		javax.swing.table.TableModel m = getModel();
		if (m instanceof AxxTableModel) {
			AxxTableModel model = (AxxTableModel)m;
			int[] rows = getSelectedRows();
			Map addedRows = model.getAddedRows();
			Map editedRows = model.getEditedRows();
			// Rows that were newly added are collected here for physical removal; existing rows
			// get -1 and are only marked deleted.
			int[] rowsToRemove = new int[rows.length];
			boolean evaluateBusinessRules = false;
			for (int i=0; i < rows.length; i++) {
				Map row = model.getRow(rows[i]);
				if (addedRows.containsKey(row)) {
					addedRows.remove(row);
					rowsToRemove[i] = rows[i];
					if (editedRows.containsKey(row)) {
						editedRows.remove(row);
					}
					model.markRowAsDeleted(rows[i], false);
				} else {
					rowsToRemove[i] = -1;
					model.markRowAsDeleted(rows[i], true);
				}
			}
			// Sorting and removing from the highest index down keeps the lower indices valid while
			// rows are removed.
			java.util.Arrays.sort(rowsToRemove);
      for (int i=rowsToRemove.length-1; i >=0; i--) {
      	if (rowsToRemove[i] > -1) {
    			model.removeRow(rowsToRemove[i]);
      	}
      }
      if (evaluateBusinessRules) {
        model.evaluateBusinessRules();
      }
      clearSelection();
  	}
  }

  public void installDefaultCells(boolean includeEditors) {
  	try {
  		Map<String,TableCellRenderer> renderers = RendererEditorUtil.getRenderers(TableCellRenderer.class);
  		Iterator<String> iter = renderers.keySet().iterator();
  		while (iter.hasNext()) {
  			String cls = iter.next();
  			TableCellRenderer r = renderers.get(cls);
				// Renderer keys are class names loaded with Class.forName; any failure stops the
				// whole install and is only logged.
				addRenderer(Class.forName(cls), r);
  		}
  		if (includeEditors) {
    		Map<String,TableCellEditor> editors = RendererEditorUtil.getEditors(TableCellEditor.class);
    		Iterator<String> iter1 = editors.keySet().iterator();
    		while (iter1.hasNext()) {
    			String cls = iter1.next();
    			TableCellEditor r = editors.get(cls);
    			addEditor(Class.forName(cls), r);
    		}
  		}
  	} catch (Throwable t) {
  		Logger.getLogger().error("Unable to install default cells", t);
  	}
  }

  /**
   * Installs the default tabletcellrenderers and editors
   */
  public void installDefaultCells() {
  	installDefaultCells(true);
  }

  /**
   * Sets the text for the viewport parent (if exists)
   * @param text the text to set
   */
  public void setViewText(String text) {
  	java.awt.Container parent = getParent();
  	if (parent instanceof AxxViewport) {
  		((AxxViewport)parent).setText(text);
  	}
  }

  public void setConstraints(Map<String, PropertyConstraint> constraints) {
  	this.constraints = constraints;
  	applyConstraints(constraints);
  }

  /**
   * Pushes constraints to the editor, cell renderer, header or name renderer and the model; the
   * cast depends on direction, matching the renderer init installed.
   */
  private void applyConstraints(Map<String, PropertyConstraint> constraints) {
		// Before init has installed the editor and renderers the constraints are only kept; init
		// applies them.
		if (customEditor == null) {
			return;
		}
		customEditor.setConstraints(constraints);
		customRenderer.setConstraints(constraints);
		if (direction == VERTICAL) {
			((NameRenderer)columnRenderer).setConstraints(constraints);
		} else {
  		((AxxColumnRenderer)columnRenderer).setConstraints(constraints);
		}
  	TableModel model = getModel();
  	if (model instanceof AxxTableModel) {
  		((AxxTableModel)model).setConstraints(constraints);
  	}
  }

  /**
   * Gets the constraints set on this table.
   * @return
   */
  public Map<String,PropertyConstraint> getConstraints() {
  	return this.constraints;
  }

  /**
   * Installs the default focusListener
   */
  public void installDefaultFocusListener() {
  	// Removing before adding keeps repeated installs from registering the listener twice.
  	removeFocusListener(focusListener);
  	addFocusListener(focusListener);
  	focusInstalled = true;
  }

  public void setPopupMenu(JPopupMenu popup) {
  	this.popup = popup;
  	java.awt.Container parent = getParent();
  	// The mouse listener is also put on the viewport so right-clicks below the last row still
  	// reach the popup logic.
  	if (parent instanceof JViewport) {
  		parent.addMouseListener(mouseListener);
  	}
  }

  public JPopupMenu getPopupMenu() {
  	return this.popup;
  }

  /**
   * Adds a cell listener to this table
   * @param l the listener to add
   */
	public void addCellListener(IAxxCellListener l) {
		// The shared mouse handler is registered only when the first cell listener is added, and
		// removed again after the last one.
		if (listenerList.getListenerCount(IAxxCellListener.class) == 0) {
  		mouseCellListener = new AxxTableCellHandler();
  		addMouseListener(mouseCellListener);
  		addMouseMotionListener(mouseCellListener);
		}
		listenerList.add(IAxxCellListener.class, l);
	}

	/**
	 * Removes a cell listener from this table
	 * @param l the listener to remove
	 */
	public void removeCellListener(IAxxCellListener l) {
		listenerList.remove(IAxxCellListener.class, l);
		if (listenerList.getListenerCount(IAxxCellListener.class) == 0) {
			removeMouseListener(mouseCellListener);
			removeMouseMotionListener(mouseCellListener);
		}
	}

  /**
   * Adds a table column change listener to this table
   * @param l the listener to add
   */
	public void addTableColumnChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	private ChangeListener columnModelListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			fireColumnChange(e);
    }
  };

	public void setColumnModel(javax.swing.table.TableColumnModel columnModel) {
	  // The state listener moves from the old column model to the new one, so column change events
	  // come only from the current model.
	  TableColumnModel oldModel = super.getColumnModel();
	  if (oldModel instanceof AxxTableColumnModel) {
	    ((AxxTableColumnModel)oldModel).removeStateChangeListener(columnModelListener);
    }
    super.setColumnModel(columnModel);
	  if (columnModel instanceof AxxTableColumnModel) {
	    ((AxxTableColumnModel)columnModel).addStateChangeListener(columnModelListener);
    }
	}

	public void removeTableColumnChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected IAxxCellListener[] getCellListeners() {
		java.util.EventListener[] list = listenerList.
		    getListeners(IAxxCellListener.class);
		IAxxCellListener[] listeners = null;
		if (list != null) {
			listeners = new IAxxCellListener[list.length];
			for (int i = 0; i < list.length; i++) {
				listeners[i] = (IAxxCellListener) list[i];
			}
		}
		return listeners;
	}

	/**
	 * If set to <code>true</code> the header will not be installed in the
	 * enclosing scroll pane.
	 * @param hide
	 */
	public void setHideHeader(boolean hide) {
		hideHeader = hide;
	}

  /**
   * This overrides <code>JTable.configureEnclosingScrollPane()</code>
   * so that no header is installed when the header is hidden.
   */
    protected void configureEnclosingScrollPane() {
      // With a hidden header, the header is never added to the scroll pane; only the viewport's
      // scroll mode is set, and only when this table is the viewport's main view.
      if(hideHeader) {
      	java.awt.Container p = getParent();
      	if (p instanceof JViewport) {
      		java.awt.Container gp = p.getParent();
      		if(gp instanceof JScrollPane) {
      			JScrollPane scrollPane = (JScrollPane)gp;
						// Make certain we are the viewPort's view and not, for
						// example, the rowHeaderView of the scrollPane -
						// an implementor of fixed columns might do this.
      			JViewport viewport = scrollPane.getViewport();
      			if(viewport == null || viewport.getView() != this) {
      				return;
      			}
      			scrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
      		}
      	}
      } else {
      	super.configureEnclosingScrollPane();
      }
  }

  /** Builds a description of the legal values for numeric values */
  private String GetConstraint(Object value){
  	String res = null;
  	if (value instanceof AxxInteger || value instanceof AxxDouble){
	  		String legalValues = ((AxxValue)value).getConstraint().toString();
	  		if(legalValues.isEmpty() == false){
	  			res = "Legal values: " + legalValues;
	  		}
	   }
		return res;
  }

  //------------------------ Tooltip -----------------------------
  /**
   * Returns the tooltip to be used in this table.
   */
   public String getToolTipText(MouseEvent e) {

     java.awt.Point p = e.getPoint();
     row = rowAtPoint(p);
     col = columnAtPoint(p);
     if (row != -1 && col !=-1) {
       Object value = getValueAt(row, col);
			String editorTooltip ="";
			// Column tooltips and legal ranges come only from TooltipTableColumn; other columns
			// contribute an empty editor tooltip.
			if (getColumn(getColumnName(col)) instanceof TooltipTableColumn){
				TooltipTableColumn ttc = (TooltipTableColumn)getColumn(getColumnName(col));
				String constraint = GetConstraint(value);
				editorTooltip = StringUtil.getFormatedToolTip(ttc.getTooltip(),constraint);
			}
       TableCellRenderer r = customRenderer.getRenderer(this, value, row, col);
       if (r instanceof IAxxTableCellRenderer) {

    		 String valueStr = null;
       if (value != null && value.toString().trim().length() != 0) {
    	    if(value instanceof AxxEnum){
    	    	valueStr = ((AxxEnum)value).getLabel();
    	    } else{
    	    	valueStr = value.toString();
    	    }
       }

   		 	prepareRenderer(r, row, col);
   		 	size = ((IAxxTableCellRenderer) r).getPreferredSize();
   		 	// The cell value is shown in the tooltip only when the renderer's preferred width
   		 	// exceeds the cell width, meaning the text is truncated.
   		 	if (getCellRect(row, col, false).width < size.width) {
   		 		return StringUtil.getFormatedToolTip(valueStr,editorTooltip, null);
   		 	} else{
   		 		return editorTooltip;
   		 	}
       } else {
    	   return null;
       	}
     } else {
    	 return null;
     }
   	}

   	/**
   	 * Enable/Disable tooltips for this table
   	 * @param enabled
   	 */
  public void setTooltipsEnabled(boolean enabled) {
   	if (enabled) {
   		ToolTipManager.sharedInstance().registerComponent(this);
   	} else {
   		ToolTipManager.sharedInstance().unregisterComponent(this);
   	}
  }

  public String getContext(String id) {
  	String ret = null;
  	String lid = id.toLowerCase();
  	// Ids of the form "selected.<column>" return the selected row's value in that column as text,
  	// using "" for null; other ids return null.
  	if (lid.startsWith("selected.")) {
  		id = id.substring(id.indexOf('.') + 1);
  		int row = getSelectedRow();
  		if (row != -1 && model instanceof AxxTableModel) {
  			AxxTableModel atm = (AxxTableModel)model;
  			int col = atm.getColumnIndex(id);
  			Object o = atm.getValueAt(row, col);
  			if (o != null) {
  				ret = o.toString();
				} else {
					ret = "";
				}
			}
  	}
  	return ret;
  }

  public void setValues(Map<String,Object> values) {
  	int[] rows = getSelectedRows();
  	AxxTableModel model = (AxxTableModel)getModel();
  	int skipped = 0;
  	for (int i = 0; i < rows.length; i++) {
  		Iterator<String> iter = values.keySet().iterator();
  		while (iter.hasNext()) {
  			String name = iter.next();
  			PropertyConstraint pc = constraints.get(name);
  			// A value is written only when the column is editable, or creatable on a newly added
  			// row; each skipped column and row pair is counted for the warning.
  			if (pc != null && (pc.isEditable() || (pc.isCreatable() && model.isRowAdded(rows[i])))) {
  				model.setValueAt(values.get(name), name, rows[i]);
  			} else {
  				skipped++;
  			}
  		}
  	}
    repaint();
    if (skipped > 0) {
      DesktopWindow app = DesktopWindow.getDesktopWindow(this);
      app.showWarningDialog("" + skipped +
          " edit(s) could not be carried out because they were" +
          "\neither not editable or creatable.");
    }
	}

  /**
   * Sets whether or not to show cell focus
   * @param enabled
   */
  public void setShowCellFocus(boolean enabled) {
  	showCellFocus = enabled;
  }

  /**
   * Gets whether or not this table shows cell focus
   * @return
   */
  public boolean isShowCellFocus() {
  	return this.showCellFocus;
  }

  /**
   * Sets whether or not this table is in cell selection mode
   * @param enabled
   */
  public void setCellSelection(boolean enabled) {
		this.cellSelection = enabled;
		if (cellSelection) {
			setRowSelectionAllowed(true);
			setColumnSelectionAllowed(true);
		} else {
			setRowSelectionAllowed(true);
			setColumnSelectionAllowed(false);
		}
		requestFocus();
		repaint();
  }

  /**
   * Gets whether or not this table is in cell selection mode
   * @return
   */
  public boolean isCellSelection() {
  	return this.cellSelection;
  }

  /**
   * Toggles cell selection
   */
	public void toggleCellSelection() {
		setCellSelection(!isCellSelection());
  }

	public int getHilightRow() {
		return hilightRow;
	}

	public void setHilightRow(int row) {
		this.hilightRow = row;
	}

	private void fireColumnChange(final ChangeEvent e) {
    for (final ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
      listener.stateChanged(e);
    }
  }

	//-------------------- undo -------------------------
	public void undoDeleteMark(){
		javax.swing.table.TableModel _m = getModel();
		if ( _m instanceof AxxTableModel ) {
			AxxTableModel _model = (AxxTableModel)_m;
			_model.undoLatestDelete();
		}
	}

	class TooltipTableColumn extends no.dravivio.client.gui.table.TooltipTableColumn {

    private static final long serialVersionUID = 1L;

    public TooltipTableColumn(int modelIndex) {
	    super(modelIndex);
    }
	}

	public void cellValueValidated(int row, int column, boolean validationResult) {
    if (!validationResult) {
      if (column >= 0) {
        // Invalid cells are stored as "row,column" strings; a negative column is not recorded on
        // failure.
        invalidCells.add(row + "," + column);
      }
    } else {
      // A column of -1 on success clears every invalid mark in that row by matching the "row,"
      // prefix, so row 1 does not clear row 12.
      if (column == -1) {
        Iterator<String> it = invalidCells.iterator();
        while (it.hasNext()) {
          String cellKey = it.next();
          if (cellKey.startsWith(row + ",")) {
            it.remove();
          }
        }
      } else {
        invalidCells.remove(row + "," + column);
      }
    }
	}


	public void tableValidated(List<int[]> invalidCells) {
    this.invalidCells.clear();
    Iterator<int[]> it = invalidCells.iterator();
    while (it.hasNext()) {
      int[] cell = it.next();
      // Each entry is read as {row, column}; only the first two elements are used, and the key
      // format must match cellValueValidated and prepareRenderer.
      this.invalidCells.add(cell[0] + "," + cell[1]);
    }
	}
}
