/*
 * Builds and drives a Swing window that pairs LAN interfaces into port protection groups and
 * writes those groups to the node's EPP table on the management server. A CrossConnectPanel shows
 * two unit combo boxes, each over a list of LAN interfaces, and a protections table. Picking a
 * unit queues an operation that reloads that unit's existing groups and both LAN lists, and
 * pairing or unpairing rows updates the panel's added and removed row sets. save() compares those
 * sets and the current rows with the rows read back from the EPP table, sends deletes, adds and
 * edits, and then refreshFormData() reloads everything. initUI() must run first, since it resolves
 * neMoid and neRID, which every MOID built here depends on, and it creates the panel that the
 * other methods use.
 */
package com.ericsson.client.appl.epp;

import com.ericsson.client.appl.AppWindow;
import com.ericsson.mlcraft.client.gui.renderer.TableHeadRenderer;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.ethernet_portprotection.EPP;
import com.ericsson.mlne.im.fa.ethernet_portprotection.ResetSwitchCounterAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxList;
import no.dravivio.client.gui.AxxListModel;
import no.dravivio.client.gui.AxxMOIDComboBox;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.CrossConnectPanel;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.plaf.form.AxxFormUI;
import no.dravivio.client.gui.table.AxxAttRefCell;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.ButtonCommand;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Window for the protection configuration; appContext, panel and log come from AppWindow, and this
 * class fills panel in initUI and handles the address, refresh and save callbacks below.
 */
public class EPPView extends AppWindow {

	public static final String STR_INTERFACE_1 = "Interface 1";

	/**
	 * These column names also serve as the keys of every row map: fetchModuleLANs and fillInTable
	 * build rows with them, and save, deleteFromTable and getEPPProtectionTableValues read cells
	 * back by them, so renaming one changes both the header and the lookup.
	 */
	public static final String STR_PRIMARY = "Primary";

	public static final String STR_INTERFACE_2 = "Interface 2";

	public static final String STR_SECONDARY = "Secondary";

	public static final String STR_SWITCH_MODE = "Switch Mode";

	public static final String STR_UNABLE_TO_PROTECT = "Unable to Protect";

	public static final String STR_ACTIVE_INTERFACE = "Active Interface";

	public static final String STR_SWITCH_COUNT = "Switch Count";

	public static final String STR_RESET_SWITCH_COUNT = "Reset Switch Count";

    /**
     * Attribute read from a LAN's SFP parent in isSFPStatusOK; only the value 1 lets an added row
     * through.
     */
    public static final String STR_ADMIN_STATUS = "AdminStatus";

	/**
	 * Shared translator for dialog titles, messages and combo tooltips; it is static, so every
	 * window instance uses the same one.
	 */
	private static TranslationManager tm = TranslationManager.getInstance();

	private static final String TABLE_BACKGROUND = "Table.background";

	private static final String STR_PROTECTIONS = "Protections";

	private static final String STR_READY = "Ready";

	/**
	 * Logged by save when reading or writing the EPP table throws; STR_UNABLE_TO_FETCH plays the
	 * same role in fetchModuleLANs.
	 */
	private static final String STR_UNABLE_TO_SAVE = "Unable to save Ethernet Port Protection Table";

	private static final String STR_UNABLE_TO_FETCH = "Unable to fetch EPPs";

	/**
	 * Empty list returned by fetchModuleLanList for the "<Select Unit>" entry and used by
	 * refreshFormData to blank both LAN lists.
	 */
	private static final MOIDList NULL_MOIDLIST = MOIDList.EMPTY;

	/**
	 * Inset in pixels on each side of the content added through addToPanel.
	 */
	private static final int MARGIN = 14;

	private static final Insets INSETS_FIVE = new Insets(5, 5, 0, 0);

	/**
	 * Typed null that fetchModuleLANs returns when no unit is chosen, so callers get null rather
	 * than an empty list in that case.
	 */
	private static final List<Map<String, Object>> NULL = null;

	/**
	 * Turns an interface or module index into a slot number; fetchModuleLanList and
	 * fetchModuleLANs compare slots to decide whether a LAN belongs to the chosen unit.
	 */
	private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper
			.instance();

	/**
	 * Word used in the loading status texts, giving "Loading LAN..." and "LANs loaded".
	 */
	private String lanType = "LAN";

	/**
	 * Node MOID and its resource id, both set by getSystemType during initUI; neRID goes into
	 * every Port, LanInterface and EPP MOID this class builds, so no query here is valid before
	 * initUI has run.
	 */
	private MOID neMoid = null;

	private RID neRID = null;

	/**
	 * Panel holding the two unit combo boxes, the two LAN lists and the protections table; created
	 * in initUI as an anonymous subclass carrying this view's table, list and pairing logic.
	 */
	private CrossConnectPanel crossConnectPanel;

	/**
	 * Upper and lower forms around the panel; form_top loads a fixed form once, while form_bottom
	 * is reloaded for the selected MOID on every refresh.
	 */
	private AxxFormContainer form_top;

	private AxxFormContainer form_bottom;

	/**
	 * MOID from the last handled address; read by getContext for "selected.moid" and used by
	 * appHandleAddress to find the LAN's partner.
	 */
	private MOID selectedMoid;

	/**
	 * Shared message buffer for error dialogs: each use inserts its text at the front, shows the
	 * dialog, then replaces the whole content with a single space, so the next message is shown
	 * followed by that space.
	 */
	StringBuffer errStr = new StringBuffer();

	/**
	 * Column name to constraint map handed to the panel in initUI; filled once with the seven pc_
	 * fields below.
	 */
	private Map<String, PropertyConstraint> constraints = new HashMap<String, PropertyConstraint>();

	/**
	 * One constraint per column, each naming the value class that the column holds; all seven pass
	 * the same four flags after the class name, so only the class differs.
	 */
	private PropertyConstraint pc_primary = new PropertyConstraint(
			GUIAttRef.class, GUIAttRef.class.getName(), true, false, false,
			false);

	private PropertyConstraint pc_secondary = new PropertyConstraint(
			GUIAttRef.class, GUIAttRef.class.getName(), true, false, false,
			false);

	private PropertyConstraint pc_protect = new PropertyConstraint(
			AxxColorEnum.class, AxxColorEnum.class.getName(), true, false,
			false, false);

	private PropertyConstraint pc_switchmode = new PropertyConstraint(
			AxxEnum.class, AxxEnum.class.getName(), true, false, false, false);

	private PropertyConstraint pc_switchcount = new PropertyConstraint(
			AxxEnum.class, AxxEnum.class.getName(), true, false, false, false);

	private PropertyConstraint pc_reset = new PropertyConstraint(
			ButtonCommand.class, ButtonCommand.class.getName(), true, false,
			false, false);

	private PropertyConstraint pc_activeIf = new PropertyConstraint(
			AxxEnum.class, AxxEnum.class.getName(), true, false, false, false);

	/**
	 * Single listener instance attached to the protections table model in initUI.
	 */
	private CrossConnectPanelModelListener modelListener = new CrossConnectPanelModelListener();

	/**
	 * The panel's unit combo boxes, fetched once in initComboBox so that setComboBoxSelectedIndex
	 * can reselect them after a refresh.
	 */
	private AxxMOIDComboBox comboA;

	private AxxMOIDComboBox comboB;

	/**
	 * Last index picked in each combo box, or -1 for none; set by the combo listeners, cleared by
	 * clearSelection and reapplied by setComboBoxSelectedIndex, so a refresh keeps the units the
	 * user chose.
	 */
	private int selectedComboAIndex = -1;

	private int selectedComboBIndex = -1;

	/**
	 * Address handler given to the panel and to the link cells; only setAddress has an effect,
	 * passing the address on to the desktop window, while the other four methods return null or do
	 * nothing.
	 */
	private IAddressable addressable = new IAddressable() {
		public Address getAddress() {
			return null;
		}

		public IAddressable getAddressable() {
			return null;
		}

		public Address handleAddress(Address address) {
			return null;
		}

		public void setAddressable(IAddressable addressable) {
		}

		public void setAddress(Address address) {
			// Finds the desktop window from crossConnectPanel, so this works only after initUI has
			// created the panel.
			DesktopWindow dw = DesktopWindow.getDesktopWindow(crossConnectPanel);
			dw.setAddress(address);
		}
	};

	/**
	 * Enables save when the table has changes, except for changes in the
	 * switch count and reset columns, and re-evaluates the business rules.
	 */
	private class CrossConnectPanelModelListener implements TableModelListener {
		/**
		 * Only events on a model with pending changes act. Events for columns 5 and 6, Switch
		 * Count and Reset Switch Count in columnNames order, disable Save; any other column,
		 * including TableModelEvent.ALL_COLUMNS (-1) for whole-row events, enables it. The rules
		 * are re-evaluated in both cases.
		 */
		public void tableChanged(TableModelEvent e) {
			AxxTableModel model = (AxxTableModel) e.getSource();
			if (model.hasChanges()) {
				if (e.getColumn() == 5 || e.getColumn() == 6) {
					appContext.getAction(SaveAction.class).setEnabled(false);
				} else {
					appContext.getAction(SaveAction.class).setEnabled(true);
				}
				crossConnectPanel.evaluateTableCBusinessRules();
			}
		}
	}

