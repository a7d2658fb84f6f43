/*
 * Reads the node's license MIB tables over SNMP and answers which license entries apply to a
 * managed object, which licenses are basic, and what the craft license is. A lazily created
 * singleton caches two maps: one from feature MIB object name to product numbers, and one of
 * license info entries keyed by product number and instance. The query methods first call refresh,
 * which reloads the maps when the device's table-last-changed timestamp differs from the stored
 * one. They then resolve attribute names to feature OIDs, product numbers and entries. Every
 * getter shares the stored timestamp, so the first check that sees a new value consumes the change
 * and later checks report none.
 */
package com.ericsson.client.appl.license;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.appl.license.LicenseAttributeIndexHandler;
import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.ShutdownInProgressException;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;

/**
 * This class used to handle license.<br>
 * It can be used to retrieve license messages and license status.
 */
@SuppressWarnings("javadoc")
public class EnhanceLicenseManager {

    private static Logger log = Logger.getLogger(EnhanceLicenseManager.class);

    private static final String XF_LICENSE_FEATURE_OID_TREE_ENTRY = "xfLicenseFeatureOidTreeEntry";

    private static final String XF_LICENSE_INFO_ENTRY = "xfLicenseInfoEntry";

    private static final String XF_LICENSE_INFO_TABLE_LAST_CHANGED = "xfLicenseInfoTableLastChanged";

    private static final String XF_LICENSE_FEATURE_TABLE_LAST_CHANGED = "xfLicenseFeatureTableLastChanged";

    private static final String[] XF_LICENSE_FEATURE_OID_TREE_COL = new String[] {
        "xfLicenseFeatureOidTree",
        "xfLicenseFeatureOidTreeProductNumber" };

    private static final String[] LICENSE_INFO_TABLE_COL = new String[] {
        "xfLicenseInfoProductNumber",
        "xfLicenseInfoProductName",
        "xfLicenseInfoInstance",
        "xfLicenseInfoStatus",
        "xfLicenseInfo" };

    private static final String LICENSE_FEATURE_TABLE_OID = "xfLicenseFeatureEntry";

    private static final String[] XF_LICENSE_FEATURE_TABLE_COL = new String[] {
        "xfLicenseFeatureProductName",
        "xfLicenseFeatureQuantity",
        "xfLicenseFeatureSubscribed",
        "xfLicenseFeatureStatus" };

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile EnhanceLicenseManager manager = null;

    private SnmpResource snmpResource = null;

    /**
     * Starts at Long.MIN_VALUE, the same sentinel returned when no timestamp can be read, so a
     * node reporting neither timestamp never looks changed.
     */
    private volatile long tableLastChangedTime = Long.MIN_VALUE;

    /**
     * Maps a feature MIB object name to its product numbers in table row order; duplicate rows are
     * kept.
     */
    private Map<String, List<String>> featureOidTreeTable = new HashMap<>();

    /**
     * Keyed as product number, '@', instance number, so the entry for FAL1241788 at instance 1 is
     * stored under "FAL1241788@1".
     */
    private Map<String, LicenseFeatureEntry> licenseInfoEntries = new HashMap<>();

    private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();

    private CraftLicenseEntry craftLicenseEntry = new CraftLicenseEntry();
    
    /**
     * Raw tables as last fetched; the public getters may replace them without rebuilding the two
     * maps.
     */
    private SnmpTable featureOidTreeEntry;
    
    private SnmpTable licenseInfoEntry;

    private SnmpTable licenseFeatureEntry;

    /**
     * Returns the instance of the <code>EnhanceLicenseManager</code>.
     * 
     * @return The instance of the <code>EnhanceLicenseManager</code>.
     */
    public static EnhanceLicenseManager getInstance() {
        if (null == manager) {
            synchronized (EnhanceLicenseManager.class) {
                if (null == manager) {
                    manager = new EnhanceLicenseManager();
                }
            }
        }
        return manager;
    }

    /**
     * Constructor of <code>EnhanceLicenseManager</code> class.
     */
    private EnhanceLicenseManager() {
        // default constructor
    }

    /**
     * Clear the instance.
     */
    public static synchronized void destoryInstance() {
        // After this, getInstance builds a new manager with empty caches and the initial
        // timestamp, so the next query reloads from the device.
        manager = null;
    }

    /**
     * Sets the last changed time of table.
     * 
     * @param lastChanged
     */
    protected void setLastChanged(long lastChanged) {
        // A value that differs from the device's makes the next check report a change and reload;
        // setting the device's current value suppresses a pending reload.
        this.tableLastChangedTime = lastChanged;
    }

