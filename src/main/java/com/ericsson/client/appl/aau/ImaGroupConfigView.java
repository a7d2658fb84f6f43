/*
 * A Swing window for editing one IMA group on an AAU. The user picks a module and moves that
 * module's X1 interfaces (E1 or DS1, depending on the node's system type) between an available
 * list and an assigned list in a TransferPanel, and sets notifications and the minimum number of
 * links. doHandleAddress works out the group row, the AAU and maxImLinks from the address. reload
 * then checks AdminStatus, clears caches, and lets refreshFormData queue background operations
 * that push their results to the event thread with invokeAndWait. Listeners on the module list,
 * both transfer lists and the two option controls keep the free-link status, the combo choices and
 * the Save action in step. save validates, writes the group attributes, then deletes and adds link
 * rows by comparing the assigned list with assignedIM, and reloads.
 */
package com.ericsson.client.appl.aau;

import com.ericsson.client.appl.AppWindow;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.aau.interfaces.AvailableDeviceTable;
import com.ericsson.mlne.im.app.aau.interfaces.ImaGroupTable;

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
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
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
import no.dravivio.client.gui.AxxProgressBar;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.TransferPanel;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.border.AxxFormBorder;
import no.dravivio.client.gui.forms.ui.AxxFormGroupBorder;
import no.dravivio.client.gui.table.AxxTableModel;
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
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("serial")
public class ImaGroupConfigView extends AppWindow implements IMC {

	/**
	 * Shared translation lookup for every label and message key; staticIndexHelper maps an
	 * interface or module index to a slot number, and slot equality is what ties an X1 to a module
	 * throughout this class.
	 */
	private static TranslationManager tm = TranslationManager.getInstance();
	private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();

	// components
	private boolean inited;
	/**
	 * MOID taken from the current address; its index and resource id are used to build
	 * imaGroupTable and to read the AssignedIm attribute.
	 */
	private MOID atmIf;
	/**
	 * Row of ImaGroupTable for atmIf: source of Notifications, MinNumTxLinks and DeviceIndex, and
	 * the target of the attribute writes in save.
	 */
	private MOID imaGroupTable;
	private JCheckBox notifications = new JCheckBox();
	private JComboBox minNrOfLinks = new JComboBox();
	protected JLabel label4Noti = new JLabel("Notifications");
	protected JLabel label4Min = new JLabel("Minimum Number of Links");
	protected TransferPanel transferPanel;
	protected JScrollPane scrollPane;
	protected JPanel progressPanel;
	protected AxxProgressBar progressBar;
	/**
	 * Read from ImaDevicesMaxLinksPerGroup in doHandleAddress; the listeners and status texts
	 * unbox it, so they rely on that read having succeeded.
	 */
	protected Integer maxImLinks;
	protected AliasedLabel title = new AliasedLabel();
	protected JLabel desc = new JLabel();
	protected JPanel panel;
	protected AxxList moduleList = new AxxList();

	protected static final String LCT_UNSUPPORTED = "Unsupported";
	protected static final String STR_X1_USAGE = "X1_Usage.";
	protected static final int MARGIN = 14;
	protected static final Insets INSETS_FIVE = new Insets(5, 5, 0, 0);

	/**
	 * Shown in desc; filled from the MocMoi attribute by getHeadingData.
	 */
	protected String mocMoi = "";
	/**
	 * x1Type and x1ClassType stay at their X1 defaults until getHeadingData sees SystemType 1 (E1)
	 * or 2 (DS1); they name every X1 MOID built or queried here.
	 */
	protected String x1Type = "X1";
	protected String x1ClassType = "com.ericsson.mlne.im.common.interfaces.X1";
	/**
	 * The AAU whose attributes drive save and maxImLinks; set by setParams or by doHandleAddress.
	 */
	protected MOID aauMoid = null;
	/**
	 * Set by setParams when a moid parameter is given; handleAddress then skips doHandleAddress
	 * and keeps the AAU set there.
	 */
	protected boolean standAlone = false;

	/**
	 * Links assigned on the device at the last load, filled by fetchAssignedImLinks; findAdded and
	 * findDeleted compare list B against it, and moduleListener uses it to put back assigned links
	 * of the selected slot.
	 */
	protected MOIDList assignedIM = new MOIDList();

	protected AxxLabel moduleLabel;
	protected AxxLabel dummyLabel;
	protected JPanel imaPanel = new JPanel(
			new GridBagLayout());
	protected JPanel outOfServicePanel = new JPanel(
			new GridBagLayout());
	/**
	 * Passed through tm.getString and shown with warningImg in outOfServicePanel when AdminStatus
	 * is not 1.
	 */
	private static final String OUT_OF_SERVICE = "<html><b><font color='red' size= '3'>Configuration is not possible. AAU is not in service.</font></b></html>";
	private static final ImageIcon warningImg = ResourceService
            .getInstance().getImage("16x16/Warning.gif");
	/**
	 * currentMinLink and currentAssignedLinks keep the loaded state so save can ask for
	 * confirmation when the minimum rises or a loaded link is removed.
	 */
	private int currentMinLink = 0;
	private MOIDList currentAssignedLinks = null;

	// initial values
	private boolean notificationsInitialValue;
	/**
	 * Value of MinNumTxLinks at the last initFormAttributes; isEdited and the combo rebuild in
	 * refreshFormData compare against it.
	 */
	private int minNrOfLinksInitialValue;

	/**
	 * A listener that listens for changes to the notifications check box and
	 * the min number of links combo box. It enables the save button and
	 * sets the color on the label corresponding to the changed control.
	 */
	private ItemListener changeListener = new ItemListener() {
		// Acts only while inited is true, so the combo rebuild in refreshFormData, which clears
		// inited first, does not mark the form as changed. An event from the check box highlights
		// label4Noti; an event from any other source (the combo) highlights label4Min.
		public void itemStateChanged(ItemEvent e) {
			if (inited) {
				if (e.getSource() instanceof JCheckBox) {
					label4Noti.setForeground(Color.BLUE);
				} else {
					label4Min.setForeground(Color.BLUE);
				}

				appContext.getAction(SaveAction.class).setEnabled(true);
			}
		}
	};

