/*
 * Reads the ethernet EPL table and the ethernet interface table from the device through SNMP. It
 * caches them in maps held by one shared instance, and turns them into the enum values and
 * constraints that list free interfaces for the two ends of an EPL. prepareEthernetEplData must
 * run before any interface work, because the interface pass decides whether an interface is free
 * by scanning the EPL index list that it stores. The cached maps are filled once and are refreshed
 * only by dropping the instance with clearEplData and calling getInstance again. A second group of
 * methods checks, through the management server, that the ETU and the working NPU behind a LAN
 * interface still have free high-speed connections and capacity.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.etu.physical.ETU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ContId;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ValidationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class EplUtil
{
    /**
     * Created lazily by getInstance and dropped by clearEplData, so every cached map below lives
     * exactly as long as the object stored here.
     */
    private static EplUtil instance = null;
    private ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();

    /**
     * Key under which ethernetEplData keeps the list of EPL row indexes, next to the per-row
     * entries keyed "attribute.rowIndex".
     */
    private final String EPL_TABLE_INDEX_LIST_KEY_NAME = "indexList";
    /**
     * Value that getConfigVariant searches for in the service variant column.
     */
    private final String TYPE_BRIDGE = "2";
    private final String ATTR_ETHERNET_VARIANT_ENTRY = "xfEthernetServiceEntry";
    private final String ATTR_ETHERNET_VARIANT = "xfEthernetServiceVariant";

    /**
     * Bit positions within SupportedSpeedBits; getLANStatusSpeed tests the same positions using
     * literal numbers.
     */
    private static final int FULL_DUPLEX_10MBIT_SUPPORT = 0;
    private static final int FULL_DUPLEX_100MBIT_SUPPORT = 1;
    private static final int FULL_DUPLEX_1GBIT_SUPPORT = 2;
    private static final int FULL_DUPLEX_10GBIT_SUPPORT = 3;
    private static final int FULL_DUPLEX_100GBIT_SUPPORT = 4;
    private static final int HALF_DUPLEX_10MBIT_SUPPORT = 5;
    private static final int HALF_DUPLEX_100MBIT_SUPPORT = 6;
    private static final int HALF_DUPLEX_1GBIT_SUPPORT = 7;

    /**
     * -1 means the variant has not been read yet; a lookup that finds no entry stores null, and
     * getBridgeConfigVariant then returns that null without reading again.
     */
    private Integer bridgeVariantforType = -1;
    private SnmpAdapter snmpAdapter = null;
    private RID neRid = null;

    /**
     * Free interfaces for the first and second EPL end, keyed by ifIndex with the display name as
     * value; entries are added but never removed.
     */
    private Map<String, String> unUsedInterface1 = new HashMap<String, String>();
    private Map<String, String> unUsedInterface2 = new HashMap<String, String>();
    /**
     * Keyed "xfEthernetIfUsage.<ifIndex>", whereas ethernetIfNameData below is keyed by the bare
     * ifIndex.
     */
    private Map<String, Object> ethernetIfUsageData = new HashMap<String, Object>();
    private Map<String, Object> ethernetIfNameData = new HashMap<String, Object>();
    private Map<String, Object> ethernetEplData = new HashMap<String, Object>();
    private static TranslationManager tm = TranslationManager.getInstance();

    /**
     * Set only by prepareEthernetEplData and never reset, so EPL rows are read once per instance.
     */
    private boolean isEplDataPrepared = false;

    /**
     * The first attribute is read as a table column to find the rows and their indexes; the rest
     * are fetched per instance by getTableAttributesByOidList, so the order of this array matters.
     */
    private String[] ethernetEplAttributes = { "xfEthernetEplInterface1", 
                                               "xfEthernetEplInterface2",
                                               "xfEthernetEplLLFEnable",
                                               "xfEthernetEplFaultPropagationStatus1To2",
                                               "xfEthernetEplFaultPropagationStatus2To1",
                                               "xfEthernetEplRowStatus" };

    /**
     * Accessed by position: element 0 is usage and element 1 is egress buffer.
     */
    private String[] ethernetIfEntry = { "xfEthernetIfUsage", "xfEthernetIfEgressBuffer" };

    /**
     * Static and overwritten on every getInstance call, so each caller sees the latest capability
     * value.
     */
    private static boolean IsImprovedL1Supported = false;
    private Logger log = Logger.getLogger();
    private ArrayList<String> createEPLErrorMsg = new ArrayList<String>();

    /**
     * All later SNMP reads go through the adapter taken here, and neRid becomes the container id
     * of the ENABLE_STATUS enums.
     */
    private EplUtil()
    {
	SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
	this.neRid = resource.getRID();
	this.snmpAdapter = resource.getAdapter();
    }

    /**
     * EPL rows are loaded first, because the interface pass needs their index list; interfaces are
     * reloaded if either interface map is still empty.
     */
    public void prepareAllData()
    {
	if (!this.isEplDataPrepared)
	{
	    prepareEthernetEplData();
	}

	if ((ethernetIfUsageData.size() == 0) || ethernetIfNameData.size() == 0)
	{
	    prepareEthernetInterfaces();
	}

    }

    public static EplUtil getInstance()
    {
	if (instance == null)
	    instance = new EplUtil();
	// always get the latest revision of this capability
	IsImprovedL1Supported = EthernetUtil.isImprovedL1Supported();
	return instance;
    }

    /**
     * Fills the name map, the usage map and both free-interface maps in one pass over the
     * interface table. Existing entries are overwritten or kept, not cleared.
     */
    private void prepareEthernetInterfaces()
    {
	// isInterfaceUsedInEplTable iterates the index list stored by prepareEthernetEplData, so that
	// data must exist before any availability check.
	if (!this.isEplDataPrepared)
	{
	    prepareEthernetEplData();
	}

	SnmpTable ethernetEntry = snmpAdapter.getTable("xfEthernetIfXEntry",
		this.ethernetIfEntry, -1, null);

	SnmpTable indexTable = ethernetEntry.getIndexTable();

	// One bulk read of both attributes for every ifIndex; the result is keyed "ifDescr.<ifIndex>"
	// and "ifName.<ifIndex>".
	Map<?, ?> ifMocMoiList = getAttributesByOidList(new String[] { "ifDescr", "ifName" },
		indexTable.getColumn(0));

	for (int i = 0; i < ethernetEntry.getRowCount(); i++)
	{
	    String index = indexTable.getValueAt(i, 0).toString();

	    // Get the MOC MOI attributes for this interface ID
	    String interfaceMoc = (String) ifMocMoiList.get("ifDescr." + index);
	    String interfaceMoi = (String) ifMocMoiList.get("ifName." + index);

	    String interfaceName = "";

	    // Switch-port naming uses the usage value as the port number, for example usage 7 gives
	    // "Switch Port 7". getSortedPortsMap relies on this three-word format.
	    if (IsImprovedL1Supported && !EthernetUtil.isAutoSwPortAssignmentSupported())
	    {
		String ifUsage = ethernetEntry.getColumn(0).get(i).toString();
		// Skip usage values 513 and 514
		if (Integer.valueOf(ifUsage.toString()) == 513
			|| Integer.valueOf(ifUsage.toString()) == 514)
		    continue;

		interfaceName = "Switch Port " + ifUsage;
	    }
	    else
	    {
		// Otherwise the name is the description and the name joined by a space.
		interfaceName = interfaceMoc + " " + interfaceMoi;
	    }
	    // Save the interface information for this interface ID
	    ethernetIfNameData.put(index, interfaceName);
	    ethernetIfUsageData.put("xfEthernetIfUsage." + index,
		    ethernetEntry.getValueAt(i, ethernetIfEntry[0]));

	    // With improved L1, the only test is whether an EPL row references the interface, and a
	    // free interface goes into both maps.
	    if (IsImprovedL1Supported)
	    {
		if (!ifInterfaceAvailable4ImprovedL1(index))
		{
		    unUsedInterface1.put(index, interfaceName);
		    unUsedInterface2.put(index, interfaceName);
		}
	    }
	    else
	    {
		// Add to data structure for unused interface if it is
		// available
		// Create a map with filter attributes (e.g. usage, buffer)
		HashMap<String, Object> tempValidateAttributes = new HashMap<String, Object>();
		tempValidateAttributes.put("xfEthernetIfUsage",
			ethernetEntry.getValueAt(i, ethernetIfEntry[0]));
		// The egress buffer is added only when the table has that column; otherwise it stays null
		// and ifInterfaceAvailable skips the LAN buffer test.
		if (ethernetEntry.getColumn(this.ethernetIfEntry[1]) != null)
		    tempValidateAttributes.put("xfEthernetIfEgressBuffer",
			    ethernetEntry.getValueAt(i, ethernetIfEntry[1]));

		if (ifInterfaceAvailable(interfaceMoc, tempValidateAttributes, index))
		{
		    // A description containing both words fills both maps, and one containing neither
		    // fills no map even when the interface is free.
		    if (interfaceMoc.contains("LAN"))
		    {
			unUsedInterface1.put(index, interfaceName);
		    }

		    if (interfaceMoc.contains("WAN"))
		    {
			unUsedInterface2.put(index, interfaceName);
		    }
		}
	    }
	}
    }

    /**
     * Returns true when the interface is referenced by an EPL row; the caller negates the result
     * to collect free interfaces.
     */
    private boolean ifInterfaceAvailable4ImprovedL1(String index)
    {
	boolean usedInEpl = isInterfaceUsedInEplTable(index);
	return usedInEpl;
    }

    /**
     * A stored -1 leads to a fresh SNMP lookup, whose result is returned but not stored here.
     */
    public Integer getBridgeConfigVariant()
    {
	if (Integer.valueOf(-1).equals(bridgeVariantforType))
	{
	    return getConfigVariant(this.TYPE_BRIDGE);
	}
	else
	{
	    return bridgeVariantforType;
	}
    }

    /**
     * Reloads only when the map is empty, so interfaces freed or taken later stay invisible until
     * clearEplData forces a new instance.
     */
    public Map getAvaliableInterface1()
    {
	if (unUsedInterface1.size() == 0)
	{
	    prepareEthernetInterfaces();
	}
	return getSortedPortsMap(unUsedInterface1);
    }

    /**
     * Reloads under the same condition as getAvaliableInterface1, that is, when the first map is
     * empty.
     */
    public Map getAvaliableInterface2()
    {
	if (unUsedInterface1.size() == 0)
	{
	    prepareEthernetInterfaces();
	}

	return getSortedPortsMap(unUsedInterface2);
    }

    /**
     * Sorts only when the names follow the "Switch Port N" format, which is produced under the
     * same condition in prepareEthernetInterfaces. Otherwise the live map is returned with no
     * defined order.
     */
    private Map<String, String> getSortedPortsMap(Map<String, String> unUsedInterface)
    {
	if (IsImprovedL1Supported && !EthernetUtil.isAutoSwPortAssignmentSupported())
	{
	    List<Map.Entry<String, String>> entryList = new LinkedList<Map.Entry<String, String>>(
		    unUsedInterface.entrySet());
	    // sorting the available ports by port number so they appear in
	    // order (e.g., 1,2,3,4,5,..,24)
	    Collections.sort(entryList, new Comparator<Map.Entry<String, String>>()
	    {
		public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2)
		{
		    // Token 2 of "Switch Port 10" is 10, and it is compared numerically, so port 10
		    // follows port 9 instead of port 1.
		    Integer port1 = Integer.valueOf(entry1.getValue().split(" ")[2]);
		    Integer port2 = Integer.valueOf(entry2.getValue().split(" ")[2]);
		    return (port1).compareTo(port2);
		}
	    });

	    // LinkedHashMap keeps the sorted insertion order for the constraint built from it.
	    Map<String, String> sortedMap = new LinkedHashMap<String, String>();
	    for (Map.Entry<String, String> entry : entryList)
	    {
		sortedMap.put(entry.getKey(), entry.getValue());
	    }
	    return sortedMap;
	}
	else
	    return unUsedInterface;
    }

    /**
     * Returns the live cached map; callers see any later changes and can alter the cache.
     */
    public Map getEthernetEplData()
    {
	return this.ethernetEplData;
    }

    /**
     * Only the static reference is cleared. This object's maps stay as they are, but the next
     * getInstance builds a new object that reads everything again.
     */
    public void clearEplData()
    {
	if (instance != null)
	    instance = null;
    }

    public Map getEthernetIfUsageData()
    {
	if (ethernetIfUsageData.size() == 0)
	{
	    prepareEthernetInterfaces();
	}
	return ethernetIfUsageData;
    }

    public Map getEthernetIfNameData()
    {
	if (ethernetIfNameData.size() == 0)
	{
	    prepareEthernetInterfaces();
	}
	return ethernetIfNameData;
    }

    /**
     * Returns null until prepareEthernetEplData has run.
     */
    public List<?> getEplIndexList()
    {
	return (List<?>) ethernetEplData.get(EPL_TABLE_INDEX_LIST_KEY_NAME);
    }

    /**
     * The cache entry is cleared first so that the table read comes from the device. The variant
     * is read before the flag is set, so callers see both together.
     */
    private void prepareEthernetEplData()
    {
	// Clear SNMP cache to make sure we get up to date data
	CacheManagerHandler.clearCacheKey("xfEthernetEplEntry", "xfEthernetEplEntry,xfEthernetEplInterface1");
	
	// Get all the data in one step
	this.ethernetEplData = this.getTableAttributesByOidList("xfEthernetEplEntry",
		this.ethernetEplAttributes);

	this.bridgeVariantforType = getConfigVariant(TYPE_BRIDGE);

	this.isEplDataPrepared = true;
    }

    /**
     * Reads only the first attribute as a table column to learn the rows, then fetches the
     * remaining attributes by instance in one bulk call.
     */
    @SuppressWarnings("unchecked")
    private Map getTableAttributesByOidList(String tableOid, String[] oidList)
    {
        String[] rowStatusAttr = {oidList[0]};
		SnmpTable table = snmpAdapter.getTable(tableOid, rowStatusAttr, -1,null);
        // An empty table yields the current map with an empty index list, so code that iterates
        // the list sees no rows.
        if (table.getRowCount() == 0)
        {
            ethernetEplData.put(EPL_TABLE_INDEX_LIST_KEY_NAME, new ArrayList());
            return ethernetEplData;
        }
        SnmpTable indexTable = table.getIndexTable();

	if (table.getRowCount() == 0)
	    return null;

	List<String> indexList = indexTable.getColumn(0);
	// With the six EPL attributes, the five after the first are fetched by instance; the first
	// comes from the table column.
	String[] newOidList = new String[(oidList.length - 1)];
	System.arraycopy(oidList, 1, newOidList, 0, oidList.length - 1);

	Map result = this.getAttributesByOidList(newOidList, indexList);

	// The first attribute is stored under the same "attribute.rowIndex" key form as the others.
	for (int i = 0; i < table.getRowCount(); i++)
	{
	    result.put(oidList[0] + "." + indexTable.getValueAt(i, 0),
		    table.getValueAt(i, oidList[0]));
	}
	result.put(EPL_TABLE_INDEX_LIST_KEY_NAME, indexList);
	return result;
    }

    /**
     * Builds instance names "attribute.index", for example attributes {ifDescr, ifName} and
     * indexes [3, 5] give ifDescr.3, ifDescr.5, ifName.3 and ifName.5.
     */
    private Map<?, ?> getAttributesByOidList(String[] oidList, List<?> indexList)
    {
	// Save them in a key-value map

	LinkedList<String> oidInstanseList = new LinkedList<String>();
	Map instanseMap = new HashMap();

	// For each MOC
	for (int i = 0; i < oidList.length; i++)
	{
	    // Add all the "instances"
	    for (Object index : indexList)
	    {
		// The name list is not reset between attributes, so each call also requests the names of
		// earlier attributes; putAll then overwrites those keys with the same attributes.
		oidInstanseList.add(new StringBuilder(oidList[i]).append(".").append(index).toString());
	    }
	    instanseMap.putAll(snmpAdapter.getAttributes(oidInstanseList, null));
	}
	return instanseMap;
    }

    /**
     * An interface is free only if its usage is 513 or 514, no EPL row references it, and, for a
     * LAN description, its egress buffer is not 1. WAN interfaces ignore the buffer value.
     */
    @SuppressWarnings("unchecked")
    private boolean ifInterfaceAvailable(String interfaceMoc, Map<?, ?> filterAttributes,
	    String ifIndex)
    {
	Integer useageValue = (Integer) filterAttributes.get("xfEthernetIfUsage");
	Integer egressQos = (Integer) filterAttributes.get("xfEthernetIfEgressBuffer");
	// Equivalent to usage == 514 || usage == 513.
	boolean isInterfaceUseable = useageValue == 514 ? true : useageValue == 513;
	if (!isInterfaceUseable)
	    return false;

	// Check if interface is in use by an EPL (via xfEthernetEplTable)
	boolean interfaceUsed = isInterfaceUsedInEplTable(ifIndex);

	if (interfaceUsed)
	    return false;

	if (interfaceMoc.contains("LAN"))
	{
	    // LAN interface with egress buffer value 1 is not available
	    if ((egressQos != null) && (egressQos == 1))
		return false;
	}

	// If we get here the interface is available
	return true;
    }

    /**
     * Looks up the service variant configured for the given service type.
     *
     * @param iType
     * @return the variant, or null if no entry exists for the type
     */
    private Integer getConfigVariant(String iType)
    {
	// index stays empty when no table is returned or its first cell cannot be read, and then no
	// variant is requested and null is returned.
	String index = "";
	Integer i = null;

	SnmpTable table = snmpAdapter.getIndexTable(ATTR_ETHERNET_VARIANT_ENTRY,
		ATTR_ETHERNET_VARIANT, iType, null);

	if (table != null)
	{
	    try
	    {
		// Only the first row is used, and any exception from reading it is ignored.
		index = (String) table.getValueAt(0, 0);
	    }
	    catch (Exception e)
	    {

	    }
	}

	if (!"".equals(index))
	{
	    String str = ATTR_ETHERNET_VARIANT + "." + index;
	    i = (Integer) snmpAdapter.getAttribute(str, true);
	}

	return i;
    }

    /**
     * Matches ifIndex against both interface columns of every EPL row by string form. For example,
     * a row with interface1 3 and interface2 8 marks "8" as used.
     */
    private boolean isInterfaceUsedInEplTable(String ifIndex)
    {

	@SuppressWarnings("unchecked")
	List<String> eplIndexList = (List<String>) ethernetEplData
		.get(EPL_TABLE_INDEX_LIST_KEY_NAME);

	// Loop through each EPL row and see if interface is used
	for (String tempIndex : eplIndexList)
	{
	    try
	    {
		Object interface1Index = ethernetEplData.get("xfEthernetEplInterface1" + "." + tempIndex);
		Object interface2Index = ethernetEplData.get("xfEthernetEplInterface2" + "." + tempIndex);
		   // return true if interface1Index is ifIndex or interface2Index is ifIndex
		if (interface1Index != null && interface2Index != null 
			&& ((interface1Index.toString().equals(ifIndex)) 
				|| (interface2Index.toString().equals(ifIndex))))

			return true;
	    }
	    catch (Exception e)
	    {
	    }
	}

	// Interface is not configured in an EPL
	return false;
    }

    /**
     * Queries modules matching "*:" plus the NPU index inside the equipment resource and returns
     * the class name of the first match, or null when there is none.
     */
    public String getNpuClassName()
    {
	String npuClass = null;

	long npuIndex = Util.getNpuIndex();
	MOID searchNpuMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + npuIndex,
		((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());

	MOIDList npuList = MgtUtil.getInstance().getMgtService().queryMBeans(searchNpuMoid);
	if (!npuList.isEmpty())
	{
	    MOID npuMoid = npuList.get(0);
	    npuClass = npuMoid.getClassname();
	}

	return npuClass;
    }

    /**
     * Reads the table through the adapter on every call instead of using the cached EPL data, and
     * does not clear the SNMP cache first.
     */
    public int getEplTableRowsize()
    {
	int returnSize = 0;
	SnmpTable eplTable = snmpAdapter.getTable("xfEthernetEplEntry",
		new String[] { "xfEthernetEplInterface1" }, -1, null);
	returnSize = eplTable.getRowCount();

	return returnSize;
    }

    /**
     * Goes through getInstance rather than this, so after clearEplData it uses the new instance's
     * interface data.
     */
    public AxxValueConstraint createInterface1Constriant(String consId)
    {
	return this.createInterfaceConstriant(consId,
		EplUtil.getInstance().getAvaliableInterface1());
    }

    public AxxValueConstraint createInterface2Constriant(String consId)
    {
	return this.createInterfaceConstriant(consId,
		EplUtil.getInstance().getAvaliableInterface2());

    }

    /**
     * Value 0 is the "<select>" placeholder; each remaining entry uses its ifIndex key parsed as
     * an int for the value and the interface name as its label. Entries follow the iteration order
     * of the map passed in.
     */
    private AxxValueConstraint createInterfaceConstriant(String consId,
	    Map<String, String> interfaceList)
    {

	AxxEnumConstraint availableWanConstraint = new AxxEnumConstraint(consId);

	// Default
	availableWanConstraint.addValue(0, "<" + tm.getString("$MLCraftCommon.SELECT") + ">", null);

	// Media specific
	for (Iterator<?> iterator = interfaceList.keySet().iterator(); iterator.hasNext();)
	{
	    String key = (String) iterator.next();

	    availableWanConstraint.addValue(Integer.parseInt(key), interfaceList.get(key),
		    interfaceList.get(key));
	}

	return availableWanConstraint;
    }

    /**
     * Builds a single-value enum for the row's first interface. The row must exist in the cached
     * EPL data and its interface must have a name entry, otherwise toString throws on null.
     */
    public AxxEnum getInterface1(String l1Index)
    {

	String interface1Index = this.ethernetEplData.get("xfEthernetEplInterface1" + "." + l1Index)
		.toString();
	AxxEnumConstraint constraint = new AxxEnumConstraint(("Interface1"));
	String mocmoi = EplUtil.getInstance().getEthernetIfNameData().get(interface1Index).toString();
	constraint.addValue(Integer.parseInt(interface1Index), mocmoi, null);

	return new AxxEnum(Integer.parseInt(interface1Index), constraint);
    }

    public AxxEnum getInterface2(String l1Index)
    {

	String interface2Index = this.ethernetEplData.get("xfEthernetEplInterface2" + "." + l1Index)
		.toString();
	AxxEnumConstraint constraint = new AxxEnumConstraint(("Interface2"));
	String mocmoi = EplUtil.getInstance().getEthernetIfNameData().get(interface2Index).toString();
	constraint.addValue(Integer.parseInt(interface2Index), mocmoi, null);

	return new AxxEnum(Integer.parseInt(interface2Index), constraint);
    }

    /**
     * Wraps the raw cached status value in the ENABLE_STATUS enum of this device's container.
     */
    public AxxEnum getFaultPropIF1toIF2(String l1Index)
    {
	Integer faultPropLANWANvalue = (Integer) this.ethernetEplData
		.get("xfEthernetEplFaultPropagationStatus1To2" + "." + l1Index);
	return new AxxEnum(faultPropLANWANvalue, "ENABLE_STATUS", new ContId(neRid.toString()));
    }

    public AxxEnum getFaultPropIF2toIF1(String l1Index)
    {
	Integer faultPropWANLANvalue = (Integer) this.ethernetEplData
		.get("xfEthernetEplFaultPropagationStatus2To1" + "." + l1Index);
	return new AxxEnum(faultPropWANLANvalue, "ENABLE_STATUS", new ContId(neRid.toString()));
    }

    /**
     * On the NPU3 module class the result is the text "Not Supported"; otherwise it is true only
     * when the cached value is 1, so callers get either a String or a Boolean.
     */
    public Object getLinkLossForward(String l1Index)
    {
	Integer enableValue = (Integer) this.ethernetEplData.get("xfEthernetEplLLFEnable" + "." + l1Index);
	if (getInstance().getNpuClassName().equals("com.ericsson.mlne.im.barebone.npu.NPU3"))
	    return "Not Supported";
	else
	    return new Boolean(enableValue == 1);
    }

    /**
     * Check if the parent moid has enough resources to create a new EPL/FPSW connection 
     * 
     * @param lanInterfaceMOID
     * @throws ValidationException
     */
    public void checkEPLResources(MOID lanInterfaceMOID) throws ValidationException
    {
	// Check if NPU and ETU free resources are enough

	MOID parentMoid = RelationSearchUtil.getParent(lanInterfaceMOID, 4,
			new String[] { "com.ericsson.mlne.im.app.etu.physical.ETU",
					       "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A" });
	if (parentMoid != null) {
	    try {
		// Checks run in this order and stop at the first failure. Management server errors are
		// only logged, so the method then returns as if resources were enough.
		validateETUFreeConnections(lanInterfaceMOID, parentMoid);
		validateETUFreeHighSpeedCapacity(lanInterfaceMOID, parentMoid);
		validateNPUFreeConnections(parentMoid);
	    } catch (OperationException | MBeanException e) {
		log.warn(e);
	    }catch (ValidationException validateEx)
	    {
	    	// The original message becomes the first argument of the general no-resources message.
	    	throw new ValidationException(TranslationManager.getInstance()
			.getFormattedString("$ETHERNET.CONFIG_CONNECT_NO_RESOURCES",
					    new String[] { validateEx.getMessage(),"",""}));
	    }
	}
    }

    /**
     * Check that the working NPU has free high-speed connections.
     *
     * @param moid
     * @throws OperationException
     * @throws MBeanException
     */
    public void validateNPUFreeConnections(MOID moid) throws OperationException, MBeanException
    {
	// Attempt to get the number of free NPU connections
	int npuFreeConnections = 0;
	MOID npu3BStatusAndConfigMoid = getNpu3BStatusAndConfigMoid(moid);
	if (npu3BStatusAndConfigMoid != null) {
	    Object oNpuFreeConnections = mgtServer.getAttribute(npu3BStatusAndConfigMoid, "FreeHighSpeedConnections");
	    npuFreeConnections = oNpuFreeConnections instanceof Integer ? (Integer)oNpuFreeConnections : 0;
	}
	if (npuFreeConnections <= 0) 
	    throw new ValidationException(TranslationManager.getInstance()
                .getFormattedString("$ETHERNET.FREE_HIGH_SPEED_NPU_CONNECTIONS_MESSAGE",
				    new String[] { String.valueOf(npuFreeConnections)}));
    }

    /**
     * Checks apply only when the parent's class is ETU or a subclass; an unknown class name is
     * logged and the check is skipped.
     */
    private void validateETUFreeConnections(MOID lanInterfaceMOID,  MOID parentMOID) 
	throws OperationException, MBeanException
    {
	try {
	    Class<?> moidClass = Class.forName(parentMOID.getClassname());
            if (!ETU.class.isAssignableFrom(moidClass)) 
		return;
	} catch (ClassNotFoundException e) {
	    log.error(e);
	    return;
	}
	MOID etu3StatusAndConfigMoid = getEtu3StatusAndConfigMoid(parentMOID);
	//check if the number of free high-speed connections >= 1
	Object oFreeConnections = null;
	oFreeConnections = mgtServer.getAttribute(etu3StatusAndConfigMoid, "NumFreeHighSpeedConnections");
        // Any non-Integer value counts as 0, so the check fails instead of passing.
        int etuFreeConns = oFreeConnections instanceof Integer ? (Integer)oFreeConnections : 0;
	if (etuFreeConns <= 0)
	    throw new ValidationException(TranslationManager.getInstance()
	    		.getFormattedString("$ETHERNET.FREE_HIGH_SPEED_ETU_CONNECTIONS_MESSAGE",
				    new String[] { String.valueOf(etuFreeConns)}));
    }

    /**
     * Fails when the free high-speed capacity is below the LAN interface speed. For example,
     * 500,000,000 free against a 1 Gbit interface throws, and the message shows 500.
     */
    private void validateETUFreeHighSpeedCapacity(MOID lanInterfaceMOID,  MOID parentMOID) 
	throws OperationException, MBeanException
    {
	try {
	    Class<?> moidClass = Class.forName(parentMOID.getClassname());
            if (!ETU.class.isAssignableFrom(moidClass)) 
		return;
	} catch (ClassNotFoundException e) {
	    log.error(e);
	    return;
	}
	long intSpeed = getLANStatusSpeed(lanInterfaceMOID);
	MOID etu3StatusAndConfigMoid = getEtu3StatusAndConfigMoid(parentMOID);
	//check if the FreeHighSpeedChannels attribute has enough capacity
	Object oFreeCapacity = null;
	oFreeCapacity = mgtServer.getAttribute(etu3StatusAndConfigMoid, "FreeHighSpeedChannelsCapacity");
        // Any Number type is accepted here and widened to long; any other value counts as 0.
        long freeCapacity = oFreeCapacity instanceof Number ? ((Number)oFreeCapacity).longValue() : 0;
	int megaFactor = 1000000;
	// The capacity is compared in bits per second; the division only formats the message in
	// Mbit/s. Example: 2,500,000,000 shows as 2500. A long holds capacities of 10 or 100 Gbit/s.
	long  formatedFreeCapacity = freeCapacity/megaFactor;
	if (freeCapacity < intSpeed)
	    throw new ValidationException(TranslationManager.getInstance()
		.getFormattedString("$ETHERNET.FREE_HIGH_SPEED_CAPACITY_MESSAGE",
				    new String[] { String.valueOf(formatedFreeCapacity)}));
    }

    /**
     * Picks the highest speed whose supported bit is set, with 1 Gbit when no bits are reported.
     * ManualConfigSpeed values 1 to 7 then override it, and other values keep the bit result. For
     * example, bits 1 and 3 give 10 Gbit, but a manual value of 5 turns that into 100 Mbit.
     */
    private long getLANStatusSpeed(MOID lanInterfaceMOID) throws OperationException, MBeanException 
    {
	MOID interfaceStatusAndConfig = ((AttRef)mgtServer.getAttribute(lanInterfaceMOID, "LanStatusAndConfig")).getMoid();
	Object supportedSpeeds =  mgtServer.getAttribute(interfaceStatusAndConfig, "SupportedSpeedBits");
	long intSpeed = 1000000000; //default to 1Gbit
	if (supportedSpeeds != null) {
	    ByteArray bits =  (ByteArray) supportedSpeeds;
	    // The 10 and 100 Gbit values exceed the int range, hence the long literals.
	    if (BitsWrap.getBitValue(bits.byteValue(), 4))
		intSpeed = 100000000000L;
	    else if (BitsWrap.getBitValue(bits.byteValue(), 3))
		intSpeed = 10000000000L;
	    else if (BitsWrap.getBitValue(bits.byteValue(), 2) || BitsWrap.getBitValue(bits.byteValue(), 7))
		intSpeed = 1000000000;
	    else if (BitsWrap.getBitValue(bits.byteValue(), 1) || BitsWrap.getBitValue(bits.byteValue(), 6))
		intSpeed = 100000000;
	    else if (BitsWrap.getBitValue(bits.byteValue(), 0) || BitsWrap.getBitValue(bits.byteValue(), 5))
		intSpeed = 10000000;
	}
	AxxEnum speed = (AxxEnum) mgtServer.getAttribute(interfaceStatusAndConfig, "ManualConfigSpeed");
	if (speed != null) {
	    switch(speed.value()) {
	    case 1 :
	    case 2 :
	    case 3 :  intSpeed = 1000000000;
		break;
	    case 4 :
	    case 5 : intSpeed = 100000000;
		break;
	    case 6 :
	    case 7 : intSpeed = 10000000;
		break;
	    }
	}
	return intSpeed;
    }

    /**
     * Returns null when no working NPU is found, when the attribute is not a reference, or when a
     * lookup fails. validateNPUFreeConnections turns that null into 0 free connections.
     */
    private  MOID getNpu3BStatusAndConfigMoid(MOID etuMoid)
    {
	MOID npu3BStatusAndConfigMoid;

	// Fetch status and config MOID of the working NPU for the given ETU
	try {
	    MOID workingNPU = RelationSearchUtil.getWorkingNPU(etuMoid);
	    if (workingNPU == null) 
		return null;

	     Object oNpu3BStatusAndConfigMoid = MgtUtil.getInstance().getMgtService().getAttribute(
			workingNPU,
			"Npu3BStatusAndConfig"
		        );
	     if (!(oNpu3BStatusAndConfigMoid instanceof AttRef)) 
		 return null; 
	     npu3BStatusAndConfigMoid = ((AttRef) oNpu3BStatusAndConfigMoid).getMoid();
	} catch (MBeanException e) {
	    log.error(e);
	    return null;
	} catch (OperationException e) {
	    log.error(e);
	    return null;
	}
	return npu3BStatusAndConfigMoid;
    }
    
   
  
    /**
     * Returns null on a lookup failure or a non-reference value. Unlike the NPU variant, failures
     * here are not logged.
     */
    private MOID getEtu3StatusAndConfigMoid(MOID etuMoid) 
    {

	MOID etu3StatusAndConfigMoid;
	// Fetch status and config MOID referenced by the ETU
	Object oEtu3StatusAndConfigMoid = null;
	try {
	    oEtu3StatusAndConfigMoid =  MgtUtil.getInstance().getMgtService().getAttribute(
				    etuMoid,
				    "Etu3StatusAndConfig"
				    );
	} catch (MBeanException e) {
	    return null;
	} catch (OperationException e) {
	    return null;
	}

	if (!(oEtu3StatusAndConfigMoid instanceof AttRef)) 
	    return null;
	etu3StatusAndConfigMoid = ((AttRef) oEtu3StatusAndConfigMoid).getMoid();
	return etu3StatusAndConfigMoid;
    }
}