    /**
     * Runs under the manager lock so that a reload does not interleave with another getter's
     * timestamp check. License infos load only on a detected change. The feature map is also
     * loaded whenever it is empty, which covers a first call where both timestamps are unreadable.
     */
    private void refresh() {
        synchronized (this) {
            if (isLicenseTableChanged()) {
                log.debug("Target entry table has chanegd, reloading all license info table entries.");
                loadFeatureOidTreeTable();
                loadLicenseInfos();
            }
            if (featureOidTreeTable.size() == 0) {
                loadFeatureOidTreeTable();
            }
        }
    }

    private void loadFeatureOidTreeTable() {
        // Cleared before fetching, so a null or empty table leaves the map empty and refresh tries
        // again on its next call.
        featureOidTreeTable.clear();
        SnmpTable featureOidTreeEntry = getSnmpTable(
                XF_LICENSE_FEATURE_OID_TREE_ENTRY, XF_LICENSE_FEATURE_OID_TREE_COL);
        this.featureOidTreeEntry = featureOidTreeEntry;
        int rows = 0;
        if (featureOidTreeEntry != null && (rows = featureOidTreeEntry.getRowCount()) > 0) {
            for (int i = 0; i < rows; i++) {
                // Converts the OID column to a MIB object name for this equipment type; that name
                // is the key matched against the feature OIDs from the attribute map.
                String licenseFeatureName = EnhanceLicenseUtil.getMibObjectNameByOid(
                        (String) featureOidTreeEntry.getValueAt(i, XF_LICENSE_FEATURE_OID_TREE_COL[0]),
                        getSnmpResource().getEquipmentType());
                String productNumber = (String) featureOidTreeEntry.getValueAt(i,
                        XF_LICENSE_FEATURE_OID_TREE_COL[1]);
                // Every value is created as an ArrayList, so this test is true exactly when the
                // name already has a list, and a null lookup fails instanceof. For example, two
                // rows naming the same feature with two product numbers give one key mapped to
                // both numbers in row order.
                if (featureOidTreeTable.get(licenseFeatureName) instanceof ArrayList<?>) {
                    ((ArrayList<String>) featureOidTreeTable.get(licenseFeatureName)).add(productNumber);
                } else {
                    List<String> tmpList = new ArrayList<String>();
                    tmpList.add(productNumber);
                    featureOidTreeTable.put(licenseFeatureName, tmpList);
                }
            }
        }
    }
    
    /**
     * Returns feature oid tree table, SnmpTable object.
     * 
     * @return SnmpTable object of the xfLicenseFeatureOidTreeEntry table
     *         in Enhanced Licence Manager.
     */
    public SnmpTable getFeatureOidTreeTable() {
        // Refetches only the raw table and leaves the feature map as is, yet still consumes any
        // pending timestamp change.
        synchronized (this) {

            if (isLicenseTableChanged()) {
                this.featureOidTreeEntry = getSnmpTable(
                        XF_LICENSE_FEATURE_OID_TREE_ENTRY, XF_LICENSE_FEATURE_OID_TREE_COL);
            }
            // An empty feature map means nothing has been loaded yet, so the raw table is fetched
            // even without a change.
            if (featureOidTreeTable.size() == 0) {
                this.featureOidTreeEntry = getSnmpTable(
                        XF_LICENSE_FEATURE_OID_TREE_ENTRY, XF_LICENSE_FEATURE_OID_TREE_COL);
            }
        }
        return featureOidTreeEntry;
    }
    
    /**
     * Returns feature tree table, SnmpTable object.
     * 
     * @return SnmpTable object of the xfLicenseFeatureEntry table
     *         in Enhanced Licence Manager.
     */
    public SnmpTable getFeatureTreeTable() {
        synchronized (this) {
            if (null == licenseFeatureEntry
                    || isLicenseTableChanged()) {
                // Fetched on first use and again on each detected change.
                licenseFeatureEntry = getSnmpTable(
                        LICENSE_FEATURE_TABLE_OID, XF_LICENSE_FEATURE_TABLE_COL);
            }
        }
        return licenseFeatureEntry;
    }

