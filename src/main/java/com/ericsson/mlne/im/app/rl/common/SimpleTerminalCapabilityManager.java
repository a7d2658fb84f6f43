/*
 * Reads radio-link terminal data over SNMP once, when the object is built, and then answers
 * per-terminal questions from that snapshot. initData loads the capacity-licence table, the
 * per-terminal extended entries, the LP mapping index and one batch of capacity/modulation
 * attributes. The batch names are built from the extended entries, so those entries must be loaded
 * first. Last comes the id/name table. Public getters turn a terminal MOID into an index string
 * and build a TerminalEntry for it on first request, caching it after that. When data is missing
 * they fall back to "N/A" or false. isInContact also queries the management service on each call.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

/**
 * After construction, only isInContact issues further queries; every other getter reads the SNMP
 * snapshot and the terminalEntryMapping cache.
 */
public class SimpleTerminalCapabilityManager {

    /**
     * Field initializers run in declaration order before the constructor body, so snmpAdapter
     * below and the reads in initData can use this resource.
     */
    private SnmpResource snmpResource = MLNEUtil.getSnmpResource();

    private SnmpAdapter snmpAdapter = snmpResource.getAdapter();

    /**
     * Keyed by the terminal index string from the extended-entry index table;
     * fetchCapacityModulationValues and getCapabilityEntry read from it.
     */
    private Map<String, TerminalXEntry> terminalXEntryMapping = new HashMap<String, TerminalXEntry>();

    /**
     * Lazy cache filled by getTerminalEntry, keyed by the index parsed from the MOID.
     */
    private Map<String, TerminalEntry> terminalEntryMapping = new HashMap<String, TerminalEntry>();

    /**
     * Maps attribute names such as "xfTermValidRow.<terminal>.<actualRow>" to their integer
     * values; it stays null until fetchCapacityModulationValues runs, and getCapabilityEntry
     * dereferences it without a check.
     */
    private Map<String, Integer> cachedCapacityModulationValues = null;

    private SnmpTable rlPtpTerminalTable = null;

    private SnmpTable lpMappingIndexTable = null;

    /**
     * Keyed by the part of the licence-table index before the first dot.
     */
    private Map<String, TerminalCapacityLicenseTable> capacityLicenseTableMapping = new HashMap<String, TerminalCapacityLicenseTable>();

    /**
     * A frame format type in this list makes getCapabilityEntry return null for the terminal.
     */
    private static final List<Integer> NOT_SUPPORTED_FRAME_FORMAT_TYPES = Arrays.asList(5, 0);

    private static final List<Integer> ADAPTIVE_FRAME_FORMAT_TYPES = Arrays.asList(2, 4, 7, 9, 10, 11, 12, 13);

    /**
     * A subset of the adaptive types: for these, adaptivity also depends on the terminal's max row
     * index.
     */
    private static final List<Integer> ADAPTIVE_STATIC_FRAME_FORMAT_TYPES = Arrays.asList(10, 11, 12, 13);

    private static final String XF_RL_PTP_TERMINAL_X_ENTRY = "xfRLPtpTerminalXEntry";

    private static final String XF_TERM_MAX_ROW_INDEX = "xfTermMaxRowIndex";

    private static final String XF_TERM_ACTUAL_ROW_INDEX = "xfTermActualRowIndex";

    private static final String XF_TERM_BIT_PIPE_CAPACITY = "xfTermBitPipeCapacity";

    private static final String XF_TERM_CAPABILITY = "xfTermCapability";

    private static final String XF_TERM_CAPACITYlICENSE = "xfTermCapacityLicense";

    private static final String XF_TERM_CHANNEL_MODULATION_PRE = "xfTermChannelModulation.";

    private static final String XF_TERM_VALID_ROW_PRE = "xfTermValidRow.";

    private static final String XF_TERM_MAX_CAPACITY_PRE = "xfTermMaxCapacity.";

    private static final String XF_TERM_FRAME_FORMAT_REV_PRE = "xfTermFrameFormatRev.";

    private static final String XF_TERM_FRAME_FORMAT_TYPE_PRE = "xfTermFrameFormatType.";

