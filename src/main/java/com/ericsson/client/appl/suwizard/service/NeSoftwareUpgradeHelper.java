/*
 * Compares the software revisions running on the node's boards with the software load module of
 * the node's active release. isMismatch and checkSblConformance both read the board software table
 * through the management server and the load module table over SNMP. They keep only load module
 * rows of the active release, then walk the board rows, resolve each board's physical module and
 * skip some module kinds. isMismatch stores the revisions the load module wants for deviating
 * products in the shared mismatches map that getMismatches returns. checkSblConformance instead
 * compares the two sides as sets. There are also helpers for reading node time and comparing SBL
 * names.
 */
package com.ericsson.client.appl.suwizard.service;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Pattern;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

public class NeSoftwareUpgradeHelper {

    /** singleton instance */
    private static NeSoftwareUpgradeHelper instance;

    /**
     * Private constructor to prevent instance creation
     */
    private NeSoftwareUpgradeHelper() {
    }

    /**
     * Synchronized method to get instance on this class
     *
     * @return instance on this class
     */
    public static synchronized NeSoftwareUpgradeHelper getInstance() {
        // Created lazily under the class lock, so all callers share one instance and its
        // mismatches map.
        if (instance == null) {
            instance = new NeSoftwareUpgradeHelper();
        }
        return instance;
    }
    //Keeps in memory which products versions do not match what is desired by the sbl.
    //List will be populated by isMismatch
    private final Map<String, String> mismatches = new HashMap<String, String>();

    private static final String SW_LOAD_MODULE_TABLE = "xfSwLoadModuleTable";

    /**
     * The order matters: index 0 is the product number, 1 the revision and 2 the description
     * column used below.
     */
    private static final String[] SW_LOAD_MODULE_TABLE_COLUMN_OIDS = { "xfSwLoadModuleProductNumber",
        "xfSwLoadModuleRevision", "xfSwLoadModuleDescription" };

