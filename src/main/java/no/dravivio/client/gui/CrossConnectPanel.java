package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.table.AxxAttRefCell;
import no.dravivio.client.gui.table.AxxMOIDEnumRenderer;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.client.util.GUIMOIDListener;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxStringConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IBusinessRule;

public class CrossConnectPanel extends JPanel implements IFormElement
{
	private static final long serialVersionUID = 5991738224964298107L;

	private static final String ID = "Id";

	private static final int SPACE = 7;

	private static final String TABLE_BACKGROUND = "Table.background";

	protected String[] tableCColumnNames;

	private static final String ERROR_MSG_SELECTED_INTERFACES_NOT_EQUAL = "Different number of interfaces selected!";

	private static final String ERROR_MSG_CONNECT_TO_ITSELF = "Cannot connect an interface to itself!";

	private static final String ERROR_MSG_SAME_INTERFACE_IN_BOTH_LISTS = "Same interfaces selected in both lists!";

	public static final String COMBOBOX_SELECT_UNIT_VALUE = "Select Unit";

	public static final String COMBOBOX_SELECT_UNIT_LABEL = "<Select Unit>";

	public static final String COMBOBOX_SELECT_ALL_VALUE = "All Units";

	public static final String COMBOBOX_SELECT_ALL_LABEL = "All Units";

	// components
	private AxxMOIDComboBox comboBoxA;

	private AxxMOIDComboBox comboBoxB;

	private AxxList listA;

	private AxxList listB;

	private AxxTable tableC;

	private AxxTableModel tableCModel;

	protected List<Map<String, Object>> tableCExistingRows;

	private List<Map<String, Object>> tableCExistingRowsFromA;

	private List<Map<String, Object>> tableCExistingRowsFromB;

	protected List<Map<String, Object>> tableCAddedRows;

	protected List<Map<String, Object>> tableCRemovedRows;

	private JLabel titleA;

	private JLabel titleB;

	private JLabel titleC;

	private JLabel icon;

	private JButton right;

	private JButton left;

	private boolean enabled = true;

	protected List<CrossConnectSafe> removed = new LinkedList<CrossConnectSafe>();
	protected List<CrossConnectSafe> added = new LinkedList<CrossConnectSafe>();

	public List<CrossConnectSafe> getRemovedSafe()
	{
		return Collections.unmodifiableList(removed);
	}

	public List<CrossConnectSafe> getAddedSafe()
	{
		return Collections.unmodifiableList(added);
	}

	public void clearSafe()
	{
		removed.clear();
		added.clear();
	}

	/**
	 * One cross-connect between two MOIDs, used to track net adds and removes. Only the value at
	 * index position 1 of each MOID takes part in matching, and that value must parse as an int or
	 * NumberFormatException is thrown.
	 */
	public class CrossConnectSafe
	{
		MOID moids[] = new MOID[2];

		public CrossConnectSafe(MOID moidA, MOID moidB)
		{
			moids[0] = moidA;
			moids[1] = moidB;
		}

		public MOID[] getX1s()
		{
			return moids;
		}

		public boolean isPartOf(MOID x)
		{
			return isPartOf(Integer.parseInt(MOIDUtil.getIndexAt(x, 1)));
		}

		public boolean isPartOf(MOID x, MOID y)
		{
			return !x.equals(y) && isPartOf(x) && isPartOf(y);
		}

		public boolean isPartOf(int x)
		{
			return Integer.parseInt(MOIDUtil.getIndexAt(moids[0], 1)) == x
			|| Integer.parseInt(MOIDUtil.getIndexAt(moids[1], 1)) == x;
		}

		public boolean isPartOf(int x, int y)
		{
			return x != y && isPartOf(x) && isPartOf(y);
		}

		/**
		 * Order-insensitive: (a,b) equals (b,a). Pairs whose two MOIDs are equal never match
		 * anything, themselves included, because isPartOf(x, y) needs x != y.
		 */
		@Override
		public boolean equals(Object o)
		{
			if (o != null &&
			  o instanceof CrossConnectSafe)
			{
				return ((CrossConnectSafe) o).isPartOf(moids[0], moids[1]);
			}
			return false;
		}

		/**
		 * A sum is used so that swapped pairs hash the same, keeping this consistent with the
		 * order-insensitive equals.
		 */
		@Override
		public int hashCode()
		{
			return moids[0].hashCode() +
			  moids[1].hashCode();
		}
	}

	/**
	 * ArrayList of table rows whose contains treats two rows as equal when their first and second
	 * comparison columns hold equal values, even if other columns differ. The type parameter E is
	 * never used.
	 */
	public class CrossConnectList<E> extends ArrayList<Map<String, Object>>
	{
		private static final long serialVersionUID = -8271573192201164489L;

		private String column1ToCompare;
		private String column2ToCompare;

		/**
		 * Takes the first two table C column names, so tableCColumnNames must be set and hold at
		 * least two entries before this constructor runs.
		 */
		public CrossConnectList()
		{
			column1ToCompare = tableCColumnNames[0];
			column2ToCompare = tableCColumnNames[1];
		}

		public CrossConnectList(String column1, String column2)
		{
			column1ToCompare = column1;
			column2ToCompare = column2;
		}

		@Override
		public boolean contains(Object o)
		{
			// Checks identity or map equality first, then falls back to comparing only the two
			// configured columns. With no row equal to the argument, the argument must be a Map,
			// and every stored row needs non-null values in both columns or the comparison throws.
			if (super.contains(o))
			{
				return true;
			}
			boolean contains = false;
			Map<String, Object> map = (Map<String, Object>) o;
			Object ifc1 = map.get(column1ToCompare);
			Object ifc2 = map.get(column2ToCompare);
			for (Map<String, Object> row : this)
			{
				if (row.get(column1ToCompare).equals(ifc1) &&
				  row.get(column2ToCompare).equals(ifc2))
				{
					contains = true;
					break;
				}
			}
			return contains;
		}
	}