    private static final String XF_RL_PTP_TERMINAL_CAPACITY_LICENSE_TABLE = "xfRLPtpTerminalCapacityLicenseTable";

    private static final String XF_TERM_CAPACITY_LICENSE_RANGE = "xfTermCapacityLicenseRange";

    private static final String XF_TERM_MAX_CAPACITY_RANGE = "xfTermMaxCapacityRange";

    private static final String XF_RL_PTP_TERMINAL_ENTRY = "xfRLPtpTerminalEntry";

    private static final String XF_TERM_ID = "xfTermId";

    private static final String XF_TERM_SYS_NAME = "xfTermSysName";

    private static final String ENT_LP_MAPPING_ENTRY = "entLPMappingEntry";

    /**
     * All SNMP reads happen here, synchronously, through initData.
     */
    public SimpleTerminalCapabilityManager() {
        initData();
    }

    /**
     * Builds one TerminalXEntry per row of the extended terminal table. A capacityLicense of -1
     * later turns off the licence lookup in getCapabilityEntry. A null or empty table leaves the
     * mapping empty.
     */
    private void initTerminalXEntryMapping() {

        terminalXEntryMapping.clear();

        String[] columnOids = { XF_TERM_MAX_ROW_INDEX, XF_TERM_ACTUAL_ROW_INDEX, XF_TERM_BIT_PIPE_CAPACITY, XF_TERM_CAPABILITY, XF_TERM_CAPACITYlICENSE };

        SnmpTable rLPtpTerminalTable = snmpAdapter.getTable(XF_RL_PTP_TERMINAL_X_ENTRY, columnOids, -1, null);

        if (rLPtpTerminalTable != null && rLPtpTerminalTable.getRowCount() > 0) {

            SnmpTable rLPtpTerminalIndexTable = rLPtpTerminalTable.getIndexTable();

            for (int i = 0; i < rLPtpTerminalIndexTable.getRowCount(); i++) {

                // The key comes from row i of the index table, so this relies on the index rows
                // lining up with the data rows read by the same i.
                String terminalIndex = rLPtpTerminalIndexTable.getValueAt(i, 0).toString();

                TerminalXEntry terminalXEntry = new TerminalXEntry();

                // The column must hold a non-null Integer, because unboxing for the int setter
                // throws otherwise.
                terminalXEntry.setMaxRowIndex((Integer) rLPtpTerminalTable.getValueAt(i, XF_TERM_MAX_ROW_INDEX));

                terminalXEntry.setActualRowIndex((Integer) rLPtpTerminalTable.getValueAt(i, XF_TERM_ACTUAL_ROW_INDEX));

                String packetLinkCapacity = "0.0 Mbit/s";

                int bitPipeCapacityValue = (Integer) rLPtpTerminalTable.getValueAt(i, XF_TERM_BIT_PIPE_CAPACITY);

                if (bitPipeCapacityValue != 0) {
                    // Divides by 1000 and keeps two decimals, for example 123456 / 10.0 = 12345.6,
                    // rounded to 12346, / 100.0 = 123.46 gives "123.46 Mbit/s". A zero keeps the
                    // preset "0.0 Mbit/s".
                    packetLinkCapacity = Math.round(bitPipeCapacityValue / 10.0) / 100.0 + " Mbit/s";
                }

                terminalXEntry.setPacketLinkCapacity(packetLinkCapacity);

                // If the table came back with only three columns, the capability and licence
                // columns are absent, so no licence is recorded.
                if (rLPtpTerminalTable.getColumnCount() == 3) {
                    terminalXEntry.setCapacityLicense(-1);
                } else {
                    ByteArray licenseCapability = null;

                    Object licenseCapabilityObj = rLPtpTerminalTable.getValueAt(i, XF_TERM_CAPABILITY);
                    if (licenseCapabilityObj != null) {
                        licenseCapability = (ByteArray) licenseCapabilityObj;
                    } else {
                        // No capability could be read, fall back to a default value
                        licenseCapability = new ByteArray("80 00 00 00");
                    }
                    // Bit 4 of the capability bytes decides whether the licence column is read.
                    boolean isNewLicenseSystemSupported = licenseCapability.get(4);

                    if (isNewLicenseSystemSupported) {
                        terminalXEntry.setCapacityLicense((Integer) rLPtpTerminalTable.getValueAt(i, XF_TERM_CAPACITYlICENSE));
                    } else {
                        terminalXEntry.setCapacityLicense(-1);
                    }
                }

                terminalXEntryMapping.put(terminalIndex, terminalXEntry);
            }
        }
    }