	/**
	 * A listener to the assigned list of the transfer panel. It updates the
	 * free links status and the choices of the min number of links combo box.
	 */
	private TableModelListener modelListener = new TableModelListener() {
		// Runs on every change to list B. The status shows maxImLinks minus the row count, so with
		// 8 allowed and 3 assigned it reports 5 free. The combo is rebuilt with choices 1..3, and
		// the previous choice is kept within those limits.
		public void tableChanged(TableModelEvent e) {
			AxxTableModel model = (AxxTableModel) e.getSource();

			transferPanel.setStatus(null, tm.getFormattedString(
					"$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS", new Integer[] {
							maxImLinks.intValue()
									- new Integer(model.getRowCount())
											.intValue() }));

			// Length is min(maxImLinks, max(rows, 1)), so there is one slot even when the list is
			// empty; with 8 allowed and 10 rows it is 8.
			Integer[] items = new Integer[Math.min(
					maxImLinks.intValue(),
					Math.max(model.getRowCount(), 1))];

			Integer selected = Math.max(
					((Integer) minNrOfLinks.getSelectedItem()).intValue(), 0);

			// A minimum of 0 only fits an empty list, so the choice becomes 1 as soon as a link is
			// assigned.
			if (selected.intValue() == 0 && model.getRowCount() > 0) {
				selected = 1;
			}

			// An empty list offers the single choice 0; otherwise the choices are 1..length.
			if (model.getRowCount() == 0) {
				items[0] = 0;
			} else {
				for (int i = 0; i < items.length; i++) {
					items[i] = i+1;
				}
			}

			DefaultComboBoxModel data = new DefaultComboBoxModel(items);
			// The previous choice is clamped to the row count: a minimum of 4 with the list
			// reduced to 3 rows becomes 3.
			Integer v = Math.min(selected.intValue(), model.getRowCount());
			minNrOfLinks.setModel(data);
			data.setSelectedItem(v);

			appContext.getAction(SaveAction.class).setEnabled(true);
		}
	};