    private boolean isLicenseTableChanged() {
        boolean isChanged = false;
        // Falls back to the feature table timestamp only when the info table timestamp is
        // unreadable; the boxed Long is unboxed in both comparisons, so values are compared, not
        // references.
        Long lastChanged = getLicenseInfoTableChanged();
        if (lastChanged == Long.MIN_VALUE) {
            lastChanged = getLicenseFeatureTableChanged();
        }
        if (lastChanged != tableLastChangedTime) {
            // Storing the new value here makes each change visible to exactly one check.
            tableLastChangedTime = lastChanged;
            isChanged = true;
        }
        return isChanged;
    }


    /**
     * Returns license information table,<br>
     * that provides license information like <i>Product Number</i>,<br>
     * <i>Product Name</i> and <i>License status</i>.
     * 
     * @return Returns the SnmpTable of xfLicenseInfoEntry 
     */
    public SnmpTable getLicenseInfoTable() {
        synchronized (this) {
            if (isLicenseTableChanged()) {
                licenseInfoEntry = getSnmpTable(
                        XF_LICENSE_INFO_ENTRY, LICENSE_INFO_TABLE_COL);
            }
            // licenseInfoEntries is filled only by loadLicenseInfos, so until refresh has loaded
            // it, every call refetches the raw table.
            if (licenseInfoEntries.size() == 0) {
                licenseInfoEntry = getSnmpTable(
                        XF_LICENSE_INFO_ENTRY, LICENSE_INFO_TABLE_COL);
            }
        }
        return licenseInfoEntry;
    }

    private void loadLicenseInfos() {
        SnmpTable licenseInfoTable = getSnmpTable(
                XF_LICENSE_INFO_ENTRY, LICENSE_INFO_TABLE_COL);
        this.licenseInfoEntry = licenseInfoTable;
        // Entries are cleared only after a non-null fetch, so a failed fetch keeps the previous
        // entries while licenseInfoEntry becomes null.
        if (licenseInfoTable != null) {
            licenseInfoEntries.clear();

            for (int i = 0; i < licenseInfoTable.getRowCount(); i++) {
                String licenseProductNumber = (String) licenseInfoTable.getValueAt(
                        i, LICENSE_INFO_TABLE_COL[0]);
                String licenseProductName = (String) licenseInfoTable.getValueAt(
                        i, LICENSE_INFO_TABLE_COL[1]);
                // The instance and status columns are unboxed, so each row must hold Integer
                // values for them.
                int licenseInstance = (Integer) licenseInfoTable.getValueAt(i,
                        LICENSE_INFO_TABLE_COL[2]);
                int licenseStatus = (Integer) licenseInfoTable.getValueAt(i,
                        LICENSE_INFO_TABLE_COL[3]);
                String licenseMessage = (String) licenseInfoTable.getValueAt(i,
                        LICENSE_INFO_TABLE_COL[4]);
                LicenseFeatureEntry entry = new LicenseFeatureEntry(licenseMessage,
                        null, licenseProductName, licenseProductNumber,
                        EnhanceLicenseUtil.getLicenseStatus(licenseStatus),
                        licenseInstance);
                // A later row with the same product number and instance replaces the earlier one.
                licenseInfoEntries.put(licenseProductNumber + '@' + licenseInstance, entry);
            }
        }
    }

    /**
     * Returns the valid license for specific MOID.
     * 
     * @param moid
     * @return map that include license attribute name and license entries.
     */
    public Map<String, List<LicenseFeatureEntry>> queryLicense(MOID moid) {
        // Returns null when the object has no license attributes, whereas the other overloads
        // return a map, possibly empty.
        Map<String, List<String>> attributes = EnhanceLicenseUtil.getLicenseAttributes(moid);
        if (attributes != null && attributes.size() > 0) {
            return queryLicense(moid, attributes.keySet().toArray(new String[0]));
        }
        return null;
    }

    /**
     * Returns the valid license for specific moid and license attribute.
     * 
     * @param moid
     * @param attribute
     * @return map that include license attribute name and license entries 
     */
    public Map<String, List<LicenseFeatureEntry>> queryLicense(
            MOID moid, String attribute) {
        return queryLicense(moid, new String[] { attribute });
    }

    /**
     * Returns the valid license for specific moid and license attributes.
     * 
     * @param moid
     * @param attributes
     * @return map that include license attribute name and license entries 
     */
    public Map<String, List<LicenseFeatureEntry>> queryLicense(
            MOID moid, String[] attributes) {
        // With no handler there is no index map, so every attribute is looked up at instance 1.
        return queryLicense(moid, attributes, null);
    }