    /**
     * Collects five attribute names per known terminal, for example "xfTermChannelModulation.1.3"
     * for terminal "1" with actual row 3, and reads them all in one getAttributes call. The result
     * replaces the whole cache. With no terminals the request list is empty.
     */
    private void fetchCapacityModulationValues() {

        ArrayList<String> attrList = new ArrayList<String>();

        Iterator<String> terminalIndexIter = terminalXEntryMapping.keySet().iterator();

        while (terminalIndexIter.hasNext()) {

            String tIndex = terminalIndexIter.next();

            TerminalXEntry terminalXEntry = terminalXEntryMapping.get(tIndex);

            String channelModulationAttr = XF_TERM_CHANNEL_MODULATION_PRE + tIndex + "." + terminalXEntry.getActualRowIndex();
            String validRowAttr = XF_TERM_VALID_ROW_PRE + tIndex + "." + terminalXEntry.getActualRowIndex();
            String maxCapacityAttr = XF_TERM_MAX_CAPACITY_PRE + tIndex + "." + terminalXEntry.getActualRowIndex();
            String frameFormatRevAttr = XF_TERM_FRAME_FORMAT_REV_PRE + tIndex + "." + terminalXEntry.getActualRowIndex();
            String frameFormatTypeAttr = XF_TERM_FRAME_FORMAT_TYPE_PRE + tIndex + "." + terminalXEntry.getActualRowIndex();

            attrList.add(channelModulationAttr);
            attrList.add(validRowAttr);
            attrList.add(maxCapacityAttr);
            attrList.add(frameFormatRevAttr);
            attrList.add(frameFormatTypeAttr);
        }

        // getCapabilityEntry looks values up with exactly these strings, so it relies on the
        // returned map being keyed by the requested names.
        cachedCapacityModulationValues = (Map<String, Integer>) snmpAdapter.getAttributes(attrList, null);
    }

    /**
     * Groups licence-table rows by terminal, taking the terminal from the index part before the
     * first dot. Both values are scaled down by 1000 and rounded. An index with no dot makes
     * substring throw.
     */
    private void initTerminalCapacityLicenseTable() {

        capacityLicenseTableMapping.clear();

        String[] columnOids = { XF_TERM_CAPACITY_LICENSE_RANGE, XF_TERM_MAX_CAPACITY_RANGE };

        SnmpTable capacityLicenseTable = snmpAdapter.getTable(XF_RL_PTP_TERMINAL_CAPACITY_LICENSE_TABLE, columnOids, -1, null);

        if (capacityLicenseTable != null && capacityLicenseTable.getRowCount() > 0) {

            SnmpTable capacityLicenseIndexTable = capacityLicenseTable.getIndexTable();

            for (int i = 0; i < capacityLicenseIndexTable.getRowCount(); i++) {

                String indexString = capacityLicenseIndexTable.getValueAt(i, 0).toString();// e.g.,
                // "1.2"

                String terminalIndexString = indexString.substring(0, indexString.indexOf("."));

                // Only used as the first argument to addRow; the map key stays the string form.
                int terminalId = Integer.parseInt(terminalIndexString);

                TerminalCapacityLicenseTable lt = null;
                // Reuses the terminal's table so that all rows for "1.x" go into one object.
                if (capacityLicenseTableMapping.containsKey(terminalIndexString)) {
                    lt = capacityLicenseTableMapping.get(terminalIndexString);
                } else {
                    lt = new TerminalCapacityLicenseTable();
                    capacityLicenseTableMapping.put(terminalIndexString, lt);
                }

                // For example, a range value of 50000 becomes 50.0f and rounds to licence id 50.
                Float flotValue = new Float(capacityLicenseTable.getValueAt(i, XF_TERM_CAPACITY_LICENSE_RANGE).toString()) / 1000;

                Integer licenseId = Math.round(flotValue);

                flotValue = new Float(capacityLicenseTable.getValueAt(i, XF_TERM_MAX_CAPACITY_RANGE).toString()) / 1000;

                Integer maxCapacityKbps = Math.round(flotValue);

                // Rows with licence id 0 are dropped, but the terminal's table was already
                // registered above, so it can exist with no rows.
                if (licenseId != 0) {
                    lt.addRow(terminalId, licenseId, maxCapacityKbps, -1);
                }
            }
        }
    }