	/**
	 * A listener to the left list of the transfer panel. It disables the
	 * transfer to the right when more X1 are selected than there are free links.
	 */
	private ListSelectionListener x1listener = new ListSelectionListener() {
		// Counts the selected rows of list A and compares them with the free slots (maxImLinks
		// minus rows in list B). With 4 allowed and 3 assigned, 1 slot is free, so selecting 2
		// available X1 disables the transfer to the right.
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				int freeIM = maxImLinks.intValue()
						- transferPanel.getModelB().getRowCount();
				ListSelectionModel selModel = transferPanel
						.getSelectionModelA();
				int num = transferPanel.getModelA().getRowCount();
				int numSel = 0;
				for (int i = 0; i < num; i++) {
					if (selModel.isSelectedIndex(i)) {
						numSel++;
					}
				}
				if (numSel > freeIM) {
					transferPanel.setRightEnabled(false);
				} else {
					transferPanel.setRightEnabled(true);
				}
			}
		}
	};

	/**
	 * A listener to the module list so that the available X1 list of the
	 * transfer panel changes when a new module is selected.
	 */
	private ListSelectionListener moduleListener = new ListSelectionListener() {
		// Runs the reload of list A as an AppOperation off the event thread. After the module's X1
		// list is installed, assigned links in the module's slot that fetchModuleX1List dropped
		// and that are no longer in list B are appended. A link the user moved out of the assigned
		// list therefore shows up as available again.
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				final Object moid = moduleList.getSelectedValue();
				if (moid instanceof MOID) {
					appContext.addOp(new AppOperation() {
						public Object execute() {
							MOIDList data = fetchModuleX1List((MOID) moid);
							MOIDList childrenMoids = filterX1byIndex((MOID) moid, assignedIM);
							MOIDList addedRows = new MOIDList();
							data.trimToSize();
							final int toRows = data.size();
							transferPanel.setModelA(data);
							for (int i = 0; i < childrenMoids.size(); i++) {
								MOID assignedLink = childrenMoids.get(i);
								if (!data.contains(assignedLink) && !transferPanel.getMOIDsB().contains(assignedLink)) {
									addedRows.add(assignedLink);
									data.add(assignedLink);
									LinkedHashMap<String, MOID> row = new LinkedHashMap<String, MOID>();
									row.put("Id", assignedLink);
									transferPanel.getModelA().add(row);
								}
							}
							addedRows.trimToSize();
							transferPanel.getSelectionModelA().clearSelection();
							// Selects from the last fetched row through the appended rows: with 5
							// fetched and 2 appended, indexes 4 to 6 are selected.
							transferPanel.getSelectionModelA().addSelectionInterval(toRows - 1, toRows + addedRows.size() - 1);

							return null;
						}
					});
				}
			}
		}
	};

	/**
	 * Called from a background operation, so the cursor and status changes are posted with
	 * invokeLater. It queries every X1 of x1ClassType on the equipment, keeps those whose slot
	 * matches the module, removes those already in list B or reported by isUsed, and sorts the
	 * result by label.
	 */
	private MOIDList fetchModuleX1List(MOID moid) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setCursor(Cursor.WAIT_CURSOR);
				setStatusText("Loading " + x1Type + "...", 1);
			}
		});

		ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
		RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		// The object id is expected as name:number; the number after the first colon is parsed,
		// and a non-numeric part throws NumberFormatException.
		long moduleIdx = Long.parseLong(moid.getObjectId().getId().split(":")[1]);
		long moduleSlot = staticIndexHelper.getSlotNo(moduleIdx);

		MOIDList allX1List =	mgtService.queryMBeans(new MOID(x1ClassType, x1Type + ":*", neRID));

		MOIDList newX1List = transferPanel.getMOIDsB();

		MOIDList x1List = new MOIDList();
		for (MOID x1 : allX1List) {
			GUIMOID guiX1 = GUIMOID.getInstance(x1);
			guiX1.invalidate();
			long ifIdx = Long.parseLong(x1.getObjectId().getId().split(":")[1]);
			long ifSlot = staticIndexHelper.getSlotNo(ifIdx);

			if (moduleSlot == ifSlot) {
				x1List.add(guiX1);
			}

			// An X1 whose unreliable interface sits in this module's slot replaces that interface in the list
			MOID[] unreliableId = RelationSearchUtil.getUnreliableIfs(x1);
			if (unreliableId != null) {
				for (int i = 0; i < unreliableId.length; i++) {
					ifIdx = Long.parseLong(unreliableId[i].getObjectId().getId().split(":")[1]);
					ifSlot = staticIndexHelper.getSlotNo(ifIdx);
					if (moduleSlot == ifSlot) {
						if (x1List.size() > 0) {
							x1List.remove(unreliableId[i]);
						}
						if (!x1List.contains(guiX1)) {
							x1List.add(guiX1);
						}
					}
				}
			}

			// Already assigned or in use elsewhere: left out of the available list.
			if (newX1List.contains(guiX1) || isUsed(guiX1))
				if (x1List.size() > 0) {
					x1List.remove(guiX1);
				}
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setCursor(null);
				setStatusText(x1Type + "s loaded", 2);
			}
		});
		sortAlphaNumeric(x1List);
		return x1List;
	}

	/**
	 * Returns true when the parent Module's OperStatus is not 1; otherwise it returns the
	 * UsedInService value. Every exception ends in the final true, and so does a null
	 * UsedInService value, whose unboxing fails inside the try. An X1 whose state cannot be read
	 * is therefore kept out of the available list; an OperationException with message Value NA is
	 * only exempt from logging.
	 */
	protected boolean isUsed(MOID moduleX1) {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		try {
			// Check module operStatus
			MOID module = RelationSearchUtil.getParent(moduleX1, "com.ericsson.mlne.im.common.physical.Module");
			if (module != null) {
				AxxEnum operStatus = (AxxEnum) server.getAttribute(module, "OperStatus");
				if (operStatus.value() != 1) {
					return true; // a module not in operation makes its X1 unusable
				}
			}
			Boolean x1Usage = (Boolean) server.getAttribute(moduleX1, STR_X1_USAGE + "UsedInService");
			return x1Usage;
		} catch (MBeanException e) {
			log.debug(e);
		} catch (OperationException e) {
			// "Value NA" is not logged
			if (!e.getMsg().toString().equals("Value NA")) {
				log.debug(e);
			}
		} catch (Exception e) {
			log.debug(e);
		}
		return true;
	}

	/**
	 * Returns the members of childrenMoid whose slot, parsed from the number after the first colon
	 * of the object id, equals the slot of parentMOID; a null parent gives an empty list.
	 */
	private MOIDList filterX1byIndex(MOID parentMOID, MOIDList childrenMoid) {
		Long parentSlot = parentMOID != null ? staticIndexHelper.getSlotNo(Long.parseLong(parentMOID.getObjectId().getId().toString().split(":")[1]))
				: null;
		MOIDList parentChildSlots = new MOIDList();
		if (parentSlot != null) {
			for (MOID moid : childrenMoid) {
				Long x1Slot = staticIndexHelper.getSlotNo(Long.parseLong(moid.getObjectId().getId().toString().split(":")[1]));
				if (parentSlot == x1Slot) {
					parentChildSlots.add(moid);
				}
			}
		}
		return parentChildSlots;
	}

	public void pageWillBecomeInvisible() {
	}

	/**
	 * The && binds tighter than ||, so the null check guards only the combo comparison. Any change
	 * in either transfer model, or a toggled notification, counts as edited on its own.
	 */
	public boolean isEdited() {
		return transferPanel.getModelA().hasChanges() ||
				transferPanel.getModelB().hasChanges() ||
				(notificationsInitialValue != notifications.isSelected()) ||
				(minNrOfLinks.getSelectedItem() != null) &&
				(minNrOfLinksInitialValue != ((Integer) minNrOfLinks.getSelectedItem()).intValue());
	}

	/**
	 * Checks run in a fixed order, and each failed check returns before any write. If AdminStatus
	 * cannot be read it counts as 0, which means not in service. Then come an empty assigned list,
	 * more links than maxImLinks, more links than FreePorts, and the two yes/no confirmations.
	 * Only after all of them are the attributes written and the link rows deleted and added.
	 */
	public void save() {
		try {
			AxxEnum status;
			try {
				status = (AxxEnum) MgtUtil.getInstance().getAttribute(aauMoid, "AdminStatus");
			} catch (Exception e1) {
				log.error("get AdminStatus failed", e1);
				status = new AxxEnum(0);
			}
			// AdminStatus value 1 means in service, the same rule isInService uses.
			Boolean isInService = status.value() == 1;
			if (!isInService) {

				appContext.showErrorDialog(tm.getFormattedString("$IImaLang.AAU_IMAGROUP_NOTIN_SERVICE", null));
				return;
			} else {
				// free interface check
				Integer availableInterfaces = null;
				Integer freePorts = null;
				Integer index = (Integer) MgtUtil.getInstance().getAttribute(imaGroupTable, "DeviceIndex");
				// Addresses the AvailableDeviceTable row by the group's DeviceIndex and the AAU
				// resource id to read its FreePorts.
				String moidString = String.format("MOID[%s,xfImaDevicesEntry.AvailableDeviceTable:%s,%s]", AvailableDeviceTable.class.getName(),
						index, aauMoid.getResourceId());
				MOID availableDevice = MOID.createMOID(moidString);
				availableInterfaces = (Integer) MgtUtil.getInstance().getAttribute(aauMoid, "ImaDevicesMaxAtmIf");
				availableInterfaces = availableInterfaces.intValue()
						- ((Integer) MgtUtil.getInstance().getAttribute(aauMoid, "AtmTotalIfNum")).intValue();
				freePorts = (Integer) MgtUtil.getInstance().getAttribute(availableDevice, "FreePorts");
				if (transferPanel.getMOIDsB().size() == 0) {
					appContext.showWarningDialog(tm.getString("$IImaLang.AAU_IMAGROUP_ATLEAST_ONEINTERFACE"));
					return;
				}
				if (transferPanel.getMOIDsB().size() > maxImLinks.intValue()) {
					appContext.showWarningDialog(tm.getFormattedString("$IImaLang.TOO_MANY_LINKS", new Object[] { maxImLinks }));
					return;
				}
				if (transferPanel.getMOIDsB().size() > freePorts.intValue()) {
					appContext.showWarningDialog(tm.getString("$IImaLang.NO_FREE_PORTS"));
					return;
				} else {
					// warning if the user increases the min number of links
					if (((Integer) minNrOfLinks.getSelectedItem()).intValue() > currentMinLink) {
						int yesno = appContext.showWarningDialog("$IImaLang.AAU_IMAGROUP_MINLINKS_INCREASE", JOptionPane.YES_NO_OPTION);
						if (yesno == JOptionPane.NO_OPTION) {
							return;
						}
					}

					// warning if the user removes assigned interfaces
					if (isAssignedLinksRemoved(currentAssignedLinks, transferPanel.getMOIDsB())) {
						int yesno = appContext.showWarningDialog("$IImaLang.AAU_IMAGROUP_INTERFACES_REMOVED", JOptionPane.YES_NO_OPTION);
						if (yesno == JOptionPane.NO_OPTION) {
							return;
						}
					}
					// The single combo value is written to both the Tx and Rx minimum;
					// Notifications is written as enum 1 when checked and 2 otherwise.
					MgtUtil.getInstance().setAttribute(imaGroupTable, "MinNumTxLinks", minNrOfLinks.getSelectedItem());
					MgtUtil.getInstance().setAttribute(imaGroupTable, "MinNumRxLinks", minNrOfLinks.getSelectedItem());
					if (notifications.isSelected())
						MgtUtil.getInstance().setAttribute(imaGroupTable, "Notifications", new AxxEnum(1, "ENABLE_STATUS"));
					else
						MgtUtil.getInstance().setAttribute(imaGroupTable, "Notifications", new AxxEnum(2, "ENABLE_STATUS"));

					// Rows are deleted first, addressed as imaLinkEntry by the X1 index and
					// resource id; each added row carries the group index and the X1 index.
					AxxMBTableMBean imaTable = getImaTable("ImaLinkTable");
					final MOIDList deleted = findDeleted();
					final MOIDList added = findAdded();
					for (MOID x1 : deleted) {
						MOID linkEntry = MOID.createMOID(String.format("MOID[com.ericsson.mlne.im.app.aau.interfaces.ImaLinkTable,imaLinkEntry:%s,%s]",
								Util.getIndex(x1), x1.getResourceId()));
						imaTable.deleteRow(linkEntry);
					}
					for (MOID x1 : added) {
						AttributeList row = new AttributeList();
						row.add(new Attribute("GroupIndex", (Integer) Util.getIndex(imaGroupTable)));
						row.add(new Attribute("X1", (Integer) Util.getIndex(x1)));
						imaTable.addRow(row);
					}
				}
			}
		} catch (Exception e) {
			// Any failure is logged and shown, and the code after the try still runs, so the form
			// is reloaded either way.
			Logger.getLogger().warn(e);
			log.error("Create IMA Group failed", e);
			appContext.showErrorDialog("Saving the IMA Group failed: " + e.getMessage());
		}
		// The early returns inside the try skip these lines, so a rejected save keeps the user's
		// pending edits and marked rows.
		transferPanel.getModelA().clearMarkedRows();
		transferPanel.getModelB().clearMarkedRows();
		initFormAttributes();
		reload();
		setDefaultState();
	}

	/**
	 * Returns true as soon as one link from the current list has no equal in the new list. Current
	 * {1,2} against new {2,3} gives true; an empty current list gives false.
	 */
	private boolean isAssignedLinksRemoved(MOIDList currentAssignedLinks, MOIDList newAssignedLinks) {
		for (MOID currentMoid : currentAssignedLinks) {
			boolean isExist = false;
			for (MOID newMoid : newAssignedLinks) {
				if (newMoid.equals(currentMoid)) {
					isExist = true;
					break;
				}
			}
			if (isExist == false) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the named attribute of the AAU, which must be a TableRef, and wraps its MOID in an
	 * MBean proxy. A value of another type, or any of the three caught exceptions, gives null.
	 */
	protected AxxMBTableMBean getImaTable(String tableName) {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		TableRef tr = null;
		Object o;
		try {
			o = server.getAttribute(aauMoid, tableName);
			if (!(o instanceof TableRef))
				return null;
			tr = (TableRef) o;
			return (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), server);
		} catch (MBeanException e) {
			log.error("Unable to get Ima Table", e);
		} catch (OperationException e) {
			log.error("Unable to get Ima Table", e);
		} catch (ClassNotFoundException e) {
			log.error("Unable to get Ima Table", e);
		}
		return null;
	}

	/**
	 * Restores the normal label colors and disables Save, the state that matches freshly loaded
	 * data.
	 */
	private void setDefaultState() {
		label4Noti.setForeground(UIManager.getColor("Table.foreground"));
		label4Min.setForeground(UIManager.getColor("Table.foreground"));
		appContext.getAction(SaveAction.class).setEnabled(false);
	}

	/**
	 * Links in list B that were not assigned at load time. With assignedIM {1,2} and list B {2,3},
	 * findAdded gives {3} and findDeleted gives {1}.
	 */
	private MOIDList findAdded() {
		MOIDList added = new MOIDList();
		final MOIDList currentX1 = transferPanel.getMOIDsB();
		for (MOID x1 : currentX1) {
			if (!assignedIM.contains(x1)) {
				added.add(x1);
			}
		}
		return added;
	}

	private MOIDList findDeleted() {
		MOIDList deleted = new MOIDList();
		final MOIDList currentX1 = transferPanel.getMOIDsB();
		for (MOID x1 : assignedIM) {
			if (!currentX1.contains(x1)) {
				deleted.add(x1);
			}
		}
		return deleted;
	}

	/**
	 * A moid parameter binds the window to that AAU in standalone mode and reloads at once; with
	 * no such parameter nothing changes.
	 */
	public void setParams(Env env) {
		String moidParam = env.getString("moid");
		if (moidParam != null) {
			standAlone = true;
			aauMoid = new MOID(moidParam);
			reload();
		}
	}

	public Env getParams(Env env) {
		return null;
	}

	/**
	 * Reads MocMoi and SystemType in one call. A SystemType other than 1 or 2 is logged and leaves
	 * the X1 type as it was, and a failed read leaves both fields unchanged.
	 */
	protected void getHeadingData() {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		String[] att = { "MocMoi","SystemType" };
		try {
			AttributeList attList = server.getAttributes(aauMoid, att);
			if (!attList.isEmpty()) {
				Attribute aMocMoi = attList.getAttribute(att[0]);
				if (aMocMoi != null && aMocMoi.getValue() instanceof String) {
					mocMoi = (String) aMocMoi.getValue();
				}

				Attribute aSystemType = attList.getAttribute(att[1]);
				if (aSystemType != null && aSystemType.getValue() instanceof AxxEnum) {
					AxxEnum systemType = (AxxEnum) aSystemType.getValue();
					if (systemType.value() == 1) {
						x1Type = "E1";
						x1ClassType = "com.ericsson.mlne.im.common.interfaces.E1";
					} else if (systemType.value() == 2) {
						x1Type = "DS1";
						x1ClassType = "com.ericsson.mlne.im.common.interfaces.DS1";
					} else {
						log.error("Unknown system type.");
					}
				}

			}
		} catch (MBeanException e) {
			log.error("Unable to fetch heading data", e);
		} catch (OperationException e) {
			log.error("Unable to fetch heading data", e);
		}
	}

	/**
	 * Queued as an AppOperation. It collects modules related to the equipment through AXXRelation,
	 * drops power, fan, ETU, SAU, AAU and Unsupported instances, and installs the list on the
	 * event thread.
	 */
	protected void fetchModules() {
		appContext.addOp(new AppOperation() {
			public Object execute() {
				RelationService service = MgtUtil.getInstance().getRelationService();
				Vector<MOID> listDataTmp = new Vector<MOID>();
				MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
				RelationResult[] relData = null;
				String[] toClass = { "com.ericsson.mlne.im.common.physical.Module" };
				try {
					relData = service.getReferencedMBeans("AXXRelation", "parent", ne, "child", toClass, 3);
				} catch (RelationNotFoundException e) {
					log.error("Unable to fetch modules", e);
				}
				ManagementServer mgtService = MgtUtil.getInstance().getMgtService();
				for (int i = 0; i < relData.length; i++) {
					MOID relMoid = relData[i].getMOID();
					if (!mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.barebone.power.PFU")
							&& !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.barebone.fan.FAU_External")
							&& !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.etu.physical.ETU")
							&& !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.sau.physical.SAU")
							&& !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.app.aau.physical.AAU")
							&& !mgtService.isInstanceOf(relMoid, "com.ericsson.mlne.im.common.physical.Unsupported"))
						listDataTmp.add((MOID) GUIMOID.getInstance(relMoid));
				}
				final Vector<MOID> listData = new Vector<MOID>(listDataTmp);
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							moduleList.setListData(listData);
							if (moduleList.getModel().getSize() > 0) {
								// Selecting the first module fires moduleListener, which queues
								// the loading of that module's available X1.
								moduleList.setSelectedIndex(0);
							}
							toFront();
						}
					});
				} catch (Exception e) {
					log.error("Unable to set module list", e);
				}
				return null;
			}
		});
	}

	/**
	 * Reloads only when canNavigateAway allows it.
	 */
	public void refresh() {
		if (canNavigateAway()) {
			reload();
		}
	}

	/**
	 * Shows either the out-of-service notice or the form, then clears the caches so the reads in
	 * refreshFormData are not served from cached values.
	 */
	private void reload() {
		if (!isInService()) {
			outOfServicePanel.setVisible(true);
			imaPanel.setVisible(false);
		} else {
			outOfServicePanel.setVisible(false);
			imaPanel.setVisible(true);
		}
		cleanCache();
		refreshFormData();
	}

	/**
	 * The heading data is read synchronously so that the titles already use the right X1 type. The
	 * module fetch and the assigned-link load run as queued operations, while the progress panel
	 * stays in the viewport until the last event-thread step swaps the form back in.
	 */
	private void refreshFormData() {
		setCursor(Cursor.WAIT_CURSOR);
		setStatusText("Loading information...", 1);
		progressBar.setValue(0);
		progressBar.setValue(-2);
		scrollPane.setViewportView(progressPanel);
		getHeadingData();
		title.setText("IMA Group");
		transferPanel.setTitles("Available " + x1Type, "Assigned " + x1Type);
		desc.setText(mocMoi);
		fetchModules();
		initFormAttributes();
		appContext.addOp(new AppOperation() {
			public Object execute() {
				transferPanel.setStatus(null, tm.getFormattedString(
						"$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS", new Integer[] {
								maxImLinks.intValue()
										- new Integer(transferPanel.getModelB()
												.getRowCount()).intValue() }));
				setCursor(null);
				setStatusText("Ready", 2);
				final MOIDList data = fetchAssignedImLinks();
				try {
					// Snapshot used by save to detect a raised minimum.
					currentMinLink = minNrOfLinksInitialValue;
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							transferPanel.setModelB(data);
							currentAssignedLinks = data;
							// modelListener is attached to the model holding the loaded links, so
							// later transfers update the status and the combo.
							transferPanel.getModelB().addTableModelListener(
									modelListener);

							transferPanel
									.setStatus(
											null,
											tm.getFormattedString(
													"$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS",
													new Integer[] {
															maxImLinks.intValue()
																	- new Integer(
																			transferPanel
																					.getModelB()
																					.getRowCount())
																	.intValue() }));
							setCursor(null);
							setStatusText("Ready", 2);
						}
					});
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							// With inited false, changeListener ignores the item events from the
							// rebuild. The combo holds 1..max(initial minimum, assigned count); an
							// initial minimum of 2 with 4 links gives 1..4 with 2 selected.
							inited = false;
							notifications.setSelected(notificationsInitialValue);
							int length = Math.max(minNrOfLinksInitialValue,
									transferPanel.getMOIDsB().size());
							@SuppressWarnings("rawtypes")
							DefaultComboBoxModel model = (DefaultComboBoxModel) minNrOfLinks
									.getModel();
							model.removeAllElements();
							for (int i = 0; i < length; i++) {
								model.addElement(i + 1);
							}
							model.setSelectedItem(minNrOfLinksInitialValue);
							inited = true;
						}
					});
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							// Replaces the progress panel with the form once the data is in place.
							scrollPane.setViewportView(panel);
							progressBar.setValue(0);
						}
					});
				} catch (Exception e) {
					log.error("Unable to set Model B", e);
				}
				return null;
			}
		});
		appContext.getAction(SaveAction.class).setEnabled(false);
	}

	/**
	 * True only for an enum value of 1; a null attribute gives false, and read errors propagate to
	 * the caller.
	 */
	private boolean getEnableAttribute(MOID moid, String attributeName) throws Exception {
		boolean enabled = false;
		AxxEnum attribute = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, attributeName);
		if (attribute != null && attribute.value() == 1)
			enabled = true;
		return enabled;
	}

	/**
	 * Reads the initial notification flag and MinNumTxLinks and shows them in black, which clears
	 * any blue change highlight. A minimum of 0 clears the combo selection. On an exception only a
	 * warning is logged, and values not yet read keep their earlier state.
	 */
	private void initFormAttributes() {
		try {
			notificationsInitialValue = getEnableAttribute(imaGroupTable, "Notifications");
			notifications.setSelected(notificationsInitialValue);
			notifications.setForeground(Color.BLACK);
			label4Noti.setForeground(Color.BLACK);
			minNrOfLinksInitialValue = ((Integer) MgtUtil.getInstance().getAttribute(imaGroupTable, "MinNumTxLinks")).intValue();
			if (0 == minNrOfLinksInitialValue)
				minNrOfLinks.setSelectedItem(null);
			else
				minNrOfLinks.setSelectedItem(minNrOfLinksInitialValue);
			minNrOfLinks.setForeground(Color.BLACK);
			label4Min.setForeground(Color.BLACK);
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
	}

	/**
	 * AssignedIm is a comma-separated list of X1 indexes. Each non-empty numeric token becomes an
	 * X1 MOID on atmIf's resource, so "3,7,,x" gives X1 3 and X1 7. A null attribute returns an
	 * empty list before assignedIM is cleared.
	 */
	protected MOIDList fetchAssignedImLinks() {
		MOIDList ret = new MOIDList();
		try {
			Object assigedImObj = MgtUtil.getInstance().getMgtService().getAttribute(new MOID(ImaGroupTable.class.getName(), "imaGroupEntry:" + Util.getIndex(atmIf), atmIf.getResourceId()), "AssignedIm");
			if(assigedImObj == null)
				return ret;
			String assigedIm = (String)assigedImObj;
			
			String x1Index[] = assigedIm.split(",");
			assignedIM.clear();
			for(String x1 : x1Index) { 
					
				  if (StringUtils.isNotEmpty(x1) && StringUtils.isNumeric(x1)) {
	                    MOID x1Moid = new MOID(x1ClassType,
	                            x1Type + ":" + x1,
	                            atmIf.getResourceId());
	                    ret.add(GUIMOID.getInstance(x1Moid));
	                }	 
			}
			assignedIM.addAll(ret);
		} catch (OperationException e) {
			log.error("Unable to fetch assigned X1", e);
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			log.error("Unable to fetch assigned X1", e);
			Logger.getLogger().warn(e);
		}
		return ret;
	}
	
	/**
	 * Collects the ATM-class MBeans related to moid as children and makes them the new assignedIM.
	 */
	private MOIDList fetchAssignedImLinks(MOID moid) {
		MOIDList ret = new MOIDList();
		RelationService service = MgtUtil.getInstance().getRelationService();
		String[] toClasses = { "com.ericsson.mlne.im.common.interfaces.ATM" };
		RelationResult[] relData = null;
		try {
			relData = service.getReferencedMBeans("*", "parent", moid, "child", toClasses, 2);
		} catch (RelationNotFoundException e) {
			log.error("Unable to fetch assigned X1", e);
		}
		assignedIM.clear();
		for (RelationResult relationResult : relData) {
			ret.add(GUIMOID.getInstance(relationResult.getMOID()));
		}
		assignedIM.addAll(ret);
		return ret;
	}
	
	/**
	 * In standalone mode the address is recorded but does not change the bound AAU.
	 */
	public Address handleAddress(Address address) {
		licenseNotificationBar.clearAllMessages();
		if (!standAlone) {
			doHandleAddress(address);
		}
		super.address = address;
		return address;
	}

	/**
	 * Recomputes state only when the address MOID differs from atmIf; reload runs in every case.
	 * aauMoid comes from the tree selection. When that is not an AAU, it falls back to the only
	 * AAU under the equipment; with zero or several AAUs the selection is kept.
	 */
	protected void doHandleAddress(
			Address address) {
		MOID moid = address.getMOID();
		if (moid == null) {
			log.error("Parent MOID unknown");
		}
		if ((atmIf == null) || !moid.equals(atmIf)) {
			atmIf = moid;
			imaGroupTable = MOID.createMOID(String.format(
					"MOID[%s,imaGroupEntry:%s,%s]", ImaGroupTable.class
							.getName(), Util.getIndex(atmIf), atmIf
							.getResourceId()));

			aauMoid = MOID.createMOID(ApplicationManager.getInstance()
					.getContext().getContext("ManagementTree.selected.moid"));
			if (!aauMoid.getClassname().equals(
					"com.ericsson.mlne.im.app.aau.physical.AAU")) {
				MOID neMoid = IMUtil.getInstance().getNe(moid);
				MOIDList aauMoidlist = RelationSearchUtil.getChildren(neMoid,
						"com.ericsson.mlne.im.app.aau.physical.AAU");

				if (aauMoidlist != null && aauMoidlist.size() == 1)
					aauMoid = aauMoidlist.get(0);
			}

			try {
				maxImLinks = (Integer) MgtUtil.getInstance().getAttribute(
						aauMoid, "ImaDevicesMaxLinksPerGroup");
			} catch (Exception e) {
				Logger.getLogger().warn(e);
			}
		}
		reload();
	}

	protected void appRefresh() {

	}

	protected void appHandleAddress(Address address) {

	}

	/**
	 * scrollPane starts on panel, and refreshFormData temporarily swaps in progressPanel.
	 * outOfServicePanel and imaPanel share grid cell (0,0), and only one of them is visible at a
	 * time.
	 */
	public void initUI() {
		super.initUI(null);
		setLayout(new GridBagLayout());
		appContext.add("filename", "nofile");

		progressPanel = new JPanel();
		progressPanel.setLayout(new GridBagLayout());
		progressPanel.add(new JLabel(TranslationManager.getInstance().getString(
				"$FormViewer.LOADING_FORM")
				+ "     "), new GridBagConstraints());
		progressBar = new AxxProgressBar(0, 100);
		progressPanel.add(progressBar, new GridBagConstraints());
		progressPanel.setBackground(Color.WHITE);
		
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
		transferPanel.setStatus(null, tm.getFormattedString(
				"$ETHERNET.PDHIME_CAPACITY_FREE_IMLINKS",
				new Integer[] { maxImLinks }));
		transferPanel.getSelectionModelA().addListSelectionListener(x1listener);

		JPanel modPane = new JPanel(new GridBagLayout());
		modPane.setOpaque(false);

		Font font = title.getFont();
		font = new Font(font.getName(), font.getStyle(), 2 * MLCraftConstants.MLC_FONT_SZ);
		title.setFont(font);
		font = desc.getFont();
		// XOR with BOLD toggles the bold bit, so an already bold font becomes plain.
		font = font.deriveFont(font.getStyle() ^ Font.BOLD);
		desc.setFont(font);

		panel.add(desc, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(MARGIN / 2, MARGIN, 0, MARGIN), 0, 0));
		panel.add(title, new GridBagConstraints(0, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, MARGIN, 0, MARGIN), 0, 0));

		modPane.add(moduleLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		modPane.add(moduleList, new GridBagConstraints(0, 1, 1, 1,
				1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		modPane.add(dummyLabel, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		JPanel optionPane = new JPanel(new GridBagLayout());

		optionPane.setOpaque(false);
		Font defaultFont = notifications.getFont();
		Font boldFont = defaultFont.deriveFont(defaultFont.getStyle() ^ Font.BOLD);
		label4Noti.setFont(boldFont);
		notifications.addItemListener(changeListener);
		notifications.setBackground(UIManager.getColor("Table.background"));
		label4Min.setFont(boldFont);
		minNrOfLinks.setBackground(UIManager.getColor("Table.background"));
		minNrOfLinks.addItemListener(changeListener);
		optionPane.add(label4Noti, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_END, GridBagConstraints.BOTH,
				new Insets(0, 80, 0, 0), 0, 0));
		optionPane.add(notifications, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
				new Insets(0, INSETS_FIVE.left, 0, 0), 0, 0));
		optionPane.add(label4Min, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_END, GridBagConstraints.BOTH,
				new Insets(0, INSETS_FIVE.left, 0, 0), 0, 0));
		optionPane.add(minNrOfLinks, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.BOTH,
				new Insets(0, INSETS_FIVE.left + 4, 0, 0), 0, 0));

		imaPanel.setOpaque(false);
		imaPanel.add(modPane, new GridBagConstraints(0, 0, 1, 1,
				0.3, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				INSETS_FIVE, 0, 0));
		imaPanel.add(transferPanel, new GridBagConstraints(1, 0, 1, 1,
				0.5, 0.5, GridBagConstraints.EAST, GridBagConstraints.BOTH,
				INSETS_FIVE, 0, 0));
		imaPanel.add(optionPane, new GridBagConstraints(0, 1, 1, 1,
				0.5, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, INSETS_FIVE.left, 0, 0), 0, 0));
		imaPanel.add(new AxxSpace(), new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				INSETS_FIVE, 0, 0));

		AxxFormGroupBorder groupBorder = new AxxFormGroupBorder("IMA Group");
		groupBorder.setGradientEnabled(true);
		imaPanel.setBorder(groupBorder);

		AxxLabel outOfServiceLabel = new AxxLabel(tm.getString(OUT_OF_SERVICE),
				warningImg, SwingConstants.LEFT);

		outOfServicePanel.setOpaque(false);
		outOfServicePanel.add(outOfServiceLabel, new GridBagConstraints(
				0, 0, 0, 0, 0.1, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(3, 5, 10, 50),
				0, 0));
		outOfServicePanel.setBorder(BorderFactory
				.createTitledBorder("IMA Group"));

		JPanel basePane = new JPanel(new GridBagLayout());
		basePane.setOpaque(false);
		// Initial visibility only; reload sets it again each time.
		if (!isInService()) {
			outOfServicePanel.setVisible(true);
			imaPanel.setVisible(false);
		} else {
			outOfServicePanel.setVisible(false);
			imaPanel.setVisible(true);
		}

		basePane.add(outOfServicePanel, new GridBagConstraints(0, 0, 1,
				1, 0.1, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(10, 0,
						0, 0), 0, 0));
		basePane.add(imaPanel, new GridBagConstraints(0, 0, 1,
				1, 0.3, 0.5, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
				0, 0));
		basePane.add(new AxxSpace(), new GridBagConstraints(1, 1,
				1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
				0, 0));
		addToPanel(basePane);

		scrollPane = new JScrollPane(panel);
		add(scrollPane, new GridBagConstraints(0, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 0),
				0, 0));

		addAppFocus(panel, true);

		// Makes this window the active IDbOperations and IRefreshOperations handler for the
		// application context.
		getApplicationContext().setActive(IDbOperations.class, this);
		getApplicationContext().setActive(IRefreshOperations.class, this);
		appContext.getAction(SaveAction.class).setEnabled(false);
		appContext.setContextSensitiveHelp(null, null, null,
				appContext.getBaseContextId());
		appContext
				.setMaximumOperations(5);
	}

	/**
	 * Reads AdminStatus of the tree-selected MOID through a local variable that shadows the
	 * aauMoid field. A failed read counts as in service here, while save treats the same failure
	 * as not in service.
	 */
	private Boolean isInService() {
		Boolean isInService = true;
		try {
			MOID aauMoid = new MOID(ApplicationManager.getInstance()
					.getContext().getContext("ManagementTree.selected.moid"));
			AxxEnum status = (AxxEnum) MgtUtil.getInstance().getAttribute(
					aauMoid, "AdminStatus");
			isInService = status.value() == 1;
		} catch (Exception e) {
			log.error("Unable to get AdminStatus", e);
			return isInService;
		}
		return isInService;
	}

	/**
	 * Places the component in row 2 of panel, below desc and title, with MARGIN on every side.
	 */
	protected Component addToPanel(Component comp) {
		panel.add(comp, new GridBagConstraints(0, 2,
				1, 1, 1.0, 1.0, GridBagConstraints.EAST,
				GridBagConstraints.BOTH, new Insets(MARGIN, MARGIN,
						MARGIN, MARGIN), 0, 0));
		return comp;
	}

	/**
	 * Sorts in place by the Label attribute, using the natural-number ordering of
	 * AlphaNumericMoiComparator.
	 */
	public void sortAlphaNumeric(MOIDList moids) {
		 Collections.sort(moids, new AlphaNumericMoiComparator());
	}

	/**
	 * Compares MOIDs by their Label attribute; if a label cannot be read, the pair compares as
	 * equal.
	 */
	protected class AlphaNumericMoiComparator implements Comparator<Object> {

		private static final String ATTRIBUTE = "Label";
		private static final String DIGITS = "[0-9][0-9]*";
		private static final String NONDIGITS = "[^0-9][^0-9]*";

		public int compare(Object a, Object b) {
			int result = 0;

			try {
				String labelA = (String) MgtUtil.getInstance().getMgtService().getAttribute((MOID) a, ATTRIBUTE);
				String labelB = (String) MgtUtil.getInstance().getMgtService().getAttribute((MOID) b, ATTRIBUTE);
				result = compare(labelA, labelB);

			} catch (OperationException e) {
				ImaGroupConfigView.this.log.error(e);
			} catch (MBeanException e) {
				ImaGroupConfigView.this.log.error(e);
			}

			return result;

		}

		/**
		 * Splits each label into text runs and digit runs, left-pads every digit run to the
		 * longest run in either label, merges the runs back and compares the results as strings.
		 * "E1 10" against "E1 9" becomes "E01 10" against "E01 09", so 9 sorts before 10.
		 */
		private int compare(String sA, String sB) {
			String[] stringsA = sA.split(DIGITS);
			String[] numbersA = sA.split(NONDIGITS);

			String[] stringsB = sB.split(DIGITS);
			String[] numbersB = sB.split(NONDIGITS);

			// determine the length of longest number in the
			// strings to be compared
			int longestNumber = 0;
			for (int i = 0; i < numbersA.length; i++)
				if (numbersA[i].length() > longestNumber)
					longestNumber = numbersA[i].length();
			for (int i = 0; i < numbersB.length; i++)
				if (numbersB[i].length() > longestNumber)
					longestNumber = numbersB[i].length();

			// prepend zeros to the numbers in each string
			// if it is *not* the longest number
			// (i.e. make the numbers the same size)
			String zeroes = new String();
			for (int i = 0; i < longestNumber; i++)
				zeroes += '0';
			for (int i = 0; i < numbersA.length; i++)
				if (numbersA[i].length() > 0)
					numbersA[i] = zeroes.substring(numbersA[i].length())
							+ numbersA[i];
			for (int i = 0; i < numbersB.length; i++)
				if (numbersB[i].length() > 0)
					numbersB[i] = zeroes.substring(numbersB[i].length())
							+ numbersB[i];

			// now each string has a set of strings and a set of equal-length
			// numbers. Reconstitute each string into a zero-padded string that
			// can be compared with the String comparison operators
			String zeroPaddedA = mergeStrings(numbersA, stringsA);
			String zeroPaddedB = mergeStrings(numbersB, stringsB);

			// now we have converted the strings into zero-padded strings
			// we can now sort them with a standard sort method
			return (zeroPaddedA.compareTo(zeroPaddedB));
		}

		// Interleaves the number parts and the text parts, starting with the
		// array whose first element is empty.
		private String mergeStrings(String[] sA, String[] sB) {
			String sNew = "";
			if (sA[0].length() == 0)
				sNew = mergeStringsWorker(sA, sB);
			else
				sNew = mergeStringsWorker(sB, sA);
			return sNew;
		}

		// shared code in mergeStrings
		private String mergeStringsWorker(String[] sA, String[] sB) {
			// Alternates elements, sA[0], sB[0], sA[1] and so on; a label that starts with a
			// digit, such as "10A", merges back to "10A".
			String sNew = "";
			for (int i = 0; i < sA.length; i++) {
				sNew += sA[i];
				if (i < sB.length)
					sNew += sB[i];
			}

			return sNew;
		}

	}

	/**
	 * Clears the SNMP cache and the query cache used by queryMBeans before the form data is read
	 * again.
	 */
	private void cleanCache() {
		CacheManagerHandler.clearCaches();
		MLNE_Loader.clearQueryMBeansCache();
	}
}
