/*
 * Loads table rows for E1 or DS1 interfaces from SNMP and turns each into a row of display values.
 * load first calls prepareAllX1data, which picks the interface indexes through getAllX1Index and
 * fetches the needed columns for all of them in one getAttributes call into preparedX1Data. load
 * then keeps indexes whose ifDescr matches the E1 or DS1 type, and fetchX1ByIndex converts each
 * filtered column's raw value through small converter helpers. Board-name lookups and slot
 * arithmetic decide which indexes belong to the module this table is opened on. Business rules and
 * the ready status run afterwards on the Swing event thread.
 */
package com.ericsson.mlne.im.model;

import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.TableUtil;
import no.dravivio.mgt.impl.MBeanContextImpl;

public class AllX1PerformanceTableModel extends AxxMBTableModel {

	/**
	 * Placeholder until load sets it to "E1" or "DS1"; rows are kept only when their ifDescr
	 * equals it.
	 */
	private String x1Type = "X1";
	/**
	 * Taken once when the model is constructed and used for every table read and bulk attribute
	 * fetch below.
	 */
	private SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();

	/**
	 * Raw SNMP values keyed as "column.index", e.g. "ifDescr.17"; null until prepareAllX1data
	 * runs, so load must call it before any row is built.
	 */
	private Map<String, Object> preparedX1Data = null;
	private List<String> allX1Index = null;

	/**
	 * Raw SNMP integer read as "enabled" by the boolean converters: 1 gives true, anything else
	 * false.
	 */
	private int ENABLE = 1;

