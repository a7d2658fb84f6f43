/*
 * A Swing screen that creates one G.804 group on the selected AAU by pairing one device row from a
 * form-driven device table with one E1 or DS1 interface. Choosing an equipment module fills the
 * available side of a transfer panel with that module's unused interfaces, sorted by label, and
 * the user may move exactly one of them to the assigned side. Save checks admin status and port
 * and ATM capacity, adds a row to the parent's G804Table, and then sets VCI and VPI ranges on the
 * resulting ATM object. Navigation, refresh and setParams all clear caches and rebuild the lists
 * through reload.
 */
package com.ericsson.client.appl.aau;

import com.ericsson.client.appl.AppWindow;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.aau.interfaces.AvailableDeviceTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.client.gui.AliasedLabel;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxList;
import no.dravivio.client.gui.AxxMultilineLabelUI;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.TransferPanel;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.forms.ui.AxxFormGroupBorder;
import no.dravivio.client.gui.plaf.form.AxxFormUI;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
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
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

/**
 * Shared state: parentMoid names the object whose G804Table gets the new row and aauMoid the
 * tree-selected AAU, and the two may differ. x1Type and x1ClassType pick the interface class that
 * is queried. The transfer panel's B model holds the interface picked for saving.
 */
public class G804View extends AppWindow {

	/**
	 * Shared translator for the dialog texts and the resource keys used in initUI.
	 */
	private static TranslationManager tm = TranslationManager.getInstance();
	/**
	 * Maps an interface or module index to its slot number; slot equality is what ties interfaces
	 * to the selected module.
	 */
	private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();

	// den riktiga listan med modules i slotters
	private AxxList moduleList = new AxxList();
	/**
	 * Points at the AvailableDeviceTable element of the form built by initDeviceTable, and is
	 * replaced on each rebuild; save reads its selected row.
	 */
	private Table deviceTable = null;
	private AxxLabel moduleLabel;
	private AxxLabel dummyLabel;

	/**
	 * Model A holds the available interfaces of the selected module and model B the assigned ones;
	 * save reads only the first MOID of B.
	 */
	private TransferPanel transferPanel; // innehåller två tabeller

	private AliasedLabel title = new AliasedLabel();
	private JLabel desc = new JLabel();

	private static final String STR_X1_USAGE = "X1_Usage.";

	/**
	 * Re-read from the "ManagementTree.selected.moid" context on every reload, and in save when
	 * still null.
	 */
	protected MOID aauMoid = null;

	private static final int MARGIN = 14;
	private static final Insets INSETS_FIVE = new Insets(5, 5, 0, 0);
	/**
	 * MocMoi text of parentMoid, shown as the description above the title.
	 */
	private String mocMoi = "";
	/**
	 * Stays "X1" with the matching generic class until loadIfTypeBySystemType switches both to E1
	 * (system type 1) or DS1 (system type 2).
	 */
	private String x1Type = "X1";
	private String x1ClassType = "com.ericsson.mlne.im.common.interfaces.X1";
	private static final String OUT_OF_SERVICE = "<html><b><font color='red' size= '3'>Configuration is not possible. AAU is not in service.</font></b></html>";
	private static final ImageIcon warningImg = ResourceService.getInstance().getImage("16x16/Warning.gif");

	/**
	 * Set by setParams or by navigation; getHeadingData reads MocMoi from it and getG804Table
	 * reads the table reference from it.
	 */
	private MOID parentMoid = null;

	private ListSelectionListener moduleListener = new ModuleListListener();
	/**
	 * Set once a "moid" parameter arrives; after that appHandleAddress ignores navigation, so
	 * parentMoid stays fixed.
	 */
	private boolean standAlone = false;
	/**
	 * Filled only by fetchAssignedImLinks, which clears it first; the module listener passes it on
	 * to fetchX1ParentChild.
	 */
	private MOIDList assignedIM = new MOIDList();
	/**
	 * Row index to preselect in the device table, clamped to at least 0 wherever it is used.
	 */
	private int selectedDevice = 0;