    /**
     * Returns null when the terminal has no extended entry, when any of its five cached attributes
     * is missing, when its valid-row flag is 0 or when its frame format type is unsupported.
     * Otherwise it builds the packet capacity and adaptivity and, for adaptive terminals only, a
     * "capacity (revision) — modulation" label.
     */
    private CapabilityEntry getCapabilityEntry(String terminalIndex) {

        TerminalXEntry terminalXEntry = getTerminalXEntry(terminalIndex);

        if (terminalXEntry == null) {
            return null;
        }

        String channelModulationAttr = XF_TERM_CHANNEL_MODULATION_PRE + terminalIndex + "." + terminalXEntry.getActualRowIndex();
        String validRowAttr = XF_TERM_VALID_ROW_PRE + terminalIndex + "." + terminalXEntry.getActualRowIndex();
        String maxCapacityAttr = XF_TERM_MAX_CAPACITY_PRE + terminalIndex + "." + terminalXEntry.getActualRowIndex();
        String frameFormatRevAttr = XF_TERM_FRAME_FORMAT_REV_PRE + terminalIndex + "." + terminalXEntry.getActualRowIndex();
        String frameFormatTypeAttr = XF_TERM_FRAME_FORMAT_TYPE_PRE + terminalIndex + "." + terminalXEntry.getActualRowIndex();

        // All five keys must be present, because the adaptive branch unboxes three of them.
        if (cachedCapacityModulationValues.containsKey(channelModulationAttr)
            && cachedCapacityModulationValues.containsKey(validRowAttr) && cachedCapacityModulationValues.containsKey(maxCapacityAttr)
            && cachedCapacityModulationValues.containsKey(frameFormatRevAttr) && cachedCapacityModulationValues.containsKey(frameFormatTypeAttr)) {
            Integer validRow = cachedCapacityModulationValues.get(validRowAttr);

            if (validRow.compareTo(0) == 0) {
                return null;
            }

            Integer frameFormatType = cachedCapacityModulationValues.get(frameFormatTypeAttr);

            if (!(isFrameFormatTypeSupported(frameFormatType))) {
                return null;
            }

            CapabilityEntry capabilityEntry = new CapabilityEntry();

            capabilityEntry.setPacketLinkCapacity(terminalXEntry.getPacketLinkCapacity());

            // for entries with type "Adaptive"+"Static" we should check
            // that max row index is something else than 0, otherwise they
            // should be declared as non-adaptive.
            if (isAdaptiveStatic(frameFormatType)) {
                // For example, type 10 with max row index 0 is treated as non-adaptive, and with
                // max row index 4 as adaptive.
                capabilityEntry.setAdaptive((terminalXEntry.getMaxRowIndex() != 0) ? true : false);
            } else {
                // Any supported type not in the adaptive list, such as 1 or 3, gives a
                // non-adaptive entry.
                capabilityEntry.setAdaptive(isAdaptive(frameFormatType));
            }

            if (capabilityEntry.isAdaptive()) {

                Integer channelModulation = cachedCapacityModulationValues.get(channelModulationAttr);
                Integer frameFormatRev = cachedCapacityModulationValues.get(frameFormatRevAttr);
                Integer maxCapacityKbps = cachedCapacityModulationValues.get(maxCapacityAttr);

                // Rounds to whole units, for example 155500 / 1000 = 155.5, which becomes 156.
                Integer maxCapacity = Math.round((new Float(maxCapacityKbps.intValue())) / 1000);

                // Only terminals whose capability bit enabled the licence column reach this
                // lookup.
                if (terminalXEntry.getCapacityLicense() > -1) {
                    TerminalCapacityLicenseTable terminalCapcacityLicenseTable = capacityLicenseTableMapping.get(terminalIndex);
                    List<TerminalCapacityLicenseTable.TerminalCapacityLicenseEntry> terminalCapcacityLicenseEntries = terminalCapcacityLicenseTable
                            .getLowerCapacityRows(maxCapacityKbps);
                    // If several rows match the licence id, the last match in the list wins.
                    for (TerminalCapacityLicenseTable.TerminalCapacityLicenseEntry le : terminalCapcacityLicenseEntries) {
                        if (le.getLicenseId() == terminalXEntry.getCapacityLicense()) {
                            maxCapacityKbps = le.getMaxCapacityKbps();
                            // Integer division truncates here, unlike the rounding above, so
                            // 155999 gives 155.
                            maxCapacity = maxCapacityKbps.intValue() / 1000;
                        }
                    }
                }

                // The enum labels come from the value and the enum type names "CHANNEL_MODULATION"
                // and "FRAME_FORMAT_REV".
                AxxEnum channelModulationEnum = new AxxEnum(channelModulation.intValue(), "CHANNEL_MODULATION");
                AxxEnum frameFormatVersionEnum = new AxxEnum(frameFormatRev.intValue(), "FRAME_FORMAT_REV");
                capabilityEntry.setActualCapacityModulation(maxCapacity + " Mbit/s " + "(" + frameFormatVersionEnum.getLabel() + ")" + " " + "\u2014" + " "
                    + channelModulationEnum.getLabel());
            } else {
                capabilityEntry.setActualCapacityModulation("N/A");
            }

            return capabilityEntry;

        } else {
            return null;
        }
    }

