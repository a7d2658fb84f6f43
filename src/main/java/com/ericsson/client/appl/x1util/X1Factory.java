/*
 * Singleton cache of the network element's X1 interfaces (E1 or DS1, chosen by whether the element
 * is ETSI) and of which services use each X1 index. The constructor reads the ifTable to build the
 * X1 MOIDs, the slot and module lists and the PDH, IM group and LAN indexes. It then starts a
 * thread that fills the SNCP, name and traffic-routing lists and, unless it was created from
 * SNCPView, the other service lists. Each list has a synchronized prepare method guarded by its
 * own flag, and its getter calls that method while the flag is false, so a list is read from SNMP
 * at most once per instance, by whichever of the thread or a caller gets there first. destory
 * drops the instance so the next getInstance re-reads everything.
 */
package com.ericsson.client.appl.x1util;

import com.ericsson.client.appl.WizardComponents.NativeEthernetConnection;
import com.ericsson.client.appl.sncp.SNCPView;
import com.ericsson.mlcraft.common.cache.IfTableAndIfxTableManager;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.cache.SncpCacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class X1Factory {
	/**
	 * The single instance: created on the first getInstance call and cleared by destory.
	 */
	private static X1Factory x1Factory = null;

	/**
	 * Resource id of the equipment, taken from the EQUIPMENT.MOID environment object; every MOID
	 * built here carries it.
	 */
	private RID RID = null;

	// E1 or DS1
	private String x1Type = "X1";

	// com.ericsson.mlne.im.common.interfaces.(E1,DS1)
	private String x1ClassType = "com.ericsson.mlne.im.common.interfaces.X1";

	/**
	 * Distinct slot numbers of the X1 rows, in the order the ifTable lists them; prepareModuleList
	 * walks it.
	 */
	private List<Long> slotList = new ArrayList<Long>();

	private MOIDList moduleList = new MOIDList();

	/**
	 * X1 MOIDs per slot number; the SNCP preparation also adds each reliable SNCP interface to the
	 * slots of its two unreliable interfaces.
	 */
	private HashMap<Long, MOIDList> moduleX1List = new HashMap<Long, MOIDList>();

	private static final String PDHDescr = "PDH-IME";

	private static final String bridgeDescr = "IM Group";

	/**
	 * ifIndexes of ifTable rows described as PDH-IME and IM Group; preparePDHBridgeX1List uses
	 * them to sort IM link group indexes.
	 */
	private List<Long> PDHList = new ArrayList<Long>();

	private List<Long> bridgeList = new ArrayList<Long>();

	private MOIDList allX1List = new MOIDList();

	/**
	 * Per-service lists of X1 ifIndexes, each filled by its matching prepare method and read only
	 * after its flag below is true.
	 */
	private List<Long> X1TrafficRoutingList = new ArrayList<Long>();

	private List<Long> X1SNCPList = new ArrayList<Long>();

	private List<Long> X1SNCPReliableList = new ArrayList<Long>();

	/**
	 * Keyed by PDH or IM group index, each value holding the X1 ifIndexes linked to it; entries
	 * are appended and never de-duplicated.
	 */
	private HashMap<Long, List<Long>> X1PDHList = new HashMap<Long, List<Long>>();

	private HashMap<Long, List<Long>> X1BridgeList = new HashMap<Long, List<Long>>();

	private List<Long> X12MHZSyncList = new ArrayList<Long>();

	private List<Long> X1SquelchList = new ArrayList<Long>();

	private List<Long> X1NetSyncList = new ArrayList<Long>();

	private List<Long> X1DCNList = new ArrayList<Long>();

	private List<Long> X1InTestingList = new ArrayList<Long>();

	private List<Long> X1ATMIMAGroupList = new ArrayList<Long>();

	private List<Long> X1ATMG804List = new ArrayList<Long>();

	private List<Long> X1CESPWList = new ArrayList<Long>();

	/**
	 * Rows of the cross-connect table whose xfCrossConnectIfId is zero; filled together with
	 * X1TrafficRoutingList.
	 */
	private List<Long> X1UnUsedList = new ArrayList<Long>();

	/**
	 * Reliable SNCP ifIndex to its unreliable interfaces, two entries added per table row.
	 */
	private Map<Long, List<Long>> reliableX1Map = new HashMap<Long, List<Long>>();

	/**
	 * X1 MOID to the ifXTable first-column value for the same index, holding only MOIDs found in
	 * allX1List.
	 */
	private HashMap<MOID, String> ifNameMap = new HashMap<MOID, String>();

	/**
	 * Prepared flags stay false until their prepare method finishes; getters test them without a
	 * lock, and the synchronized prepare method tests again before reading.
	 */
	private boolean X1TrafficRoutingListPrepared = false;

	private boolean X1SNCPListPrepared = false;

	private boolean X1PDHBridgeListPrepared = false;

	private boolean X12MHZSyncListPrepared = false;

	private boolean X1NetSyncListPrepared = false;

	private boolean X1DCNListPrepared = false;

	private boolean X1InTestingListPrepared = false;

	private boolean X1ATMIMAGroupListPrepared = false;

	private boolean X1ATMG804ListPrepared = false;

	private boolean X1CESPWListPrepared = false;

	private boolean ifNameMapPrepared = false;

	private boolean X1SquelchListPrepared = false;

	/**
	 * Set from the last LAN and SITE-LAN rows of the ifTable; they stay null when no such row
	 * exists.
	 */
	private MOID lanMOID = null;

	private MOID siteLanMOID = null;

	private ManagementServer mgtService = MgtUtil.getInstance().getMgtService();

	/**
	 * Background thread which prepares all X1 info in background.
	 */
	private Thread prepareX1Thread = null;

	/** Set when the factory is created (directly or indirectly) from SNCPView. */
	private boolean calledFromSNCP = false;

	/**
	 * Taken from the first SnmpResource in the MBeanContainer; used for every table read other
	 * than the ifTable, the ifXTable and the SNCP table.
	 */
	private SnmpAdapter snmpAdapter = null;

	/**
	 * Falls back to an "N/A" value when Util.getChassisType throws.
	 */
	private AxxEnum chasisType = null;

	/**
	 * Order matters: every MOID needs RID, the type must be resolved before
	 * prepareAllX1AndSlotList or its guard throws, and prepareModuleList reads the slotList filled
	 * just before it.
	 */
	private X1Factory() {
		RID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		snmpAdapter = getSnmpResource().getAdapter();
		chasisType = getChassisType();
		initX1TypeAndClassType();
		prepareAllX1AndSlotList();

		prepareModuleList();

		// TODO; very dangerous way to programme!
		StackTraceElement[] elements = new Throwable().getStackTrace();
		// Looks through at most the first five stack frames for one whose class name matches
		// SNCPView; when one is found, the background thread skips the in-testing, squelch and
		// other-service lists.
		int count = 0;

		for (StackTraceElement e : elements) {
			count++;
			if (count > 5)
				break;// only check we have called(directly or indirect) from SNCPView
			String cn = e.getClassName();
			if (cn == SNCPView.class.getName()) {
				calledFromSNCP = true;
				break;
			}
		}

		// Runs on its own thread so the constructor returns without waiting for these SNMP reads.
		// Any exception ends the run silently; lists whose flags stayed false are then read lazily
		// by their getters.
		Runnable threadPrepareX1 = new Runnable() {
			@Override
			public void run() {
				try {
					prepareSNCPX1List();
					prepareIfNameMap();
					prepareTrafficRoutingX1List();
					if (!calledFromSNCP) {
						prepareInTestingX1List();
						prepareSquelchX1List();
						prepareX1InOtherService();
					}
				} catch (Exception e) {
				}
			}
		};
		prepareX1Thread = new Thread(threadPrepareX1);
		prepareX1Thread.start();
	}

	/**
	 * Synchronized on the class so that concurrent first calls build only one instance; the first
	 * call does the ifTable reads in the caller's thread.
	 */
	public synchronized static X1Factory getInstance() {
		if (x1Factory == null) {
			x1Factory = new X1Factory();
		}
		return x1Factory;
	}

	/**
	 * interrupt only asks the thread to stop. The instance is dropped even while its thread still
	 * runs, so that thread keeps filling the old instance while the next getInstance builds and
	 * reads a new one.
	 */
	public synchronized static void destory() {
		if (x1Factory == null)
			return;
		if (x1Factory.prepareX1Thread != null && x1Factory.prepareX1Thread.isAlive()) {
			x1Factory.prepareX1Thread.interrupt();
		}
		x1Factory = null;
	}

	/**
	 * Synchronized on the instance like each prepare method it calls, so the reentrant lock is
	 * held across all five calls; each one returns at once if its flag is already set.
	 */
	public synchronized void prepareX1InOtherService() {
		preparePDHBridgeX1List();
		prepareDCNX1List();
		prepareATMIMAGroupX1List();
		prepareATMG804X1List();
		prepareCESPWX1List();
	}

	/**
	 * Prepares the X1 lists used to filter SNCP candidates
	 */
	public synchronized void prepareSNCPFilterX1() {
		prepare2MHZX1List();
		prepareNetSyncX1List();
		prepareInTestingX1List();
	}

	/**
	 * Column 0 of the ifTable holds each row's description, and column 0 of its index table holds
	 * the ifIndex string for the same row. An X1 row yields a MOID, a slot number from
	 * StaticSnmpIdxHelper and an entry in that slot's MOID list. PDH-IME and IM Group rows record
	 * their ifIndex, and LAN and SITE-LAN rows, matched ignoring case, build LanInterface MOIDs
	 * named by that index. A missing or empty ifTable leaves every list empty.
	 */
	@SuppressWarnings("unchecked")
	private void prepareAllX1AndSlotList() {
		// get the values from the ifTable
		if ("X1".equals(x1Type)) {
			throw new RuntimeException("Not finished fetching initHeadingData method.");
		}
		SnmpTable ifTable = IfTableAndIfxTableManager.getInstance().getIfTable();
		if (ifTable == null || ifTable.getRowCount() == 0) {
			return;
		}
		List<?> ifxIndexes = ifTable.getIndexTable().getColumn(0);
		for (int i = 0; i < ifTable.getRowCount(); i++) {
			String desc = (String)ifTable.getColumn(0).get(i);
			if (desc.equals(x1Type)) {
				String idx = (String)ifxIndexes.get(i);
				long ifIndex = Long.parseLong(idx);
				long slot = StaticSnmpIdxHelper.instance().getSlotNo(ifIndex);
				MOID x1MOID = createX1Moid(Long.valueOf(ifIndex));

				allX1List.add(x1MOID);
				if (!slotList.contains(slot))
					slotList.add(slot);
				if (!moduleX1List.containsKey(slot)) {
					moduleX1List.put(slot, new MOIDList());
				}
				moduleX1List.get(slot).add(x1MOID);

			} else if (desc.equals(PDHDescr)) {
				PDHList.add(Long.parseLong((String)ifxIndexes.get(i)));
			} else if (desc.equals(bridgeDescr)) {
				bridgeList.add(Long.parseLong((String)ifxIndexes.get(i)));
			} else if (desc.equalsIgnoreCase("LAN")) {
				Integer hdlcIndex = Integer.parseInt((String)ifxIndexes.get(i));
				lanMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "LAN:" + hdlcIndex, RID);
			} else if (desc.equalsIgnoreCase("SITE-LAN")) {
				Integer hdlcIndex = Integer.parseInt((String)ifxIndexes.get(i));
				siteLanMOID = new MOID("com.ericsson.mlne.im.fa.ethernet.LanInterface", "SITE-LAN:" + hdlcIndex, RID);
			}
		}
	}

	public MOID getLanMOID() {
		return lanMOID;
	}

	public MOID getSiteLanMOID() {
		return siteLanMOID;
	}

	/**
	 * Re-resolves the type only while it is still "X1"; after the constructor has run it is
	 * already E1 or DS1.
	 */
	public String getX1Type() {
		if ("X1".equals(x1Type)) {
			initX1TypeAndClassType();
		}
		return x1Type;
	}

	public String getX1ClassType() {
		if ("X1".equals(x1Type)) {
			initX1TypeAndClassType();
		}
		return x1ClassType;
	}

	/**
	 * @Return MOIDList of all X1's
	 */
	public MOIDList getAllX1List() {
		return (MOIDList)allX1List.clone();
	}

	/**
	 * @param slot
	 *            Module/slot long value
	 * @Return MOIDList of X1 for a slot/module
	 */
	public MOIDList getModuleX1List(long slot) {
		// An unknown slot yields an empty list rather than null.
		if (moduleX1List.containsKey(slot))
			return (MOIDList)moduleX1List.get(slot).clone();
		else
			return new MOIDList();
	}

	/**
	 * For each slot, the Module child of the MOID "Slot:<slot index>" is wrapped as a GUIMOID and
	 * dropped when it is null or its object id contains "LAN CN 710". Modules are added in
	 * slotList order, and that order decides which module getNpuMoid finds first.
	 */
	private void prepareModuleList() {
		// modules named "LAN CN 710" are skipped
		for (long slot : slotList) {
			MOID slotMoid = new MOID("com.ericsson.mlne.im.common.physical.Slot", "Slot:" + StaticSnmpIdxHelper.instance().getSlotIdx(slot), RID);
			MOID module = RelationSearchUtil.getChild(slotMoid, "com.ericsson.mlne.im.common.physical.Module");
			MOID m = GUIMOID.getInstance(module);
			if (m != null) {
				if (!m.getObjectId().toString().contains("LAN CN 710"))
					moduleList.add(m);
			}
		}
	}

	/**
	 * @return a copy of the module list
	 */
	public MOIDList getModuleList() {
		return (MOIDList)moduleList.clone();
	}

	/**
	 * Returns the first SnmpResource among the container's resources, or null when there is none
	 * or the collection is null.
	 */
	private SnmpResource getSnmpResource() {
		MBeanContainer c = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
		Collection<ManagedResource> resources = c.getMResources();
		if (resources != null) {
			Iterator<ManagedResource> iterator = resources.iterator();
			while (iterator.hasNext()) {
				ManagedResource resource = iterator.next();
				if (resource instanceof SnmpResource) {
					return (SnmpResource)resource;
				}
			}
		}
		return null;
	}

	public List<Long> get2MHZX1List() {
		if (!X12MHZSyncListPrepared) {
			prepare2MHZX1List();
		}
		// return a esacpe copy to prevent from modification
		List<Long> result = new ArrayList<Long>();
		result.addAll(X12MHZSyncList);
		return result;
	}

	/**
	 * For NPU2 and NPU3 the candidate indexes are the X1s in the NPU slot; for other NPUs they
	 * come from createIfStaticIndexList(npuSlot, 16L). With the old sync variant only the first
	 * candidate is added, and only if the NPU's ClockEnable attribute is true. Otherwise all
	 * candidates are read in one SNMP request and those whose value is 1 are kept. The flag is set
	 * even when no NPU module is found, which leaves the list empty.
	 */
	@SuppressWarnings("unchecked")
	private synchronized void prepare2MHZX1List() {
		if (X12MHZSyncListPrepared) {
			return;
		}

		long npuSlot = getNpuSlot();
		MOID npuMoid = getNpuMoid();
		if (npuMoid != null) {
			ArrayList<Long> indexList = new ArrayList<Long>();
			String npuType = npuMoid.getClassname();
			if (npuType.equals("com.ericsson.mlne.im.barebone.npu.NPU2") || npuType.equals("com.ericsson.mlne.im.barebone.npu.NPU3")) {
				indexList = getX1IndexList(npuSlot);
			} else {
				indexList = (ArrayList<Long>)StaticSnmpIdxHelper.instance().createIfStaticIndexList(npuSlot, 16L);
			}
			if (isOldSyncVariant()) {
				// Operation and MBean errors leave the list empty, but it is still marked
				// prepared.
				try {
					if ((Boolean)mgtService.getAttribute(npuMoid, "ClockEnable")) {
						X12MHZSyncList.add(indexList.get(0));
					}
				} catch (OperationException e) {

				} catch (MBeanException e) {

				}
			} else {
				// new sync variant active
				ArrayList<String> oidList = new ArrayList<String>();
				// Example: candidates 101 and 102 give the OIDs "xfDsx1SyncClockEnable.101" and
				// "xfDsx1SyncClockEnable.102"; if only the second returns 1, the list becomes
				// [102].
				for (Long index : indexList) {
					oidList.add("xfDsx1SyncClockEnable." + index.toString());
				}
				Map<String, ? extends Object> sync = snmpAdapter.getAttributes(oidList, null);
				for (Long index : indexList) {
					if (sync.containsKey("xfDsx1SyncClockEnable." + index) && ((Integer)sync.get("xfDsx1SyncClockEnable." + index)).intValue() == 1) {
						X12MHZSyncList.add(index);
					}
				}
			}
		}
		X12MHZSyncListPrepared = true;
	}

	public List<Long> getTrafficRoutingX1List() {
		if (!X1TrafficRoutingListPrepared) {
			prepareTrafficRoutingX1List();
		}
		// return a esacpe copy to prevent from modification
		List<Long> result = new ArrayList<Long>();
		result.addAll(X1TrafficRoutingList);
		return result;
	}

	/**
	 * Each row of xfCrossConnectIfEntry goes to one of two lists: a nonzero xfCrossConnectIfId
	 * files its index as routed, and zero files it as unused. getUnUsedX1List therefore depends on
	 * this flag as well.
	 */
	private synchronized void prepareTrafficRoutingX1List() {
		if (X1TrafficRoutingListPrepared) {
			return;
		}

		SnmpTable trafficRoutingIfTable = snmpAdapter.getTable("xfCrossConnectIfEntry", new String[] { "xfCrossConnectIfId" }, -1, null);
		if (trafficRoutingIfTable != null && trafficRoutingIfTable.getRowCount() != 0) {
			for (int i = 0; i < trafficRoutingIfTable.getRowCount(); i++) {
				if (((Integer)trafficRoutingIfTable.getValueAt(i, "xfCrossConnectIfId")).intValue() != 0) {
					X1TrafficRoutingList.add(Long.parseLong((String)trafficRoutingIfTable.getIndexTable().getValueAt(i, 0)));
				} else {
					X1UnUsedList.add(Long.parseLong((String)trafficRoutingIfTable.getIndexTable().getValueAt(i, 0)));
				}
			}
		}
		X1TrafficRoutingListPrepared = true;
	}

	/**
	 * All the X1 without traffic routing, plus the X1 in BERT testing that do not belong to any other service
	 * (PDH, IM group, DCN, ATM, CES PW)
	 */
	public List<Long> getUnUsedX1List() {
		// Unused X1s are the zero-id cross-connect rows plus the BERT-test X1s found in none of
		// the six service lists; each getter used here prepares its own list. The two parts are
		// concatenated, so an index present in both appears twice.
		if (!X1TrafficRoutingListPrepared) {
			prepareTrafficRoutingX1List();
		}
		List<Long> inTestX1List = getInTestingX1List();
		List<Long> inTestX1PotentialServiceList = new ArrayList<Long>();
		inTestX1PotentialServiceList.addAll(getAllPDHX1List());
		inTestX1PotentialServiceList.addAll(getAllBridgeX1List());
		inTestX1PotentialServiceList.addAll(getDCNX1List());
		inTestX1PotentialServiceList.addAll(getATMIMAGroupX1List());
		inTestX1PotentialServiceList.addAll(getATMG804X1List());
		inTestX1PotentialServiceList.addAll(getCESPWX1List());

		List<Long> inTestNotUsedX1List = new ArrayList<Long>();
		for (Long x1Index : inTestX1List) {
			if (!inTestX1PotentialServiceList.contains(x1Index)) {
				inTestNotUsedX1List.add(x1Index);
			}
		}

		List<Long> result = new ArrayList<Long>();
		result.addAll(X1UnUsedList);
		result.addAll(inTestNotUsedX1List);
		return result;
	}

	public List<Long> getSNCPX1List() {
		if (!X1SNCPListPrepared) {
			prepareSNCPX1List();
		}
		// return a esacpe copy to prevent from modification
		List<Long> result = new ArrayList<Long>();
		result.addAll(X1SNCPList);
		return result;
	}

	/** return all the SNCPX1 that must be reliable */
	public List<Long> getSNCPReliableX1List() {
		if (!X1SNCPListPrepared) {
			prepareSNCPX1List();
		}
		// return a esacpe copy to prevent from modification
		List<Long> result = new ArrayList<Long>();
		result.addAll(X1SNCPReliableList);
		return result;
	}

	/** return all the SNCPX1 that must be reliable */
	public Map<Long, List<Long>> getSNCPReliableX1Map() {
		if (!X1SNCPListPrepared) {
			prepareSNCPX1List();
		}
		// A read-only view of the live map, not a copy; its inner lists are the factory's own.
		return Collections.unmodifiableMap(reliableX1Map);
	}

	/**
	 * Each SNCP row adds its row index (the reliable interface) and its two unreliable interface
	 * indexes to X1SNCPList, so the list holds three entries per row. Example: row 301 with
	 * unreliable interfaces 101 and 201 adds 301, 101 and 201, and maps 301 to [101, 201]. The
	 * reliable MOID is also added to the slot lists of both unreliable interfaces when it is not
	 * already there.
	 */
	private synchronized void prepareSNCPX1List() {
		if (X1SNCPListPrepared) {
			return;
		}
		SnmpTable sncpTable = SncpCacheManager.getInstance().getSNCPTable();
		if (sncpTable != null && sncpTable.getRowCount() != 0) {
			for (int i = 0; i < sncpTable.getRowCount(); i++) {
				long if1Index = ((Integer)sncpTable.getValueAt(i, "xfSncpUnreliableInterface1")).intValue();
				long if2Index = ((Integer)sncpTable.getValueAt(i, "xfSncpUnreliableInterface2")).intValue();
				long ifIndex = Long.parseLong((String)sncpTable.getIndexTable().getValueAt(i, 0));
				X1SNCPList.add(ifIndex);
				X1SNCPList.add(if1Index);
				X1SNCPList.add(if2Index);
				X1SNCPReliableList.add(ifIndex);

				if (!reliableX1Map.containsKey(ifIndex)) {
					reliableX1Map.put(ifIndex, new ArrayList<Long>());
				}
				reliableX1Map.get(ifIndex).add(if1Index);
				reliableX1Map.get(ifIndex).add(if2Index);
				// add to moduleList
				long slot1 = StaticSnmpIdxHelper.instance().getSlotNo(if1Index);
				long slot2 = StaticSnmpIdxHelper.instance().getSlotNo(if2Index);
				MOID x1Moid = createX1Moid(Long.valueOf(ifIndex));
				if (!moduleX1List.get(slot1).contains(x1Moid)) {
					moduleX1List.get(slot1).add(x1Moid);
				}
				if (!moduleX1List.get(slot2).contains(x1Moid)) {
					moduleX1List.get(slot2).add(x1Moid);
				}
			}
		}
		X1SNCPListPrepared = true;
	}

	/**
	 * Flattens every PDH group into one list; an X1 filed under several groups appears once per
	 * group.
	 */
	public List<Long> getAllPDHX1List() {
		if (!X1PDHBridgeListPrepared) {
			preparePDHBridgeX1List();
		}
		List<Long> allPDHX1List = new ArrayList<Long>();
		for (List<Long> list : X1PDHList.values()) {
			allPDHX1List.addAll(list);
		}
		return allPDHX1List;
	}

	public List<Long> getSelectedPDHX1List(Long pdhIdx) {
		if (!X1PDHBridgeListPrepared) {
			preparePDHBridgeX1List();
		}
		List<Long> result = new ArrayList<Long>();
		if (X1PDHList.containsKey(pdhIdx)) {
			result.addAll(X1PDHList.get(pdhIdx));
		}
		return result;
	}

	public List<Long> getAllBridgeX1List() {
		if (!X1PDHBridgeListPrepared) {
			preparePDHBridgeX1List();
		}
		List<Long> allBridgeX1List = new ArrayList<Long>();
		for (List<Long> list : X1BridgeList.values()) {
			allBridgeX1List.addAll(list);
		}
		return allBridgeX1List;
	}

	public List<Long> getSelectedBridgeX1List(Long bridgeIdx) {
		if (!X1PDHBridgeListPrepared) {
			preparePDHBridgeX1List();
		}
		List<Long> result = new ArrayList<Long>();
		if (X1BridgeList.containsKey(bridgeIdx)) {
			result.addAll(X1BridgeList.get(bridgeIdx));
		}
		return result;
	}

	/**
	 * Three tables feed the two maps. IM link rows with a nonzero group index take the X1 ifIndex
	 * from the part of the row index before the first dot. That X1 is filed under the group when
	 * the group is in PDHList or bridgeList; rows for any other group are ignored.
	 */
	private synchronized void preparePDHBridgeX1List() {
		if (X1PDHBridgeListPrepared) {
			return;
		}

		// get PDHList indexes of all bridge module
		SnmpTable imLinkTable = snmpAdapter.getTable("xfBridgeIMLinkEntry", new String[] { "xfBridgeIMLinkIMGroupIdx" }, -1, null);
		if (imLinkTable != null && imLinkTable.getRowCount() != 0) {
			for (int i = 0; i < imLinkTable.getRowCount(); i++) {
				long imLinkGroupIdx = ((Integer)imLinkTable.getValueAt(i, "xfBridgeIMLinkIMGroupIdx")).longValue();
				if (imLinkGroupIdx != 0) {
					// Example: index "1234.2" with group 500, where 500 is in PDHList, files 1234
					// under PDH 500.
					Long ifIdx = Long.parseLong(((String)imLinkTable.getIndexTable().getValueAt(i, 0)).split("\\.")[0]);
					if (PDHList.contains(imLinkGroupIdx)) {
						if (!X1PDHList.containsKey(imLinkGroupIdx))
							X1PDHList.put(imLinkGroupIdx, new ArrayList<Long>());
						X1PDHList.get(imLinkGroupIdx).add(ifIdx);
					} else if (bridgeList.contains(imLinkGroupIdx)) {
						if (!X1BridgeList.containsKey(imLinkGroupIdx))
							X1BridgeList.put(imLinkGroupIdx, new ArrayList<Long>());
						X1BridgeList.get(imLinkGroupIdx).add(ifIdx);
					}
				}

			}
		}

		// get PDH list index and E1 list index
		SnmpTable imE1Table = snmpAdapter.getTable("xfBridgeIME1Entry", new String[] { "xfBridgeIMConnectedPdhImeOrZero", "xfBridgeIME1IndexOrZero" }, -1, null);
		if (imE1Table != null && imE1Table.getRowCount() != 0) {
			for (int i = 0; i < imE1Table.getRowCount(); i++) {
				long pdhIdx = ((Integer)imE1Table.getValueAt(i, "xfBridgeIMConnectedPdhImeOrZero")).intValue();
				long x1Idx = ((Integer)imE1Table.getValueAt(i, "xfBridgeIME1IndexOrZero")).intValue();

				if (x1Idx != 0) {
					if (!X1PDHList.containsKey(pdhIdx))
						X1PDHList.put(pdhIdx, new ArrayList<Long>());
					X1PDHList.get(pdhIdx).add(x1Idx);
				}
			}
		}
		// get x1 list of the bridge connections
		SnmpTable bridgeConIndexTable = snmpAdapter.getIndexTable("xfBridgeConnectionEntry", null);
		if (bridgeConIndexTable != null && bridgeConIndexTable.getRowCount() != 0) {
			for (int i = 0; i < bridgeConIndexTable.getRowCount(); i++) {
				String[] bridgeIndex = ((String)bridgeConIndexTable.getValueAt(i, 0)).split("\\.");
				long imLinkGroupIdx = Long.parseLong(bridgeIndex[0]);
				long ifIdx = Long.parseLong(bridgeIndex[1]);
				if (!X1BridgeList.containsKey(imLinkGroupIdx))
					X1BridgeList.put(imLinkGroupIdx, new ArrayList<Long>());
				X1BridgeList.get(imLinkGroupIdx).add(ifIdx);
			}
		}
		X1PDHBridgeListPrepared = true;
	}

	public List<Long> getNetSyncX1List() {
		if (!X1NetSyncListPrepared) {
			prepareNetSyncX1List();
		}
		List<Long> result = new ArrayList<Long>();
		result.addAll(X1NetSyncList);
		return result;
	}

	/**
	 * Keeps the nominated interface index of each sync nomination row when that index is nonzero.
	 */
	private synchronized void prepareNetSyncX1List() {
		if (X1NetSyncListPrepared) {
			return;
		}

		SnmpTable syncNominateTable = snmpAdapter.getTable("xfSyncNominatedEntry", new String[] { "xfSyncNomIfIndex" }, -1, null);
		if (syncNominateTable != null && syncNominateTable.getRowCount() != 0) {
			for (int i = 0; i < syncNominateTable.getRowCount(); i++) {
				Long x1Idx = ((Integer)syncNominateTable.getValueAt(i, "xfSyncNomIfIndex")).longValue();
				if (x1Idx != 0) {
					X1NetSyncList.add(x1Idx);
				}
			}
		}
		X1NetSyncListPrepared = true;
	}

	public List<Long> getDCNX1List() {
		if (!X1DCNListPrepared) {
			prepareDCNX1List();
		}
		List<Long> result = new ArrayList<Long>();
		result.addAll(X1DCNList);
		return result;
	}

	/**
	 * Keeps each nonzero xfDcnE1IfIndexOrZero value.
	 */
	private synchronized void prepareDCNX1List() {
		if (X1DCNListPrepared) {
			return;
		}

		SnmpTable DCNTable = snmpAdapter.getTable("xfDcnE1Entry", new String[] { "xfDcnE1IfIndexOrZero" }, -1, null);
		if (DCNTable != null && DCNTable.getRowCount() != 0) {
			for (int i = 0; i < DCNTable.getRowCount(); i++) {
				Long x1Idx = ((Integer)DCNTable.getValueAt(i, "xfDcnE1IfIndexOrZero")).longValue();
				if (x1Idx != 0) {
					X1DCNList.add(x1Idx);
				}
			}
		}
		X1DCNListPrepared = true;
	}

	public List<Long> getInTestingX1List() {
		if (!X1InTestingListPrepared) {
			prepareInTestingX1List();
		}
		List<Long> result = new ArrayList<Long>();
		result.addAll(X1InTestingList);
		return result;
	}

	/**
	 * An X1 counts as in testing when its xfBertStart value is 1; the row index is the X1 ifIndex.
	 */
	private synchronized void prepareInTestingX1List() {
		if (X1InTestingListPrepared) {
			return;
		}

		SnmpTable bertTable = snmpAdapter.getTable("xfBertEntry", new String[] { "xfBertStart" }, -1, null);
		if (bertTable != null && bertTable.getRowCount() != 0) {
			for (int i = 0; i < bertTable.getRowCount(); i++) {
				Long bertStart = ((Integer)bertTable.getValueAt(i, "xfBertStart")).longValue();
				if (bertStart == 1) {
					X1InTestingList.add(Long.parseLong((String)bertTable.getIndexTable().getValueAt(i, 0)));
				}
			}
		}
		X1InTestingListPrepared = true;
	}

	public List<Long> getATMIMAGroupX1List() {
		if (!X1ATMIMAGroupListPrepared) {
			prepareATMIMAGroupX1List();
		}
		List<Long> result = new ArrayList<Long>();
		result.addAll(X1ATMIMAGroupList);
		return result;
	}

	private synchronized void prepareATMIMAGroupX1List() {
		if (X1ATMIMAGroupListPrepared) {
			return;
		}

		// Every row index of the IMA link status table is taken whole as an X1 ifIndex.
		SnmpTable imaGroupIndexTable = snmpAdapter.getIndexTable("xfImaLinkStatusEntry", null);
		if (imaGroupIndexTable != null && imaGroupIndexTable.getRowCount() != 0) {
			for (int i = 0; i < imaGroupIndexTable.getRowCount(); i++) {
				X1ATMIMAGroupList.add(Long.parseLong((String)imaGroupIndexTable.getValueAt(i, 0)));
			}
		}
		X1ATMIMAGroupListPrepared = true;
	}

	public List<Long> getATMG804X1List() {
		if (!X1ATMG804ListPrepared) {
			prepareATMG804X1List();
		}
		List<Long> result = new ArrayList<Long>();
		result.addAll(X1ATMG804List);
		return result;
	}

	/**
	 * @param idx index of interface
	 * @return MOID of x1 interface
	 * */
	public MOID createX1Moid(Long idx) {
		// Example: with x1Type "E1", index 1234 gives the object id "E1:1234" in class x1ClassType
		// under RID.
		return new MOID(x1ClassType, x1Type + ":" + idx, RID);
	}

	/**
	 * @param idx index of interface
	 * @return MOID of x1 interface
	 * */
	public MOID createX1Moid(String idx) {
		return createX1Moid(Long.parseLong(idx));
	}

	/**
	 * @param idx index of interface
	 * @return MOID of x1 interface
	 * */
	public MOID createX1Moid(Integer idx) {
		return createX1Moid(Long.valueOf(idx.intValue()));
	}

	/**
	 * @param x1Moid
	 * @return MOI(index string) of X1 Interface
	 * */
	public String getMoi(MOID x1Moid) {
		// Returns null for a MOID that is not in allX1List, since only those MOIDs are mapped.
		if (!ifNameMapPrepared) {
			prepareIfNameMap();
		}
		return ifNameMap.get(x1Moid);
	}

	/**
	 * @return return MOC MOI String
	 * */
	public String getMocMoi(MOID x1Moid) {
		// Example: "E1 " followed by the mapped name; an unmapped MOID gives "E1 null" through
		// string concatenation.
		return x1Type + " " + getMoi(x1Moid);
	}

	/**
	 * @return GUIMOID whose label is set with the format "MOC MOI"
	 */
	public GUIMOID createGUIMOID(MOID m) {
		if (!ifNameMapPrepared) {
			prepareIfNameMap();
		}
		GUIMOID guiX1 = GUIMOID.getInstance(m);
		guiX1.invalidate();
		guiX1.setLabel(x1Type + " " + ifNameMap.get(m));
		return guiX1;
	}

	public MOIDList createGUIMOID(MOIDList mList) {
		MOIDList guiX1List = new MOIDList();
		for (MOID m : mList) {
			guiX1List.add(createGUIMOID(m));
		}
		return guiX1List;
	}

	/**
	 * Pairs each ifXTable row index with the row's first-column value, keeping only indexes whose
	 * MOID is in allX1List.
	 */
	private synchronized void prepareIfNameMap() {
		if (ifNameMapPrepared) {
			return;
		}

		SnmpTable ifXTable = IfTableAndIfxTableManager.getInstance().getIfXTable();
		if (ifXTable != null && ifXTable.getRowCount() > 0) {
			SnmpTable ifIndexTable = ifXTable.getIndexTable();
			for (int i = 0; i < ifXTable.getRowCount(); i++) {
				MOID ifMOID = createX1Moid((String)ifIndexTable.getValueAt(i, 0));
				String ifName = (String)ifXTable.getValueAt(i, 0);
				if (allX1List.contains(ifMOID)) {
					ifNameMap.put(ifMOID, ifName);
				}
			}
		}
		ifNameMapPrepared = true;
	}

	/**
	 * Collects the X1s which have squelch enabled
	 */
	private synchronized void prepareSquelchX1List() {
		if (X1SquelchListPrepared) {
			return;
		}

		SnmpTable xfIfXTable = snmpAdapter.getTable("xfIfXEntry", new String[] { "xfIfXSquelch" }, -1, null);
		if (xfIfXTable != null && xfIfXTable.getRowCount() > 0) {
			SnmpTable ifIndexTable = xfIfXTable.getIndexTable();
			for (int i = 0; i < xfIfXTable.getRowCount(); i++) {
				MOID ifMOID = createX1Moid((String)ifIndexTable.getValueAt(i, 0));
				if (allX1List.contains(ifMOID) && ((Integer)xfIfXTable.getValueAt(i, "xfIfXSquelch")).intValue() == 1) {
					X1SquelchList.add(Long.parseLong((String)ifIndexTable.getValueAt(i, 0)));
				}
			}
		}
		X1SquelchListPrepared = true;
	}

	/**
	 * @return a list of X1s (index) which have a Squelch config
	 */
	public List<Long> getSquelchX1List() {
		if (!X1SquelchListPrepared) {
			prepareSquelchX1List();
		}
		List<Long> result = new ArrayList<Long>();
		result.addAll(X1SquelchList);
		return result;
	}

	private synchronized void prepareATMG804X1List() {
		if (X1ATMG804ListPrepared) {
			return;
		}

		// Each G804 row index is taken whole as an X1 ifIndex.
		SnmpTable G804IndexTable = snmpAdapter.getIndexTable("xfAtmG804Entry", null);
		if (G804IndexTable != null && G804IndexTable.getRowCount() != 0) {
			for (int i = 0; i < G804IndexTable.getRowCount(); i++) {
				X1ATMG804List.add(Long.parseLong((String)G804IndexTable.getValueAt(i, 0)));
			}
		}
		X1ATMG804ListPrepared = true;
	}

	public List<Long> getCESPWX1List() {
		if (!X1CESPWListPrepared) {
			prepareCESPWX1List();
		}
		List<Long> result = new ArrayList<Long>();
		result.addAll(X1CESPWList);
		return result;
	}

	private synchronized void prepareCESPWX1List() {
		if (X1CESPWListPrepared) {
			return;
		}

		SnmpTable cesPWIndexTable = snmpAdapter.getIndexTable("xfCesPdhIfPwEntry", null);
		if (cesPWIndexTable != null && cesPWIndexTable.getRowCount() != 0) {
			for (int i = 0; i < cesPWIndexTable.getRowCount(); i++) {
				// CES PW row indexes carry the X1 ifIndex before the first dot; an X1 with several
				// rows appears once per row.
				X1CESPWList.add(Long.parseLong((((String)cesPWIndexTable.getValueAt(i, 0)).split("\\."))[0]));
			}
		}
		X1CESPWListPrepared = true;
	}

	/**
	 * The old variant is E1 with SyncVariant 1, or DS1 with SyncVariant at most 2; for example,
	 * DS1 with 2 is old and E1 with 2 is new. Any exception, including a null attribute value, is
	 * logged and treated as the new variant.
	 */
	private boolean isOldSyncVariant() {
		try {
			Integer syncVariant = (Integer)MgtUtil.getInstance().getAttribute(IMLookup.getMo("com.ericsson.mlne.im.MLNE").getId(), "SyncVariant");
			if ((syncVariant.intValue() == 1 && x1ClassType == "com.ericsson.mlne.im.common.interfaces.E1") || (syncVariant.intValue() <= 2 && x1ClassType == "com.ericsson.mlne.im.common.interfaces.DS1")) {
				return true;
			}
		} catch (Exception e) {
			Logger.getLogger().warn(e);
			return false;
		}
		return false;
	}

	// --------------- Utility methods ---------------------------------------------

	private ArrayList<Long> getX1IndexList(long moduleSlot) {
		// Index parts that do not parse as a number are logged and skipped.
		MOIDList ifList = getModuleX1List(moduleSlot);
		ArrayList<Long> ifIndexList = new ArrayList<Long>();
		for (MOID x1If : ifList) {
			try {
				ifIndexList.add(new Long(MOIDUtil.getIndexPart(x1If)));
			} catch (NumberFormatException e) {
				Logger.getLogger().warn(e);
			}
		}
		return ifIndexList;
	}

	/**
	 * Returns the first module whose object id starts with "NPU" or equals "PNM 1001", or null
	 * when there is none.
	 */
	private MOID getNpuMoid() {
		MOID npuMoid = null;
		for (int i = 0; i < moduleList.size(); i++) {
			MOID iMoid = moduleList.get(i);
			String moduleMoc = iMoid.getObjectId().toString();
			// NPU1 1001 NPU2 ... or PNM
			if (moduleMoc.startsWith("NPU") || moduleMoc.equals("PNM 1001")) {
				npuMoid = iMoid;
				break;
			}

		}
		return npuMoid;
	}

	private long getNpuSlot() {
		// Returns -1 when no NPU module exists; otherwise it converts the module's index part to a
		// slot number.
		return getNpuMoid() == null ? -1 : StaticSnmpIdxHelper.instance().getSlotNo(Long.valueOf(MOIDUtil.getIndexPart(getNpuMoid())).longValue());
	}

	/**
	 * Sets x1Type and x1ClassType to E1 or DS1 depending on whether the NE is ETSI
	 */
	private void initX1TypeAndClassType() {
		// Depends only on NativeEthernetConnection.isEtsi: ETSI gives E1, anything else gives DS1.
		boolean isEtsi = isEtsi();
		x1Type = isEtsi ? "E1" : "DS1";
		x1ClassType = isEtsi ? "com.ericsson.mlne.im.common.interfaces.E1" : "com.ericsson.mlne.im.common.interfaces.DS1";
	}

	private static boolean isEtsi() {
		return NativeEthernetConnection.isEtsi();
	}

	private AxxEnum getChassisType() {
		AxxEnum chassisType = null;
		try {
			chassisType = Util.getChassisType();
		} catch (Exception e) {
			chassisType = new AxxEnum("N/A");
		}
		return chassisType;
	}
}
