/*
 * Collects the managed element's hardware and software inventory over SNMP and turns it into two
 * lists of row objects for display. The first getInstance builds the singleton, whose constructor
 * takes the SNMP adapter and calls prepareInventoryData. That method starts the hardware and
 * software scans on two pool threads and returns without waiting for them. getHardWareData and
 * getSoftWareData then poll the shared list fields until a scan thread sets them or two minutes
 * pass. Both scans read whole tables through getDataByOidList and drop rows through a chain of
 * filters. The software scan also resolves each board to a module through the management service
 * and grades its revision against the active release. clearData drops the singleton, so the next
 * getInstance reads the element again.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class InventoryHelper
{

    /**
     * Chooses which rule set isHiddenForCN_R2 and isHiddenForML6651 apply; COMMOM_INFORMATION
     * matches no case in either method, so it never hides a row.
     */
    public static enum InventoryType
    {
        HARDWARE_INFORMATION, SOFTWARE_INFORMATION, COMMOM_INFORMATION;
    }

    /**
     * Set by the first getInstance call and reset to null by clearData.
     */
    private static InventoryHelper instance = null;

    private SnmpAdapter snmpAdapter = null;

    private static final String ENT_SOFTWARE_RELEASE_TABLE = "xfSwReleaseEntry";

    /**
     * The xfSwVersionControl value that turns on baseline grading in prepareSoftWareInfo and the
     * release table read in prepareInventoryData.
     */
    private static final Integer VERISON_CONTROL_ENABLED = 1;

    /**
     * Key under which getDataByOidList adds the table's index table to the attribute map it
     * returns.
     */
    private static final String INDEX_TABLE_NAME = "indexTable";

    private static final String SW_LOAD_MODULE_TABLE = "xfSwLoadModuleTable";

    private MOID neMoid = null;

    /**
     * Stays null until the hardware scan thread assigns it; getHardWareData polls for a non-null
     * value.
     */
    private List<NeHardWareInfo> hardWareData = null;

    /**
     * Stays null until the software scan thread assigns it; getSoftWareData polls for a non-null
     * value.
     */
    private List<NeSoftWareInfo> softWareData = null;

    private SnmpResource snmpResource = null;

    private SnmpTable swReleaseTable = null;

    /**
     * Holds 0 until prepareInventoryData reads xfSwVersionControl; prepareSoftWareInfo compares it
     * against VERISON_CONTROL_ENABLED.
     */
    private Integer versionControl = 0;

    /**
     * The adapter must be set before prepareInventoryData, because both scan threads and the
     * release table read use snmpAdapter.
     */
    private InventoryHelper()
    {
        snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
        snmpAdapter = snmpResource.getAdapter();
        prepareInventoryData();
    }

    /**
     * The constructor starts the SNMP scans, so the first call here causes the element to be read.
     */
    public static InventoryHelper getInstance()
    {
        if (instance == null)
        {
            instance = new InventoryHelper();
        }
        return instance;
    }

    // fetch the given attributes of every table row in one request; the index
    // table is stored under INDEX_TABLE_NAME
    private Map<String, Object> getDataByOidList(String tableOid, String[] attributeList)
    {
        LinkedList<String> oidList = new LinkedList<String>();
        // Only the first attribute column is fetched here, and only to get the table's index
        // table; the values themselves come from the single getAttributes call below.
        SnmpTable entryTable = snmpAdapter.getTable(tableOid, new String[] { attributeList[0] }, -1, null);
        SnmpTable indexTable = entryTable.getIndexTable();

        // Builds one OID per attribute per row, in row order. For example, rows with indexes 5 and
        // 7 and attributes A and B give A.5, B.5, A.7, B.7.
        for (int i = 0; i < indexTable.getRowCount(); i++)
        {
            String index = indexTable.getValueAt(i, 0).toString();
            for (String attribute : attributeList)
            {
                oidList.add(attribute + "." + index);
            }

        }
        Map result = snmpAdapter.getAttributes(oidList, null);
        // When the adapter returns null, the empty map has no INDEX_TABLE_NAME entry.
        if (result == null)
        {
            return new HashMap<String, Object>();
        }
        else
        {
            result.put(INDEX_TABLE_NAME, indexTable);
            return (Map<String, Object>) result;
        }
    }

    /**
     * Returns at once when both lists are already filled, so repeated calls do not read the
     * element again.
     */
    public void prepareInventoryData()
    {
        if (hardWareData != null && softWareData != null)
        {
            return;
        }
        // The attribute value is turned into a string and then parsed, so any numeric value the
        // adapter returns becomes an Integer.
        versionControl = Integer.valueOf(snmpAdapter.getAttribute("xfSwVersionControl", true, null) + "");

        // The two scans run in parallel on separate threads, and this method returns without
        // waiting; results appear later in hardWareData and softWareData.
        ExecutorService pool = Executors.newFixedThreadPool(2);
        pool.execute(new Runnable()
        {
            public void run()
            {
                hardWareData = prepareHardWareInfo();
            }
        });
        pool.execute(new Runnable()
        {
            public void run()
            {
                softWareData = prepareSoftWareInfo();
            }
        });

        // This runs on the calling thread while the scans continue; when version control is not 1,
        // swReleaseTable stays null.
        if (versionControl.equals(VERISON_CONTROL_ENABLED))
        {
            swReleaseTable = snmpAdapter.getTable(ENT_SOFTWARE_RELEASE_TABLE, softwareReleaseColumnOids, 1, null);
        }
    }

    /**
     * Polls every 500 ms for at most 120000 ms, which is 240 sleeps. An interrupted sleep is still
     * counted as 500 ms. On timeout a new empty list is returned, and it is not stored in the
     * field.
     */
    public List<NeHardWareInfo> getHardWareData()
    {
        int timeOut = 0;
        while (hardWareData == null && timeOut < 120000)
        {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
            }
            timeOut += 500;
        }
        return hardWareData == null ? new ArrayList<NeHardWareInfo>() : hardWareData;
    }

    /**
     * Same polling as getHardWareData: 500 ms steps up to 120000 ms, with an unstored empty list
     * on timeout.
     */
    public List<NeSoftWareInfo> getSoftWareData()
    {
        int timeOut = 0;
        while (softWareData == null && timeOut < 120000)
        {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
            }
            timeOut += 500;
        }
        return softWareData == null ? new ArrayList<NeSoftWareInfo>() : softWareData;
    }

    /**
     * Returns null unless xfSwVersionControl was 1 when prepareInventoryData ran.
     */
    public SnmpTable getSwReleaseTable()
    {
        return this.swReleaseTable;
    }

    /**
     * Only drops the singleton reference; the next getInstance builds a new instance and starts
     * fresh scans.
     */
    public static void clearData()
    {
        instance = null;
    }

    /**
     * Walks every entPhysicalEntry row and applies the filters below in order; each row that
     * passes all of them becomes one NeHardWareInfo. Model name, revision, serial number and asset
     * id are read only for rows that pass.
     */
    public List<NeHardWareInfo> prepareHardWareInfo()
    {
        List<NeHardWareInfo> list = new ArrayList<NeHardWareInfo>();
        // Module admin states are loaded once per scan, so isOutOfServiceFAU_OR_PFU can look them
        // up by physical index.
        Map<Long, Boolean> moduleStatusMap = getModuleAdminStatusMap();

        Map<?, ?> physicalTable = getDataByOidList("entPhysicalEntry", hardWareAttributes);

        String entPhysicalDescr, entPhysicalName, entPhysicalModelName, entPhysicalHardwareRev,
                entPhysicalSerialNum, entPhysicalAssetID;
        Integer entPhysicalClass = 0;

        SnmpTable physicalIndexTable = (SnmpTable) physicalTable.get(INDEX_TABLE_NAME);

        // These initial values only satisfy definite assignment: a row reaches the add only after
        // all six values were read in its own iteration.
        entPhysicalDescr = "";
        entPhysicalName = "";
        entPhysicalModelName = "";
        entPhysicalHardwareRev = "";
        entPhysicalSerialNum = "";
        entPhysicalAssetID = "";

        for (int i = 0; i < physicalIndexTable.getRowCount(); i++)
        {
            Long index = Long.parseLong(physicalIndexTable.getValueAt(i, 0).toString());

            // The object id is "entPhysicalEntry:" plus the physical index. For example, index
            // 1001 gives "entPhysicalEntry:1001" under the element's resource id.
            MOID moid = new MOID("com.ericsson.mlne.im.common.software.BoardHardwareTable", "entPhysicalEntry:" + index, getNeMoid().getResourceId());
            try
            {
                // only some physical classes are listed
                entPhysicalClass = (Integer) physicalTable.get("entPhysicalClass." + index);

                // The class is cast to Integer and unboxed for this call; a missing value throws,
                // and the catch below skips the row.
                if (!isDisplayedHardwareType(entPhysicalClass))
                {
                    continue;
                }

                // A missing description throws from toString and is skipped by the catch; an empty
                // one is skipped here.
                entPhysicalDescr = physicalTable.get("entPhysicalDescr." + index).toString();
                if (entPhysicalDescr.equals(""))
                {
                    continue;
                }

                if (isHiddenForCN_R2(entPhysicalDescr, InventoryType.HARDWARE_INFORMATION))
                {
                    continue;
                }

                if (isHiddenForML6651(entPhysicalDescr, InventoryType.HARDWARE_INFORMATION))
                {
                    continue;
                }

                // Rows whose name begins with "F" are left out.
                entPhysicalName = physicalTable.get("entPhysicalName." + index).toString();
                if (entPhysicalName.startsWith("F"))
                {
                    continue;
                }

                // hide the remote equipment
                if (StaticSnmpIdxHelper.instance().isFarEndPhysIdx(index))
                {
                    continue;
                }

                // hide physical modules which are at Out of service state
                if (isOutOfServiceFAU_OR_PFU(entPhysicalClass, index, moduleStatusMap))
                {
                    continue;
                }

                // Descriptions ending in "0/0" are left out.
                if (entPhysicalDescr.endsWith("0/0"))
                {
                    continue;
                }

                if (isHiddenForATU(entPhysicalDescr))
                {
                    continue;
                }

                // A missing value in any of these four columns throws from toString, and the catch
                // drops the whole row.
                entPhysicalModelName = physicalTable.get("entPhysicalModelName." + index).toString();
                entPhysicalHardwareRev = physicalTable.get("entPhysicalHardwareRev." + index).toString();
                entPhysicalSerialNum = physicalTable.get("entPhysicalSerialNum." + index).toString();
                entPhysicalAssetID = physicalTable.get("entPhysicalAssetID." + index).toString();

            }
            catch (Exception ignore)
            {
                // skip entries that cannot be read
                continue;
            }
            NeHardWareInfo hardWareInfo = new NeHardWareInfo(moid, entPhysicalDescr, entPhysicalName,
                    entPhysicalModelName, entPhysicalHardwareRev, entPhysicalSerialNum, entPhysicalAssetID);
            list.add(hardWareInfo);
        }
        return list;
    }

    /**
     * Maps each xfModuleEntry index to true when its admin status is 1, and to false otherwise.
     * Row i of the value table is paired with row i of its index table.
     */
    private Map<Long, Boolean> getModuleAdminStatusMap()
    {
        final String[] MODULE_STATUS_COLUMN_OIDS = new String[] { "xfModuleAdminStatus" };
        Map<Long, Boolean> moduleStatusMap = new HashMap<Long, Boolean>();
        SnmpTable moudleStatustable = snmpAdapter.getTable("xfModuleEntry",
                MODULE_STATUS_COLUMN_OIDS, 0, null);
        SnmpTable moudelStatusIndexTable = moudleStatustable.getIndexTable();
        for (int i = 0; i < moudleStatustable.getRowCount(); i++)
        {
            Integer moduleStatus = (Integer) moudleStatustable.getValueAt(i, MODULE_STATUS_COLUMN_OIDS[0]);
            // The index value is turned into a string and parsed, so any numeric type becomes a
            // Long key.
            Long index = Long.valueOf(moudelStatusIndexTable.getValueAt(i, 0) + "");
            moduleStatusMap.put(index, (moduleStatus == 1));
        }
        return moduleStatusMap;
    }

    /**
     * Only physical classes 3, 4, 6, 7 and 9 are displayed; all other classes are skipped.
     */
    private boolean isDisplayedHardwareType(int entPhysicalClass)
    {
        return entPhysicalClass == 3 || entPhysicalClass == 4 || entPhysicalClass == 6 || entPhysicalClass == 7
                || entPhysicalClass == 9;
    }

    /**
     * Exact, case-sensitive matches on four descriptions; a description that only contains one of
     * them is kept.
     */
    private boolean isHiddenForATU(String entPhysicalDescr)
    {
        return (entPhysicalDescr.equals("ATU NPU") || entPhysicalDescr.equals("ATU MMU2")
                || entPhysicalDescr.equals("ATU MMU2 B") || entPhysicalDescr.equals("Backplane ATU"));
    }

    /**
     * The first entry is the column getDataByOidList reads to get the row indexes, so the order
     * matters.
     */
    private final String[] hardWareAttributes = { "entPhysicalDescr", "entPhysicalClass", "entPhysicalName",
            "entPhysicalModelName", "entPhysicalHardwareRev", "entPhysicalSerialNum", "entPhysicalAssetID" };

    /**
     * The product number comes first because getDataByOidList takes its row indexes from the first
     * column.
     */
    private final String[] softWareAttributes = { "xfSwBoardProductNumber", "xfSwBoardRevision" };

    /**
     * Acts only when the node type check passes. Hardware rows are hidden on three case-sensitive
     * substrings, software rows on one.
     */
    private boolean isHiddenForCN_R2(String entPhysicalDescr, InventoryType inventoryType)
    {
        if (MLNEUtil.isType(MLNE.NodeType.CN_R2))
        {
            switch (inventoryType)
            {
                case HARDWARE_INFORMATION:
                    if (entPhysicalDescr.contains("R2 MMU") || entPhysicalDescr.contains("Backplane")
                            || entPhysicalDescr.contains("MLCN R2"))
                    {
                        return true;
                    }
                    break;
                case SOFTWARE_INFORMATION:
                    if (entPhysicalDescr.contains("R2 MMU"))
                    {
                        return true;
                    }
                    break;
                default:
            }
        }
        return false;
    }

    /**
     * Only classes 6 and 7 are checked. An index absent from the map counts as out of service: for
     * example, index 12 with no module entry returns true, so the row is hidden.
     */
    private boolean isOutOfServiceFAU_OR_PFU(int entPhysicalClass, long index, Map<Long, Boolean> moduleStatusMap)
    {
        if (entPhysicalClass == 6 || entPhysicalClass == 7)
        {
            // class 6 and 7 modules count as out of service unless their admin status is up
            return moduleStatusMap.get(Long.valueOf(index)) == null ? true : !moduleStatusMap.get(Long
                    .valueOf(index));
        }
        else
        {
            return false;
        }
    }

    /**
     * Acts only when the node type check passes. The hardware test upper-cases the description
     * first, so "mmu" matches; the software test is case-sensitive.
     */
    private boolean isHiddenForML6651(String entPhysicalDescr, InventoryType inventoryType)
    {
        if (MLNEUtil.isType(MLNE.NodeType.ML6651))
        {
            switch (inventoryType)
            {
                case HARDWARE_INFORMATION:
                    if ((entPhysicalDescr.toUpperCase().contains("BACKPLANE")
                            || entPhysicalDescr.toUpperCase().contains("MMU") || entPhysicalDescr.toUpperCase()
                            .contains("NPU")))
                    {
                        return true;
                    }
                    break;
                case SOFTWARE_INFORMATION:
                    if ((entPhysicalDescr.contains("MMU")))
                    {
                        return true;
                    }
                    break;
                default:
            }
        }
        return false;
    }

    /**
     * Builds one NeSoftWareInfo per xfSwBoardEntry row that passes the filters. Each board is
     * mapped to a management module through a MOID query, and that module's Moc and Moi become the
     * software name and rack position. When version control is on, the row also gets a baseline
     * verdict.
     */
    public List<NeSoftWareInfo> prepareSoftWareInfo()
    {
        List<NeSoftWareInfo> list = new ArrayList<NeSoftWareInfo>();
        MOID neMoid = getNeMoid();

        // The active release index is read once and passed to every isPartOfSBL call for this
        // scan.
        int xfSwActiveReleaseIndex = Integer.valueOf(snmpAdapter.getAttribute("xfSwActiveRelease", true, null)
                + "");
        String xfSwBoardProductNumber = "";

        // check whether ATU MOID exist
        Boolean ATUMoidExist = false;
        MOID atuMoid = null;
        try
        {
            atuMoid = MgtUtil.getInstance().getMOID("com.ericsson.mlne.im.barebone.chassis.ATU");
        }
        catch (ClassNotFoundException e)
        {
            // ignore the exception
        }
        if (atuMoid != null)
        {
            String ATUOid = atuMoid.toString();
            // The ATU object counts as present only when the returned MOID's text contains "ATU";
            // a lookup failure leaves it absent.
            ATUMoidExist = ATUOid.contains("ATU");
        }

        Map<?, ?> swBoardTable = getDataByOidList("xfSwBoardEntry", softWareAttributes);
        SnmpTable swBoardIndexTable = (SnmpTable) swBoardTable.get(INDEX_TABLE_NAME);

        for (int i = 0; i < swBoardIndexTable.getRowCount(); i++)
        {
            String rowAttributeIndex = swBoardIndexTable.getValueAt(i, 0).toString();
            String swBoardIndex = rowAttributeIndex, moduleMoc = "", moduleMoi = "", xfSwBoardRevision = "";
            NeSoftWareInfo neSoftWareInfo;
            try
            {
                xfSwBoardProductNumber = swBoardTable.get("xfSwBoardProductNumber." + rowAttributeIndex)
                        .toString();
            }
            catch (Exception ignore)
            {
                // skip entries that cannot be read
                continue;
            }

            // Rows with an empty product number are kept only when the ATU object exists.
            if (!ATUMoidExist && xfSwBoardProductNumber.equals(""))
            {
                continue;
            }

            neSoftWareInfo = new NeSoftWareInfo();
            // When the index contains a '.', the board index is the text before the first '.',
            // starting after a ':' if one is present. For example, "3.1" gives "3"; an index
            // without a '.' is used whole.
            int dotIndex = rowAttributeIndex.indexOf(".");
            if (dotIndex != -1)
                swBoardIndex = rowAttributeIndex.substring(rowAttributeIndex.indexOf(":") + 1, dotIndex);

            // Rows whose board (the entPhysicalIndex before the '.') is far-end equipment are hidden;
            // an index without a '.' is kept.
            if (dotIndex != -1 && StaticSnmpIdxHelper.instance().isFarEndPhysIdx(Long.parseLong(swBoardIndex)))
            {
                continue;
            }

            // Any module whose object id ends in ":" plus the board index matches. The first match
            // is used, and a row with no match is skipped.
            MOID moduleMoid = new MOID(
                    "com.ericsson.mlne.im.common.physical.Module", "*:" + swBoardIndex, neMoid.getResourceId());
            MOIDList moidList = MgtUtil.getInstance().getMgtService().queryMBeans(moduleMoid);
            if (moidList.size() != 0)
            {
                moduleMoid = moidList.get(0);
            }
            else
            {
                continue;
            }
            // An exception in this block skips the filters not yet reached, and the row is still
            // added with the values read so far, for example with an empty revision.
            try
            {
                moduleMoc = (String) MgtUtil.getInstance().getAttribute(moduleMoid, "Moc");
                moduleMoi = (String) MgtUtil.getInstance().getAttribute(moduleMoid, "Moi");

                // skip rack positions starting with F
                if (moduleMoi.startsWith("F"))
                {
                    continue;
                }

                if (isHiddenForCN_R2(moduleMoc, InventoryType.SOFTWARE_INFORMATION))
                {
                    continue;
                }

                if (isHiddenForML6651(moduleMoc, InventoryType.SOFTWARE_INFORMATION))
                {
                    continue;
                }

                xfSwBoardRevision = swBoardTable.get("xfSwBoardRevision." + rowAttributeIndex).toString();
            }
            catch (Exception ignore)
            {
                // keep whatever values could be read
            }

            neSoftWareInfo.setSoftWareName(moduleMoc);
            neSoftWareInfo.setRackPosition(moduleMoi);

            neSoftWareInfo.setProductNumber(xfSwBoardProductNumber);
            neSoftWareInfo.setRelease(xfSwBoardRevision);

            // Grading happens only when version control is 1; otherwise partOf is set to an empty
            // string.
            if (VERISON_CONTROL_ENABLED.equals(versionControl))
            {
                // Radio and TRX modules get a fixed N/A text and are added before any revision
                // comparison.
                if (moduleMoc.contains("RAU") || moduleMoc.contains("MINI-LINK 6363"))
                {
                    neSoftWareInfo.setPartOf("N/A. ( Radio SW is not part of baseline. )");
                    list.add(neSoftWareInfo);
                    continue;
                }

                if (moduleMoc.contains("TRX"))
                {
                    neSoftWareInfo.setPartOf("N/A. (TRX SW not part of baseline. )");
                    list.add(neSoftWareInfo);
                    continue;
                }

                // An empty revision cannot be compared, so it gets "N/A".
                if ("".equals(xfSwBoardRevision))
                {
                    neSoftWareInfo.setPartOf("N/A");
                }
                else
                {
                    // The verdicts map as follows: 0 gives "Yes", 1 gives newer than baseline, -1
                    // gives older, and 3 (product not in the active release) gives "N/A". Each
                    // call reads the load-module table again.
                    if ((isPartOfSBL(xfSwBoardRevision, xfSwBoardProductNumber, xfSwActiveReleaseIndex) == 0))
                    {
                        neSoftWareInfo.setPartOf("Yes");
                    }
                    else if ((isPartOfSBL(xfSwBoardRevision, xfSwBoardProductNumber, xfSwActiveReleaseIndex) == 1))
                    {
                        neSoftWareInfo.setPartOf("No. (Module release is newer than baseline.)");
                    }
                    else if ((isPartOfSBL(xfSwBoardRevision, xfSwBoardProductNumber, xfSwActiveReleaseIndex) == -1))
                    {
                        neSoftWareInfo.setPartOf("No. (Module release is older than baseline.)");
                    }
                    else if ((isPartOfSBL(xfSwBoardRevision, xfSwBoardProductNumber, xfSwActiveReleaseIndex) == 3))
                    {
                        neSoftWareInfo.setPartOf("N/A");
                    }
                }
            }
            else
            {
                neSoftWareInfo.setPartOf("");
            }
            list.add(neSoftWareInfo);
        }
        return list;
    }

    /**
     * Reads xfSwLoadModuleTable and keeps rows whose index, before its first '.', equals the
     * active release index, building a map from product number to revision; a later duplicate
     * product number overwrites an earlier one. The revisions are compared as strings: for
     * example, "R2A" against "R1B" returns 1 and equal strings return 0. A product not in the map
     * returns 3.
     */
    private int isPartOfSBL(String revision, String productNo, int xfSwActiveReleaseIndex)
    {
        SnmpTable xfSwLoadModuleTable = snmpResource.getAdapter().getTable(SW_LOAD_MODULE_TABLE,
                swLoadModuleTableColumnOids, 0, null);
        Map<String, String> productNoReversionMap = new HashMap<String, String>();
        for (int i = 0; i < xfSwLoadModuleTable.getRowCount(); i++)
        {
            // For example, an index value "4.17" gives release 4, which is then matched against
            // the active release index.
            int swRelease = Integer.valueOf(((String) xfSwLoadModuleTable.getIndexTable().getValueAt(i, 0))
                    .split("\\.")[0]
                    + "");
            if (swRelease == xfSwActiveReleaseIndex)
            {
                productNoReversionMap.put(xfSwLoadModuleTable.getValueAt(i, swLoadModuleTableColumnOids[0]) + "",
                        xfSwLoadModuleTable.getValueAt(i, swLoadModuleTableColumnOids[1]) + "");
            }
        }

        if (productNoReversionMap.get(productNo) != null)
        {
            int result = revision.compareTo((productNoReversionMap.get(productNo)));
            if (result > 0)
            {
                return 1;
            }
            else if (result < 0)
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
        return 3;
    }

    /**
     * Order matters: element 0 is the map key (product number) and element 1 is the map value
     * (revision) in isPartOfSBL.
     */
    private final String[] swLoadModuleTableColumnOids = { "xfSwLoadModuleProductNumber",
            "xfSwLoadModuleRevision" };
    /**
     * Columns read into swReleaseTable when version control is enabled.
     */
    private final String[] softwareReleaseColumnOids = { "xfSwReleaseProductNumber", "xfSwReleaseRevision",
            "xfSwReleaseAdminStatus", "xfSwReleaseOperStatus" };

    /**
     * Read once from the environment under "EQUIPMENT.MOID" and cached; both scan threads call
     * this.
     */
    private MOID getNeMoid()
    {
        if (neMoid == null)
        {
            neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        }
        return neMoid;
    }

    /**
     * One displayed hardware row. Rows sort by entPhysicalName through Util.compareMoi, and
     * entPhysicalClass stays null unless setEntPhysicalClass is called.
     */
    class NeHardWareInfo implements Serializable, Comparable<NeHardWareInfo>
    {

        private static final long serialVersionUID = 9173592624484855431L;
        private final MOID moid;
        private String entPhysicalDescr;
        private String entPhysicalName;
        private String entPhysicalModelName;
        private String entPhysicalHardwareRev;
        private String entPhysicalSerialNum;
        private String entPhysicalAssetID;
        private Integer entPhysicalClass;

        public NeHardWareInfo(MOID moid, String entPhysicalDescr, String entPhysicalName,
                String entPhysicalModelName, String entPhysicalHardwareRev, String entPhysicalSerialNum,
                String entPhysicalAssetID)
        {
            this.moid = moid;
            this.entPhysicalDescr = entPhysicalDescr;
            this.entPhysicalName = entPhysicalName;
            this.entPhysicalModelName = entPhysicalModelName;
            this.entPhysicalHardwareRev = entPhysicalHardwareRev;
            this.entPhysicalSerialNum = entPhysicalSerialNum;
            this.entPhysicalAssetID = entPhysicalAssetID;
        }

        /**
         * For descriptions starting with "SFP", the text after the first ':' of the stored object
         * id is used to query a module "<descr>:<index>", and that module's Moc replaces the
         * description. For example, id "entPhysicalEntry:1001" gives index "1001". On failure the
         * field becomes "SFP Unknown", which still starts with "SFP", so the next call queries
         * again.
         */
        public String getEntPhysicalDescr()
        {
            if (entPhysicalDescr.startsWith("SFP"))
            {
                String indexString = moid.getObjectId().getId();
                int dotIndex = indexString.indexOf(":");
                if (dotIndex != -1)
                    indexString = indexString.substring(dotIndex + 1, indexString.length());

                MOID sfpMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", entPhysicalDescr + ":"
                        + indexString, moid.getResourceId());
                try
                {
                    MOIDList moids = MgtUtil.getInstance().getMgtService().queryMBeans(sfpMoid);
                    String moc = (String) MgtUtil.getInstance().getMgtService()
                            .getAttribute(moids.get(0), "Moc");
                    this.entPhysicalDescr = moc;
                }
                catch (Exception ex)
                {
                    this.entPhysicalDescr = "SFP Unknown";
                }
                return this.entPhysicalDescr;
            }
            return entPhysicalDescr;
        }

        public void setEntPhysicalDescr(String entPhysicalDescr)
        {
            this.entPhysicalDescr = entPhysicalDescr;
        }

        public String getEntPhysicalName()
        {
            return entPhysicalName;
        }

        public void setEntPhysicalName(String entPhysicalName)
        {
            this.entPhysicalName = entPhysicalName;
        }

        public String getEntPhysicalModelName()
        {
            return entPhysicalModelName;
        }

        public void setEntPhysicalModelName(String entPhysicalModelName)
        {
            this.entPhysicalModelName = entPhysicalModelName;
        }

        public String getEntPhysicalHardwareRev()
        {
            return entPhysicalHardwareRev;
        }

        public void setEntPhysicalHardwareRev(String entPhysicalHardwareRev)
        {
            this.entPhysicalHardwareRev = entPhysicalHardwareRev;
        }

        public String getEntPhysicalSerialNum()
        {
            return entPhysicalSerialNum;
        }

        public void setEntPhysicalSerialNum(String entPhysicalSerialNum)
        {
            this.entPhysicalSerialNum = entPhysicalSerialNum;
        }

        public String getEntPhysicalAssetID()
        {
            return entPhysicalAssetID;
        }

        public void setEntPhysicalAssetID(String entPhysicalAssetID)
        {
            this.entPhysicalAssetID = entPhysicalAssetID;
        }

        public Integer getEntPhysicalClass()
        {
            return entPhysicalClass;
        }

        public void setEntPhysicalClass(Integer entPhysicalClass)
        {
            this.entPhysicalClass = entPhysicalClass;
        }

        /**
         * Ordering depends only on the physical name, so two rows with the same name compare as
         * equal.
         */
        public int compareTo(NeHardWareInfo o)
        {
            return Util.compareMoi(this.entPhysicalName, o.getEntPhysicalName());
        }
    }

    /**
     * One displayed software row, filled through its setters by prepareSoftWareInfo; rows sort by
     * rack position.
     */
    class NeSoftWareInfo implements Comparable<NeSoftWareInfo>, Serializable
    {

        private static final long serialVersionUID = 4968818849156963234L;
        private String softWareName;

        private String rackPosition;

        private String productNumber;

        private String release;
        
        /**
         * Holds "Yes", one of the "No." or "N/A" texts, or an empty string when version control is
         * off.
         */
        private String partOf;

        public String getSoftWareName()
        {
            return softWareName;
        }

        public void setSoftWareName(String softWareName)
        {
            this.softWareName = softWareName;
        }

        public String getRackPosition()
        {
            return rackPosition;
        }

        public void setRackPosition(String rackPosition)
        {
            this.rackPosition = rackPosition;
        }

        public String getProductNumber()
        {
            return productNumber;
        }

        public void setProductNumber(String productNumber)
        {
            this.productNumber = productNumber;
        }

        public String getRelease()
        {
            return release;
        }

        public void setRelease(String release)
        {
            this.release = release;
        }

        public String getPartOf()
        {
            return partOf;
        }

        public void setPartOf(String partOf)
        {
            this.partOf = partOf;
        }

        /**
         * Ordering depends only on the rack position (the module's Moi) through Util.compareMoi.
         */
        public int compareTo(NeSoftWareInfo o)
        {
            return Util.compareMoi(this.rackPosition, o.getRackPosition());
        }

    }
}