    /**
     * Keeps the text after the last colon of the object id, for example "abc:7" gives "7". With no
     * colon, lastIndexOf gives -1, so the whole id is kept.
     */
    private String getTerminalIndex(MOID terminalMOID) {
        String terminalIndex = terminalMOID.getObjectId().getId().substring(terminalMOID.getObjectId().getId().lastIndexOf(":") + 1);

        return terminalIndex;
    }

    private boolean isAdaptive(Integer frameFormatType) {

        return ADAPTIVE_FRAME_FORMAT_TYPES.contains(frameFormatType);

    }

    private boolean isAdaptiveStatic(Integer frameFormatType) {
        return ADAPTIVE_STATIC_FRAME_FORMAT_TYPES.contains(frameFormatType);

    }

    /**
     * Returns false when no entry can be built, including for terminals with id "TRMA", or when
     * the entry has no capability, as with far-end terminals.
     */
    public boolean getAdaptive(MOID terminalMOID) {

        TerminalEntry terminalEntry = getTerminalEntry(terminalMOID);

        if (terminalEntry != null) {
            if (terminalEntry.getCapabilityEntry() != null) {
                return terminalEntry.getCapabilityEntry().isAdaptive();
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Returns "N/A" for a missing entry, a missing capability, or a non-adaptive terminal, whose
     * stored label is also "N/A".
     */
    public String getActualCapacityModulation(MOID terminalMOID) {

        TerminalEntry terminalEntry = getTerminalEntry(terminalMOID);

        if (terminalEntry != null) {
            if (terminalEntry.getCapabilityEntry() != null) {
                return terminalEntry.getCapabilityEntry().getActualCapacityModulation();
            } else {
                return "N/A";
            }
        } else {
            return "N/A";
        }

    }

    /**
     * Returns the "… Mbit/s" string stored from the bit-pipe column, or "N/A" when there is no
     * entry or capability.
     */
    public String getPacketLinkCapacity(MOID terminalMOID) {

        TerminalEntry terminalEntry = getTerminalEntry(terminalMOID);

        if (terminalEntry != null) {
            if (terminalEntry.getCapabilityEntry() != null) {
                return terminalEntry.getCapabilityEntry().getPacketLinkCapacity();
            } else {
                return "N/A";
            }
        } else {
            return "N/A";
        }

    }

    /**
     * Uses MOIDUtil.getIndexPart rather than getTerminalIndex. It scans LP mapping indexes of the
     * form "<terminal>.<module>", and for each matching terminal it looks up the first Module
     * MBean with id "*:<module>" under the same resource. It returns true as soon as one is a RAU
     * whose OperStatus value is 1.
     */
    public boolean isInContact(MOID terminalMOID) {
        if (lpMappingIndexTable == null) {
            return false;
        }

        String termIndex = MOIDUtil.getIndexPart(terminalMOID);
        for (int i = 0; i < lpMappingIndexTable.getRowCount(); i++) {
            String indexString = lpMappingIndexTable.getValueAt(i, 0).toString();

            // Indexes that do not split into exactly two parts are skipped.
            String[] subStrings = indexString.split("\\.");
            if (subStrings.length == 2) {
                if (termIndex.equals(subStrings[0])) {
                    MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + subStrings[1], terminalMOID.getResourceId());
                    MOIDList mList = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
                    if (mList.size() != 0) {
                        MOID moduleMoid = mList.get(0);
                        if (MgtUtil.getInstance().getMgtService().isInstanceOf(moduleMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU")) {
                            AxxEnum ae = null;
                            // A failure reading OperStatus is ignored, and the scan goes on with
                            // the next mapping row.
                            try {
                                ae = (AxxEnum) MgtUtil.getInstance().getAttribute(moduleMoid, "OperStatus");
                                if (ae.value() == 1) {
                                    return true;
                                }
                            } catch (Exception e) {
                                // do nothing
                            }
                        }
                    }
                }
            }

        }
        return false;

    }

    /**
     * May return null when the terminal's row was not found in the id/name table, since the field
     * is then never set.
     */
    public String getTermId(MOID terminalMOID) {

        TerminalEntry terminalEntry = getTerminalEntry(terminalMOID);

        if (terminalEntry != null) {
            return terminalEntry.getTermId();
        } else {
            return "N/A";
        }
    }

    public String getTermName(MOID terminalMOID) {

        TerminalEntry terminalEntry = getTerminalEntry(terminalMOID);

        if (terminalEntry != null) {
            return terminalEntry.getTermName();
        } else {
            return "N/A";
        }
    }

    /**
     * Left null if the read fails; initTerminalBasicInfo checks for that.
     */
    private void initRlPtpTerminalTable() {
        rlPtpTerminalTable = snmpAdapter.getTable(XF_RL_PTP_TERMINAL_ENTRY, new String[] { XF_TERM_ID, XF_TERM_SYS_NAME }, -1, null);
    }

    private TerminalXEntry getTerminalXEntry(String terminalIndex) {
        return terminalXEntryMapping.get(terminalIndex);
    }

    /**
     * Every type not explicitly excluded counts as supported, even if it is in neither adaptive
     * list.
     */
    private boolean isFrameFormatTypeSupported(Integer frameFormatType) {

        return !(NOT_SUPPORTED_FRAME_FORMAT_TYPES.contains(frameFormatType));

    }

    /**
     * Per-terminal values from the extended entry table. A capacityLicense of -1 means no licence
     * applies.
     */
    class TerminalXEntry {

        private int maxRowIndex;

        private int actualRowIndex;

        private String packetLinkCapacity;

        private int capacityLicense;

        public int getMaxRowIndex() {
            return maxRowIndex;
        }

        public void setMaxRowIndex(int maxRowIndex) {
            this.maxRowIndex = maxRowIndex;
        }

        public int getActualRowIndex() {
            return actualRowIndex;
        }

        public void setActualRowIndex(int actualRowIndex) {
            this.actualRowIndex = actualRowIndex;
        }

        public String getPacketLinkCapacity() {
            return packetLinkCapacity;
        }

        public void setPacketLinkCapacity(String packetLinkCapacity) {
            this.packetLinkCapacity = packetLinkCapacity;
        }

        public int getCapacityLicense() {
            return capacityLicense;
        }

        public void setCapacityLicense(int capacityLicense) {
            this.capacityLicense = capacityLicense;
        }
    }

    /**
     * Cached per-terminal answer. Id and name stay null if the terminal is absent from the id/name
     * table, and the capability stays null for far-end or rejected terminals.
     */
    class TerminalEntry {

        private String index;

        private String termId;

        private String termName;

        private CapabilityEntry capabilityEntry;

        MOIDList rauList = new MOIDList();

        public MOIDList getRauList() {
            return rauList;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getTermId() {
            return termId;
        }

        public void setTermId(String termId) {
            this.termId = termId;
        }

        public String getTermName() {
            return termName;
        }

        public void setTermName(String termName) {
            this.termName = termName;
        }

        public CapabilityEntry getCapabilityEntry() {
            return capabilityEntry;
        }

        public void setCapabilityEntry(CapabilityEntry capabilityEntry) {
            this.capabilityEntry = capabilityEntry;
        }

    }

    /**
     * Derived view used by the public getters. actualCapacityModulation is "N/A" unless the
     * terminal is adaptive.
     */
    class CapabilityEntry {

        private boolean isAdaptive;

        private String actualCapacityModulation;

        private String packetLinkCapacity;

        public boolean isAdaptive() {
            return isAdaptive;
        }

        public void setAdaptive(boolean isAdaptive) {
            this.isAdaptive = isAdaptive;
        }

        public String getActualCapacityModulation() {
            return actualCapacityModulation;
        }

        public void setActualCapacityModulation(String actualCapacityModulation) {
            this.actualCapacityModulation = actualCapacityModulation;
        }

        public String getPacketLinkCapacity() {
            return packetLinkCapacity;
        }

        public void setPacketLinkCapacity(String packetLinkCapacity) {
            this.packetLinkCapacity = packetLinkCapacity;
        }

    }

    /**
     * The order matters: fetchCapacityModulationValues iterates terminalXEntryMapping, so
     * initTerminalXEntryMapping must run before it. The other reads are independent of each other.
     */
    private void initData() {
        initTerminalCapacityLicenseTable();
        initTerminalXEntryMapping();
        initLpMappingIndexTable();
        fetchCapacityModulationValues();
        initRlPtpTerminalTable();
    }

    private void initLpMappingIndexTable() {
        lpMappingIndexTable = snmpAdapter.getIndexTable(ENT_LP_MAPPING_ENTRY, null);
    }

    /**
     * Searches linearly for the row whose full index string equals the entry's index, and fills id
     * and name from the first match. The fields stay unset when nothing matches or the table is
     * empty.
     */
    private void initTerminalBasicInfo(TerminalEntry terminalEntry) {

        if (rlPtpTerminalTable == null || rlPtpTerminalTable.getRowCount() == 0) {
            return;
        }

        SnmpTable rlPtpTerminalIndexTable = rlPtpTerminalTable.getIndexTable();

        for (int i = 0; i < rlPtpTerminalIndexTable.getRowCount(); i++) {

            String indexString = rlPtpTerminalIndexTable.getValueAt(i, 0).toString();// e.g.,
            // "1.2"

            if (indexString.equals(terminalEntry.getIndex())) {

                terminalEntry.setTermId(rlPtpTerminalTable.getValueAt(i, XF_TERM_ID).toString());

                terminalEntry.setTermName(rlPtpTerminalTable.getValueAt(i, XF_TERM_SYS_NAME).toString());

                break;
            }
        }

    }

    private void initTerminalCapacityInfo(TerminalEntry terminalEntry) {
        terminalEntry.setCapabilityEntry(getCapabilityEntry(terminalEntry.getIndex()));
    }

    /**
     * Builds and caches an entry on first request. MOIDs containing "Far_End" get no capability,
     * so their capacity getters give "N/A" or false. An entry whose id is "TRMA" is returned as
     * null and is not cached, so it is rebuilt on every call.
     */
    private TerminalEntry getTerminalEntry(MOID terminalMOID) {

        String terminalIndex = getTerminalIndex(terminalMOID);

        if (terminalEntryMapping.containsKey(terminalIndex)) {
            return terminalEntryMapping.get(terminalIndex);
        } else {
            TerminalEntry terminalEntry = new TerminalEntry();

            terminalEntry.setIndex(terminalIndex);

            initTerminalBasicInfo(terminalEntry);

            // Only real terminals will provide capacity, not farend
            // terminals.
            if (!terminalMOID.toString().contains("Far_End")) {
                initTerminalCapacityInfo(terminalEntry);
            }

            if ("TRMA".equals(terminalEntry.getTermId())) {
                return null;
            }

            terminalEntryMapping.put(terminalIndex, terminalEntry);

            return terminalEntry;
        }

    }

}
