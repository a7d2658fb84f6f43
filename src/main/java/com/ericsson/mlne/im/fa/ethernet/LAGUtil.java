/*
 * Shared singleton helper for link aggregation and LACP. It reads and writes LACP state bytes over
 * SNMP, and it maps the eight named LACP state flags to bit positions. It also reads duplex,
 * priority, counter and extended-buffer data through management beans or SNMP attributes.
 * getInstance creates the single object, and its constructor fills the static lists and maps that
 * the state methods rely on. Callers can store a port-to-LAN map and a port count in it and read
 * them back.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.fa.ethernet_bridge.LAGMasterPortsFactory;
import com.ericsson.mlne.im.fa.ethernet_bridge.LAGMemberPortsFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

public final class LAGUtil {
	/**
	 * Created lazily, under the class lock, by getInstance.
	 */
	private static LAGUtil instance = null;
	private static Logger logger = Logger.getLogger();
	private HashMap<Integer, String> ports_lanMap = null;
	private int noOfPorts = 0;
	/**
	 * Port speed codes that count as half duplex; filled once by the constructor.
	 */
	private final static List<Integer> halfDuplexSpeed = new ArrayList<Integer>();

	/**
	 * Runs only once, because getInstance caches the result. The order of lacpOperState sets the
	 * order of names in operational state reads. The mapper gives bit positions 0 to 7, from
	 * Activity to Expired.
	 */
	private LAGUtil() {
		// Port speed codes that denote half duplex
		halfDuplexSpeed.add(Integer.valueOf(3));
		halfDuplexSpeed.add(Integer.valueOf(5));
		halfDuplexSpeed.add(Integer.valueOf(7));

		// For lacp oper state display
		lacpOperState.add(LACP_OPER_STATE_ACT);
		lacpOperState.add(LACP_OPER_STATE_TIME);
		lacpOperState.add(LACP_OPER_STATE_AGGR);
		lacpOperState.add(LACP_OPER_STATE_SYN);
		lacpOperState.add(LACP_OPER_STATE_COL);
		lacpOperState.add(LACP_OPER_STATE_DIST);
		lacpOperState.add(LACP_OPER_STATE_DFF);
		lacpOperState.add(LACP_OPER_STATE_EXP);
		
		lacpAdminMapper.put(LACP_OPER_STATE_ACT, new Integer(0));
		lacpAdminMapper.put(LACP_OPER_STATE_TIME, new Integer(1));
		lacpAdminMapper.put(LACP_OPER_STATE_AGGR, new Integer(2));
		lacpAdminMapper.put(LACP_OPER_STATE_SYN, new Integer(3));
		lacpAdminMapper.put(LACP_OPER_STATE_COL, new Integer(4));
		lacpAdminMapper.put(LACP_OPER_STATE_DIST, new Integer(5));
		lacpAdminMapper.put(LACP_OPER_STATE_DFF, new Integer(6));
		lacpAdminMapper.put(LACP_OPER_STATE_EXP, new Integer(7));
	}

	/**
	 * Stays empty until getInstance has been called for the first time.
	 */
	public final static List<String> lacpOperState = new ArrayList<String>();
	public final static String LACP_OPER_STATE_ACT = "Activity";
	public final static String LACP_OPER_STATE_TIME = "Timeout";
	public final static String LACP_OPER_STATE_AGGR = "Aggregation";
	public final static String LACP_OPER_STATE_SYN = "Synchronization";
	public final static String LACP_OPER_STATE_COL = "Collecting";
	public final static String LACP_OPER_STATE_DIST = "Distributing";
	public final static String LACP_OPER_STATE_DFF = "Defaulted";
	public final static String LACP_OPER_STATE_EXP = "Expired";
	/** Maps each LACP state name to its bit position in the state byte */
	private final static HashMap<String, Integer> lacpAdminMapper = new HashMap<String, Integer>();
	
	public static synchronized LAGUtil getInstance() {
		if (instance == null) {
			instance = new LAGUtil();
		}

		return instance;
	}

	/**
	 * Resource id of the equipment MOID stored in Env under "EQUIPMENT.MOID". Every MOID built
	 * here uses it.
	 */
	private RID getRID() {
		return ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
	}

	private MOID getLACPLinkCounters(int port) {
		return new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LACPLinkCounters", "LACP Link Counters:" + port, getRID());
	}

	public boolean isLAGHashingSupported() {
		return EthernetUtil.isLAGHashingSupported();
	}

	public boolean isLACPSupported() {
	    return EthernetUtil.isLACPSupported();
	}
	
	/**
	 * Reads xfEthernetConfigPort.<idx>. A missing value counts as full duplex. For example, a code
	 * of 5 gives false and a code of 4 gives true.
	 */
	public boolean isFullDuplexInterface(Integer interfaceIdx) {
		Integer val = (Integer) getSnmpAdapter().getAttribute("xfEthernetConfigPort." + interfaceIdx, null);
		return val == null ? true : !halfDuplexSpeed.contains(val);
	}

	/**
	 * Uses the first two space-separated words as the two lookup keys; for example "A 3" calls
	 * getIfInfo("A", "3"). A null value, a value without a space, or an interface with no cached
	 * info gives false.
	 */
	public boolean isFullDuplexInterface(String moiMocInterface) {
		if (moiMocInterface != null && moiMocInterface.indexOf(" ") >= 0) {

			MLNE_IfInfo lanIfInfo = MLNE_EntityCache.instance(getRID()).getIfInfo(moiMocInterface.split(" ")[0], moiMocInterface.split(" ")[1]);
			if (lanIfInfo == null)
				return false;

			return isFullDuplexInterface(Integer.valueOf((int) lanIfInfo.getIdx()));
		}

		return false;
	}

	/**
	 * True only when the LACPDUsTx attribute of the port's LACP Link Counters bean reads as an
	 * Integer. Any exception gives false.
	 */
	public boolean isExistLACPCountersData(int port) {

		try {
			Object lacpPDUsTx = MgtUtil.getInstance().getAttribute(getLACPLinkCounters(port), "LACPDUsTx");
			if (!(lacpPDUsTx instanceof Integer))
				return false;
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public MOID buildLACPPerformanceMoid(int port) {
		return new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LACPPerformance", "LACP Performance:" + port, getRID());
	}

	/**
	 * Keys are the row index values parsed as integers, and values are the priority column. An
	 * empty map is returned when no table or no rows come back.
	 */
	public Map<Integer, Integer> getLACPSystemPrioMap() {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();

		SnmpTable table = readSystemPriorotyFromMIB();
		if (table != null && table.getRowCount() >= 1) {
			int size = table.getRowCount();
			for (int i = 0; i < size; i++)
				map.put(Integer.valueOf((String) table.getIndexTable().getValueAt(i, 0)), (Integer) table.getValueAt(i, 0));

			return map;
		}

		return map;
	}

	private SnmpAdapter getSnmpAdapter() {
		return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
	}

	private SnmpTable readSystemPriorotyFromMIB() {
		return getSnmpAdapter().getTable("dot3adAggEntry", new String[] { "dot3adAggActorSystemPriority" }, 1, null);
	}

	/**
	 * Priority from the first row, or -1 when the table is null or empty.
	 */
	public int getLACPSystemPrio() {
		SnmpTable table = readSystemPriorotyFromMIB();
		if (table != null && table.getRowCount() >= 1) {
			return (Integer) table.getValueAt(0, 0);
		}

		return -1;
	}
    
    /**
     * Falls back to "N/A" when the ConnectedInterfaceName read throws; the exception is logged.
     */
    public String buildConnectedInterfaceLabel(int portNumber) {
    	final MOID portStatusMoid = new MOID(
    			"com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
    			"SwitchPortsConfigAndStatus.Switch Port:" + portNumber,
    			getRID());
    	
    	String result = "N/A";
    	
    	try {
    		result = (String) MgtUtil.getInstance().getMgtService().getAttribute(portStatusMoid, "ConnectedInterfaceName");
		} catch (Exception e) {
			Logger.getLogger().error(e);
		}
    	
    	return result;
    }

	/**
	 * The SNMP attribute name is the object name plus "." plus the port, for example
	 * "dot3adAggPortActorOperState.4".
	 */
	private ByteArray readLACPStateFromMIB(String mo, int port) {
		ByteArray lacpState = (ByteArray) getSnmpAdapter().getAttribute(mo + "." + port, null);
		return lacpState;
	}

	/**
	 * Decodes the requested names from the state byte through lacpAdminMapper. Returns null when
	 * the byte cannot be read or no names are given.
	 */
	private AttributeList getLACPState(String mo, int port, String... attributes) {
		ByteArray stateByte = readLACPStateFromMIB(mo, port);
		if (stateByte != null && attributes != null)
			return BitsWrap.getBits(attributes, stateByte, lacpAdminMapper);

		return null;
	}

	public AttributeList getLACPLocalState(int port, String... attributes) {
		return getLACPState("dot3adAggPortActorAdminState", port, attributes);
	}

	/**
	 * Requests all eight state names, in lacpOperState order.
	 */
	public AttributeList getLACPLocalOperState(int port) {
		return getLACPState("dot3adAggPortActorOperState", port, convertList2Array());
	}

	public AttributeList getLACPRemoteOperState(int port) {
		return getLACPState("dot3adAggPortPartnerOperState", port, convertList2Array());
	}

	private String[] convertList2Array() {
		Object[] objs = lacpOperState.toArray();
		return Arrays.copyOf(objs, objs.length, String[].class);
	}

	/**
	 * A port in static control mode (2) is first switched to active mode (1). Each listed
	 * attribute name then picks a bit through lacpAdminMapper (for example Synchronization gives
	 * bit 3), and its boolean value is passed to BitsWrap.setBitValue. Finally, stateByte is
	 * written back to dot3adAggPortActorAdminState.<port>.
	 */
	public void setLACPLocalState(int port, AttributeList list) {
		ByteArray stateByte = null;

		Object lacpMode = getSnmpAdapter().getAttribute("xfLagLACPcontrolmode." + port, null);

		int LACP_MODE_ACTIVE = 1;
		int LACP_MODE_STATIC = 2;

		if (lacpMode instanceof Integer && ((Integer) lacpMode).intValue() == LACP_MODE_STATIC) {
			getSnmpAdapter().setAttribute("xfLagLACPcontrolmode." + port, Integer.valueOf(LACP_MODE_ACTIVE), null);

			// Wait, at most about 5 s, until the admin state becomes readable after the mode change
			stateByte = readLACPStateFromMIB("dot3adAggPortActorAdminState", port);
			for (int tries = 0; stateByte == null && tries < 10; tries++) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// Restores the interrupt flag so callers can still see the interruption, and
					// stops waiting early.
					Thread.currentThread().interrupt();
					break;
				}
				stateByte = readLACPStateFromMIB("dot3adAggPortActorAdminState", port);
			}
		} else {
			stateByte = readLACPStateFromMIB("dot3adAggPortActorAdminState", port);
		}

		if (stateByte == null) {
			logger.debug("dot3adAggPortActorAdminState is read to empty");
			return;
		}

		int size = list.size();
		for (int i = 0; i < size; i++)
			BitsWrap.setBitValue(stateByte.byteValue(), lacpAdminMapper.get(list.get(i).getName()).intValue(), list.get(i).getBooleanValue());

		getSnmpAdapter().setAttribute("dot3adAggPortActorAdminState." + port, stateByte, null);
	}

	/**
	 * Returns the bit position for a state name, for example "Collecting" gives 4. An unknown name
	 * gives -1.
	 */
	public int getLACPPosi(String lacpOperStateStr) {
		return lacpAdminMapper.containsKey(lacpOperStateStr) ? lacpAdminMapper.get(lacpOperStateStr).intValue() : -1;
	}	
	
	/**
	 * To check if the LACP Extended Buffer is enabled on the slave port. <br>
	 * Read the "xfLagLACPExtendedBuffer" attribute from SNMP stack on current
	 * slave port.
	 */
	public boolean isEnabledExtendedBufferOnSlavePort(int portNumber) {
		final MOID moid = new MOID(
				"com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus",
				"Switch Port:" + portNumber,
				getRID());

		try {

			final AxxEnum lagUsage = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "LagUsage");
			// Only LagUsage value 3 continues.
			if (lagUsage.value() != 3) {
				return false;
			}
			
			final String lagName = (String) MgtUtil.getInstance().getAttribute(moid, "LagName");
			// LagName must be exactly two space-separated words, with a numeric second word; for
			// example "L 2" reads xfLagLACPExtendedBuffer.2. A non-numeric word or a null value
			// ends in the catch block, which logs and returns false.
			final String[] parts = lagName.split(" ");
			if (parts == null || parts.length != 2) {
				return false;
			}

			final Object extendedBuffer = getSnmpAdapter().getAttribute("xfLagLACPExtendedBuffer." + Integer.parseInt(parts[1]), null);
			if (extendedBuffer instanceof Integer && ((Integer) extendedBuffer).intValue() == 1) {
				return true;
			}

		} catch (Exception e) {
			Logger.getLogger().error(e);
		}

		return false;
	}

	/**
	 * When no map has been set, each call returns a new empty map, so changes made to it are not
	 * kept.
	 */
	public HashMap<Integer, String> getPorts_lanMap() {
		if(ports_lanMap == null){
			return new HashMap<Integer, String>();
		}
		
		return ports_lanMap;
	}

	public void setPorts_lanMap(HashMap<Integer, String> ports_lanMap) {
		this.ports_lanMap = ports_lanMap;
	}

	public int getNumberOfPorts() {
		return noOfPorts;
	}

	public void setNumberOfPorts(int noOfPorts) {
		this.noOfPorts = noOfPorts;
	}

	/**
	 * Clears both LAG port factories' constraint data and the cached xfBridgePortEntry table, so
	 * later reads do not use the cleared data.
	 */
	public void clearLAGConstraintData() {
		LAGMasterPortsFactory.clearConstraintData();
		LAGMemberPortsFactory.clearConstraintData();
		
		CacheManagerHandler.clearCache("xfBridgePortEntry");
	}
}