    /**
     * Returns the valid license for specific moid and license attributes.
     * 
     * @param moid
     * @param attributeNames
     * @param licenseAttributeIndexHandler
     * @return The license entries that corresponding to attributes
     */
    public Map<String, List<LicenseFeatureEntry>> queryLicense(MOID moid,
            String[] attributeNames,
            LicenseAttributeIndexHandler licenseAttributeIndexHandler) {
        // attributeNames must be non-null. An attribute absent from the object's attribute map
        // passes a null OID list and so gets the no-license entry.
        refresh();
        Map<String, List<LicenseFeatureEntry>> licenseEntries = new HashMap<>();
        Map<String, List<String>> licenseAttributes = EnhanceLicenseUtil.getLicenseAttributes(moid);
        if (licenseAttributes != null && attributeNames.length > 0) {
            for (String attribute : attributeNames) {
                List<LicenseFeatureEntry> result = queryLicenseFeatureEntry(
                        licenseAttributes.get(attribute), 
                        licenseAttributeIndexHandler != null ? licenseAttributeIndexHandler.retrieveSnmpMoIndex(moid, attribute) : null,
                        attribute);
                if (result != null) {
                    licenseEntries.put(attribute, result);
                }
            }
        }
        return licenseEntries;
    }

    /**
     * Returns the basic license info.
     * 
     * @return The basic license info.
     */
    public List<LicenseFeatureEntry> queryBasicLicense() {
        // Basic licenses are the info rows with instance 0; the result follows HashMap iteration
        // order, which is unspecified.
        refresh();
        List<LicenseFeatureEntry> results = new ArrayList<>();
        Iterator<Map.Entry<String, LicenseFeatureEntry>> iter = licenseInfoEntries.entrySet()
                .iterator();
        Map.Entry<String, LicenseFeatureEntry> entry;
        LicenseFeatureEntry licenseFeatureEntry;
        while (iter.hasNext()) {
            entry = iter.next();
            licenseFeatureEntry = entry.getValue();
            if (0 == licenseFeatureEntry.getLicenseInstance()) {
                results.add(licenseFeatureEntry);
            }
        }
        return results;
    }
    
    /**
     * Returns the craft license info.
     * 
     * @return The craft license info
     */
    public LicenseFeatureEntry queryCraftLicense() {
        // Delegates to this manager's own CraftLicenseEntry, whose construction refilled the
        // shared craft map.
        return craftLicenseEntry.getCurrentCraftLicenseEntry();
    }

    /**
     * Resolves feature OIDs without refreshing, relying on queryLicense having refreshed just
     * before. Product numbers with no info row map to the shared LEGACY_ENTRY constant.
     */
    private List<LicenseFeatureEntry> queryLicenseFeatureEntry(
            List<String> featureOidTree, Map<String, String> indexsMap, String attribute) {
        List<LicenseFeatureEntry> results = new ArrayList<>();
        if (featureOidTree == null || featureOidTree.size() == 0) {
            results.add(LicenseFeatureEntry.NO_LICENSE_NEEDED);
            return results;
        }

        for (String featureOid : featureOidTree) {
            // The instance is 1 unless an index is supplied. With an index, the index is parsed as
            // a long and the StaticSnmpIdxHelper slot number plus one becomes the instance, so
            // slot 3 gives "4". A non-numeric index makes parseLong throw NumberFormatException.
            String infoInstance = "1";
            String oid = null;
            if (null != indexsMap && indexsMap.containsKey(attribute)) {
                oid = indexsMap.get(attribute);
                infoInstance = String.valueOf(staticIndexHelper.getSlotNo(
                        Long.parseLong(oid)) + 1L);
            }
            // The plain feature OID key wins; otherwise the key with the index appended is tried,
            // which without an index becomes the OID followed by ".null".
            if (featureOidTreeTable.containsKey(featureOid)
                    || featureOidTreeTable.containsKey(featureOid + '.' + oid)) {
                List<String> falList = featureOidTreeTable.get(featureOid) != null 
                        ? featureOidTreeTable.get(featureOid) : featureOidTreeTable.get(featureOid + '.' + oid);
                for (String fal : falList) {
                    LicenseFeatureEntry entry = licenseInfoEntries.get(fal + '@' + infoInstance);
                    results.add(entry != null ? entry : LicenseFeatureEntry.LEGACY_ENTRY);
                }
            }
            
        }
        // If no feature OID matched, the list still gets one entry, so callers never receive an
        // empty list.
        if (results.isEmpty()) {
            results.add(LicenseFeatureEntry.NO_LICENSE_NEEDED);
        }
        return results;
    }
    