	/**
	 * popupmenu class for the table
	 */
	private class PopupMenu extends JPopupMenu
	{
		private static final long serialVersionUID = -308606695910720154L;

		private AxxTable popupTable;

		public PopupMenu(AxxTable table)
		{
			popupTable = table;
			JMenuItem item = new JMenuItem(TranslationManager.getInstance().getString("$SELECT_ALL"));
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					popupTable.selectAll();
				}
			});
			add(item);
			item = new JMenuItem(TranslationManager.getInstance().getString("$CLEAR_SELECTION"));
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					popupTable.clearSelection();
				}
			});
			add(item);
			item = new JMenuItem(TranslationManager.getInstance().getString("$INVERT_SELECTION"));
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					popupTable.invertSelection();
				}
			});
			add(item);
		}
	}

	private class SelectUnitMOIDEnumConstraint extends AxxMOIDEnumConstraint
	{

		private static final long serialVersionUID = -4604703346157338145L;

		@Override
		public Object getLabel(String value)
		{
			if (value.equals(COMBOBOX_SELECT_UNIT_VALUE))
			{
				return COMBOBOX_SELECT_UNIT_LABEL;
			}
			return super.getLabel(value);
		}

	}

	private ActionListener buttonListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == right)
			{
				addToTable(listA, listB, tableC);
			}
			else
			{
				deleteFromTable(tableC, listA, listB);
			}
		}
	};

	protected void deleteFromTable(AxxTable from, AxxList toA, AxxList toB)
	{
		AxxTableModel fromModel = (AxxTableModel) from.getModel();
		AxxListModel toModelA = (AxxListModel) toA.getModel();
		AxxListModel toModelB = (AxxListModel) toB.getModel();

		int[] selectedRows = from.getSelectedRows();
		// Rows are removed from the highest selected index down, so the indices still to be
		// handled keep pointing at the rows that were selected.
		for (int i = selectedRows.length - 1; i >= 0; i--)
		{
			int selectedRow = selectedRows[i];
			Map row = fromModel.getRow(selectedRow);

			GUIAttRef guiRef = (GUIAttRef) row.get(tableCColumnNames[0]);
			MOID a = guiRef.getMoid();
			toModelA.addElement(a);
			guiRef = (GUIAttRef) row.get(tableCColumnNames[1]);
			MOID b = guiRef.getMoid();
			toModelB.addElement(b);
			CrossConnectSafe ccs = new CrossConnectSafe(a, b);
			// Removing a pair that was added in this session cancels the add. Only pairs that were
			// there before are recorded in removed.
			if (!added.remove(ccs))
			{
				removed.add(ccs);
			}

			fromModel.removeRow(selectedRow);
			tableCAddedRows.remove(row);
		}
	}

	/**
	 * add items to table
	 * 
	 * @param fromA
	 *            the list from
	 * @param fromB
	 *            the list from
	 * @param to
	 *            the table to
	 */
	@SuppressWarnings("unchecked")
	protected void addToTable(AxxList fromA, AxxList fromB, AxxTable to)
	{
		AxxTableModel toModel = (AxxTableModel) to.getModel();
		AxxListModel fromModelA = (AxxListModel) fromA.getModel();
		AxxListModel fromModelB = (AxxListModel) fromB.getModel();

		// check if number of selection equal
		Object[] rowsA = fromA.getSelectedValues();
		Object[] rowsB = fromB.getSelectedValues();
		// Pairs are formed by position: the i-th selection in A goes with the i-th in B, so the
		// counts must match. Two empty selections pass this check and add nothing.
		if (rowsA.length != rowsB.length)
		{
			DesktopWindow app = DesktopWindow.getDesktopWindow(this);
			app.showErrorDialog(ERROR_MSG_SELECTED_INTERFACES_NOT_EQUAL);
			return;
		}
		// Connecting to itself is checked only for single selections. The overlap loop below also
		// rejects multi-selections that share a value.
		if (rowsA.length == 1 &&
		  rowsB.length == 1 &&
		  rowsA[0].equals(rowsB[0]))
		{
			DesktopWindow app = DesktopWindow.getDesktopWindow(this);
			app.showErrorDialog(ERROR_MSG_CONNECT_TO_ITSELF);
			return;
		}

		// check if has duplicate selection
		List selRowsA = Arrays.asList(rowsA);
		List selRowsB = Arrays.asList(rowsB);
		for (Object o : selRowsA)
		{
			if (selRowsB.contains(o))
			{
				DesktopWindow app = DesktopWindow.getDesktopWindow(this);
				app.showErrorDialog(ERROR_MSG_SAME_INTERFACE_IN_BOTH_LISTS);
				return;
			}
		}

		// add to table
		boolean valid = customValidate(fromA, fromB);
		if (!valid)
		{
			return;
		}
		fillInTable(rowsA, rowsB, fromModelA, fromModelB, toModel);
		to.requestFocus();
	}

	/**
	 * Hook for subclasses to veto an add after the built-in checks. Returning false cancels it
	 * silently, so the override shows any message itself.
	 */
	protected boolean customValidate(AxxList fromA, AxxList fromB)
	{
		return true;
	}

	/**
	 * Fill in the data to table.
	 */
	protected void fillInTable(Object[] rowsA, Object[] rowsB,
	  AxxListModel fromModelA, AxxListModel fromModelB, AxxTableModel toModel)
	{
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		for (int i = 0; i < rowsA.length; i++)
		{
			final Map<String, Object> row = new HashMap<>();
			MOID moidA = (MOID) rowsA[i];
			AttRef x1Overview;
			MOID x1OverviewMoid;
			try
			{
				// The table shows the X1_Overview reference of each chosen interface. If that
				// lookup fails, the row falls back to the interface MOID itself. The tracked
				// CrossConnectSafe always uses the raw list MOIDs.
				x1Overview = (AttRef) server.getAttribute(moidA, "X1_Overview");
				x1OverviewMoid = x1Overview.getMoid();
				row.put(tableCColumnNames[0], generateGUIAttRefWithName(x1OverviewMoid));
			}
			catch (OperationException e)
			{
				e.printStackTrace();
				row.put(tableCColumnNames[0], generateGUIAttRefWithName(moidA));
			}
			catch (MBeanException e)
			{
				e.printStackTrace();
				row.put(tableCColumnNames[0], generateGUIAttRefWithName(moidA));
			}
			MOID moidB = (MOID) rowsB[i];
			try
			{
				x1Overview = (AttRef) server.getAttribute(moidB, "X1_Overview");
				x1OverviewMoid = x1Overview.getMoid();
				row.put(tableCColumnNames[1], generateGUIAttRefWithName(x1OverviewMoid));
			}
			catch (OperationException e)
			{
				e.printStackTrace();
				row.put(tableCColumnNames[1], generateGUIAttRefWithName(moidB));
			}
			catch (MBeanException e)
			{
				e.printStackTrace();
				row.put(tableCColumnNames[1], generateGUIAttRefWithName(moidB));
			}

			CrossConnectSafe ccs = new CrossConnectSafe(moidA, moidB);
			// Mirror of deleteFromTable: re-adding a pair removed in this session cancels the
			// removal rather than recording a new add.
			if (!removed.remove(ccs))
			{
				added.add(ccs);
			}

			// set cross connect names to default
			AxxStringConstraint constraint = AxxStringConstraint.create("0..30", "");
			row.put(tableCColumnNames[2], new AxxString("", constraint));
			// remember just added rows
			tableCAddedRows.add(row);
			// Add monitoring is on only around this add, so the table model treats the row as a
			// user change; it is switched off again afterwards.
			toModel.setMonitorAdd(true);
			toModel.add(row);
			toModel.setMonitorAdd(false);
			// remove from the lists
			fromModelA.removeElement(rowsA[i]);
			fromModelA.removeElement(rowsB[i]);
			fromModelB.removeElement(rowsA[i]);
			fromModelB.removeElement(rowsB[i]);
		}
	}

	private IAddressable addressable = new IAddressable()
	{
		public Address getAddress()
		{
			return null;
		}

		public IAddressable getAddressable()
		{
			return null;
		}

		public Address handleAddress(Address address)
		{
			return null;
		}

		public void setAddressable(IAddressable addressable)
		{
		}

		public void setAddress(Address address)
		{
			DesktopWindow dw = DesktopWindow.getDesktopWindow(tableC);
			dw.setAddress(address);
		}
	};

	/**
	 * Wraps the MOID as a link and attaches its MocMoi value as LinkName when the lookup succeeds.
	 * On any failure the stack trace is printed and the link is returned without a name.
	 */
	public static GUIAttRef generateGUIAttRefWithName(MOID moid)
	{
		GUIAttRef guiAttRef = new GUIAttRef(new AttRef(moid));
		try
		{
			String mocMoi = (String) MgtUtil.getInstance().getAttribute(moid,
			  "MocMoi");
			guiAttRef.add("LinkName", mocMoi);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return guiAttRef;
	}

	public CrossConnectPanel(Dimension tableCSize, IAddressable addressable)
	{
		super(new GridBagLayout());
		String defaultPrefix = new String("");
		initCrossConnectPanel(tableCSize, addressable, defaultPrefix);
	}

	public CrossConnectPanel(Dimension tableCSize, IAddressable addressable, String namePrefix)
	{
		super(new GridBagLayout());
		initCrossConnectPanel(tableCSize, addressable, namePrefix);
	}
	private void initCrossConnectPanel(Dimension tableCSize, IAddressable addressable, String namePrefix)
	{
		if (addressable != null)
		{
			this.addressable = addressable;
		}		
		setOpaque(false);
		
		// The table model gets no columns here; setTableCColumnNames must be called before the
		// table or the row lists are used.
		comboBoxA = new AxxMOIDComboBox(new AxxMOIDEnumComboBoxModel(true));
		comboBoxA.setName(namePrefix+"ComboBoxA");
		comboBoxA.setRenderer(new AxxMOIDEnumRenderer());
		comboBoxB = new AxxMOIDComboBox(new AxxMOIDEnumComboBoxModel(true));
		comboBoxB.setName(namePrefix+"ComboBoxB");
		comboBoxB.setRenderer(new AxxMOIDEnumRenderer());
		listA = createList();
		listA.setName(namePrefix+"ListA");
		listB = createList();
		listB.setName(namePrefix+"ListB");

		tableCModel = new AxxTableModel()
		{
			private static final long serialVersionUID = -8092324954969189541L;

			// Link cells always stay editable, even when the panel is disabled, so the links can
			// still be followed. Other cells follow the enabled flag and then the base model.
			public boolean isCellEditable(int row, int col)
			{
				if (getValueAt(row, col) instanceof GUIAttRef)
				{
					return true;
				}
				if (!enabled)
				{
					return false;
				}
				return super.isCellEditable(row, col);
			}
		};

		tableC = createTable();
		tableC.setName(namePrefix+"tableC");
		titleA = new JLabel();
		titleB = new JLabel();
		titleC = new JLabel();
		icon = new JLabel();
		right = new JButton(">>");
		right.setName(namePrefix+"Button(>>)");
		right.addActionListener(buttonListener);
		right.setEnabled(false);
		left = new JButton("<<");
		left.setName(namePrefix+"Button(<<)");
		left.addActionListener(buttonListener);
		left.setEnabled(false);

		JScrollPane scrollPaneC = new AxxScrollPane(tableC);
		scrollPaneC.setBorder(new AxxFormBorder());
		scrollPaneC.setComponentPopupMenu(new PopupMenu(tableC));
		scrollPaneC.setPreferredSize(tableCSize);
		scrollPaneC.setName(namePrefix+"tableC");
		
		JScrollPane scrollPaneA = new AxxScrollPane(listA);
		scrollPaneA.setBorder(new AxxFormBorder());
		// Each list is a fifth of table C's width, at least 80 pixels, and as tall as table C. For
		// example, an 800-wide table gives 160-pixel lists.
		scrollPaneA.setPreferredSize(new Dimension((int) Math.max(80,
		  tableCSize.getWidth() / 5),
		  (int) tableCSize.getHeight()));
		JScrollPane scrollPaneB = new AxxScrollPane(listB);
		scrollPaneB.setBorder(new AxxFormBorder());
		scrollPaneB.setPreferredSize(new Dimension((int) Math.max(80,
		  tableCSize.getWidth() / 5),
		  (int) tableCSize.getHeight()));

		titleA.setVisible(false);
		titleB.setVisible(false);
		titleC.setVisible(false);
		setOpaque(false);

		AxxSpace space = new AxxSpace();
		// title A
		add(titleA, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
		  GridBagConstraints.WEST, GridBagConstraints.NONE,
		  new Insets(0, 0, SPACE, SPACE), 0, 0));
		// combox A
		add(comboBoxA, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
		  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		  new Insets(0, 0, SPACE, SPACE), 0, 0));
		// list A
		add(scrollPaneA, new GridBagConstraints(0, 2, 1, 5, 1.0, 1.0,
		  GridBagConstraints.WEST, GridBagConstraints.BOTH,
		  new Insets(0, 0, 0, SPACE), 0, 0));

		// title B
		add(titleB, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
		  GridBagConstraints.WEST, GridBagConstraints.NONE,
		  new Insets(0, 0, SPACE, SPACE), 0, 0));
		// combox B
		add(comboBoxB, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
		  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		  new Insets(0, 0, SPACE, SPACE), 0, 0));
		// list B
		add(scrollPaneB, new GridBagConstraints(1, 2, 1, 5, 1.0, 1.0,
		  GridBagConstraints.WEST, GridBagConstraints.BOTH,
		  new Insets(0, 0, 0, SPACE), 0, 0));

		// buttons and icon
		JPanel buttonsPanel = new JPanel(new GridBagLayout());
		buttonsPanel.setBackground(Color.white);
		buttonsPanel.add(icon, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		  GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
		  new Insets(0, 0, SPACE, 0), 0, 0));
		buttonsPanel.add(right, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
		  GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
		  new Insets(0, 0, SPACE, 0), 0, 0));
		buttonsPanel.add(left, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
		  GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
		  new Insets(0, 0, SPACE, 0), 0, 0));
		// right = buttons panel
		add(buttonsPanel, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
		  GridBagConstraints.WEST, GridBagConstraints.NONE,
		  new Insets(0, 0, 0, SPACE), 0, 0));
		// bottom = vertical space
		add(space, new GridBagConstraints(2, 5, 1, 1, 0.0, 1.0,
		  GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
		  new Insets(0, 0, 0, 0), 0, 0));

		// title C
		add(titleC, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
		  GridBagConstraints.WEST, GridBagConstraints.NONE,
		  new Insets(0, 0, 0, SPACE), 0, 0));
		// table C
		add(scrollPaneC, new GridBagConstraints(3, 1, 3, 6, 1.0, 1.0,
		  GridBagConstraints.WEST, GridBagConstraints.BOTH,
		  new Insets(0, 0, 0, SPACE), 0, 0));

		GUIMOIDContainer.getInstance().addUpdateListener(new GUIMOIDListener()
		{
			public void moidUpdate(final GUIMOID moid)
			{
				// The update may come from any thread, so the table refresh is moved onto the
				// Swing event thread when needed.
				if (SwingUtilities.isEventDispatchThread())
				{
					updateMOID(tableC, moid);
				}
				else
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							updateMOID(tableC, moid);
						}
					});
				}
			}
		});
	}

	protected void initList()
	{
		tableCExistingRows = new CrossConnectList<Map<String, Object>>();
		tableCAddedRows = new CrossConnectList<Map<String, Object>>();
		tableCRemovedRows = new CrossConnectList<Map<String, Object>>();

	}

	protected void updateMOID(AxxTable table, GUIMOID moid)
	{
		AxxTableModel model = (AxxTableModel) table.getModel();
		Map[] rows = model.getRows();
		for (int i = 0; i < rows.length; i++)
		{
			Map row = rows[i];
			MOID id = (MOID) row.get(ID);
			// Identity comparison: only the very same GUIMOID instance stored under "Id" causes a
			// refresh, and only of column 0.
			if (id == moid)
			{
				model.fireTableCellUpdated(i, 0);
			}
		}
	}


	public AxxTable createTable() {
		AxxTable table = new AxxTable();
		table.installDefaultCells();
		table.setAlternateBackground(true);
		table.setAlternateForeground(true);
		table.installDefaultFocusListener();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		AxxAttRefCell link = new AxxAttRefCell(addressable);
		link.setFollowWhileNotSelected(false);
		table.addRenderer(GUIAttRef.class, link);
		table.addEditor(GUIAttRef.class, link);
		table.setTooltipsEnabled(false);
		
		return table;
	}

	/**
	 * Creates a multi-selection list of MOIDs.
	 * @return the new list
	 */
	private AxxList createList() {
		AxxListModel model = new AxxListModel();
		AxxList list = new AxxList(model);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setCellRenderer(new GUIMOIDRenderer());
		
		return list;
	}

	public void setTitles(String titleA, String titleB, String titleC)
	{
		// All three titles are shown as soon as any one is non-null.
		boolean visible = titleA != null || titleB != null || titleC != null;
		this.titleA.setVisible(visible);
		this.titleA.setText(titleA);
		this.titleB.setVisible(visible);
		this.titleB.setText(titleB);
		this.titleC.setVisible(visible);
		this.titleC.setText(titleC);
	}

	public void setIcon(Icon icon)
	{
		this.icon.setIcon(icon);
	}

	/*
	 * (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getConstraints
	 *      (no.dravivio.client.gui.forms.AxxFormNode)
	 */
	public Object getConstraints(AxxFormNode node)
	{
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 1));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.WEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);
		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y,
		  anchor, fill,
		  FormUtil.getInsets(node, null), 0, 0);
	}

	/*
	 * (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getFormComponent
	 *      (java.awt.Component, no.dravivio.client.gui.forms.AxxFormModel,
	 *      no.dravivio.client.gui.forms.AxxFormNode, java.lang.Object)
	 */
	public JComponent getFormComponent(Component container,
	  AxxFormModel model, AxxFormNode node, Object value)
	{
		return this;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		listA.setEnabled(enabled);
		listB.setEnabled(enabled);
		left.setEnabled(enabled);
		right.setEnabled(enabled);
	}

	/**
	 * Enable/Disable the right button.
	 * @param enabled true = the button is clickable
	 */
	public void setRightEnabled(boolean enabled)
	{
		right.setEnabled(enabled);
	}

	/**
	 * Enable/Disable the left button.
	 * @param enabled true = the button is clickable
	 */
	public void setLeftEnabled(boolean enabled)
	{
		left.setEnabled(enabled);
	}

	/**
	 * Set the special Business rule for tableModel of TableC.
	 * @param rule
	 */
	public void setTableCBusinessRule(IBusinessRule rule)
	{
		tableCModel.addBusinessRule(rule);
	}

	/**
	 * Set the property constraints for fields of TableC.
	 * @param constraints
	 */
	public void setTableCConstraints(Map<String, PropertyConstraint> constraints)
	{
		tableC.setConstraints(constraints);
	}

	/**
	 * Evalute the business rule of TableC.
	 */
	public void evaluateTableCBusinessRules()
	{
		tableCModel.evaluateBusinessRules();
	}

	/**
	 * Set the column name of tableC.
	 * @param tableCColumnNames The names of the columns in Table C.
	 */
	public void setTableCColumnNames(String[] tableCColumnNames)
	{
		this.tableCColumnNames = tableCColumnNames;
		initList();
		tableCModel.setMonitorAdd(true);
		for (String col : tableCColumnNames)
		{
			tableCModel.addColumn(col);
		}
		tableC.setModel(tableCModel);
		tableC.getSelectionModel().addListSelectionListener(
		  new ListSelectionListener()
		  {
			  public void valueChanged(ListSelectionEvent e)
			  {
				  // The delete button is enabled only while rows are selected and the panel is
				  // enabled.
				  if (tableC.getSelectedRowCount() > 0 && enabled)
				  {
					  setLeftEnabled(true);
				  }
				  else
				  {
					  setLeftEnabled(false);
				  }
			  }
		  });
	}

	/**
	 * Set the column width of table C to default value
	 * @param widths column widths
	 */
	public void setTableCColumnWidth(int[] widths)
	{
		if (widths == null)
		{
			return;
		}
		TableColumnModel cm = tableC.getColumnModel();
		// Extra widths beyond the column count are ignored; a shorter array leaves the remaining
		// columns unchanged.
		for (int i = 0; i < widths.length && i < tableC.getColumnCount(); i++)
		{
			TableColumn tc = cm.getColumn(i);
			tc.setWidth(widths[i]);
			tc.setPreferredWidth(widths[i]);
		}
	}

	/**
	 * Set the header tooltips of table C. Call after setTableCColumnNames, which clears them.
	 * @param columnNames names of the columns to give a tooltip
	 * @param tooltips the tooltips, in the order of columnNames
	 */
	public void setTableCColumnTooltips(String[] columnNames, String[] tooltips)
	{
		TableColumnModel cm = tableC.getColumnModel();
		for (int c = 0; c < cm.getColumnCount(); c++)
		{
			TableColumn tc = cm.getColumn(c);
			String name = tableCModel.getColumnName(tc.getModelIndex());
			for (int i = 0; i < columnNames.length && i < tooltips.length; i++)
			{
				if (columnNames[i].equals(name))
				{
					tableC.setHeaderToolTip(tc, tooltips[i]);
				}
			}
		}
	}

	/**
	 * @return MOIDs from the list A
	 */
	public MOIDList getMOIDsA() {
		return toList((AxxListModel) listA.getModel());
	}

	/**
	 * Gets selected MOIDs from the list A.
	 * @return selected MOIDs
	 */
	public Object[] getSelValuesFromListA() {
		return listA.getSelectedValues();
	}
	
	/**
	 * Sets selected values to the list A.
	 * Values not contained within list will not be included in selection.
	 * @param selValues values to be selected
	 */
	public void setSelValuesToListA(Object[] selValues) {
		// Values not found leave index 0 in the array, so the first item also becomes selected
		// whenever any value is missing and at least one is found.
		int[] indices = new int[selValues.length];
		boolean contained = false;
		AxxListModel listModelA = ((AxxListModel) listA.getModel());
		for (int i=0; i<selValues.length; i++) {
			if (listModelA.contains(selValues[i])) {
				indices[i] = listModelA.indexOf(selValues[i]);
				contained = true;
			}
		}
		if (contained) {
			listA.setSelectedIndices(indices);
		}
	}

	/**
	 * @return MOIDs from the list B
	 */
	public MOIDList getMOIDsB() {
		return toList((AxxListModel) listB.getModel());
	}
	
	/**
	 * Sets selected values to the list B.
	 * Values not contained within list will not be included in selection.
	 * @param selValues values to be selected
	 */
	public void setSelValuesToListB(Object[] selValues) {
		int[] indices = new int[selValues.length];
		AxxListModel listModelB = ((AxxListModel) listB.getModel());
		boolean contained = false;
		for (int i=0; i<selValues.length; i++) {
			if (listModelB.contains(selValues[i])) {
				indices[i] = listModelB.indexOf(selValues[i]);
				contained = true;
			}
		}
		if (contained) {
			listB.setSelectedIndices(indices);
		}
	}
	
	/**
	 * Gets selected values from the list B.
	 * @return selected values
	 */
	public Object[] getSelValuesFromListB() {
		return listB.getSelectedValues();
	}

	/**
	 * @return MOIDs from the table C
	 */
	public MOIDList getMOIDsC() {
		return toList((AxxTableModel) tableC.getModel());
	}

	/**
	 * Convet the GUI list to MOIDList.
	 * @param model GUI list model.
	 * @return MOIDList.
	 */
	private MOIDList toList(AxxListModel model) {
		final MOIDList list = new MOIDList();
		int num = model.getSize();
		for (int i = 0; i < num; i++) {
			MOID moid = (MOID) model.get(i);
			list.add(moid);
		}
		return list;
	}

	/**
	 * Convet the GUI table to MOIDList.
	 * @param model GUI table model.
	 * @return MOIDList.
	 */
	private MOIDList toList(AxxTableModel model) {
		final MOIDList list = new MOIDList();
		final Map[] rows = model.getRows();
		for (Map row : rows) {
			// Collects every link column of every row, so each cross-connect adds both of its
			// MOIDs to the list.
			for (String column : tableCColumnNames) {
				Object o = row.get(column);
				if (o instanceof GUIAttRef) {
					GUIAttRef attRef = (GUIAttRef) o;
					list.add(attRef.getMoid());
				}
			}
		}

		return list;
	}

	/**
	 * @return the rows of table C
	 */
	public Map[] getTableCRows()
	{
		return tableCModel.getRows();
	}

	/**
	 * Set the head cell render for Table C
	 * @param tcr the renderer for the header cells
	 */
	public void setTableCHeadRenderer(TableCellRenderer tcr)
	{
		tableC.getTableHeader().setDefaultRenderer(tcr);
	}

	/**
	 * Set the model of List A
	 * @param list MOID list
	 */
	public void setListModelA(MOIDList list)
	{
		AxxListModel model = toListModel(list);
		listA.setModel(model);
	}

	/**
	 * Set the model of List B
	 * @param list MOID list
	 */
	public void setListModelB(MOIDList list)
	{
		AxxListModel model = toListModel(list);
		listB.setModel(model);
	}

	private AxxListModel toListModel(MOIDList list)
	{
		AxxListModel model = new AxxListModel();
		if (list != null)
		{
			for (Iterator it = list.iterator(); it.hasNext();)
			{
				MOID moid = (MOID) it.next();
				model.addElement(moid);
			}
		}
		return model;
	}

	/**
	 * Sets combobox A content.
	 * @param list of MoIDs
	 */
	public void setComboBoxModelA(MOIDList list) {
		ComboBoxModel model = toComboBoxModel(list);
		comboBoxA.setModel(model);
	}

	/**
	 * Sets combobox B content.
	 * @param list of MoIDs
	 */
	public void setComboBoxModelB(MOIDList list) {
		ComboBoxModel model = toComboBoxModel(list);
		comboBoxB.setModel(model);
	}
	
	/**
	 * Sets selection for combobox A specified by MOID.
	 * @param selMOID MOID to be set as a selection
	 */
	public void setSelItemForComboBoxA(MOID selMOID) {
		setSelItemToComboBoxByMOID(comboBoxA, selMOID);
	}
	
	/**
	 * Sets selection for combobox B specified by MOID.
	 * @param selMOID MOID to be set as a selection
	 */
	public void setSelItemForComboBoxB(MOID selMOID) {
		setSelItemToComboBoxByMOID(comboBoxB, selMOID);
	}
	
	public void setSelItemForListA(MOID selMOID) {
		setSelItemToListByMOID(listA, selMOID);
	}

	public void setSelItemForListB(MOID selMOID) {
		setSelItemToListByMOID(listB, selMOID);
	}

	/**
	 * Waits for the row to show up: up to 50 checks 300 ms apart, about 15 seconds at most.
	 * Because it sleeps, calling it on the event thread blocks the UI. Either column order
	 * matches, and only the index parts of the MOIDs are compared.
	 */
	public void setSelRowForTableC(MOID ifc1, MOID ifc2, String column1, String column2)
	{
		int MAX_TRYS = 50;
		int INTERVAL_TIME_IN_MILLI_SECS = 300;
		int noOfTry = 0;
		while (true)
		{
			int size = tableCModel.getRowCount();
			for (int i=0; i<size; i++)
			{
				Map selRow = tableCModel.getRow(i);
				MOID moid1 = ((GUIAttRef) selRow.get(column1)).getMoid();
				MOID moid2 = ((GUIAttRef) selRow.get(column2)).getMoid();
			
				if (equalInIndices(ifc1, moid1) && equalInIndices(ifc2, moid2) ||
				  equalInIndices(ifc1, moid2) && equalInIndices(ifc2, moid1))
				{
					tableC.setSelectedRows(new int[] {i});
					tableC.requestFocus();
					return;
				}
			}
			if (++noOfTry >= MAX_TRYS)
			{
				return;
			}
			try
			{
				TimeUnit.MILLISECONDS.sleep(INTERVAL_TIME_IN_MILLI_SECS);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
	
	/**
	 * Sets selection for table C to the row whose given column matches the MOID.
	 * @param ifc MOID to be set as a selection
	 * @param column column to compare against
	 */
	public void setSelRowForTableC(MOID ifc, String column) {
		int MAX_TRYS = 50;
		int INTERVAL_TIME_IN_MILLI_SECS = 300;
		int noOfTry = 0;
		while (true)
		{
			// Rows are searched only once the existing data from both A and B has been supplied.
			if (isTableCRowsSet())
			{
				int size = tableCModel.getRowCount();
				for (int i=0; i<size; i++)
				{
					Map selRow = tableCModel.getRow(i);
					MOID moid = ((GUIAttRef) selRow.get(column)).getMoid();
					if (equalInIndices(ifc, moid))
					{
						tableC.setSelectedRows(new int[] {i});
						tableC.requestFocus();
						return;
					}
				}
			}
			if (++noOfTry >= MAX_TRYS)
			{
				return;
			}
			try
			{
				TimeUnit.MILLISECONDS.sleep(INTERVAL_TIME_IN_MILLI_SECS);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
	
	/**
	 * Compares only the index part, so MOIDs of different classes with the same indices count as
	 * equal.
	 */
	private boolean equalInIndices(MOID moid1, MOID moid2)
	{
		return MOIDUtil.getIndexPart(moid1).equals(MOIDUtil.getIndexPart(moid2));
	}

	private void setSelItemToComboBoxByMOID(AxxMOIDComboBox comboBox, MOID selMOID) {
		int size = comboBox.getModel().getSize();
		for (int i=0; i<size; i++) {
			AxxMOIDEnum selItme = (AxxMOIDEnum) comboBox.getModel().getElementAt(i);
			// The MOID is compared with the item label, not the item value.
			if (selMOID.equals(selItme.getLabel())) {
				comboBox.setSelectedItem(selItme);
				break;
			}
		}
	}
	
	private void setSelItemToListByMOID(AxxList list, MOID selMOID) {
		// Up to 30 checks 200 ms apart, about 6 seconds at most, for the list to be filled.
		int MAX_TRYS = 30;
		int INTERVAL_TIME_IN_MILLI_SECS = 200;
		int noOfTry = 0;
		while (true)
		{
			int size = list.getModel().getSize();
			for (int i=0; i<size; i++) {
				GUIMOID selItme = (GUIMOID) list.getModel().getElementAt(i);
				if (selMOID.equals(selItme)) {
					list.setSelectedValue(selItme, true);
					return;
				}
			}
			if (++noOfTry >= MAX_TRYS)
			{
				return;
			}			
			try
			{
				TimeUnit.MILLISECONDS.sleep(INTERVAL_TIME_IN_MILLI_SECS);
			}
			catch (InterruptedException e)
			{
			}
		}
	}
	
	/**
	 * Sets existing data to table C (optional)
	 * @param data Table data in map format
	 */
	public void setExsitingToTableCFromA(List<Map<String, Object>> data) {
		tableCExistingRowsFromA = data;
		updateTableC();
	}

	/**
	 * Sets existing data to table C (optional)
	 * @param data Table data in map format
	 */
	public void setExsitingToTableCFromB(List<Map<String, Object>> data) {
		tableCExistingRowsFromB = data;
		updateTableC();
	}
	
	private boolean isTableCRowsSet()
	{
		return tableCExistingRowsFromA != null && tableCExistingRowsFromB != null;
	}

	/**
	 * Gets if the component is enabled.
	 * @return true if the component is enabled, false otherwize
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Add data to table C
	 * @param data Table data in map format.
	 */
	public void addToTableC(List<Map<String, Object>> data) {
		// Replaces the added-rows list with the caller's list, which may be a plain list without
		// the column-based contains.
		tableCAddedRows = data;
		updateTableC();
	}
	
	protected void addToTableCAddedRows(Map<String, Object> row)
	{
		tableCAddedRows.add(row);
	}
	
	protected boolean deleteFromTableCAddedRows(Map<String, Object> row)
	{
		return tableCAddedRows.remove(row);
	}
	
	/**
	 * @return list of rows which are added to table C by user (ie. by pressing button)
	 */
	public List<Map<String, Object>> getTableCAddedRows() {
		return tableCAddedRows;
	}

	/**
	 * @return list of rows which are removed from table C
	 */
	public List<Map<String, Object>> getTableCRemovedRows() {
		return tableCRemovedRows;
	}

	/**
	 * @return list of rows which are edited by the user
	 */
	@SuppressWarnings("unchecked")
	public Map getTableCEditedRows() {
		return tableCModel.getEditedRows();
	}

	/**
	 * Rebuilds table C from scratch: existing rows from A and B merged without duplicates, then
	 * the user-added rows. Rows in tableCRemovedRows are skipped in both passes. Needs
	 * setTableCColumnNames first, since that creates the row lists.
	 */
	private void updateTableC() {
		// clear old data
		tableCExistingRows.clear();
		// inject rows from both list, ignore duplicates
		if (tableCExistingRowsFromA != null) {
			for (Map<String, Object> row : tableCExistingRowsFromA) {
				// contains on a CrossConnectList also matches rows whose first two column values
				// are equal, so the same pair arriving from both A and B shows up once.
				if (!tableCExistingRows.contains(row)) tableCExistingRows.add(row);
			}
		}
		if (tableCExistingRowsFromB != null) {
			for (Map<String, Object> row : tableCExistingRowsFromB) {
				if (!tableCExistingRows.contains(row)) tableCExistingRows.add(row);
			}
		}

		// fill in to table
		tableCModel.removeAll();
		// Existing rows go in with add monitoring off so they are not counted as user changes;
		// monitoring is then turned on for the added rows that follow.
		tableCModel.setMonitorAdd(false);
		for (Map<String, Object> row : tableCExistingRows) {
			if (!tableCRemovedRows.contains(row))
			{
				tableCModel.add(row);
			}
		}
		tableCModel.setMonitorAdd(true);
		for (Map<String, Object> row : tableCAddedRows) {
			if (!tableCRemovedRows.contains(row))
			{
				tableCModel.add(row);
			}
		}
	}
	
	/**
	 * Converts list to combobox model.
	 * @param list list to be converted
	 * @return converted model
	 */
	private ComboBoxModel toComboBoxModel(MOIDList list) {
		AxxMOIDEnumComboBoxModel model = new AxxMOIDEnumComboBoxModel(true);
		// add header option for 'select unit'
		AxxMOIDEnumConstraint constraint = new SelectUnitMOIDEnumConstraint();
		constraint.setRenderMoidIcon(false);
		// Add additional 'all Unit' item
		constraint.addValue("0", COMBOBOX_SELECT_ALL_VALUE, null);
		if (list != null)
		{
			for (Iterator it = list.iterator(); it.hasNext();)
			{
				MOID moid = (MOID) it.next();
				try
				{
					// A MOID whose index part cannot be read is skipped after its stack trace is
					// printed.
					constraint.addValue(MOIDUtil.getIndexPart(moid), moid, null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		AxxMOIDEnum moidEnum = new AxxMOIDEnum(COMBOBOX_SELECT_UNIT_VALUE, constraint);
		model.setEnum(moidEnum);
		return model;
	}
	
	/**
	 * Adds a listener to combobox A.
	 * @param listener listener to be added
	 */
	public void addComboBoxAListener(ActionListener listener) {
		comboBoxA.addActionListener(listener);
	}

	/**
	 * Adds a listener to combobox B.
	 * @param listener listener to be added
	 */
	public void addComboBoxBListener(ActionListener listener) {
		comboBoxB.addActionListener(listener);
	}
	
	/**
	 * Removes a listener from combobox A.
	 * @param listener listener to be removed
	 */
	public void removeComboBoxAListener(ActionListener listener) {
		comboBoxA.removeActionListener(listener);
	}

	/**
	 * Removes a listener from combobox B.
	 * @param listener listener to be removed
	 */
	public void removeComboBoxBListener(ActionListener listener) {
		comboBoxB.removeActionListener(listener);
	}

	/**
	 * Is some items in List A or B selected ?
	 * @return true, if some items in List A or List B is selected, otherwise return false.
	 */
	public boolean isListItemSelected() {
		return listA.getSelectedIndices().length > 0 || listB.getSelectedIndices().length > 0;
	}

	/**
	 * Adds a listener to list A.
	 * @param listener listener to be added
	 */
	public void addListASelectionListener(ListSelectionListener listener) {
		listA.addListSelectionListener(listener);
	}

	/**
	 * Adds a listener to list B.
	 * @param listener listener to be added
	 */
	public void addListBSelectionListener(ListSelectionListener listener) {
		listB.addListSelectionListener(listener);
	}

	/**
	 * Adds listener to table C
	 * @param l Model listener to be added
	 */
	public void addTableCModelListener(TableModelListener l)
	{
		tableCModel.addTableModelListener(l);
	}
	
	/**
	 * @return table C edited
	 */
	public boolean isTableCEdited() {
		return tableCModel.hasChanges();
	}
	
	/**
	 * Clears table C data cache.
	 */
	public void clearTableCCache() {
		tableCExistingRows.clear();
		tableCExistingRowsFromA = null;
		tableCExistingRowsFromB = null;
		tableCAddedRows.clear();
		tableCRemovedRows.clear();
		// flush table data
		tableCModel.removeAll();
	}

	/**
	 * Clear edit markers in table C
	 */
	public void clearTableMarkedRows()
	{
		tableCModel.clearMarkedRows();
	}

	/**
	 * Gets selected item from combobox A.
	 * @return selected item
	 */
	public Object getSelectedItemA() {
		return comboBoxA.getSelectedItem();
	}
	
	/**
	 * Gets selected item from combobox B.
	 * @return selected item
	 */
	public Object getSelectedItemB() {
		return comboBoxB.getSelectedItem();
	}

	/**
	 * @return combobox A
	 */
	public AxxMOIDComboBox getComboBoxA()
	{
		return comboBoxA;
	}

	/**
	 * @return combobox B
	 */
	public AxxMOIDComboBox getComboBoxB()
	{
		return comboBoxB;
	}
}