	/**
	 * Attached to model B in refreshFormData, so any change to the assigned list enables Save.
	 */
	private TableModelListener modelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			appContext.getAction(SaveAction.class).setEnabled(true);
		}
	};

	private ItemListener changeListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			appContext.getAction(SaveAction.class).setEnabled(true);
		}
	};
	private X1ListSelectionListener x1listener = new X1ListSelectionListener();

	// slutgiltig layout

	private JPanel imaPanel = new JPanel(new GridBagLayout());

	private JPanel devicePane = new JPanel(new GridBagLayout());
	private JPanel outOfServicePanel = new JPanel(new GridBagLayout());

	/**
	 * Keeps the assignment to a single interface: the move-right button is enabled only when
	 * exactly one available row is selected and nothing is assigned yet.
	 */
	private class X1ListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				ListSelectionModel selModel = transferPanel.getSelectionModelA();
				int num = transferPanel.getModelA().getRowCount();
				int numSel = 0;
				for (int i = 0; i < num; i++) {
					if (selModel.isSelectedIndex(i)) {
						numSel++;
					}
				}

				// Counting selected indices by hand instead of asking for the selection size means
				// a selection of 0 or 2 or more rows disables the move.
				transferPanel.setRightEnabled(numSel == 1);

				// Even with one row selected, an assigned list that already has a row turns the
				// move back off, so model B never gets a second entry through this button.
				int assignedE1s = transferPanel.getModelB().getRowCount();
				if (assignedE1s >= 1) {
					transferPanel.setRightEnabled(false);
				}

			}
		}
	}

	/**
	 * Reacts to a settled module selection by rebuilding the available list for that module. The
	 * work runs as an application operation queued through addOp.
	 */
	private class ModuleListListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {

				// get selected module
				final Object moid = moduleList.getSelectedValue();
				// An empty selection or a non-MOID value leaves the transfer panel unchanged.
				if (moid instanceof MOID) {

					// load data into view
					appContext.addOp(new AppOperation() {
						public Object execute() {
							MOIDList data = fetchModuleX1List((MOID) moid);
							MOIDList childrenMoids = fetchX1ParentChild((MOID) moid, assignedIM);
							MOIDList addedRows = new MOIDList();

							data.trimToSize();
							// Replaces model A outright, so interfaces from a previously selected
							// module disappear.
							transferPanel.setModelA(data);
							for (int i = 0; i < childrenMoids.size(); i++) {
								MOID assignedLink = childrenMoids.get(i);

								// Adds an entry from assignedIM only if it is not already
								// available or assigned, which avoids duplicate rows; each one is
								// appended to model A as a row keyed "Id".
								if (!data.contains(assignedLink) && !transferPanel.getMOIDsB().contains(assignedLink)) {
									addedRows.add(assignedLink);
									data.add(assignedLink);
									LinkedHashMap<String, MOID> row = new LinkedHashMap<String, MOID>();
									row.put("Id", assignedLink);
									transferPanel.getModelA().add(row);

								}

							}

							addedRows.trimToSize();
							// Clears the selection so the X1 listener sees zero rows selected and
							// the move button starts disabled.
							transferPanel.getSelectionModelA().clearSelection();

							return null;
						}
					});

				}

			}

		}
	}

	/**
	 * Builds the available list for one module. Each interface of the current type on the NE is
	 * kept when its slot equals the module's slot, unless it is already assigned or isUsed says it
	 * is taken. The status bar and wait cursor are updated through invokeLater because the method
	 * runs inside an application operation.
	 */
	private MOIDList fetchModuleX1List(MOID moid) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setCursor(Cursor.WAIT_CURSOR);
				setStatusText("Loading " + x1Type + "...", 1);
			}
		});

		ManagementServer mgtService = MgtUtil.getInstance().getMgtService();

		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

		// The object id is taken as "Class:index". The part after the first colon is parsed as a
		// long, and the helper turns it into a slot. A malformed id throws here.
		long moduleIdx = Long.parseLong(moid.getObjectId().getId().split(":")[1]);
		long moduleSlot = staticIndexHelper.getSlotNo(moduleIdx);

		// Resolves E1 or DS1 on first use, when the interface type is still the generic default.
		if (x1ClassType.equals("com.ericsson.mlne.im.common.interfaces.X1")) {
			loadIfTypeBySystemType();
		}

		MOIDList allX1List;
		// Wildcard query for all objects of the current class on the NE from "EQUIPMENT.MOID".
		allX1List = mgtService.queryMBeans(new MOID(x1ClassType, x1Type + ":*", neRID));

		// Live view of the assigned side, used below to drop interfaces already chosen.
		MOIDList newX1List = transferPanel.getMOIDsB();

		MOIDList x1List = new MOIDList();
		for (MOID x1 : allX1List) {
			GUIMOID guiX1 = GUIMOID.getInstance(x1);
			guiX1.invalidate();

			long ifIdx = Long.parseLong(x1.getObjectId().getId().split(":")[1]);
			long ifSlot = staticIndexHelper.getSlotNo(ifIdx);

			// Example: with helper slots of 3 for both the module and the interface index, the
			// interface is listed. A different slot skips it unless an unreliable interface below
			// matches.
			if (moduleSlot == ifSlot) {
				x1List.add(guiX1);
			}
			// For each related interface in the module's slot, that entry is removed from the list
			// and the current interface is added once if missing.
			MOID[] unreliableId = RelationSearchUtil.getUnreliableIfs(x1);
			if (unreliableId != null) {
				for (int i = 0; i < unreliableId.length; i++) {
					ifIdx = Long.parseLong(unreliableId[i].getObjectId().getId().split(":")[1]);
					ifSlot = staticIndexHelper.getSlotNo(ifIdx);
					if (moduleSlot == ifSlot) {
						// include unreliable interface at the expense of the static one
						if (x1List.size() > 0) {
							x1List.remove(unreliableId[i]);
						}
						if (!x1List.contains(guiX1)) {
							x1List.add(guiX1);
						}
					}
				}
			}

			// Interfaces already assigned, or reported as used by isUsed, are removed even if the
			// slot matched.
			if ((newX1List.contains(guiX1) || isUsed(guiX1)) && x1List.size() > 0) {
				x1List.remove(guiX1);
			}
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setCursor(null);
				setStatusText(x1Type + "s loaded", 2);
			}
		});
		// Sorted by the Label attribute with numeric runs compared as numbers; see
		// AlphaNumericMoiComparator.
		sortAlphaNumeric(x1List);
		return x1List;
	}

	/**
	 * Picks from childrenMoid the entries whose index slot is compared equal to the slot of
	 * parentMOID, using the same "Class:index" parsing as fetchModuleX1List.
	 */
	private MOIDList fetchX1ParentChild(MOID parentMOID, MOIDList childrenMoid) {

		// A null parent leaves parentSlot null, so the method returns an empty list without
		// touching childrenMoid.
		Long parentSlot = (parentMOID != null) ? staticIndexHelper.getSlotNo(Long.parseLong(parentMOID
				.getObjectId().getId().toString().split(":")[1])) : null;

		MOIDList parentChildSlots = new MOIDList();

		if (parentSlot != null) {
			for (MOID moid : childrenMoid) {
				Long x1Slot = staticIndexHelper.getSlotNo(Long.parseLong(moid.getObjectId().getId().toString()
						.split(":")[1]));
				if (parentSlot == x1Slot) {
					parentChildSlots.add(moid);
				}
			}

		}

		return parentChildSlots;

	}

	/**
	 * Reports an interface as unavailable when its parent Module has an OperStatus other than 1.
	 * Otherwise the answer is its "X1_Usage.UsedInService" flag. Any error counts as used, so
	 * unreadable interfaces never appear as available.
	 */
	protected boolean isUsed(MOID x1) {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		try {
			// With no parent Module found, the status check is skipped and only the usage flag
			// decides.
			MOID module = RelationSearchUtil.getParent(x1, "com.ericsson.mlne.im.common.physical.Module");
			if (module != null) {
				AxxEnum operStatus = (AxxEnum) server.getAttribute(module, "OperStatus");
				if (operStatus.value() != 1) {
					return true;
				}
			}

			// A null flag fails on unboxing at the return, and the general catch below then
			// answers true.
			Boolean x1Usage = (Boolean) server.getAttribute(x1, STR_X1_USAGE + "UsedInService");

			return x1Usage;
		}
		catch (MBeanException e) {
			log.debug(e);
			return true;
		}
		catch (OperationException e) {
			// "Value NA" is treated as an expected absence and not logged, but it still reports
			// the interface as used.
			if (!e.getMsg().toString().equals("Value NA")) {
				log.debug(e);
			}
			return true; // Kan ej hamta X1_Usage
		}
		catch (Exception e) {
			log.debug(e);
			return true;
		}

	}

	public void pageWillBecomeInvisible() {
	}

	/**
	 * Unsaved edits exist when either side of the transfer panel reports changes.
	 */
	public boolean isEdited() {
		return (transferPanel.getModelA().hasChanges() || transferPanel.getModelB().hasChanges());
	}

	/**
	 * Saving needs AdminStatus 1 on the AAU; any failure along the way is logged and shown to the
	 * user in an error dialog.
	 */
	public void save() {		
		// Each failure inside, including null attributes and a null table proxy, ends in the
		// single catch that logs and shows "Unable to save".
		try {
			// Lazily takes the AAU from the tree selection when no reload has set it yet.
			if (aauMoid == null) {
				aauMoid = new MOID(ApplicationManager.getInstance().getContext()
						.getContext("ManagementTree.selected.moid"));
			}

			// Only AdminStatus value 1 allows saving; any other value shows the not-in-service
			// error and nothing is written.
			AxxEnum status = (AxxEnum) MgtUtil.getInstance().getAttribute(aauMoid, "AdminStatus");
			Boolean isInService = status.value() == 1;
			if (!isInService) {
				appContext.showErrorDialog(tm.getFormattedString("$IImaLang.AAU_G804_NOTIN_SERVICE", null));
			} else {
				Integer freePorts = null;
				// Table rows are 0-based and device entries 1-based: selected row 0 addresses
				// entry 1. With no selection, getSelectedRow gives -1, so entry 0 is addressed.
				int selectedIndex = deviceTable.getTable().getSelectedRow() + 1;
				String moidString = String.format("MOID[%s,xfImaDevicesEntry.AvailableDeviceTable:%s,%s]",
						AvailableDeviceTable.class.getName(), Integer.valueOf(selectedIndex), aauMoid.getResourceId());
				MOID availableDevice = MOID.createMOID(moidString);

				// Free ports of the chosen device; checked against the number of assigned
				// interfaces below.
				freePorts = (Integer) MgtUtil.getInstance().getAttribute(availableDevice,
						"FreePorts");
				
				Integer availableInterfaces = (Integer) MgtUtil.getInstance().getAttribute(aauMoid,
						"ImaDevicesMaxAtmIf");
				// Remaining ATM capacity is the maximum minus the current total. Example: a
				// maximum of 8 with 8 in use gives 0, which triggers the maximum-number warning.
				availableInterfaces = availableInterfaces
						- (Integer) MgtUtil.getInstance().getAttribute(aauMoid, "AtmTotalIfNum");
				
				// The checks run in order: nothing assigned, then no ATM capacity left, then more
				// assigned interfaces than free ports. The first failing one shows a warning and
				// stops the save.
				if (transferPanel.getMOIDsB().size() == 0) {
					appContext.showWarningDialog(tm.getString("$IImaLang.AAU_IMAGROUP_ATLEAST_ONEINTERFACE"));
				} else if (availableInterfaces <= 0) {
					appContext
							.showWarningDialog(tm.getFormattedString("$IImaLang.AAU_ATM_REACH_MAXNUMBER", new Object[0]));
				} else if (transferPanel.getMOIDsB().size() > freePorts) {
					appContext.showWarningDialog(tm.getString("$IImaLang.NO_FREE_PORTS"));
				} else {
					AxxMBTableMBean g804Table = getG804Table("G804Table");
					AttributeList row = new AttributeList();
					// Scans the first three columns of the selected row for a cell whose text
					// contains "Device". The text after the first space becomes DeviceIndex, so
					// "Device 2" gives "2". No match leaves DeviceIndex out of the row.
					for (int i = 0; i < 3; i++) {
						String index = deviceTable.getTable().getValueAt(deviceTable.getTable().getSelectedRow(), i)
								.toString();
						if (index.contains("Device")) {
							row.add(new Attribute("DeviceIndex", index
									.substring(index.indexOf((char) 32) + 1)));
						}
					}
					
					// Only the first assigned interface is used; the X1 listener keeps B at one
					// entry.
					MOIDList newX1Moids = transferPanel.getMOIDsB();
					row.add(new Attribute("IfIndex", 
												Integer.valueOf(MOIDUtil.getIndexPart(newX1Moids.get(0)))));

					// The created row's MOID is read back to learn the IfIndex the agent assigned.
					// That value names the new ATM object "ATM:<IfIndex>" below.
					MOID g804Row = g804Table.addRow(row);
					Integer atmIfIndex = (Integer) MgtUtil.getInstance().getAttribute(g804Row, "IfIndex");
					Integer atmMoidIndex = atmIfIndex;
					atmIfIndex = atmIfIndex + 8192;
					// The query cache and change marks are cleared and the view is refreshed
					// before Save is disabled, so the new state is read fresh and not flagged as
					// edited.
					MLNE_Loader.clearQueryMBeansCache();
					transferPanel.getModelA().clearMarkedRows();
					transferPanel.getModelB().clearMarkedRows();
					refresh();
					appContext.getAction(SaveAction.class).setEnabled(false);
					// The ATM object is built on the AAU's resource id with the same index as the
					// new G804 row.
					MOID atmMo = new MOID("com.ericsson.mlne.im.common.interfaces.ATM", "ATM:"+atmMoidIndex, aauMoid.getResourceId());
					Integer normalIfNum = (Integer) MgtUtil.getInstance().getAttribute(atmMo, "AtmNormalIfNum");
					// VCIRange gets enum value 109 when AtmNormalIfNum is 0 and value 9 otherwise;
					// VPIRange is always set to 8 afterwards.
					if (normalIfNum == 0) {
						MgtUtil.getInstance().setAttribute(atmMo, "VCIRange",
								new AxxEnum(109, "VCI_RANGE"));
					} else {
						MgtUtil.getInstance().setAttribute(atmMo, "VCIRange", new AxxEnum(9, "VCI_RANGE"));
					}
					MgtUtil.getInstance().setAttribute(atmMo, "VPIRange", new AxxEnum(8, "VPI_RANGE"));
				}
			}
		} catch (Exception e) {
			log.error("Unable to save", e);
			appContext.showErrorDialog("Unable to save: " + e.getMessage());
		}
	}

	/**
	 * Resolves the named table attribute of parentMoid into an MBean proxy. Null is returned when
	 * the attribute is not a TableRef or any lookup fails, after logging.
	 */
	private AxxMBTableMBean getG804Table(String tableName) {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		TableRef tr = null;
		try {
			Object o = server.getAttribute(parentMoid, tableName);
			if (!(o instanceof TableRef))
				return null;
			tr = (TableRef) o;
			return (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), server);
		}
		catch (MBeanException e) {
			log.error("Unable to get ImLink Table", e);
			return null;
		}
		catch (OperationException e) {
			log.error("Unable to get ImLink Table", e);
			return null;
		}
		catch (ClassNotFoundException e) {
			log.error("Unable to get ImLink Table", e);
			return null;
		}
	}

	/**
	 * A "moid" parameter switches the view to stand-alone mode bound to that object. Without it
	 * the view follows navigation.
	 */
	public void setParams(Env env) {
		String moidParam = env.getString("moid");
		if (moidParam != null) {
			standAlone = true;
			parentMoid = new MOID(moidParam);
			refresh();
		}
	}

	public Env getParams(Env env) {
		return null;
	}

	// skall automatiskt laddas om vid navigering.
	public void appHandleAddress(Address address) {
		// Both branches reload; only the else branch replaces parentMoid, and a null address MOID
		// is logged but still stored.
		if (!standAlone) {
			MOID moid = address.getMOID();
			if (moid == null) {
				Logger.getLogger().error("Parent MOID unknown");
			}
			if (parentMoid != null && parentMoid.equals(moid)) {
				// ladda bara om
				reload();
			} else {
				parentMoid = moid;
				reload();
			}
		}
	}

	public void appRefresh() {
		try {
			reload();
		}
		catch (Exception e) {
			log.error("Exception when refresh G804View", e);
		}
	}

	/**
	 * Reload order: the AAU is re-read from the tree selection, the in-service or out-of-service
	 * panels are shown, caches are dropped so the later reads hit the agent, and the form data is
	 * rebuilt.
	 */
	private void reload() {
		aauMoid = new MOID(ApplicationManager.getInstance().getContext().getContext("ManagementTree.selected.moid"));
		if (!isInService()){
			outOfServicePanel.setVisible(true);
			imaPanel.setVisible(false);
			devicePane.setVisible(false);
		}else{
			outOfServicePanel.setVisible(false);
			imaPanel.setVisible(true);
			devicePane.setVisible(true);
		}
		cleanCache();
		refreshFormData();
	}

	/**
	 * getHeadingData must run first: it resolves the interface type that the transfer panel titles
	 * use.
	 */
	private void refreshFormData() {
		getHeadingData();
		title.setText("Create G.804");
		transferPanel.setTitles("Available " + x1Type, "Assigned " + x1Type);
		desc.setText(mocMoi);

		// Both sides start empty; model A is filled again when module selection fires the module
		// listener.
		transferPanel.setModelB(new MOIDList());
		transferPanel.setModelA(new MOIDList());

		fetchModules();
		initDeviceTable();

		// Selecting index 0 fires ModuleListListener, which queues loading of that module's
		// interfaces.
		if (moduleList.getModel().getSize() > 0)
			moduleList.setSelectedIndex(0);

		if (deviceTable.getTable().getModel().getRowCount() > 0)
			deviceTable.getTable().setSelectedRows(new int[] { Math.max(selectedDevice, 0) });

		// The listener goes on the fresh model B, since setModelB above replaced the earlier one.
		transferPanel.getModelB().addTableModelListener(modelListener);

		// Disabled last, so changes made while rebuilding do not leave Save enabled.
		appContext.getAction(SaveAction.class).setEnabled(false);

	}

	/**
	 * Collects ATM objects related as children of moid, searched to depth 2 through any relation
	 * type. The result also replaces the contents of assignedIM.
	 */
	private MOIDList fetchAssignedImLinks(MOID moid) {
		MOIDList ret = new MOIDList();
		RelationService service = MgtUtil.getInstance().getRelationService();

		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.ATM" };
		RelationResult[] relData = null;
		try {
			relData = service.getReferencedMBeans("*", "parent",
					moid, "child", toClasses, 2);
		}
		catch (RelationNotFoundException e) {
			Logger.getLogger().error("Unable to fetch assigned X1", e);
		}

		// assignedIM is cleared before refilling, so it mirrors only the latest lookup.
		assignedIM.clear();
		for (RelationResult relationResult : relData) {
			ret.add(GUIMOID.getInstance(relationResult.getMOID()));

		}
		assignedIM.addAll(ret);
		return ret;
	}

	/**
	 * Loads the MocMoi text of parentMoid for the description. Empty lists and non-string values
	 * leave the previous text. It also resolves the interface type.
	 */
	private void getHeadingData() {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		String att[] = new String[] { "MocMoi" };
		try {
			AttributeList attList = server.getAttributes(parentMoid, att);
			if (!attList.isEmpty()) {
				Attribute aMocMoi = attList.getAttribute(att[0]);
				if (aMocMoi != null && aMocMoi.getValue() instanceof String) {
					mocMoi = (String) aMocMoi.getValue();
				}

			}
			// Runs only when the attribute read succeeded; a failure skips the type lookup and
			// keeps the previous type.
			loadIfTypeBySystemType();
		}
		catch (MBeanException e) {
			log.error("Unable to fetch heading data", e);
		}
		catch (OperationException e) {
			log.error("Unable to fetch heading data", e);
		}

	}

	/**
	 * Maps the NE system type onto the interface class queried: 1 gives E1 and 2 gives DS1. Other
	 * values are logged, and a null type leaves the current class unchanged.
	 */
	private void loadIfTypeBySystemType() {
		AxxEnum sysTypeEnum = getSystemType();
		if (sysTypeEnum != null) {
			if (sysTypeEnum.value() == 1) {
				x1Type = "E1";
				x1ClassType = "com.ericsson.mlne.im.common.interfaces.E1";
			}
			else if (sysTypeEnum.value() == 2) {
				x1Type = "DS1";
				x1ClassType = "com.ericsson.mlne.im.common.interfaces.DS1";
			}
			else {
				log.error("Unknown system type.");
			}
		}
	}

	/**
	 * Finds the chassis, takes its NE and reads SystemType. Null is returned after logging either
	 * exception.
	 */
	private AxxEnum getSystemType() {
		AxxEnum systemType = null;
		MOID chassis = IMLookup.getMo("com.ericsson.mlne.im.barebone.chassis.Chassis").getId();
		MOID neMoid = MgtUtil.getInstance().getNe(chassis);

		try {
			systemType = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "SystemType");
		}
		catch (OperationException e) {
			log.error("OperationException when getSystemType in G804View.", e);
		}
		catch (MBeanException e) {
			log.error("MBeanException when getSystemType in G804View.", e);
		}
		return systemType;
	}

	/**
	 * Builds the layout once: description and title on top, then a base pane with the G804 group,
	 * the out-of-service notice and the device form. It also registers the view for save and
	 * refresh operations and loads the module list.
	 */
	public void initUI() {
		super.initUI(null);
		setLayout(new GridBagLayout());

		appContext.add("filename", "nofile");

		panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		desc.setUI(new AxxMultilineLabelUI(true));

		panel.setBackground(UIManager.getColor("Table.background"));
		moduleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		moduleList.addListSelectionListener(moduleListener);

		moduleList.setBorder(new AxxFormBorder());
		moduleList.setCellRenderer(new GUIMOIDRenderer());

		moduleLabel = new AxxLabel(tm.getString("$ETHERNET.PDHIME_CAPACITY_MODULES"));
		dummyLabel = new AxxLabel("  ");
		dummyLabel.setForeground(Color.black);

		transferPanel = new TransferPanel();
		transferPanel.setStatus(null, tm.getFormattedString("$IImaLang.AAU_G804_ONLYONEX1_SELETED", null));

		transferPanel.getSelectionModelA().addListSelectionListener(x1listener);

		JPanel modPane = new JPanel(new GridBagLayout());
		modPane.setOpaque(false);

		// The title font keeps its face and style at twice the standard craft font size.
		Font font = title.getFont();
		font = new Font(font.getName(), font.getStyle(), 2 * MLCraftConstants.MLC_FONT_SZ);
		title.setFont(font);

		font = desc.getFont();
		// XOR toggles bold: a bold description becomes plain and a plain one becomes bold.
		font = font.deriveFont(font.getStyle() ^ Font.BOLD);
		desc.setFont(font);

		panel.add(desc, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(MARGIN / 2, MARGIN, 0, MARGIN), 0, 0));
		panel.add(title, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, MARGIN, 0, MARGIN), 0, 0));

		modPane.add(moduleLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		modPane.add(moduleList, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		modPane.add(dummyLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0.0, GridBagConstraints.SOUTH,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		JPanel optionPane = new JPanel(new GridBagLayout());
		optionPane.setOpaque(false);

		imaPanel.setOpaque(false);

		// Module list takes the left column and the transfer panel the right, weighted 0.3 and 0.5
		// for extra width.
		imaPanel.add(modPane, new GridBagConstraints(0, 0, 1, 1, 0.3, 0.5, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, INSETS_FIVE, 0, 0));
		imaPanel.add(transferPanel, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, INSETS_FIVE, 0, 0));
		imaPanel.add(optionPane, new GridBagConstraints(0, 1, 1, 1, 0.5, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
		imaPanel.add(new AxxSpace(), new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, INSETS_FIVE, 0, 0));
		AxxFormGroupBorder groupBorder = new AxxFormGroupBorder("G804 Group");
		groupBorder.setGradientEnabled(true);
		imaPanel.setBorder(groupBorder);

		devicePane.setOpaque(false);

		AxxLabel outOfServiceLabel = new AxxLabel(tm.getString(OUT_OF_SERVICE), warningImg, SwingConstants.LEFT);
		outOfServicePanel.setOpaque(false);
		outOfServicePanel.add(outOfServiceLabel, new GridBagConstraints(0, 0, 0, 0, 0.1, 1, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(3, 5, 10, 50), 0, 0));
		outOfServicePanel.setBorder(BorderFactory.createTitledBorder("G804 Group"));

		JPanel basePane = new JPanel(new GridBagLayout());
		basePane.setOpaque(false);

		// The out-of-service panel and the G804 group share cell (0,0) of the base pane, and only
		// one of them is visible at a time.
		if (!isInService()){
			outOfServicePanel.setVisible(true);
			imaPanel.setVisible(false);
			devicePane.setVisible(false);
		}else{
			outOfServicePanel.setVisible(false);
			imaPanel.setVisible(true);
			devicePane.setVisible(true);
		}
		basePane.add(outOfServicePanel, new GridBagConstraints(0, 0, 1, 1, 0.1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		// Must run before devicePane is added below, because it fills devicePane with the form.
		initDeviceTable();
		basePane.add(imaPanel, new GridBagConstraints(0, 0, 1, 1, 0.3, 0.5, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		basePane.add(devicePane, new GridBagConstraints(0, 1, 1, 1, 0.3, 0.5, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		basePane.add(new AxxSpace(), new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// The base pane lands in row 2 of the top panel, under the description and title.
		addToPanel(basePane);
		initScollPanel();
		addAppFocus(panel, true);

		// Registers this view as the handler of database and refresh operations.
		this.getApplicationContext().setActive(IDbOperations.class, this);
		this.getApplicationContext().setActive(IRefreshOperations.class, this);
		fetchModules();
		appContext.getAction(SaveAction.class).setEnabled(false);
		appContext.setContextSensitiveHelp(null, null, null, appContext.getBaseContextId());
		appContext.setMaximumOperations(5);
	}

	/**
	 * Answers true when AdminStatus cannot be read, so the G804 group stays visible on errors.
	 * save performs its own strict check.
	 */
	private Boolean isInService() {
		Boolean isInService = true;
		try {
			MOID aauMoid = new MOID(ApplicationManager.getInstance().getContext()
					.getContext("ManagementTree.selected.moid"));
			AxxEnum status = (AxxEnum) MgtUtil.getInstance().getAttribute(aauMoid, "AdminStatus");
			isInService = status.value() == 1;
		}
		catch (Exception e) {
			log.error("Unable to get AdminStatus", e);
		}
		return isInService;
	}

	/**
	 * Rebuilds the device form for the selected AAU and binds deviceTable to its
	 * AvailableDeviceTable element. On failure the error is logged and deviceTable keeps its
	 * previous value.
	 */
	private void initDeviceTable() {
		try {
			// Emptied first so repeated reloads do not stack forms.
			devicePane.removeAll();
			AxxFormContainer form = new AxxFormContainer();
			// The selected tree MOID is passed into the form address as the moid parameter.
			AxxFormModel model = new AxxFormModel(new Address(String.format(
					"form://../res/forms/app/aau_devices.form?moid='%s'",
					ApplicationManager.getInstance().getContext().getContext("ManagementTree.selected.moid"))));
			form.setUI(new AxxFormUI());
			form.setApplicationContext(appContext);
			form.setModel(model, true);
			JComponent component = form.createForm();
			form.setFormComponent(component);
			model.fetch(appContext);
			form.setModel(model);
			component.setBackground(Color.black);
			devicePane.add(component, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
			// Single selection matters because save reads exactly one selected row.
			AxxFormNode node = model.getNode("AvailableDeviceTable");
			deviceTable = (Table) form.getElement(node);
			deviceTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Preselects the row given by selectedDevice.
			fetchDevices();
		}
		catch (Exception e) {
			log.error("Loading Error when initDeviceTable in G804VIew.", e);
		}
	}

	/**
	 * Lists the modules under the NE from "EQUIPMENT.MOID" that can carry interfaces. Relations
	 * are followed to depth 3, and the excluded classes are power, fan, ETU, SAU, AAU and
	 * unsupported units.
	 */
	private void fetchModules() {
		RelationService service = MgtUtil.getInstance().getRelationService();
		Vector<MOID> listDataTmp = new Vector<MOID>();
		MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		RelationResult[] relData = null;

		String[] toClass = { "com.ericsson.mlne.im.common.physical.Module" };

		try {
			// A missing relation leaves relData null and yields an empty module list.
			relData = service.getReferencedMBeans("AXXRelation", "parent", ne, "child", toClass, 3);
		}
		catch (RelationNotFoundException e) {
			log.error("Unable to fetch modules", e);
		}

		ManagementServer mgtService = MgtUtil.getInstance().getMgtService();

		if (relData != null) {
			for (int i = 0; i < relData.length; i++) {
				MOID relMoid = relData[i].getMOID();
				if (!mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.barebone.power.PFU")
						&& !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.barebone.fan.FAU_External")
						&& !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.etu.physical.ETU")
						&& !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.sau.physical.SAU")
						&& !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.aau.physical.AAU")
						&& !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.common.physical.Unsupported"))
				{
					listDataTmp.add(GUIMOID.getInstance(relMoid));
				}
			}
		}

		// The copy is what the list receives.
		Vector<MOID> listData = new Vector<MOID>(listDataTmp);

		try {
			moduleList.setListData(listData);
			// Selecting the first module fires the module listener, which loads its interfaces.
			if (moduleList.getModel().getSize() > 0)
				moduleList.setSelectedIndex(0);
			toFront();
		}
		catch (Exception e) {
			log.error("Unable to set module list", e);
		}
	}

	/**
	 * Math.max keeps the row index from going negative.
	 */
	private void fetchDevices() {
		deviceTable.getTable().setSelectedRows(new int[] { Math.max(selectedDevice, 0) });
	}

	/**
	 * Places the component in row 2 of the top panel with a MARGIN inset on every side.
	 */
	private Component addToPanel(Component comp) {
		panel.add(comp, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(MARGIN, MARGIN, MARGIN, MARGIN), 0, 0));
		return comp;
	}

	/*
	 * Sorts String-number MOIDs on one attribute alphanumericly
	 */
	public void sortAlphaNumeric(MOIDList moids) {
		// Sorts in place; each comparison fetches both labels from the management server.
		Collections.sort(moids, new AlphaNumericMoiComparator());
	}

	// Compare mois represented as alpha-number strings
	protected class AlphaNumericMoiComparator implements Comparator<Object> {
		/**
		 * Only this attribute is compared; MOIDs whose label cannot be read compare as equal.
		 */
		private static final String ATTRIBUTE = "Label"; // Attribute to use for comparison.
		private static final String DIGITS = "[0-9][0-9]*";
		private static final String NONDIGITS = "[^0-9][^0-9]*";

		/**
		 * Reads both Label attributes and hands them to the string comparison. On an
		 * OperationException or MBeanException the pair is logged and reported as equal.
		 */
		public int compare(Object first, Object second) {
			int result = 0;
			try {
				String labelA = (String) MgtUtil.getInstance().getMgtService().getAttribute((MOID) first, ATTRIBUTE);
				String labelB = (String) MgtUtil.getInstance().getMgtService().getAttribute((MOID) second, ATTRIBUTE);
				result = compare(labelA, labelB);
			}
			catch (OperationException e) {
				log.error(e);
			}
			catch (MBeanException e) {
				log.error(e);
			}
			return result;
		}

		/**
		 * Splits each label into text and number runs and left-pads each number with zeros to the
		 * longest number in either label, then compares the rejoined strings. Example: "E1-2"
		 * becomes "E01-02" and "E1-10" becomes "E01-10", so 2 sorts before 10.
		 */
		private int compare(String sA, String sB) {

			// split  string into alpha and numeric parts
			String[] stringsA = sA.split(DIGITS);
			// Splitting on non-digits gives a leading empty element when the label starts with
			// text. mergeStrings uses that to decide which run type comes first.
			String[] numbersA = sA.split(NONDIGITS);
			String[] stringsB = sB.split(DIGITS);
			String[] numbersB = sB.split(NONDIGITS);

			// Find length of the longest number
			int longestNumber = 0;
			// The longest run over both labels sets the pad width, so numbers line up position by
			// position.
			for (int i = 0; i < numbersA.length; i++) {
				if (numbersA[i].length() > longestNumber)
					longestNumber = numbersA[i].length();
			}

			for (int i = 0; i < numbersB.length; i++) {
				if (numbersB[i].length() > longestNumber)
					longestNumber = numbersB[i].length();
			}

			// Create a string with '0' characters with the same length as the longest number
			String zeroes = new String();
			// With longestNumber 2 this gives "00"; substring(length) keeps just enough zeros to
			// reach that width.
			for (int i = 0; i < longestNumber; i++) {
				zeroes += '0';
			}

			// Pad numbers of each string with 0 to equal the longest number.
			// Pad on numbers already existing adds zeroes to create the appropriate length.
			for (int i = 0; i < numbersA.length; i++) {
				// Empty elements stay empty, so padding never adds a number where the label had
				// none.
				if (numbersA[i].length() > 0) {
					numbersA[i] = zeroes.substring(numbersA[i].length()) + numbersA[i];
				}
			}

			for (int i = 0; i < numbersB.length; i++) {
				if (numbersB[i].length() > 0) {
					numbersB[i] = zeroes.substring(numbersB[i].length()) + numbersB[i];
				}
			}

			// Merge the strings
			String zeroPaddedA = mergeStrings(numbersA, stringsA);
			// Once both labels are padded, ordinary string comparison orders numeric runs by
			// value.
			String zeroPaddedB = mergeStrings(numbersB, stringsB);

			// Compare the padded strings with equal length
			return zeroPaddedA.compareTo(zeroPaddedB);

		}

		// Depending on if the string starts with a number or not, merge the numeric string
		// with the alpha string, starting with the Alpha or numeric. Then merge them.
		private String mergeStrings(String[] sA, String[] sB) {
			// An empty first number element means the label starts with text, so the text run goes
			// first; otherwise the number run leads.
			String sNew = "";
			// Example: for "10A" the number array starts "10", so the worker emits "10" then "A".
			if (sA[0].length() == 0) {
				sNew = mergeStringsWorker(sA, sB);
			}
			else {
				sNew = mergeStringsWorker(sB, sA);
			}
			return sNew;
		}

		/**
		 * Interleaves the two arrays starting with the first. A shorter second array just stops
		 * contributing, so runs keep their order.
		 */
		private String mergeStringsWorker(String[] sA, String[] sB) {
			String sNew = "";
			for (int i = 0; i < sA.length; i++) {
				sNew += sA[i];
				if (i < sB.length) {
					sNew += sB[i];
				}
			}
			return sNew;
		}
	}

	/**
	 * Drops the SNMP caches and the query cache so the next reads go to the agent.
	 */
	private void cleanCache() {
		CacheManagerHandler.clearCaches();
		MLNE_Loader.clearQueryMBeansCache();
	}

	/**
	 * Opens the ATM configuration form for the given MOID, passed quoted in the form address, with
	 * its help id.
	 */
	public void invokeATMConfig(MOID atm) {
		String url = "form://../res/forms/ATM_Configure.form?moid=\\'" + atm + "\\',help_id=ATM.CFG_GENERAL";
		CommandManager.getInstance().execute("Viewer.Open(address:'" + url + "')", null);
	}

}