	/**
	 * Runs when the Interface 1 unit changes: it remembers the index for later refreshes and hands
	 * the label of the selected entry, either a unit MOID or the "<Select Unit>" text, to a queued
	 * operation.
	 */
	private ActionListener interface1Listener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			AxxMOIDComboBox comboBox = (AxxMOIDComboBox) e.getSource();
			AxxMOIDEnum moidEnum = (AxxMOIDEnum) comboBox.getSelectedItem();
			selectedComboAIndex = comboBox.getSelectedIndex();
			final Object selMoidOrAll = moidEnum.getLabel();

			// The fetches run inside an AppOperation queued on the application context rather than
			// in the listener itself.
			appContext.addOp(new AppOperation() {
				public Object execute() {
					// Existing protections for the unit enter the table from the A side, then the
					// rules are evaluated against the new rows.
					List<Map<String, Object>> tableData = fetchModuleLANs(selMoidOrAll);
					crossConnectPanel.setExsitingToTableCFromA(tableData);
					crossConnectPanel.evaluateTableCBusinessRules();

					// List A is rebuilt with filtering on, so LANs already in a protection group
					// are left out unless the user has removed that group.
					MOIDList data = fetchModuleLanList(selMoidOrAll, true);
					data.trimToSize();
					crossConnectPanel.setListModelA(data);
					// List B is rebuilt too, because its filter depends on the same table state;
					// its selected values are captured before the reload and restored after it, so
					// the user's picks on that side survive.
					Object[] selValues = crossConnectPanel
							.getSelValuesFromListB();

					AxxMOIDEnum selItemB = (AxxMOIDEnum) crossConnectPanel
							.getSelectedItemB();
					Object moidOrAllB = selItemB.getLabel();
					MOIDList dataB = fetchModuleLanList(moidOrAllB, true);
					crossConnectPanel.setListModelB(dataB);
					crossConnectPanel.setSelValuesToListB(selValues);
					return null;
				}
			});
		}
	};

	/**
	 * Mirror of interface1Listener for the Interface 2 unit: table rows come in from the B side,
	 * list B is rebuilt for the new unit, and list A is reloaded with its selection kept.
	 */
	private ActionListener interface2Listener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			AxxMOIDComboBox comboBox = (AxxMOIDComboBox) e.getSource();
			AxxMOIDEnum moidEnum = (AxxMOIDEnum) comboBox.getSelectedItem();
			selectedComboBIndex = comboBox.getSelectedIndex();
			final Object selMoidOrAll = moidEnum.getLabel();

			appContext.addOp(new AppOperation() {
				public Object execute() {
					List<Map<String, Object>> tableData = fetchModuleLANs(selMoidOrAll);
					crossConnectPanel.setExsitingToTableCFromB(tableData);
					crossConnectPanel.evaluateTableCBusinessRules();

					MOIDList data = fetchModuleLanList(selMoidOrAll, true);
					data.trimToSize();
					crossConnectPanel.setListModelB(data);
					Object[] selValues = crossConnectPanel
							.getSelValuesFromListA();

					AxxMOIDEnum selItemA = (AxxMOIDEnum) crossConnectPanel
							.getSelectedItemA();
					Object moidOrAllA = selItemA.getLabel();
					MOIDList dataA = fetchModuleLanList(moidOrAllA, true);
					crossConnectPanel.setListModelA(dataA);
					crossConnectPanel.setSelValuesToListA(selValues);
					return null;
				}
			});
		}
	};

	/**
	 * One listener instance serves both LAN lists.
	 */
	private ListSelectionListener listListener = new ListListener();

	private class ListListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// setRightEnabled gets true only while a list item is selected and the panel is
			// enabled; this is re-checked on each selection change in either list.
			crossConnectPanel.setRightEnabled(crossConnectPanel
					.isListItemSelected()
					&& crossConnectPanel.isEnabled());
		}
	}

	/**
	 * Adds the component to the panel with insets.
	 * 
	 * @param comp
	 *            the component
	 */
	public Component addToPanel(Component comp) {
		// Places the component in grid row 1 of panel, between form_top in row 0 and form_bottom
		// in row 2, filling both directions with weight 1 and MARGIN on every side.
		panel.add(comp, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
						MARGIN, MARGIN, MARGIN, MARGIN), 0, 0));
		return comp;
	}

	/**
	 * Builds the window, and the order matters: initType resolves the node ids that later MOIDs
	 * use, the panel must exist before listeners, constraints and combo boxes are wired to it, and
	 * Save is disabled last so it starts off whatever the setup did.
	 */
	public void initUI() {
		super.initUI(null);
		setLayout(new GridBagLayout());
		appContext.add("filename", "nofile");
		panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBackground(UIManager.getColor(TABLE_BACKGROUND));

		// Must come before fetchModules and every table read, because it sets neMoid and neRID.
		initType();

		// Anonymous subclass of the panel, sized 700 by 260, that supplies its own table,
		// row-tracking lists, pairing in fillInTable and unpairing in deleteFromTable.
		crossConnectPanel = new CrossConnectPanel(new Dimension(700, 260),
				addressable) {
			private static final long serialVersionUID = 2876989058838181372L;

			public AxxTable createTable() {
				AxxTable table = new AxxTable() {
					private static final long serialVersionUID = -3691468108092953713L;

					// Decides editability by model column, so reordering columns in the view does
					// not shift the checks. Indexes follow columnNames: 2 (Unable to Protect) and
					// 5 (Switch Count) are never editable, 4 (Active Interface) depends on the
					// switch mode, link cells are always editable, and other cells lock when the
					// panel is disabled.
					public boolean isCellEditable(int row, int column) {
						column = convertColumnIndexToModel(column);
						if (column == 5 || column == 2) {
							return false;
						} else if (column == 4) {
							// The switch mode sits one column to the left of Active Interface, at
							// model index 3.
							AxxEnum mode = (AxxEnum) getValueAt(row,
									column - 1);
                          Integer node_mode=null;
							try {
								// Reads the node's own ProtectionMode for this row: a primary LAN
								// parent index of "3" gives the EPPTable row MOID
								// "xfPortProtectionEntry:3" on the same resource. Any failure,
								// from parsing to the server read, is swallowed and leaves
								// node_mode null, so only the table value decides.
								MOID primaryMoid = ((GUIAttRef) getValueAt(row, 0)).getMoid();
                                // Read the protection mode directly from the EPP table row
								String physicalLan = EPP.getLanParent(primaryMoid); 
                                if(physicalLan!=null){                                    
                                    int index = Integer.parseInt(physicalLan);
                                    MOID rowMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_portprotection.EPPTable", "xfPortProtectionEntry:"+index,primaryMoid.getResourceId());
                                    node_mode = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(rowMoid, "ProtectionMode");                                    
                                }

							} catch (Exception e) {
							}
							// Active Interface is locked when either the table's switch mode or
							// the node's ProtectionMode has value 1; otherwise the base class
							// decides.
							if (mode.value() == 1 || (node_mode!=null && node_mode.intValue()==1)) {
								return false;
							} else {
								return super.isCellEditable(row, column);
							}
						} else if (getValueAt(row, column) instanceof GUIAttRef) {
							// Link cells stay editable even while the panel is disabled, so their
							// AxxAttRefCell editor can still be activated.
							return true;
						} else {
							// Any other cell is read-only while the panel is disabled; when the
							// panel is enabled, the base class decides below.
							if (!crossConnectPanel.isEnabled()) {
								return false;
							}
						}
						return super.isCellEditable(row, column);
					}
				};

				// Standard table setup: default cells, alternating colors, the default focus
				// listener, and resizing that gives spare width to the last column.
				table.installDefaultCells();
				table.setAlternateBackground(true);
				table.setAlternateForeground(true);
				table.installDefaultFocusListener();
				table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

				// One AxxAttRefCell, bound to addressable, both renders and edits every GUIAttRef
				// cell, which covers the Primary and Secondary columns.
				AxxAttRefCell link = new AxxAttRefCell(addressable);
				table.addRenderer(GUIAttRef.class, link);
				table.addEditor(GUIAttRef.class, link);
				table.setTooltipsEnabled(false);
				// The header renderer is given model indexes 3, 4 and 6, which are Switch Mode,
				// Active Interface and Reset Switch Count in columnNames.
				table.getTableHeader()
						.setDefaultRenderer(
								new TableHeadRenderer(new int[] { 3, 4, 6 }));

				return table;
			}

			public void initList() {
				// The existing, added and removed row lists are each built with column names 1 and
				// 3, Secondary and Switch Mode; deleteFromTable compares removed rows by the same
				// two columns.
				tableCExistingRows = new CrossConnectList(
						tableCColumnNames[1], tableCColumnNames[3]);
				tableCAddedRows = new CrossConnectList(
						tableCColumnNames[1], tableCColumnNames[3]);
				tableCRemovedRows = new CrossConnectList(
						tableCColumnNames[1], tableCColumnNames[3]);
			}

			// Pairs rowsA[i] with rowsB[i] for each i, so rowsB must hold at least as many entries
			// as rowsA. Each pair is checked, ordered, given default cell values and added as a
			// new row, and both LANs are then taken out of both lists.
			protected void fillInTable(Object[] rowsA, Object[] rowsB,
					AxxListModel fromModelA, AxxListModel fromModelB,
					AxxTableModel toModel) {
				Map<String, Object> row;
				for (int i = 0; i < rowsA.length; i++) {
					row = new HashMap<String, Object>();

					MOID moidA = (MOID) rowsA[i];
					String ifc1Name = "";
					String ifc2Name = "";
					// Link names are read for the messages and the ordering; a failed read is only
					// logged and leaves the name empty.
					GUIAttRef attRefLan1 = generateGUIAttRefWithName(moidA);
					try {
						ifc1Name = (String) attRefLan1.get("LinkName");
					} catch (OperationException e) {
						Logger.getLogger().warn(e);
					}

					MOID moidB = (MOID) rowsB[i];
					GUIAttRef attRefLan2 = generateGUIAttRefWithName(moidB);
					try {
						ifc2Name = (String) attRefLan2.get("LinkName");
					} catch (OperationException e) {
						Logger.getLogger().warn(e);

					}

					// Both LANs must report PullDownInterfaceUsage 0x201 to be paired; a dialog
					// reports any other value as in use. For example, a primary at 0x201 with a
					// secondary at any other value gives the message naming ifc2Name. A return
					// ends the whole loop, so pairs before the failing one stay added and pairs
					// after it are not processed.
					try {
						AxxEnum primayLanConnected = (AxxEnum) MgtUtil
								.getInstance().getMgtService()
								.getAttribute(moidA,
										"LanStatusAndConfig.PullDownInterfaceUsage");
						AxxEnum secondaryLanConnected = (AxxEnum) MgtUtil
								.getInstance().getMgtService()
								.getAttribute(moidB,
										"LanStatusAndConfig.PullDownInterfaceUsage");

						if ((primayLanConnected.value() != 0x201)
								&& secondaryLanConnected.value() == 0x201) {
							Object[] params = { ifc1Name };
							appContext
									.showErrorDialog(
											tm
													.getString("Ethernet Port Protection"),
											tm
													.getFormattedString(
															"Unable to create Port Protection because {0} is in use",
															params));
							return;
						} else if (primayLanConnected.value() == 0x201
								&& (secondaryLanConnected.value() != 0x201)) {
							Object[] params = { ifc2Name };
							appContext
									.showErrorDialog(
											tm
													.getString("Ethernet Port Protection"),
											tm
													.getFormattedString(
															"Unable to create Port Protection because {0} is in use",
															params));
							return;
						} else if (primayLanConnected.value() != 0x201
								&& (secondaryLanConnected.value() != 0x201)) {
							// When neither LAN has 0x201, the fixed text goes through errStr, and
							// the dialog title is not translated, unlike in the two cases above.
							errStr
									.insert(0,
											"Unable to create Port Protection because both LANs are in use");
							appContext
									.showErrorDialog("Ethernet Port Protection",
											errStr.toString());
							errStr.replace(0, errStr.length(), " ");
							return;
						}
					} catch (OperationException e) {
						// If the usage read fails, the error is logged and the pair is added
						// without the check.
						Logger.getLogger().warn(e);
					} catch (MBeanException e) {
						Logger.getLogger().warn(e);
					}

					// When compareMoi returns 1, the two names are swapped so the lower-ordered
					// interface becomes the primary. activeIfc below labels value 1 with the
					// primary's name.
					int comparisonResult = Util.compareMoi(ifc1Name, ifc2Name);

					// Only a result of exactly 1 swaps the columns; any other result keeps LAN A
					// as Primary.
					if (comparisonResult == 1) {

						row.put(tableCColumnNames[0], attRefLan2);
						row.put(tableCColumnNames[1], attRefLan1);
					} else {

						row.put(tableCColumnNames[0], attRefLan1);
						row.put(tableCColumnNames[1], attRefLan2);
					}

					// The pair is recorded in A, B order regardless of the swap above; re-pairing
					// a pair that was removed earlier cancels that removal instead of recording a
					// new addition.
					CrossConnectSafe ccs = new CrossConnectSafe(moidA, moidB);
					if (!removed.remove(ccs)) {
						added.add(ccs);
					}

					// New rows start in switch mode 1 of the SNCP_SWITCH_MODE enum, which also
					// makes Active Interface read-only in isCellEditable.
					AxxEnum switchMode = new AxxEnum(1, "SNCP_SWITCH_MODE");
					row.put(tableCColumnNames[3], switchMode);

					// The Active Interface enum is built per row, so each row's labels are its own
					// two names; value 2 carries the Secondary column's name.
					AxxEnumConstraint constraint = new AxxEnumConstraint(
							"EN_SWITCH_STATUS");
					constraint.addValue(1, comparisonResult == 1 ? ifc2Name : ifc1Name, "");
					constraint.addValue(2, comparisonResult == 1 ? ifc1Name : ifc2Name, "");
					AxxEnum activeIfc = new AxxEnum(1, constraint);

					row.put(tableCColumnNames[4], activeIfc);

					// The switch count starts at zero, stored as a long.
					final long initCount = 0;
					row.put(tableCColumnNames[5], initCount);

					// Each new row gets its own Reset button with a fresh
					// ResetSwitchCounterAction.
					row.put(tableCColumnNames[6], new ButtonCommand("Reset",
							new ResetSwitchCounterAction()));
					// Unable to Protect starts at value 0 of the MLCRAFT_SEVERITY color enum.
					AxxEnum protectStatus = new AxxColorEnum(0,
							"MLCRAFT_SEVERITY");

					row.put(tableCColumnNames[2], protectStatus);
					// The row also goes into the panel's added rows, which save turns into new EPP
					// table rows; setMonitorAdd(true) and setMonitorAdd(false) bracket the model
					// add, just as deleteFromTable brackets its removals.
					addToTableCAddedRows(row);
					toModel.setMonitorAdd(true);
					toModel.add(row);
					toModel.setMonitorAdd(false);

					// Both LANs leave both list models so neither can be picked for another pair;
					// deleteFromTable reloads the lists to bring them back.
					fromModelA.removeElement(rowsA[i]);
					fromModelA.removeElement(rowsB[i]);
					fromModelB.removeElement(rowsA[i]);
					fromModelB.removeElement(rowsB[i]);
				}
			}

			// Unpairs the selected table rows: it refuses with a dialog if a row's primary LAN is
			// in use; otherwise it marks the row deleted, cancels it from the added rows and
			// records it as removed. At the end it reloads both LAN lists so the freed LANs
			// reappear.
			protected void deleteFromTable(AxxTable from, AxxList toA,
					AxxList toB) {
				AxxTableModel fromModel = (AxxTableModel) from.getModel();
				AxxMOIDEnum selItemA = (AxxMOIDEnum) getSelectedItemA();
				AxxMOIDEnum selItemB = (AxxMOIDEnum) getSelectedItemB();
				// Labels of the two selected unit entries are read up front for the list reload at
				// the end.
				Object moidOrAllA = selItemA.getLabel();
				Object moidOrAllB = selItemB.getLabel();
				fromModel.setMonitorAdd(true);
				int[] selectedRows = from.getSelectedRows();

				List<Map> selRows = new ArrayList<Map>();
				MOID primaryLanMoid;

				for (int selectedRow : selectedRows) {
					primaryLanMoid = ((GUIAttRef) fromModel.getRow(selectedRow)
							.get(tableCColumnNames[0])).getMoid();

					GUIAttRef attRefLan1 = generateGUIAttRefWithName(primaryLanMoid);
					String primaryLanString = (String) attRefLan1
							.get("LinkName");
					// Only the primary LAN's usage is checked; a value other than 0x201 shows the
					// in-use dialog and returns at once, before removeRows and the list reload.
					try {
						AxxEnum primayLanConnected = (AxxEnum) MgtUtil
								.getInstance().getMgtService().getAttribute(
										primaryLanMoid,
										"LanStatusAndConfig.PullDownInterfaceUsage");
						if ((primayLanConnected.value() != 0x201)) {
							Object[] params = { primaryLanString };
							appContext
									.showErrorDialog(
											tm
													.getString("Ethernet Port Protection"),
											tm
													.getFormattedString(
															"Unable to remove Port Protection because {0} is in use",
															params));
							return;
						}

					} catch (OperationException e) {
						// A failed usage read is logged and the row is still deleted.
						Logger.getLogger().warn(e);
					} catch (MBeanException e) {

						Logger.getLogger().warn(e);
					}

					// mark row as deleted. (will be removed when save).
					fromModel.markRowAsDeleted(selectedRow, true);
					// The row is collected and taken out of the added rows, so a pair added and
					// then removed before a save sends no add for it.
					selRows.add(fromModel.getRow(selectedRow));
					deleteFromTableCAddedRows(fromModel.getRow(selectedRow));
					// A row goes into the removed rows only if no row there already has equal
					// Secondary and Switch Mode values, which keeps repeated deletes from
					// duplicating entries.
					boolean absent = true;
					for (Map<String, Object> removedRow : tableCRemovedRows) {
						if (removedRow.get(tableCColumnNames[1]).equals(
								fromModel.getRow(selectedRow)
										.get(tableCColumnNames[1]))
								&& removedRow.get(tableCColumnNames[3]).equals(
										fromModel.getRow(selectedRow).get(
												tableCColumnNames[3]))) {
							absent = false;
							break;
						}
					}
					if (absent) {
						tableCRemovedRows.add(fromModel.getRow(selectedRow));
					}
				}
				// Rows leave the model in one call after the loop, so the indexes used inside the
				// loop stay valid while it runs.
				fromModel.removeRows(selectedRows);
				fromModel.setMonitorAdd(false);

				// Both lists are refetched for the current units; fetchModuleLanList keeps LANs
				// named in removed rows, so the unpaired interfaces are offered again.
				MOIDList x1MoidsA = fetchModuleLanList(moidOrAllA, true);
				x1MoidsA.trimToSize();
				crossConnectPanel.setListModelA(x1MoidsA);

				MOIDList x1MoidsB = fetchModuleLanList(moidOrAllB, true);
				x1MoidsB.trimToSize();
				crossConnectPanel.setListModelB(x1MoidsB);
			}
		};

		// The order of these names fixes the model column indexes 0 to 6 used in isCellEditable,
		// the header renderer, the model listener and fillInTable.
		final String[] columnNames = { STR_PRIMARY, STR_SECONDARY,
				STR_UNABLE_TO_PROTECT, STR_SWITCH_MODE, STR_ACTIVE_INTERFACE,
				STR_SWITCH_COUNT, STR_RESET_SWITCH_COUNT };

		// One tooltip per column, matched to columnNames by position.
		final String[] columnTooltips = {
				"Primary LAN interface in the port protection group",
				"Secondary LAN interface in the port protection group",
				"Alarm status of the port protection group",
				"Switch mode of the port protection group",
				"Name of the active LAN interface",
				"Number of port switches performed",
				"Click to set the Switch Count to zero" };

		// Titles for the two list sides and the table come first, then the column names that the
		// rest of the setup refers to.
		crossConnectPanel.setTitles(STR_INTERFACE_1, STR_INTERFACE_2,
				STR_PROTECTIONS);
		crossConnectPanel.setTableCColumnNames(columnNames);

		// Each combo box gets its own listener, while one list listener serves both lists.
		crossConnectPanel.addComboBoxAListener(interface1Listener);
		crossConnectPanel.addComboBoxBListener(interface2Listener);
		crossConnectPanel.addListASelectionListener(listListener);
		crossConnectPanel.addListBSelectionListener(listListener);
		crossConnectPanel.addTableCModelListener(modelListener);

		// Each column name is mapped to its constraint before the whole map is handed to the
		// panel.
		constraints.put(STR_PRIMARY, pc_primary);
		constraints.put(STR_SECONDARY, pc_secondary);
		constraints.put(STR_UNABLE_TO_PROTECT, pc_protect);
		constraints.put(STR_SWITCH_MODE, pc_switchmode);
		constraints.put(STR_SWITCH_COUNT, pc_switchcount);
		constraints.put(STR_RESET_SWITCH_COUNT, pc_reset);
		constraints.put(STR_ACTIVE_INTERFACE, pc_activeIf);
		crossConnectPanel.setTableCConstraints(constraints);
		// Rule object that evaluateTableCBusinessRules runs after table changes and after existing
		// rows are loaded.
		crossConnectPanel
				.setTableCBusinessRule(new EPPViewActiveInterfaceRule());

		// attach tooltips
		crossConnectPanel.setTableCColumnTooltips(columnNames, columnTooltips);

		// Called after the panel exists, because it fetches the combo boxes from it.
		initComboBox();

		// p holds the panel across grid columns 0 to 8, plus an AxxSpace in column 10 that takes
		// the spare width and height.
		JPanel p = new JPanel(new GridBagLayout());
		p.setOpaque(false);
		form_top = new AxxFormContainer();
		form_top.setUI(new AxxFormUI());
		form_top.setBackground(UIManager.getColor(TABLE_BACKGROUND));
		panel.add(form_top, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		// The top form comes from a fixed address; if it cannot be loaded, the warning is logged
		// and the window works without it.
		try {
			AxxFormModel model = new AxxFormModel(new Address(
					"form://../res/forms/epp/X1_EPP_Top.form"));
			form_top.setModel(model);
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}

		// form_bottom is only placed here; its model is set each time fetchFormBottom runs, and
		// the 80-pixel bottom inset leaves space under it.
		form_bottom = new AxxFormContainer();
		form_bottom.setUI(new AxxFormUI());
		form_bottom.setBackground(UIManager.getColor(TABLE_BACKGROUND));
		panel.add(form_bottom, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 80, 0), 0, 0));

		p.add(crossConnectPanel, new GridBagConstraints(0, 3, 9, 1, 0.5, 0.5,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				INSETS_FIVE, 0, 0));

		p.add(new AxxSpace(), new GridBagConstraints(10, 3, 1, 1, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.BOTH,
				INSETS_FIVE, 0, 0));

		addToPanel(p);

		// Registers this window in the application context as the active IDbOperations and
		// IRefreshOperations handler.
		initScollPanel();
		addAppFocus(panel, true);
		getApplicationContext().setActive(IDbOperations.class, this);
		getApplicationContext().setActive(IRefreshOperations.class, this);

		// save button must be initially disabled
		appContext.getAction(SaveAction.class).setEnabled(false);
		// Help topic id for this window.
		appContext.setContextSensitiveHelp(null, null, null, "EPP_CONF");
	}

	/**
	 * Handles navigation to this window. An EPP MOID just triggers a full refresh. Any other MOID
	 * is treated as a LAN interface: its protection partner is looked up in the node's tables, and
	 * the units, table row or list entry are selected to show it.
	 */
	public void appHandleAddress(Address address) {
		selectedMoid = address.getMOID();
		fetchModules();

		if (selectedMoid.getClassname().equals(
				"com.ericsson.mlne.im.fa.ethernet_portprotection.EPP")) {
			refreshFormData();
		} else {
			MOID parentMOID = null;
			try {
				MOID primary = null;
				MOID secondary = null;
	            // The selected MOID's parent index is parsed as an integer and looked up in the
	            // node's primary and secondary lists.
	            Integer lanParent = Integer.valueOf(EPP.getLanParent(selectedMoid));                        
	            
		        List<Integer> primaryFromTable = EPP.getPrimaryFromTable();
		        List<Integer> primaryTableList = primaryFromTable;
		        List<Integer> secondaryTableList = EPP.getSecondaryFromTable();
		        if(primaryTableList.contains(lanParent)){
		            primary=selectedMoid;
		        }
		        if(secondaryTableList.contains(lanParent)){
		            secondary = selectedMoid;
		        }
		        
		        // A LAN found only as a primary gets its secondary from the table. For example,
		        // with a partner index of 14, the first LanInterface child under Port "TR:14"
		        // becomes the secondary; the next block does the reverse.
		        if(primary!=null && secondary==null){
		            Integer secondaryInt = EPP.getValueFromTable(lanParent,null);
		            if(secondaryInt!=null){
		                MOID secondarySearchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", "TR:"+secondaryInt.toString(),neRID);
		                MOIDList secondaryLan= RelationSearchUtil.getChildren(secondarySearchMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);
		                secondary = secondaryLan.get(0);
		            }
		        }
		        if(primary==null && secondary!=null){
		            Integer primaryInt = EPP.getValueFromTable(null,lanParent);
		            if(primaryInt!=null){
		                MOID primarySearchMoid = new MOID("com.ericsson.mlne.im.common.physical.Port", "TR:"+primaryInt.toString(),neRID);
		                MOIDList primaryLan= RelationSearchUtil.getChildren(primarySearchMoid, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);
		                primary = primaryLan.get(0);
		            }
		        }
		        
		        // The unit for combo A is the Module parent of the primary LAN; for a LAN on an
		        // SFP module, the lookup is repeated from that module with a third argument of 5.
		        if (primary != null) {
		        	parentMOID = RelationSearchUtil.getParent(primary, "com.ericsson.mlne.im.common.physical.Module");
				    // In order to select the correct PPI if the lans are on an optical ppi
		        	if (parentMOID.getObjectId().getId().startsWith("SFP")) {
		        		parentMOID = RelationSearchUtil.getParent(parentMOID, "com.ericsson.mlne.im.common.physical.Module", 5);
		        	}
					crossConnectPanel.setSelItemForComboBoxA(parentMOID);
				}
		        
				// With a known secondary, combo B gets its unit, and the protections row whose
				// Primary cell is the primary LAN is selected.
				if (secondary != null) {
					parentMOID = RelationSearchUtil.getParent(secondary, "com.ericsson.mlne.im.common.physical.Module");
					// In order to select the correct PPI if the lans are on an optical ppi
					if (parentMOID.getObjectId().getId().startsWith("SFP")) {
						parentMOID = RelationSearchUtil.getParent(parentMOID, "com.ericsson.mlne.im.common.physical.Module", 5);
					}					
					crossConnectPanel.setSelItemForComboBoxB(parentMOID);
					crossConnectPanel.setSelRowForTableC(primary, STR_PRIMARY);
				} else {
					// Without a partner, the unit is found with a third argument of 9, adjusted
					// for SFP as above, and the LAN itself is selected in list A.
					parentMOID = RelationSearchUtil.getParent(selectedMoid, "com.ericsson.mlne.im.common.physical.Module", 9);
                    if (parentMOID.getObjectId().getId().startsWith("SFP")) {
                        parentMOID = RelationSearchUtil.getParent(parentMOID, "com.ericsson.mlne.im.common.physical.Module", 5);
                    } 
					crossConnectPanel.setSelItemForComboBoxA(parentMOID);
					crossConnectPanel.setSelItemForListA(selectedMoid);
				}

			} catch (OperationException e) {
				log.error("Error in fetching MOID", e);
			}
			MOID moid = address.getMOID();
			if (moid == null) {
				log.error("Parent MOID unknown");
			}
		}
	}

	/**
	 * Any exception from refreshFormData is logged and not passed on to the caller.
	 */
	public void appRefresh() {
		try {
			refreshFormData();
		} catch (Exception e) {
			log.error("Exception when refresh EPPView", e);
		}
	}

	/**
	 * Collects the port indexes already used in protections, which fetchModuleLanList uses to hide
	 * paired LANs. Node rows add their Index and ProtectionPort2 without duplicates; rows shown in
	 * the table are then added without a duplicate check.
	 */
	public List<Integer> getEPPProtectionTableValues() {
		// This local selectedMoid shadows the field and names the MO with id "EPP" on this node,
		// whereas getEPPTable takes the first MO matched by "*".
		MOID selectedMoid = new MOID(
				"com.ericsson.mlne.im.fa.ethernet_portprotection.EPP", "EPP",
				neRID);

		ManagementServer server = MgtUtil.getInstance().getMgtService();
		List<Integer> list = new ArrayList<Integer>();

		String attrsNames[] = new String[2];
		attrsNames[0] = "Index";
		attrsNames[1] = "ProtectionPort2";

		try {
			TableRef portProtectionTableRef = (TableRef) server.getAttribute(
					selectedMoid, "EPPTable");
			AxxMBTableMBean portProtectionTable = (AxxMBTableMBean) MBeanProxy
					.createInstance(portProtectionTableRef.getMoid(), server);

			AxxIterator<?> it = portProtectionTable.getRowIterator(attrsNames);
			MoAttributeList moList;
			Object row[];
			while (it.hasNext()) {
				// Rows are pulled one at a time, and an empty batch is skipped.
				row = it.next_n(1);
				if (row.length > 0) {
					moList = (MoAttributeList) row[0];

					Integer Index = (Integer) moList.getValueSafe("Index",
							Integer.class);
					Integer Protection2 = (Integer) moList.getValueSafe(
							"ProtectionPort2", Integer.class);

					// Missing values are skipped, and an index already present, such as a port
					// that appears in two rows, is added once.
					if (Index != null && !list.contains(Index))
						list.add(Index);
					if (Protection2 != null && !list.contains(Protection2))
						list.add(Protection2);
				}
			}
		} catch (ClassNotFoundException e) {
			// A failed read is logged, and the method continues with only the table rows.
			Logger.getLogger().warn(e);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}

		// Also add the interfaces of the rows currently shown in the
		// protections table.
		Map<?, ?>[] cTable = crossConnectPanel.getTableCRows();

		Integer primary,secondary;        
        for (Map<?, ?> row : cTable) {
            // A cell whose text contains "MOID" is taken to be a GUIAttRef and turned into its LAN
            // parent index; any other cell is cast to Integer.
            String primaryString = row.get(STR_PRIMARY).toString();
            if(primaryString.contains("MOID")){  
                MOID primaryMoid = ((GUIAttRef) row.get(STR_PRIMARY)).getMoid();
                String primaryStr = EPP.getLanParent(primaryMoid);
                primary = Integer.valueOf(primaryStr);
            }else{
                primary = (Integer) row.get(STR_PRIMARY);
            }
            String secondaryString = row.get(STR_SECONDARY).toString();
            if(secondaryString.contains("MOID")){
                MOID secondaryMoid = ((GUIAttRef) row.get(STR_SECONDARY)).getMoid();
                String secondaryStr = EPP.getLanParent(secondaryMoid);
                secondary = Integer.valueOf(secondaryStr);
            }else{
                secondary = (Integer) row.get(STR_SECONDARY);
            }
            
			if (primary!=null)
				list.add(primary);
			if (secondary!=null)
				list.add(secondary);
		}
		// The caller tests only membership, so the duplicates that table rows may add do not
		// change its result.
		return list;
	}

	/**
	 * Lists, as strings, the LAN indexes eligible for protection: each ProtectionCapabilityTable
	 * row's Index names a Port "TR:<Index>", and the index of that port's first LanInterface child
	 * is added. Ports without a LAN child are skipped.
	 */
	public List<String> getLan() {
		MOID selectedMoid = new MOID(
				"com.ericsson.mlne.im.fa.ethernet_portprotection.EPP", "EPP",
				neRID);

		List<String> list = new ArrayList<String>();
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		String attrsNames[] = new String[2];

		attrsNames[0] = "Index";
		attrsNames[1] = "ProtectionCapability";

		try {

			TableRef protectionCapabilityTableRef = (TableRef) server
					.getAttribute(selectedMoid, "ProtectionCapabilityTable");
			AxxMBTableMBean protectionCapabilityTable = (AxxMBTableMBean) MBeanProxy
					.createInstance(protectionCapabilityTableRef.getMoid(),
							server);

			AxxIterator<?> it = protectionCapabilityTable
					.getRowIterator(attrsNames);
			MoAttributeList moList;
			Object row[];

			while (it.hasNext()) {
				row = it.next_n(1);

				if (row.length > 0) {

					moList = (MoAttributeList) row[0];

					Integer Index = (Integer) moList.getValueSafe("Index",
							Integer.class);

					// For example, a capability row with Index 7 searches the children of Port
					// "TR:7" on this node.
					MOID lanSearchMoid = new MOID(
							"com.ericsson.mlne.im.common.physical.Port", "TR:"
									+ Index, neRID);
					MOIDList lan = RelationSearchUtil.getChildren(lanSearchMoid,
							"com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);
					if (lan.size() > 0) {
						Integer lanIndex = Util.getIndex(lan.get(0));
						list.add(lanIndex.toString());
					}

				}
			}
		} catch (ClassNotFoundException e) {
			// A failed read is logged, and the LANs found so far are returned.
			Logger.getLogger().warn(e);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		return list;
	}

	/**
	 * Writes the pending changes to the node's EPP table. Each node row is matched against the
	 * panel's removed rows to collect deletes, and against the current table rows to collect
	 * edits; then deletes, adds and edits are sent in that order. An exception while reading the
	 * node rows skips every write, but the cleanup after the try still runs.
	 */
	public void save() {
		MOIDList deleted = new MOIDList();
		ArrayList<MoAttributeList> rowUpdatesList = new ArrayList<MoAttributeList>();
		Map<String, MOID> existingLan = new HashMap<String, MOID>();
		Map<?, ?>[] newLan = crossConnectPanel.getTableCRows();
		try {
			List<Map<String, Object>> added = crossConnectPanel
					.getTableCAddedRows();
			AxxMBTableMBean eppTable = getEPPTable();

			MOID[] id = eppTable.getRows();

			// Existing rows are keyed by the index part of their MOID, and edits look them up by
			// String.valueOf of the row's Index, so the index part must read as that number, for
			// example "3" for Index 3.
			for (MOID moid : id) {
				existingLan.put(MOIDUtil.getIndexPart(moid), moid);

			}
			// Index is the primary port and ProtectionPort2 the secondary; both are resolved below
			// to their LanInterface children for comparison with the table's GUIAttRef cells.
			String[] fields = new String[] { "Index", "ActivePort",
					"ProtectionName", "UnableToProtect", "ProtectionMode",
					"NumberOfSwitches", "ProtectionPort2",
					"ResetSwitchCounter" };

			AxxIterator<?> it = eppTable.getRowIterator(fields);
			Object[] o;

			while (it.hasNext()) {
				o = it.next_n(1);
				if (o.length > 0) {
					MoAttributeList list = (MoAttributeList) o[0];
					Integer existingActivePort = (Integer) list.getValueSafe(
							"ActivePort", Integer.class);
					Integer existingSwitchMode = (Integer) list.getValueSafe(
							"ProtectionMode", Integer.class);

					Integer if1 = (Integer) list.getValueSafe("Index",
							Integer.class);
					Integer if2 = (Integer) list.getValueSafe(
							"ProtectionPort2", Integer.class);

					MOID primarySearchMoid = new MOID(
							"com.ericsson.mlne.im.common.physical.Port",
							"TR:" + if1, neRID);
					MOIDList primaryLan = RelationSearchUtil.getChildren(primarySearchMoid,
							"com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);
					MOID secondarySearchMoid = new MOID(
							"com.ericsson.mlne.im.common.physical.Port",
							"TR:" + if2, neRID);
					MOIDList secondaryLan = RelationSearchUtil.getChildren(
							secondarySearchMoid,
							"com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);

					for (Map<String, Object> row : crossConnectPanel
							.getTableCRemovedRows()) {
						// A node row is deleted when a removed table row names its primary and
						// secondary LAN.
						if (primaryLan.contains(((GUIAttRef) row.get(STR_PRIMARY)).getMoid())
								&& secondaryLan.contains(((GUIAttRef) row.get(STR_SECONDARY)).getMoid())) {
							// The node row's MOID is queued for deletion; the delete is sent once,
							// after every row has been checked.
							deleted.add(list.getMOID());
						}
					}

					// A current table row whose Primary LAN matches this node row yields an edit
					// for that row's MOID, holding only the attributes that differ.
					for (Map<?, ?> row : newLan) {
						if (primaryLan.contains(((GUIAttRef) row.get(STR_PRIMARY)).getMoid())) {
							AxxEnum newSwitchMode = (AxxEnum) row
									.get(STR_SWITCH_MODE);
							AxxEnum newActivePort = (AxxEnum) row
									.get(STR_ACTIVE_INTERFACE);
							if (String.valueOf(if1) != null) {
								MoAttributeList attributeList = new MoAttributeList(
										existingLan.get(String.valueOf(if1)));
								// A changed Active Interface is sent only when the new switch mode
								// has value 2 and the primary LAN's usage is not 0x201. With 0x201
								// an error dialog is shown instead, and under any other switch
								// mode the change is not sent.
								if (existingActivePort.intValue() != newActivePort
										.value()) {
									AxxEnum activeLanConnected = (AxxEnum) MgtUtil
											.getInstance()
											.getMgtService()
											.getAttribute(
													primaryLan.get(0),
													"LanStatusAndConfig.PullDownInterfaceUsage");
									if (newSwitchMode.value() == 2) {
										if (activeLanConnected.value() != 0x201) {
											attributeList
													.add(new Attribute(
															"ActivePort",
															newActivePort
																	.value()));
										} else {
											errStr
													.insert(0,
															"Unable to change Active Interface when the Primay LAN is not connected");
											appContext
													.showErrorDialog(
															"Ethernet Port Protection",
															errStr.toString());
											errStr.replace(0, errStr.length(),
													" ");

										}
									}
								}
								// The switch mode is compared with the node's ProtectionMode and,
								// when it differs, sent as the SwitchMode attribute holding the
								// AxxEnum itself.
								if (existingSwitchMode.intValue() != newSwitchMode.value()) {
									attributeList.add(new Attribute(
											"SwitchMode", newSwitchMode));
								}

								// Rows with nothing changed produce no edit.
								if (attributeList.size() > 0) {
									rowUpdatesList.add(attributeList);
								}
							}
						}
					}
				}
			}
			// All deletes go out in a single deleteRows call on a copy of the collected list.
			if (deleted.size() > 0) {
				eppTable.deleteRows(new MOIDList(deleted));
			}
			// Each added table row becomes one new node row; if either LAN's SFP is not in
			// service, that row is skipped with a dialog and the others still go ahead.
			if (added.size() > 0) {
				LinkedList<AttributeList> tmpArray = new LinkedList<AttributeList>();
				for (int i = 0; i < added.size(); i++) {
					AttributeList data = new AttributeList();
					Map<?, ?> toAdd = added.get(i);
					MOID moid1 = ((GUIAttRef) toAdd.get(STR_PRIMARY))
							.getMoid();
					String primary = EPP.getLanParent(moid1);
					// isSFPStatusOK can throw; that ends the whole save at the outer catch, before
					// any adds or edits are sent.
					if (!isSFPStatusOK(moid1)) {
						appContext.showErrorDialog(((GUIMOID) moid1).getLabel(), "SPF not In Service for primary interface");
						continue;
					}

					MOID moid2 = ((GUIAttRef) toAdd.get(STR_SECONDARY))
							.getMoid();
					String secondary = EPP.getLanParent(moid2);
					if (!isSFPStatusOK(moid2)) {
						appContext.showErrorDialog(((GUIMOID) moid2).getLabel(), "SPF not In Service for secondary interface");
						continue;
					}

					// PrimaryLanIndex and ProtectionPort2 receive the LANs' parent indexes as
					// strings, the switch mode and active interface are sent as the row's enums,
					// and ResetSwitchCounter is set to "1".
					data.add(new Attribute("PrimaryLanIndex", primary));

					data.add(new Attribute("ProtectionMode", toAdd
							.get(STR_SWITCH_MODE)));
					data.add(new Attribute("ActivePort", toAdd
							.get(STR_ACTIVE_INTERFACE)));
					data.add(new Attribute("ProtectionPort2", secondary));
					data.add(new Attribute("ResetSwitchCounter", "1"));
					tmpArray.add(data);

				}
				// Nothing is sent when every added row was skipped.
				AttributeList[] array = tmpArray.toArray(new AttributeList[0]);
                if (array.length > 0) {
                    try {
						// addRows returns one result per row, and each next() may throw that row's
						// failure. The failure is shown and the loop goes on, so one rejected row
						// does not hide the others; validation messages go through errStr, and
						// other remote errors get a translated generic message.
						AxxIterator<?> axxIterator = eppTable.addRows(array);

                        while (axxIterator.hasNext()) {
                            try {
                                axxIterator.next();
                            }                            catch (RemoteValidationException rve) {
                                errStr.insert(0, rve.getMessage());
                                appContext.showErrorDialog("Remote Error",
                                        errStr.toString());
                                errStr.replace(0, errStr.length(), " ");
                                log.debug(rve);
                            } catch (RemoteException re) {
                                log.error(TranslationManager.getInstance().getString(
                                      "$UNABLE_TO_SAVE_CHANGES"), re);
                                appContext.showErrorDialog(TranslationManager
                                        .getInstance()
                                        .getString("$REMOTE_ERROR_MESSAGE"));
                            } catch (Exception t) {
                                log.error(TranslationManager.getInstance().getString(
                                       "$UNABLE_TO_SAVE_CHANGES"), t);
                                appContext.showExceptionDialog(null, t);
                            }
                        }
                    }
                    catch (MBeanException e) {
						// An MBeanException from the addRows call itself is only logged.
						log.error("Unable to update rows in Ethernet Port Protection Table", e);
					}
				}

			}
			// Edits are sent in one editRows call, and their results are handled the same way as
			// the adds.
			if (rowUpdatesList.size() > 0) {

				MoAttributeList[] updateArray = null;

				updateArray = rowUpdatesList
						.toArray(new MoAttributeList[rowUpdatesList.size()]);

				try {
					AxxIterator<?> axxIterator = eppTable.editRows(updateArray);

					while (axxIterator.hasNext()) {
						try {
							axxIterator.next();
						}
						catch (RemoteValidationException rve) {
                            errStr.insert(0, rve.getMessage());
                            appContext.showErrorDialog("Remote Error",
                                    errStr.toString());
                            errStr.replace(0, errStr.length(), " ");
                            log.debug(rve);
						} catch (RemoteException re) {
                            log.error(TranslationManager.getInstance().getString(
                                     "$UNABLE_TO_SAVE_CHANGES"), re);
                            appContext.showErrorDialog(TranslationManager
                                    .getInstance()
                                    .getString("$REMOTE_ERROR_MESSAGE"));
                        } catch (Exception t) {
                            log.error(TranslationManager.getInstance().getString(
                                    "$UNABLE_TO_SAVE_CHANGES"), t);
                            appContext.showExceptionDialog(null, t);
                        }
					}

				}
				catch (MBeanException e) {
					log.error("Unable to update rows in Ethernet Port Protection Table", e);
				}
			}

		} catch (MBeanException e) {
			// Failures while reading the node table or resolving LANs end up here and are only
			// logged.
			log.error(STR_UNABLE_TO_SAVE, e);
		} catch (OperationException e) {
			log.error(STR_UNABLE_TO_SAVE, e);
		} catch (ClassNotFoundException e) {
			log.error(STR_UNABLE_TO_SAVE, e);
		}
		// Runs whether or not the save succeeded: both caches are cleared so the refresh reads the
		// node again, then the view is rebuilt and Save is disabled.
		crossConnectPanel.clearTableCCache();
		MLNE_Loader.clearQueryMBeansCache();
		refreshFormData();
		appContext.getAction(SaveAction.class).setEnabled(false);
	}

	private boolean isSFPStatusOK(MOID moid1) throws OperationException, MBeanException {
		boolean returnValue = true;
		MOID sfpMoid = RelationSearchUtil.getParent(moid1, "com.ericsson.mlne.im.common.physical.SFP");
		if (sfpMoid != null) {
		    AxxEnum adminStatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(sfpMoid, STR_ADMIN_STATUS);
            if (adminStatus.value() != 1) {
                returnValue = false;
            }
		}
		return returnValue;
	}

	/**
	 * Discards every pending change and reloads: it clears the panel's pending pairs and cache,
	 * refetches the unit combos, empties both lists, disables Save, reloads the bottom form and
	 * reselects the remembered units.
	 */
	public void refreshFormData() {

		crossConnectPanel.clearSafe();
		setMaxAppOperations(3);
		refreshFormAttributes();

		fetchModules();
		// The lists stay empty until a combo listener or deleteFromTable refills them.
		crossConnectPanel.setListModelA(NULL_MOIDLIST);
		crossConnectPanel.setListModelB(NULL_MOIDLIST);
		crossConnectPanel.clearTableCCache();
		appContext.getAction(SaveAction.class).setEnabled(false);
		fetchFormBottom();
		// Reselects the units chosen before, using the indexes that the combo listeners stored.
		setComboBoxSelectedIndex();

		setCursor(null);
		setStatusText(STR_READY, 2);
	}

	/**
	 * Reloads the lower form for the MOID that the application context holds under this window's
	 * base id plus ".selected.moid", inserted into the form address as the moid parameter. The
	 * context is set before the fetch; on any failure the warning is logged and the previous model
	 * is kept.
	 */
	private void fetchFormBottom() {
		try {
			AxxFormModel model = new AxxFormModel(new Address(
					String
							.format(
									"form://../res/forms/epp/X1_EPP_Bottom.form?moid='%s'",
									ApplicationManager
											.getInstance()
											.getContext()
											.getContext(
													appContext
															.getBaseContextId()
															+ ".selected.moid"))));
			form_bottom.setApplicationContext(appContext);
			model.fetch(appContext);
			form_bottom.setModel(model);
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
	}

	/**
	 * Leaving the page drops unsaved changes. The refresh runs first, while the remembered indexes
	 * still apply, and then clearSelection forgets them so the next refresh does not reselect
	 * those units.
	 */
	public void pageWillBecomeInvisible() {
		refreshFormData();
		clearSelection();
	}

	public void clear() {
	}

	protected void clearSelection() {
		selectedComboBIndex = -1;
		selectedComboAIndex = -1;
	}

	/**
	 * Any pending removed, added or edited row counts as an edit; with none, the panel's own
	 * isTableCEdited decides.
	 */
	public boolean isEdited() {
		if (crossConnectPanel.getTableCRemovedRows().size() == 0
				&& crossConnectPanel.getTableCAddedRows().size() == 0
				&& crossConnectPanel.getTableCEditedRows().size() == 0) {
			return crossConnectPanel.isTableCEdited();
		}
		return true;
	}

	/**
	 * Returns no parameters.
	 * 
	 * @return null
	 */
	public Env getParams(Env env) {
		return null;
	}

	private void refreshFormAttributes() {
	}

	/**
	 * Besides reading SystemType, this sets neMoid and neRID from the looked-up node MO, and
	 * initType calls it only for that side effect. A failed read is logged and returns null, but
	 * both ids are already set by then.
	 */
	private AxxEnum getSystemType() {
		AxxEnum systemType = null;
		neMoid = IMLookup.getMo("com.ericsson.mlne.im.MLNE").getId();
		neRID = neMoid.getResourceId();
		try {
			systemType = (AxxEnum) MgtUtil.getInstance().getMgtService()
					.getAttribute(neMoid, "SystemType");
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		return systemType;
	}

	/**
	 * Sets the enabled state on every component under container, recursing into each child before
	 * setting the child itself; a null container or component array ends the call.
	 */
	public void enableComponents(Container container, boolean enabled) {
		if (null == container) {
			return;
		}
		Component[] components = container.getComponents();
		if (null == components) {
			return;
		}
		for (int i = 0; i < components.length; i++) {
			enableComponents((Container) components[i], enabled);
			components[i].setEnabled(enabled);
		}
	}

	/**
	 * Returns the selected MOID for the "selected.moid" context id.
	 */
	public String getContext(String id) {
		String res = null;

		if ("selected.moid".equalsIgnoreCase(id))
			res = selectedMoid.toString();

		return res;
	}

	/**
	 * Fills both unit combo boxes with the same list: modules reached from the node through the
	 * AXXRelation parent-child relation, with a last argument of 3, that are instances of one of
	 * the six listed classes and have at least one LAN before filtering.
	 */
	private void fetchModules() {

		RelationService service = MgtUtil.getInstance().getRelationService();
		MOIDList listDataTmp = new MOIDList();
		RelationResult relData[] = null;

		String[] toClass = { "com.ericsson.mlne.im.common.physical.Module" };

		try {
			relData = service.getReferencedMBeans("AXXRelation", "parent",
					neMoid, "child", toClass, 3);
		} catch (RelationNotFoundException e) {
			// A failed relation lookup is logged.
			log.error("Unable to fetch modules", e);
		}

		ManagementServer mgtService = MgtUtil.getInstance().getMgtService();

		for (int i = 0; i < relData.length; i++) {
			final MOID relMoid = relData[i].getMOID();
			if (mgtService.isInstanceOf(relMoid,
					"com.ericsson.mlne.im.barebone.power.PFU")
					|| mgtService.isInstanceOf(relMoid,
							"com.ericsson.mlne.im.barebone.fan.FAU_External")
					|| mgtService.isInstanceOf(relMoid,
							"com.ericsson.mlne.im.app.etu.physical.ETU")
					|| mgtService.isInstanceOf(relMoid,
							"com.ericsson.mlne.im.app.sau.physical.SAU")
					|| mgtService.isInstanceOf(relMoid,
							"com.ericsson.mlne.im.app.aau.physical.AAU")
					|| mgtService
							.isInstanceOf(relMoid,
									"com.ericsson.mlne.im.common.physical.Unsupported")) {
				// Each candidate is probed with an unfiltered LAN fetch, which also reads both
				// protection tables, so building the list costs one such fetch per module.
				MOIDList data = fetchModuleLanList(relMoid, false);
				if (data.size() > 0) {
					listDataTmp.add(relMoid);
				}
			}
		}
		MOIDList listData = new MOIDList(listDataTmp);
		crossConnectPanel.setComboBoxModelA(listData);
		crossConnectPanel.setComboBoxModelB(listData);

		// Brings the window to the front once the combos are filled.
		toFront();
	}

	/**
	 * Returns the sorted LANs eligible for protection, restricted to one unit's slot when
	 * moidOrAll is a module MOID. With filterOn, LANs whose parent index is already in a
	 * protection group are dropped unless a removed table row names them. Cursor and status text
	 * are updated on the event thread before and after the work.
	 */
	private MOIDList fetchModuleLanList(final Object moidOrAll,
			boolean filterOn) {
		List<Integer> eppTableValus;
		// The placeholder entry yields an empty list without touching the server.
		if ("<Select Unit>".equals(moidOrAll)) {
			return NULL_MOIDLIST;
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setCursor(Cursor.WAIT_CURSOR);
				setStatusText("Loading " + lanType + "...", 1);
			}
		});

		ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
		MOIDList allLanList = new MOIDList();
		long moduleSlot = -1;
		// The slot comes from the number after the colon in the module id; for an id ending in
		// ":1234", the helper maps 1234 to a slot. A non-MOID label leaves moduleSlot at -1, which
		// keeps LANs of every slot.
		if (moidOrAll instanceof MOID) {
			long moduleIdx = Long.parseLong(((MOID) moidOrAll).getObjectId()
					.getId().split(":")[1]);
			moduleSlot = staticIndexHelper.getSlotNo(moduleIdx);
		}

		// Both index lists are read fresh on every call.
		eppTableValus = getEPPProtectionTableValues();

		List<String> validLanList = getLan();
		for (int i = 0; i < validLanList.size(); i++) {
			final MOID lanSearchMoid = new MOID(
					"com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:"
							+ validLanList.get(i), neRID);
			// Each eligible index is queried as "LAN:<index>" on this node.
			allLanList.addAll(mgtService.queryMBeans(lanSearchMoid));
		}

		MOIDList lanList = new MOIDList();
		if (allLanList.size() > 0) {
			for (MOID lan : allLanList) {

				GUIMOID guiLan = GUIMOID.getInstance(lan);
				guiLan.invalidate();

				// For example, a LAN with id "LAN:17" has interface index 17, whose slot is
				// compared with the unit's slot.
				long ifIdx = Long.parseLong(lan.getObjectId().getId()
						.split(":")[1]);
				long ifSlot = staticIndexHelper.getSlotNo(ifIdx);

				if (moduleSlot < 0 || moduleSlot == ifSlot) {
					lanList.add(guiLan);
				}

				// The filter compares the LAN's parent index, parsed as an integer, with the
				// indexes from getEPPProtectionTableValues.
				if (filterOn) {
					String guiLanString = EPP.getLanParent(guiLan);
					Integer toCompare = Integer.parseInt(guiLanString);

					List<Map<String, Object>> tableCRemovedRows = crossConnectPanel
							.getTableCRemovedRows();

					MOID primaryLan;
					MOID secondaryLan;
					MOID primaryLanMOID;
					MOID secondaryLanMOID;
					if (eppTableValus.contains(toCompare) && lanList.size() > 0) {
						boolean isDeleted = false;
						// The removed rows' LANs are rebuilt as "LAN:<index part>" MOIDs on this
						// node before the comparison, so a LAN freed by an unsaved delete stays in
						// the list.
						for (Map<String, Object> row : tableCRemovedRows) {

							primaryLanMOID = ((GUIAttRef) row.get(STR_PRIMARY))
									.getMoid();
							primaryLan = new MOID(
									"com.ericsson.mlne.im.fa.ethernet.LanInterface",
									"LAN:"
											+ MOIDUtil
													.getIndexPart(primaryLanMOID),
									neRID);
							secondaryLanMOID = ((GUIAttRef) row
									.get(STR_SECONDARY)).getMoid();
							secondaryLan = new MOID(
									"com.ericsson.mlne.im.fa.ethernet.LanInterface",
									"LAN:"
											+ MOIDUtil
													.getIndexPart(secondaryLanMOID),
									neRID);
							if (guiLan.equals(primaryLan)
									|| guiLan.equals(secondaryLan)) {
								isDeleted = true;
							}
						}
						if (!isDeleted) {
							lanList.remove(guiLan);
						}
					}
				}
			}
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setCursor(null);
				setStatusText(lanType + "s loaded", 2);
			}
		});
		// Sorted into the natural order of the MOIDs before being returned.
		Collections.sort(lanList);

		return lanList;
	}

	/**
	 * Builds table rows from the node's EPP table. With a unit chosen, a row is kept only if its
	 * primary or secondary LAN is among that unit's LANs; with a non-MOID label, every row is
	 * kept. Read errors are logged, and the rows built so far are returned.
	 */
	private List<Map<String, Object>> fetchModuleLANs(Object moidOrAll) {
		if ("<Select Unit>".equals(moidOrAll)) {
			return NULL;
		}
		List<Map<String, Object>> tableData = new ArrayList<Map<String, Object>>();

		long moduleSlot = -1;
		if (moidOrAll instanceof MOID) {
			long moduleIdx = Long.parseLong(((MOID) moidOrAll).getObjectId()
					.getId().split(":")[1]);
			moduleSlot = staticIndexHelper.getSlotNo(moduleIdx);
		}

		try {
			AxxMBTableMBean eppTable = getEPPTable();

			String[] fields = new String[] { "Index", "PrimaryLan",
					"SecondaryLan", "SwitchMode", "ActiveInterface",
					"UnableToProtect", "ProtectionPort2", "NumberOfSwitches",
					"ResetSwitchCounter" };

			AxxIterator<?> it = eppTable.getRowIterator(fields);
			Object[] o;

			while (it.hasNext()) {
				o = it.next_n(1);
				if (o.length > 0) {
					MoAttributeList list = (MoAttributeList) o[0];

					boolean includedInModule = false;

					// Index is the primary port number and ProtectionPort2 the secondary; the
					// first-level LanInterface children of each port are compared with the unit's
					// LAN list.
					Integer primary = (Integer) list.getValueSafe("Index",
							Integer.class);
					MOID lanSearchMoid = new MOID(
							"com.ericsson.mlne.im.common.physical.Port", "TR:"
									+ primary, neRID);
					MOIDList primaryLan = RelationSearchUtil.getChildren(
							lanSearchMoid,
							"com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);

					Integer secondary = (Integer) list.getValueSafe(
							"ProtectionPort2", Integer.class);
					MOID secLanSearchMoid = new MOID(
							"com.ericsson.mlne.im.common.physical.Port", "TR:"
									+ secondary, neRID);
					MOIDList secondaryLan = RelationSearchUtil.getChildren(
							secLanSearchMoid,
							"com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);

					// The unit's unfiltered LAN list is fetched again for every node row.
					MOIDList data = fetchModuleLanList(moidOrAll, false);
					for (int i = 0; i < data.size(); i++) {
						if (primaryLan.contains(data.get(i))
								|| secondaryLan.contains(data.get(i))) {
							includedInModule = true;
						}
					}
					// moduleSlot is -1 only when no unit MOID was given, so every row passes in
					// that case.
					if (!includedInModule && moduleSlot != -1) {
						continue;
					}
					// Cell values come from the row's display attributes and are stored under the
					// column names for the panel to show.
					GUIAttRef primaryGUI = (GUIAttRef) list.getValueSafe(
							"PrimaryLan", GUIAttRef.class);
					GUIAttRef secondaryGUI = (GUIAttRef) list.getValueSafe(
							"SecondaryLan", GUIAttRef.class);
					AxxColorEnum protectStatus = (AxxColorEnum) list
							.getValueSafe("UnableToProtect",
									AxxColorEnum.class);
					AxxEnum switchMode = (AxxEnum) list.getValueSafe(
							"SwitchMode", AxxEnum.class);
					AxxEnum activePort = (AxxEnum) list.getValueSafe(
							"ActiveInterface", AxxEnum.class);
					AxxInteger switchCount = (AxxInteger) list.getValueSafe(
							"NumberOfSwitches", AxxInteger.class);
					ButtonCommand resetButton = (ButtonCommand) list
							.getValueSafe("ResetSwitchCounter",
									ButtonCommand.class);

					Map<String, Object> row = new HashMap<String, Object>();
					row.put(STR_PRIMARY, primaryGUI);
					row.put(STR_SECONDARY, secondaryGUI);
					row.put(STR_UNABLE_TO_PROTECT, protectStatus);
					row.put(STR_SWITCH_MODE, switchMode);
					row.put(STR_ACTIVE_INTERFACE, activePort);
					row.put(STR_SWITCH_COUNT, switchCount);
					row.put(STR_RESET_SWITCH_COUNT, resetButton);
					tableData.add(row);
				}
			}
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
			log.error(STR_UNABLE_TO_FETCH, e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
			log.error(STR_UNABLE_TO_FETCH, e);
		} catch (ClassNotFoundException e) {
			Logger.getLogger().warn(e);
			log.error(STR_UNABLE_TO_FETCH, e);

		}
		return tableData;

	}

	/**
	 * Returns a proxy for the EPPTable of the first EPP MO found on this node with the "*" id
	 * pattern.
	 */
	private AxxMBTableMBean getEPPTable() throws OperationException,
			MBeanException, ClassNotFoundException {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		TableRef tableRef = null;
		MOID searchMoid = new MOID(
				"com.ericsson.mlne.im.fa.ethernet_portprotection.EPP", "*",
				neRID);
		MOIDList mList = server.queryMBeans(searchMoid);
		tableRef = (TableRef) server.getAttribute(mList.get(0),
				"EPPTable");
		AxxMBTableMBean eppTable = (AxxMBTableMBean) MBeanProxy
				.createInstance(tableRef.getMoid(), server);
		return eppTable;
	}

	/**
	 * Called only for its side effect of setting the node ids; the returned system type is not
	 * kept.
	 */
	private void initType() {
		getSystemType();
	}

	/**
	 * Install the parameters.
	 * 
	 * @param env
	 *            parameters
	 */
	public void setParams(Env env) {
	}

	/**
	 * The tooltips for each side come from translation keys.
	 */
	private void initComboBox() {
		comboA = crossConnectPanel.getComboBoxA();
		comboA.setToolTipText(tm
				.getString("$ETHERNET.EPP_INTERFACE_ONE"));

		comboB = crossConnectPanel.getComboBoxB();
		comboB.setToolTipText(tm
				.getString("$ETHERNET.EPP_INTERFACE_TWO"));
	}

	/**
	 * An index of -1 means there was no earlier choice, so that combo box is left as fetchModules
	 * set it.
	 */
	private void setComboBoxSelectedIndex() {
		if (selectedComboAIndex != -1) {
			comboA.setSelectedIndex(selectedComboAIndex);
		}
		if (selectedComboBIndex != -1) {
			comboB.setSelectedIndex(selectedComboBIndex);
		}
	}
}