	public AllX1PerformanceTableModel() {
		// Keys and values are the same numbers, so a raw dsx1LineLength of 100 maps to 100;
		// getLineLength only uses the map to accept these five values.
		DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_20), new Integer(20));
		DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_60), new Integer(60));
		DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_100), new Integer(100));
		DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_140), new Integer(140));
		DS1_LINE_LENGTH.put(new Integer(LINE_LENGTH_180), new Integer(180));
		// Bit position inside xfDsx1LinkUpDownAlarmEnable for each notification column, e.g.
		// LOFNotification reads bit 2.
		NOTIFICATIONS.put("LOSNotification", new Integer(0));
		NOTIFICATIONS.put("AISNotification", new Integer(1));
		NOTIFICATIONS.put("LOFNotification", new Integer(2));
		NOTIFICATIONS.put("LOMFNotification", new Integer(3));
		NOTIFICATIONS.put("RAINotification", new Integer(4));
		NOTIFICATIONS.put("UASNotification", new Integer(5));

		// Maps a plug-in board name, as it appears in this module's object id, to the class used
		// to ask whether that board is protected.
		PROTECTABLEBOARDS.put("MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		PROTECTABLEBOARDS.put("MMU2 B 4",
				"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		PROTECTABLEBOARDS.put("MMU2 B 4-8",
				"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		PROTECTABLEBOARDS
				.put("MMU2 B 4-16", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		PROTECTABLEBOARDS
				.put("MMU2 B 4-34", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		PROTECTABLEBOARDS
				.put("ATU MMU2 B", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B");
		PROTECTABLEBOARDS.put("MMU2 BA",
				"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI");
		PROTECTABLEBOARDS.put("MMU2 C", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
		PROTECTABLEBOARDS.put("MMU2 C 4-16",
				"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
		PROTECTABLEBOARDS.put("MMU2 C 4-34",
				"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
		PROTECTABLEBOARDS.put("MMU2 C 4-64",
				"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C");
		PROTECTABLEBOARDS.put("MMU2 CA",
				"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI");
		PROTECTABLEBOARDS.put("MMU2 D", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D");
		PROTECTABLEBOARDS.put("MMU2 DA",
				"com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI");
		PROTECTABLEBOARDS.put("MMU2 H", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H");
		PROTECTABLEBOARDS.put("MMU3 A", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A");
		PROTECTABLEBOARDS.put("MMU3 B", "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B");
		PROTECTABLEBOARDS.put("MMU2 E 155",
				"com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E");
		PROTECTABLEBOARDS.put("MMU2 F 155",
				"com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F");
		PROTECTABLEBOARDS.put("MMU2 K", "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K");
		PROTECTABLEBOARDS.put("LTU 155 ANSI", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI");
		PROTECTABLEBOARDS.put("LTU 155e/o", "com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo");
		PROTECTABLEBOARDS.put("LTU 155e", "com.ericsson.mlne.im.app.ltu.physical.LTU_155e");
		PROTECTABLEBOARDS.put("LTU2 155", "com.ericsson.mlne.im.app.ltu.physical.LTU2_155");

		// Replaces the label of NA's value with "N/A" / "Not applicable", so cells without a
		// connector show that text.
		AxxEnumConstraint nac = (AxxEnumConstraint) NA.getConstraint();
		nac.removeValue(NA.value());
		nac.addValue(NA.value(), "N/A", "Not applicable");
	}

	private static int LINE_LENGTH_20 = 20;
	private static int LINE_LENGTH_60 = 60;
	private static int LINE_LENGTH_100 = 100;
	private static int LINE_LENGTH_140 = 140;
	private static int LINE_LENGTH_180 = 180;
	private static HashMap<Integer, Integer> DS1_LINE_LENGTH = new HashMap<Integer, Integer>();
	private static HashMap<String, Integer> NOTIFICATIONS = new HashMap<String, Integer>();

	// protectable Board
	private static final String PLUGIN_UNIT__MMU2_B = "MMU2 B";
	private static final String PLUGIN_UNIT__MMU2_B_4 = "MMU2 B 4";
	private static final String PLUGIN_UNIT__MMU2_B_4_8 = "MMU2 B 4-8";
	private static final String PLUGIN_UNIT__MMU2_B_4_16 = "MMU2 B 4-16";
	private static final String PLUGIN_UNIT__MMU2_B_4_34 = "MMU2 B 4-34";
	private static final String PLUGIN_UNIT__MMU2_B_ATU = "ATU MMU2 B";
	private static final String PLUGIN_UNIT__MMU2_B_ANSI = "MMU2 BA";
	private static final String PLUGIN_UNIT__MMU2_C = "MMU2 C";
	private static final String PLUGIN_UNIT__MMU2_C_4_16 = "MMU2 C 4-16";
	private static final String PLUGIN_UNIT__MMU2_C_4_34 = "MMU2 C 4-34";
	private static final String PLUGIN_UNIT__MMU2_C_4_64 = "MMU2 C 4-64";
	private static final String PLUGIN_UNIT__MMU2_C_ANSI = "MMU2 CA";
	private static final String PLUGIN_UNIT__MMU2_D = "MMU2 D";
	private static final String PLUGIN_UNIT__MMU2_D_ANSI = "MMU2 DA";
	private static final String PLUGIN_UNIT__MMU2_H = "MMU2 H";
	private static final String PLUGIN_UNIT__MMU3_A = "MMU3 A";
	private static final String PLUGIN_UNIT__MMU3_B = "MMU3 B";
	private static final String PLUGIN_UNIT__MMU2_E = "MMU2 E 155";
	private static final String PLUGIN_UNIT__MMU2_F = "MMU2 F 155";
	private static final String PLUGIN_UNIT__MMU2_K = "MMU2 K";
	private static final String PLUGIN_UNIT__LTU_155_ANSI = "LTU 155 ANSI";
	private static final String PLUGIN_UNIT__LTU_155_EO = "LTU 155e/o";
	private static final String PLUGIN_UNIT__LTU_155E = "LTU 155e";
	private static final String PLUGIN_UNIT__LTU2_155 = "LTU2 155";

	enum entryX1 {
		ifTable, xfIfXEntry, xfDsx1ConfigXEntry, dsx1ConfigEntry, ifXTable
	};

	/**
	 * Keys of the column filter must match these names exactly, since fetchX1ByIndex resolves them
	 * with valueOf; HelpContext has no case there, so it never gets a value in a row.
	 */
	enum X1Clomns {
		HelpContext, Id, AdminStatus, Label, OperStatus, AISNotification, RAINotification, LOMFNotification, LOFNotification, UASNotification, LOSNotification, PMView, Notifications, AISDetection, EnableSquelch, LineCoding, LineLength
	}

	/**
	 * Filled by the constructor; looked up by isMltnX1 with the module name taken from the table's
	 * object id.
	 */
	private static HashMap<String, String> PROTECTABLEBOARDS = new HashMap<String, String>();
	/**
	 * Returned for LineCoding and LineLength when no connector is present.
	 */
	private static AxxEnum NA = new AxxEnum("NA_ENUM");

	@Override
	public void load(DesktopWindow app) throws Exception {
		// Must come first: it fills allX1Index and preparedX1Data, which the loop below reads.
		prepareAllX1data();
		x1Type = isEtsi() ? "E1" : "DS1";
		for (String index : allX1Index) {
			String realX1 = (String) preparedX1Data.get("ifDescr." + index);
			if ((realX1 != null) && realX1.equals(x1Type)) {
				// Module name is the second dot-separated part of the object id, cut at the first
				// colon, e.g. "x.SXU3 B:5" gives "SXU3 B".
				String moduleName = getMOID().getObjectId().getId().split("\\.")[1].split(":")[0];
				int connectorPresent = (Integer) preparedX1Data.get("ifConnectorPresent." + index);
				// On an SXU3 B module, interfaces whose ifConnectorPresent is 2 are left out of
				// the table.
				if (moduleName.equals("SXU3 B") && connectorPresent == 2) {
					continue;
				}
				try {
					// A row whose conversion throws is dropped; the remaining rows still load.
					add(fetchX1ByIndex(index), getMOID());
				} catch (Exception e) {
				}

			}

		}

		if (app != null)
			SwingUtilities.invokeLater(new StatusRunnable(app, 0));

		// Cleared before the queued runnable runs, so the business rules see a finished load.
		inProgress = false;

		// Business rules and the final status update are queued on the Swing event thread after
		// the status update above.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				evaluateBusinessRules();

				if (app != null) {
					app.setStatusProgress(100);
					app.setStatusText("$READY");
				}
			}
		});
	}

	/**
	 * Builds one row with only the columns in the filter, reading each raw value from
	 * preparedX1Data under "column.index" and converting it to a boolean, enum or MOID.
	 */
	private OrderedMap fetchX1ByIndex(String index) {
		OrderedMap line = new OrderedMap();
		Iterator filterKeySet = filter.keySet().iterator();
		while (filterKeySet.hasNext()) {
			String clomnName = (String) filterKeySet.next();
			switch (X1Clomns.valueOf(clomnName)) {

			case Id:
				// The Id cell is the row's MOID, created in the container DB when it is not there
				// yet.
				line.put(clomnName, getRowMOID(index));
				break;
			case AdminStatus:
				line.put(clomnName, getAdminStatus(preparedX1Data.get("ifAdminStatus." + index)));
				break;
			case Label:
				line.put(clomnName, (preparedX1Data.get("ifDescr." + index) + " " + preparedX1Data.get("ifName." + index)));
				break;
			case OperStatus:
				line.put(clomnName, getOperStatus(preparedX1Data.get("ifOperStatus." + index)));
				break;
			// All six notification columns read the same bits value; dealLinkUpDownAlarmEnable
			// picks the bit by column name.
			case AISNotification:
				line.put(
						clomnName,
						dealLinkUpDownAlarmEnable(clomnName,
								preparedX1Data.get("xfDsx1LinkUpDownAlarmEnable." + index)));
				break;
			case RAINotification:
				line.put(
						clomnName,
						dealLinkUpDownAlarmEnable(clomnName,
								preparedX1Data.get("xfDsx1LinkUpDownAlarmEnable." + index)));
				break;
			case LOMFNotification:
				line.put(
						clomnName,
						dealLinkUpDownAlarmEnable(clomnName,
								preparedX1Data.get("xfDsx1LinkUpDownAlarmEnable." + index)));
				break;
			case LOFNotification:
				line.put(
						clomnName,
						dealLinkUpDownAlarmEnable(clomnName,
								preparedX1Data.get("xfDsx1LinkUpDownAlarmEnable." + index)));
				break;
			case UASNotification:
				line.put(
						clomnName,
						dealLinkUpDownAlarmEnable(clomnName,
								preparedX1Data.get("xfDsx1LinkUpDownAlarmEnable." + index)));
				break;
			case LOSNotification:
				line.put(
						clomnName,
						dealLinkUpDownAlarmEnable(clomnName,
								preparedX1Data.get("xfDsx1LinkUpDownAlarmEnable." + index)));
				break;
			case PMView:
				line.put(clomnName, getPMView(preparedX1Data.get("xfDsx1PMEnable." + index)));
				break;
			case Notifications:
				line.put(clomnName, getNotifications(preparedX1Data.get("ifLinkUpDownTrapEnable." + index)));
				break;
			case AISDetection:
				line.put(clomnName, getAISDetection(preparedX1Data.get("xfDsx1AISDetection." + index)));
				break;
			case EnableSquelch:
				line.put(clomnName, getEnableSquelch(preparedX1Data.get("xfIfXSquelch." + index)));
				break;
			case LineCoding:
				// LineCoding and LineLength depend on ifConnectorPresent: without a connector
				// (value other than 1) the cell is NA.
				line.put(
						clomnName,
						getLineCoding(preparedX1Data.get("dsx1LineCoding." + index),
								getConnectPresent(preparedX1Data.get("ifConnectorPresent." + index))));
				break;
			case LineLength:
				line.put(
						clomnName,
						getLineLength(preparedX1Data.get("dsx1LineLength." + index),
								getConnectPresent(preparedX1Data.get("ifConnectorPresent." + index))));
				break;
			}
		}

		return line;
	}

	/**
	 * Collects the attribute names for every index and fetches them in one request instead of one
	 * per row.
	 */
	private void prepareAllX1data() {
		LinkedList<String> x1preparationByOid = new LinkedList<String>();
		List<String> list = getAllX1Index();
		allX1Index = list;
		// The wildcard X1Config MOID is built only to inspect its object id, which decides how
		// many columns each index needs.
		MOID moid = new MOID("com.ericsson.mlne.im.common.interfaces.X1Config", "*:*", getMOID()
				.getResourceId());
		String oid = moid.getObjectId().toString();
		for (String x1Index : list) {
			x1preparationByOid.add("ifOperStatus." + x1Index);
			x1preparationByOid.add("ifAdminStatus." + x1Index);
			x1preparationByOid.add("ifName." + x1Index);
			x1preparationByOid.add("ifDescr." + x1Index);
			// Only the four ifTable columns are requested when the object id contains
			// "X1ConfigTable".
			if (oid.contains("X1ConfigTable")) {
				continue;
			}
			x1preparationByOid.add("xfIfXSquelch." + x1Index);
			x1preparationByOid.add("xfDsx1AISDetection." + x1Index);
			x1preparationByOid.add("xfDsx1LinkUpDownAlarmEnable." + x1Index);
			x1preparationByOid.add("xfDsx1PMEnable." + x1Index);
			x1preparationByOid.add("ifConnectorPresent." + x1Index);
			x1preparationByOid.add("ifLinkUpDownTrapEnable." + x1Index);
			if (oid.contains("GeneralX1ConfigTable")) {
				continue;
			}
			x1preparationByOid.add("dsx1LineLength." + x1Index);
			x1preparationByOid.add("dsx1LineCoding." + x1Index);
		}
		// The result is read back with the same "column.index" names, so a name missing here
		// yields null in later lookups.
		preparedX1Data = (Map<String, Object>) snmpAdapter.getAttributes(x1preparationByOid, null);
	}

	/**
	 * Reads the xfDsx1ConfigXEntry table, requesting only one column, to learn the interface
	 * indexes, then filters them by node type; an empty table or an unknown NE gives an empty
	 * list.
	 */
	private List<String> getAllX1Index() {
		ArrayList<String> x1List_MLTN = new ArrayList<String>();
		boolean isEtsi = isEtsi();
		SnmpTable snmpTable = snmpAdapter.getTable("xfDsx1ConfigXEntry",
				new String[] { "xfDsx1AISDetection" }, -1, null);
		if (snmpTable.getRowCount() != 0) {
			List<String> x1List_MLNE = snmpTable.getIndexTable().getColumn(0);
			MOID moid = new MOID("com.ericsson.mlne.im.common.interfaces.X1Config", "*:*", getMOID()
					.getResourceId());
			MOID neMoid = IMUtil.getInstance().getNe(moid);
			if (neMoid != null) {
				// ML6651_2 nodes are filtered by NPU ancestry, other nodes except MLCS and MLCN by
				// slot match with this module.
				if (MLNEUtil.isType(MLNE.NodeType.ML6651_2)
						|| !(neMoid.getClassname().equals("com.ericsson.mlcs.im.MLCS") || neMoid
								.getClassname().equals("com.ericsson.mlcn.im.MLCN"))) {
					for (String index : x1List_MLNE) {
						if (MLNEUtil.isType(MLNE.NodeType.ML6651_2) ? isValidLeafNodeX1(index, isEtsi) : isMltnX1(index)) {
							x1List_MLTN.add(index);
						}
					}
				} else {
					// MLCS/MLCN nodes use every X1 index unfiltered
					return x1List_MLNE;
				}
			}
		}
		return x1List_MLTN;
	}

	/**
	 * Builds the E1 or DS1 MOID for the index and keeps it only when RelationSearchUtil finds an
	 * NPU parent, passing 2 as the search argument.
	 */
	private boolean isValidLeafNodeX1(String index, boolean isEtsi) {
		String x1Moc = isEtsi ? "E1" : "DS1";
		String className = isEtsi ? "com.ericsson.mlne.im.common.interfaces.E1"
				: "com.ericsson.mlne.im.common.interfaces.DS1";

		MOID m = new MOID(className, x1Moc + ":" + index, getMOID().getResourceId());

		return RelationSearchUtil.getParent(m, "com.ericsson.mlne.im.barebone.npu.NPU", 2) != null;
	}

	/**
	 * Keeps an index when its slot number equals this module's slot. For a protected board that is
	 * not in the low position the module slot is first reduced by one, e.g. module slot 4 becomes
	 * 3, so an X1 on slot 3 is kept.
	 */
	private boolean isMltnX1(String index) {
		StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
		long moduleSlot = helper.getSlotNo(Util.getIndex(this.getMOID()));
		String moduleOid = getMOID().getObjectId().getId().split("\\.")[1];
		String moduleName = moduleOid.split(":")[0];

		if ((PROTECTABLEBOARDS.get(moduleName) != null)) {
			MOID protectableModuleMoid = new MOID(PROTECTABLEBOARDS.get(moduleName), moduleOid,
					getMOID().getResourceId());
			// If the protection attribute cannot be read, the unadjusted module slot is used.
			try {
				Boolean isProtected = (Boolean) (MgtUtil.getInstance().getAttribute(
						protectableModuleMoid, "IsProtected"));
				if (isProtected != null && isProtected && !isLowPosition(protectableModuleMoid)) {
					moduleSlot = moduleSlot - 1;
				}
			} catch (Exception e) {
			}
		}
		long x1Slot = helper.getSlotNo(Long.parseLong(index));
		if (moduleSlot == x1Slot) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the number after the last colon of the object id and decides by its prefix: prefix 7
	 * is low only on an even slot, prefix 5 is never low, prefix 6 and any other prefix count as
	 * low.
	 */
	protected static boolean isLowPosition(MOID moid) {
		String index = moid.getObjectId().getId();
		index = index.substring(index.lastIndexOf(":") + 1);
		long idx = Long.parseLong(index);
		long prefix = StaticSnmpIdxHelper.instance().getPrefix(idx);
		boolean isLow = true;

		if (prefix == 7L) {
			isLow = (StaticSnmpIdxHelper.instance().getSlotNo(idx) % 2) == 0;
		} else if (prefix == 6L) {
			isLow = true;
		} else if (prefix == 5L) {
			isLow = false;
		}

		return isLow;
	}

	/**
	 * Row MOIDs use "ifEntry:" plus the index; a missing MBean is created so the Id cell always
	 * names an existing row object.
	 */
	private MOID getRowMOID(String index) {
		MOID rowMoid = new MOID(getTableMBean().getRowClassname(), "ifEntry:" + index,
				getMOID().getResourceId());
		try {
			getMBeanContext().getResource().getContainerDB().getMBean(rowMoid);
		} catch (InstanceNotFoundException infe) {
			TableUtil.create(getMBeanContext(), rowMoid);
		}
		return rowMoid;
	}

	/**
	 * Builds a new context per call from the SNMP resource and the shared management services;
	 * gives null when no SNMP resource is available.
	 */
	private MBeanContextImpl getMBeanContext() {
		ManagedResource resource = SnmpUtil.getSnmpResource();
		if (resource == null) {
			return null;
		}
		MBeanContextImpl context = new MBeanContextImpl();
		context.setResource(resource);
		context.setNotificationHandler(MgtUtil.getInstance().getNotificationHandler());
		context.setManagementServer(MgtUtil.getInstance().getMgtService());
		context.setRelationService(MgtUtil.getInstance().getRelationService());
		return context;
	}

	private static boolean isEtsi() {
		return NativeEthernetConnection.isEtsi();
	}

	/**
	 * Wraps the raw integer with the IF_OPER_STATUS constraint from the resource's repository so
	 * the cell shows its enum label.
	 */
	private AxxEnum getOperStatus(Object operStatus) {
		SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
		int operStat = (Integer) operStatus;
		AxxEnumConstraint constr = (AxxEnumConstraint) resource.getConstraintRepository()
				.getConstraint("IF_OPER_STATUS");
		return new AxxEnum(operStat, constr);
	}

	/**
	 * True only for the Integer 1; null or any other value gives false.
	 */
	private boolean getAdminStatus(Object adminStatus) {
		if ((adminStatus instanceof Integer) && ((Integer) adminStatus).intValue() == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null value gives false; otherwise true only when it equals ENABLE.
	 */
	public boolean getEnableSquelch(Object squelch) {
		Integer enableSquelch = null;
		try {
			enableSquelch = (Integer) squelch;
		} catch (EnvironmentException ee) {
		}
		return enableSquelch == null ? false : (enableSquelch.intValue() == ENABLE ? true : false);
	}

	public boolean getPMView(Object pmview) {
		Integer pMView = null;
		pMView = (Integer) pmview;
		if (pMView == null) {
			return false;
		}
		return pMView.intValue() == ENABLE ? true : false;

	}

	public boolean getNotifications(Object notification) {
		Integer notifications = null;
		notifications = (Integer) notification;
		return notifications.intValue() == ENABLE ? true : false;
	}

	public boolean getAISDetection(Object aisdetection) {
		Integer aISDetection = null;
		aISDetection = (Integer) aisdetection;
		return aISDetection.intValue() == ENABLE ? true : false;
	}

	/**
	 * Any non-null coding other than 5 is shown as 2; a null or 5 is shown as 5.
	 */
	private AxxEnum getLineCoding(Object line_coding, Boolean connectPresent) {
		if (!connectPresent) {
			return NA;
		}

		Integer lineCoding = (Integer) line_coding;
		if (lineCoding != null && !(lineCoding.intValue() == 5)) {
			return new AxxEnum(2, "LINE_CODING");
		} else {
			return new AxxEnum(5, "LINE_CODING");
		}

	}

	/**
	 * Starts from 20 and switches to the raw value only when it is one of the five known lengths,
	 * e.g. 140 stays 140 while 75 or null shows 20.
	 */
	private AxxEnum getLineLength(Object line_length, Boolean connectPresent) {
		if (!connectPresent) {
			return NA;
		}
		Integer val = new Integer(LINE_LENGTH_20);
		AxxEnum result = new AxxEnum(val.intValue(), "LINE_LENGTH");
		Integer value = (Integer) line_length;
		if (DS1_LINE_LENGTH.containsKey(value)) {
			result.setValue(DS1_LINE_LENGTH.get(value).intValue());
		}
		return result;
	}

	/**
	 * Takes the bit position for the column from NOTIFICATIONS and reads that bit from the raw
	 * bits value.
	 */
	private boolean dealLinkUpDownAlarmEnable(String attribute, Object linkupDownAlarmBits) {
		return BitsWrap.getBitValue(((ByteArray) linkupDownAlarmBits).byteValue(),
				NOTIFICATIONS.get(attribute).intValue());
	}

	/**
	 * Connector counts as present only for the Integer 1; null or any other value gives false.
	 */
	private boolean getConnectPresent(Object conPresent) {
		if ((conPresent instanceof Integer) && ((Integer) conPresent).intValue() == 1) {
			return true;
		} else {
			return false;
		}
	}

}