    /**
     * Returns the license entry from table Oid Tree.
     * 
     * @param featureOidTree
     * @param indexsMap
     * @param attribute
     * @return The license entry from table
     */
    public List<LicenseFeatureEntry> queryLicenseFeatureOidTreeEntry(
            List<String> featureOidTree, Map<String, String> indexsMap, String attribute) {
        // Unlike the private variant, this refreshes first. For each product number with no info
        // row, it builds a new LEGACY entry carrying the feature OID and product number instead of
        // the shared constant.
        refresh();
        List<LicenseFeatureEntry> results = new ArrayList<>();
        if (featureOidTree == null || featureOidTree.size() == 0) {
            results.add(LicenseFeatureEntry.NO_LICENSE_NEEDED);
            return results;
        }
        
        for (String featureOid : featureOidTree) {
            String infoInstance = "1";
            String oid = null;
            if (null != indexsMap && indexsMap.containsKey(attribute)) {
                oid = indexsMap.get(attribute);
                infoInstance = String.valueOf(staticIndexHelper.getSlotNo(
                        Long.parseLong(oid)) + 1L);
            }
            if (featureOidTreeTable.containsKey(featureOid)
                    || featureOidTreeTable.containsKey(featureOid + '.' + oid)) {
                List<String> falList = featureOidTreeTable.get(featureOid) != null 
                        ? featureOidTreeTable.get(featureOid) : featureOidTreeTable.get(featureOid + '.' + oid);
                for (String fal : falList) {
                    LicenseFeatureEntry entry = licenseInfoEntries.get(fal + '@' + infoInstance);
                    if (null == entry) {
                        LicenseFeatureEntry legacyEntryWithNo
                                = LicenseFeatureEntry.newEntry(featureOid, null, fal, LicenseStatus.LEGACY);
                        results.add(legacyEntryWithNo);
                    } else {
                        results.add(entry);
                    }
                }
            }
        }
        if (results.isEmpty()) {
            results.add(LicenseFeatureEntry.NO_LICENSE_NEEDED);
        }
        return results;
    }

    /**
     * Enhanced license is not supported.
     * 
     * @return always false
     */
    public boolean isSupportedEnhancedLicense() {
        return false;
    }

    /**
     * The unlocked read skips the lock once a resource is cached; a null from SnmpUtil is stored
     * and fetched again on the next call.
     */
    private SnmpResource getSnmpResource() {
        if (snmpResource != null) {
            return snmpResource;
        }
        synchronized (this) {
            snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
            return snmpResource;
        }
    }

    /**
     * Returns null when no resource is available. On ShutdownInProgressException the cached
     * resource is dropped, and a fresh one is fetched and tried once; a second failure propagates.
     */
    private SnmpAdapter getSnmpAdapter() {
        SnmpAdapter adapter = null;
        if (getSnmpResource() != null) {
            try {
                adapter = getSnmpResource().getAdapter();
            } catch (ShutdownInProgressException e) {
                snmpResource = null;
                adapter = getSnmpResource().getAdapter();
            }
        }
        return adapter;
    }

    /**
     * Fetches all rows of the given columns through the current adapter.
     */
    private SnmpTable getSnmpTable(String tableOid, String[] cols) {
        return getSnmpAdapter().getTable(tableOid, cols, -1, null);
    }

    /**
     * Any reply other than a Long, including null, becomes Long.MIN_VALUE, which
     * isLicenseTableChanged treats as unreadable.
     */
    private long getLicenseInfoTableChanged() {
        Object licenseInfoTableChanged = getSnmpAdapter().getAttribute(
                XF_LICENSE_INFO_TABLE_LAST_CHANGED, null);
        return licenseInfoTableChanged instanceof Long ? ((Long) licenseInfoTableChanged)
                .longValue()
                : Long.MIN_VALUE;
    }

    /**
     * Follows the same sentinel convention and is consulted only when the info table timestamp is
     * unreadable.
     */
    private long getLicenseFeatureTableChanged() {
        Object licenseFeatureTableChanged = getSnmpAdapter()
                .getAttribute(XF_LICENSE_FEATURE_TABLE_LAST_CHANGED, null);
        return licenseFeatureTableChanged instanceof Long ? ((Long) licenseFeatureTableChanged)
                .longValue()
                : Long.MIN_VALUE;
    }

}