    /**
     * Checks if installed versions conform with software load module.
     *
     * @param thorough Should be true if all mismatches is required
     * @return true, if is mismatch
     */
    public boolean isMismatch(final boolean thorough) {
        // Stays false when the board table cannot be read, so a failed lookup reports no mismatch.
        boolean mismatch = false;
        // With thorough false the first mismatch returns before it is stored, so the map stays
        // empty after a quick check.
        mismatches.clear();

        final ManagementServer managementServer = MgtUtil.getInstance().getMgtService();
        AxxMBTableMBean boardSoftwareTable = null;
        final MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

        try {
            final TableRef tableRef = (TableRef) managementServer.getAttribute(neMoid, "BoardSoftwareTable");
            boardSoftwareTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), managementServer);
        } catch (final Exception e) {
            // without the board table no boards can be compared
            Logger.getLogger().warn("Failed to get board software table", e);
            return mismatch;
        }

        final SnmpResource resource = getSnmpResource();
        final SnmpAdapter snmpAdapter = resource.getAdapter();

        // The active release index is parsed from the attribute's string form.
        final int xfSwActiveReleaseIndex = Integer.valueOf(snmpAdapter.getAttribute("xfSwActiveRelease", true, null) + "");

        final SnmpTable xfSwLoadModuleTable = resource.getAdapter().getTable(SW_LOAD_MODULE_TABLE,
                SW_LOAD_MODULE_TABLE_COLUMN_OIDS, 0, null);

        int i;
        int swRelease = 0;

        final Map<String, String> productNoReversionMap = new HashMap<String, String>();

        for (i = 0; i < xfSwLoadModuleTable.getRowCount(); i++) {

            // The release number is the part of the row index before the first dot, e.g. index
            // "2.5" belongs to release 2.
            swRelease = Integer.valueOf(((String) xfSwLoadModuleTable.getIndexTable().getValueAt(i, 0)).split("\\.")[0] + "");

            if (swRelease == xfSwActiveReleaseIndex) {
                // Product number maps to the revision the active release expects; a later row with
                // the same product number replaces an earlier one.
                productNoReversionMap.put(xfSwLoadModuleTable.getValueAt(i, SW_LOAD_MODULE_TABLE_COLUMN_OIDS[0]) + "",
                        xfSwLoadModuleTable.getValueAt(i, SW_LOAD_MODULE_TABLE_COLUMN_OIDS[1]) + "");
            }
        }

        String xfSwBoardProductNumber = "";
        String xfSwBoardRevision = "";
        String swBoardIndex = "";
        Object desiredRevision;

        // The board table was fetched above.
        for (final MOID moid : boardSoftwareTable.getRows()) {
            try {
                xfSwBoardProductNumber = (String) MgtUtil.getInstance().getAttribute(moid, "ProductNumber");
            } catch (final Exception e) {
                // ignore this mismatch
                continue;
            }

            // For an index like "1:2:3.1" the part between the first colon and the first dot is
            // kept, giving "2:3"; an index without a dot is used as is.
            swBoardIndex = moid.getObjectId().getId();

            // Handle 1:2:3.1 type index.
            final int dotIndex = swBoardIndex.indexOf(".");
            if (dotIndex != -1) {
                swBoardIndex = swBoardIndex.substring(swBoardIndex.indexOf(":") + 1, dotIndex);
            }

            // The module is found by a wildcard in front of the board index, e.g. "*:2:3"; boards
            // with no matching module are skipped.
            final MOID moduleMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + swBoardIndex, moid.getResourceId());
            final MOIDList moidList = MgtUtil.getInstance().getMgtService().queryMBeans(moduleMoid);
            if (moidList.size() == 0) {
                continue;
            }

            String moduleMoc = "";
            String moduleMoi = "";
            // Reset per board so a previous board's revision cannot carry over when the reads
            // below fail.
            xfSwBoardRevision = "";

            // If a read fails here the revision stays empty and the board is skipped at the
            // empty-revision check below.
            try {
                moduleMoc = (String) MgtUtil.getInstance().getAttribute(moidList.get(0), "Moc");
                moduleMoi = (String) MgtUtil.getInstance().getAttribute(moidList.get(0), "Moi");
                // skip modules whose Moi starts with "F"
                if (moduleMoi.startsWith("F")) {
                    continue;
                }
                xfSwBoardRevision = (String) MgtUtil.getInstance().getAttribute(moid, "ProductRevision");
            } catch (final Exception e) {
                // ignore failed modules.
            }

            // skip RAU and MINI-LINK 6363 modules
            if (moduleMoc.contains("RAU") || moduleMoc.contains("MINI-LINK 6363")) {
                continue;
            }

            if ("".equals(xfSwBoardRevision)) {
                continue; // check next
            }

            // A board whose product number is not in the active load module is not counted as a
            // mismatch.
            desiredRevision = productNoReversionMap.get(xfSwBoardProductNumber);
            if (desiredRevision != null) {
                // Only equality matters: any difference, such as "R2A" against "R2B", counts as a
                // mismatch.
                final int result = xfSwBoardRevision.compareTo((String) desiredRevision);
                if (result != 0) {
                    // mismatch
                    mismatch = true;
                    // check if should not return all,
                    if (!thorough) {
                        //return first found or quick check only, stop here
                        return mismatch;
                    }
                    mismatches.put(xfSwBoardProductNumber, (String) desiredRevision);
                }
            }
        }

        return mismatch;
    }

    /**
     * Returns the map of mismatches. If refresh is true, a fresh thorough
     * check against the node is performed first.
     *
     * @param refresh the refresh
     * @return a map of mismatches
     */
    public Map<String, String> getMismatches(final boolean refresh) {
        // A refresh runs a thorough check, which replaces the map's contents before it is
        // returned.
        if (refresh) {
            isMismatch(true);
        }
        return mismatches;
    }

    /**
     * Checks the conformance between installed software load module and
     * installed board software versions..
     *
     * @return true if conformance false if non-conformance
     */
    public boolean checkSblConformance() {
        // Stays false when the board table cannot be read, so a failed lookup reports
        // non-conformance.
        boolean conformingModules = false;

        final SortedSet<String> board = new TreeSet<String>();
        final SortedSet<String> sbl = new TreeSet<String>();

        final ManagementServer managementServer = MgtUtil.getInstance().getMgtService();
        AxxMBTableMBean boardSoftwareTable = null;
        final MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");

        try {
            final TableRef tableRef = (TableRef) managementServer.getAttribute(neMoid, "BoardSoftwareTable");
            boardSoftwareTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), managementServer);
        } catch (final Exception e) {
            // without the board table conformance cannot be shown
            Logger.getLogger().warn("Failed to get board software table", e);
            return conformingModules;
        }

        final SnmpResource resource = getSnmpResource();
        final SnmpAdapter snmpAdapter = resource.getAdapter();

        final int xfSwActiveReleaseIndex = Integer.valueOf(snmpAdapter.getAttribute("xfSwActiveRelease", true, null) + "");

        final SnmpTable xfSwLoadModuleTable = resource.getAdapter().getTable(SW_LOAD_MODULE_TABLE,
                SW_LOAD_MODULE_TABLE_COLUMN_OIDS, 0, null);

        int i;
        int swRelease = 0;

        final Map<String, String> productNoMap = new HashMap<String, String>();
        String sblProdNo = "";
        String sblRev = "";
        String desc = "";
        for (i = 0; i < xfSwLoadModuleTable.getRowCount(); i++) {

            swRelease = Integer.valueOf(((String) xfSwLoadModuleTable.getIndexTable().getValueAt(i, 0)).split("\\.")[0] + "");

            if (swRelease == xfSwActiveReleaseIndex) {
                sblProdNo = xfSwLoadModuleTable.getValueAt(i, SW_LOAD_MODULE_TABLE_COLUMN_OIDS[0]) + "";
                sblRev = xfSwLoadModuleTable.getValueAt(i, SW_LOAD_MODULE_TABLE_COLUMN_OIDS[1]) + "";
                desc = xfSwLoadModuleTable.getValueAt(i, SW_LOAD_MODULE_TABLE_COLUMN_OIDS[2]) + "";

                // Rows with an empty product number or revision are ignored. A row with an empty
                // description still goes into productNoMap, so matching boards are collected, but
                // is left out of the expected set.
                if (!sblProdNo.equals("") && !sblRev.equals("")) {
                    productNoMap.put(sblProdNo, sblRev);
                    if (!desc.equals("")) {
                        // Entries have the form productNumber_revision, the same form the board
                        // entries use, so the sets can be compared.
                        sbl.add(sblProdNo + "_" + sblRev);
                    }
                }
            }
        }

        String xfSwBoardProductNumber = "";
        String xfSwBoardRevision = "";
        String swBoardIndex = "";

        // Any exception while handling a row, including an index that parseLong cannot read, skips
        // only that board through the catch at the bottom.
        for (final MOID moid : boardSoftwareTable.getRows()) {
            try {
                xfSwBoardProductNumber = (String) MgtUtil.getInstance().getAttribute(moid, "ProductNumber");

                swBoardIndex = moid.getObjectId().getId();

                // Handle 1:2:3.1 type index.
                final int dotIndex = swBoardIndex.indexOf(".");
                if (dotIndex != -1) {
                    swBoardIndex = swBoardIndex.substring(swBoardIndex.indexOf(":") + 1, dotIndex);
                }

                // Far-end boards are left out of the comparison.
                if (StaticSnmpIdxHelper.instance().isFarEndPhysIdx(Long.parseLong(swBoardIndex))) {
                    continue;
                }

                xfSwBoardRevision = (String) MgtUtil.getInstance().getAttribute(moid, "ProductRevision");

                // Only boards whose product number appears in the active load module are
                // collected.
                if (productNoMap.containsKey(xfSwBoardProductNumber)) {

                    final MOID moduleMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + swBoardIndex,
                            moid.getResourceId());
                    final MOIDList moidList = MgtUtil.getInstance().getMgtService().queryMBeans(moduleMoid);
                    if (moidList.size() == 0) {
                        continue;
                    }

                    String moduleMoc = "";

                    try {
                        moduleMoc = (String) MgtUtil.getInstance().getAttribute(moidList.get(0), "Moc");
                    } catch (final Exception e) {
                        // ignore failed modules.
                    }
                    // RAU and MINI-LINK 6363 modules only count when their term type is 4
                    if (moduleMoc.contains("RAU") || moduleMoc.contains("MINI-LINK 6363")) {

                        // The board's logical mapping entry supplies the term id as the second
                        // dot-separated part of its value, e.g. "7.12" gives "12", which selects
                        // the xfTermType attribute to read. Without a mapping row the board is not
                        // added. A null term type throws and the catch skips the board.
                        String termId = "Unknown";
                        final SnmpTable entrys =
                                snmpAdapter.getIndexTable("xfEntPLMappingEntry",
                                        new String[] { "xfPLLogicalIndex" }, swBoardIndex, null);

                        if (entrys.getRowCount() > 0) {
                            final String temp = (String) entrys.getValueAt(0, 0);
                            termId = temp.split("\\.")[1];
                            final Integer termType = (Integer) snmpAdapter.getAttribute("xfTermType." + termId, null);

                            if (4 == termType.intValue()) {
                                board.add(xfSwBoardProductNumber + "_" + xfSwBoardRevision);
                            }
                        }
                    } else {
                        board.add(xfSwBoardProductNumber + "_" + xfSwBoardRevision);
                    }

                }
            } catch (final Exception e) {
                // ignore failed modules.
            }
        }
        // Conforming means both sides hold exactly the same distinct entries. For example, SBL
        // entries {A_R1, B_R2} against boards {A_R1} give false. Duplicate boards collapse into
        // one entry, and two empty sets give true.
        conformingModules = board.equals(sbl);

        return conformingModules;
    }

    /**
     * Returns the first SNMP resource in the container's iteration order, or null when the
     * collection is null or holds none.
     */
    private static SnmpResource getSnmpResource() {
        final MBeanContainer c = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
        final Collection<ManagedResource> resources = c.getMResources();
        ManagedResource resource;
        if (resources != null) {
            final Iterator<ManagedResource> iterator = resources.iterator();
            while (iterator.hasNext()) {
                resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return (SnmpResource) resource;
                }
            }
        }
        return null;
    }

    /**
     * Tries to get node time. If it fails, it return the server time from
     * {@link System#currentTimeMillis()}
     *
     * @return best known time
     */
    public long getCurrentTime() {
        // Any failure, including a missing or non-Date SystemClock value, falls back to the local
        // clock in milliseconds since the epoch.
        long currentTime;
        try {
            final MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
            final Date d = (Date) MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "SystemClock");
            currentTime = d.getTime();
        } catch (final Exception e1) {
            Logger.getLogger().warn("Failed to get clock from node", e1);
            currentTime = System.currentTimeMillis();
        }
        return currentTime;
    }

    private boolean isOfficialSBL(final String sbl) {
        // The whole string must match: "R", digits, one letter, then digits, so "R12A03" matches
        // but "R12A" and "R12A03X" do not.
        final Pattern sblPattern = Pattern.compile("R[0-9]+[a-zA-Z][0-9]+");
        return sblPattern.matcher(sbl).matches();
    }

    /**
     * Checks if the supported license SBL is supported against current installed
     * SBL
     * @param startSupportLicenseSBL
     * @param currentSBL
     * @return true if support license <= currentSBL (is license still valid or not)
     */
    public boolean isSupportedEnhanceLicenseSBL(final String startSupportLicenseSBL, final String currentSBL) {
        // If either name is not in the official form, the license is reported as unsupported.
        if (!isOfficialSBL(startSupportLicenseSBL) || !isOfficialSBL(currentSBL)) {
            return false;
        }
        // The comparison goes character by character, not by number, so for example "R10A01" sorts
        // before "R9A01".
        return startSupportLicenseSBL.compareTo(currentSBL) <= 0;
    }

}
