/*
 * Exposes an ATM interface managed object. It reads and writes VPI/VCI range settings,
 * cross-connection counts and bandwidth through the resource. It derives the related IMA
 * interface, IMA group and linked E1 interfaces from SNMP index tables. Most status reads first
 * check that the parent AAU two levels up reports OperStatus 1, and otherwise return a default:
 * severity 0, -1 or null. The VPI/VCI range setters skip the bit writes while the interface has
 * configured VP or VC connections. The IMA alarm and IMA link status groups are built by
 * initStatusGroup, which getTitle and getFieldInfo call before using them.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.IMAGroupAlarmDetails;
import com.ericsson.mlcraft.common.status.IMALinksGroup;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.AC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.InOrderAxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

/**
 * 
 * This class implements the ATM object of the MLNE management model
 * 
 */

public class ATM extends Interface implements AC, IAttributeGroupProvider {
    private static final long serialVersionUID = 8454311739891083049L;

    protected static Logger logger = Logger.getLogger();

    /**
     * Static, so it is shared by every ATM instance; each construction puts the same two entries
     * (VpAis to 0, VpRdi to 1) again.
     */
    private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

    /**
     * Values of the VCI_RANGE enum built in getVCIRange. Normal values equal MaxActiveVciBits, and
     * extended values are those bits plus 100. The number in each name matches the VPI count in
     * that value's label, e.g. NORMAL_32 = 7 is labelled "32 VPI for VCCs".
     */
    protected static final int UNDEFINED = 0;
    protected static final int NORMAL_32 = 7;
    protected static final int NORMAL_16 = 8;
    protected static final int NORMAL_8 = 9;
    protected static final int NORMAL_4 = 10;
    protected static final int EXTENDED_48 = 108;
    protected static final int EXTENDED_24 = 109;
    protected static final int EXTENDED_12 = 110;
    protected static final int EXTENDED_6 = 111;
    protected static final int EXTENDED_3 = 112;

    // Maximum number of rows fetched from the SNMP status table
    protected static final int MAX_RECORDS = 999;

    /**
     * Values stored in the AtmIfType attribute: 1 selects the normal VCI ranges and 2 the extended
     * ones, while 0 is treated as undefined.
     */
    protected static final int VCI_RANGE_NORMAL = 1;

    protected static final int VCI_RANGE_EXTENDED = 2;

    protected static final int NNI = 12;

    protected static final int UNI = 8;

    private static final String ATM_MOC = "ATM";

    private static final String IMA_GROUP_NAME = "IMA_Group";

    private static final String CELL_PER_SECOND = " cells/s";

    private static final String KB_PER_SECOND = " kbit/s";

    /**
     * Bits of the numeric interface index that getIMAIf clears before OR-ing in
     * IMA_STATIC_DESCR_MASK to form the candidate IMA interface index.
     */
    private static final int STATIC_DESCR_MASK = 2088960;

    private static final int IMA_STATIC_DESCR_MASK = 1179648;

    private static final String IMA_GROUP_DESC = "IMA Group";

    private static final String COLON = ":";

    private static final String ATTR_IF_STACK_ENTRY = "ifStackEntry";

    private static final String ATM_VPTP_STATUS_ENTRY = "xfAtmVpTpAlarmStatusEntry";

    private static final String ATTR_ATM_VPTP_STATUS = "xfAtmVpTpAlarmStatus";

    private static final String IMA_GROUP_ALARM_DETAILS_ID = "IMA_GROUP_ALARM_DETAILS";

    private static final String IMA_LINKS_GROUP_ID = "IMA_LINKS_GROUP";

    private static final String E1_PREFIX = "E1:";

    private static final String ATTR_VCCROSSCONNECTIONS = "VCCrossConnections";

    private static final String ATTR_VPCROSSCONNECTIONS = "VPCrossConnections";

    private static final String ATTR_ATMVPTPSTATUS = "AtmVpTpStatus";

    private static final String ATTR_XF_SEVERITY = "XF_SEVERITY";

    /**
     * The three filters are only held in this object and start empty; nothing here writes them to
     * the resource.
     */
    private String vcVPIFilter;

    private String vcVCIFilter;

    private String vpVPIFilter;

    /**
     * Null until initStatusGroup builds it for the matching group id; getFieldInfo relies on that
     * call having run first.
     */
    IAttributeGroupHelper imaGroupAlarmDetails;

    IAttributeGroupHelper imaLinksGroup;

    /**
     * Initial filter values are empty strings rather than null, so callers reading the filters
     * never get null unless they set it.
     */
    public ATM(MBeanInfo mBeanInfo) {
        super(mBeanInfo);
        attributeToPosMapper.put("VpAis", new Integer(0));
        attributeToPosMapper.put("VpRdi", new Integer(1));
        vcVPIFilter = "";
        vcVCIFilter = "";
        vpVPIFilter = "";
        imaGroupAlarmDetails = null;
        imaLinksGroup = null;
    }

    @Override
    public String getMoc() {
        return ATM_MOC;
    }

    /**
     * Returns the highest StatusAlarm severity over the VP termination status rows matched to this
     * interface, or severity 0 when the parent AAU is not in service or no row matches.
     */
    public AxxEnum getAlarmStatusSummary() {
        AxxEnum result = new AxxEnum(0, ATTR_XF_SEVERITY);

        if (getIsParentInService()) {
            String oid = moid.getObjectId().getId();
            ArrayList<String> expectedIndexes = new ArrayList<String>();

            SnmpAdapter snmpAdapter = ((SnmpResource) context.getResource()).getAdapter();
            // Up to MAX_RECORDS rows of the VP termination alarm status table are read through the
            // SNMP adapter of the context's resource.
            SnmpTable vpTpStatusTable = snmpAdapter.getTable(ATM_VPTP_STATUS_ENTRY, new String[] { ATTR_ATM_VPTP_STATUS }, MAX_RECORDS, context);
            if (vpTpStatusTable != null && vpTpStatusTable.getRowCount() > 0) {
                SnmpTable vpTpStatusIndexesTable = vpTpStatusTable.getIndexTable();
                List<String> indexes = vpTpStatusIndexesTable.getColumn(0);

                for (Iterator<String> iterator = indexes.iterator(); iterator.hasNext();) {
                    String tempIndex = iterator.next();
                    // A row is kept when the first dot-separated part of its index occurs anywhere
                    // in this object's id string, e.g. index "3.0.5" is kept if the id contains
                    // "3".
                    if (oid.contains(tempIndex.split("\\.")[0])) {
                        expectedIndexes.add(tempIndex);
                    }
                }
            }

            for (Iterator<String> iterator = expectedIndexes.iterator(); iterator.hasNext();) {
                String vpTpStatusIndex = iterator.next();
                // Each kept index becomes an AtmVpTpStatus MOID named "AtmVpTpStatus:" plus the
                // full index, under this object's resource id.
                MOID vpTpStatusMoid = new MOID("com.ericsson.mlne.im.app.aau.interfaces.AtmVpTpStatus", ATTR_ATMVPTPSTATUS + ":" + vpTpStatusIndex, moid.getResourceId());
                AxxEnum tempValue = (AxxEnum) getAttribute(vpTpStatusMoid, "StatusAlarm");

                // Keeps the larger enum value, so the result is the maximum severity seen and
                // never drops below the initial 0.
                if (result.value() < tempValue.value()) {
                    result = tempValue;
                }
            }
        }

        return result;
    }

    /**
     * Same row selection as getAlarmStatusSummary, but each row's severity comes from invoking
     * StatusAlarmFromLog on the management server with realMoid as the single argument.
     */
    public AxxEnum getAlarmStatusSummaryFromLog(MOID realMoid) {
        AxxEnum result = new AxxEnum(0, ATTR_XF_SEVERITY);

        if (getIsParentInService()) {
            String oid = moid.getObjectId().getId();
            ArrayList<String> expectedIndexes = new ArrayList<String>();

            SnmpAdapter snmpAdapter = ((SnmpResource) context.getResource()).getAdapter();
            SnmpTable vpTpStatusTable = snmpAdapter.getTable(ATM_VPTP_STATUS_ENTRY, new String[] { ATTR_ATM_VPTP_STATUS }, MAX_RECORDS, context);
            if (vpTpStatusTable != null && vpTpStatusTable.getRowCount() > 0) {
                SnmpTable vpTpStatusIndexesTable = vpTpStatusTable.getIndexTable();
                List<String> indexes = vpTpStatusIndexesTable.getColumn(0);

                for (Iterator<String> iterator = indexes.iterator(); iterator.hasNext();) {
                    String tempIndex = iterator.next();
                    if (oid.contains(tempIndex.split("\\.")[0])) {
                        expectedIndexes.add(tempIndex);
                    }
                }
            }
            for (Iterator<String> iterator = expectedIndexes.iterator(); iterator.hasNext();) {
                String vpTpStatusIndex = iterator.next();
                MOID vpTpStatusMoid = new MOID("com.ericsson.mlne.im.app.aau.interfaces.AtmVpTpStatus", ATTR_ATMVPTPSTATUS + ":" + vpTpStatusIndex, moid.getResourceId());

                try {
                    // A failed invoke is logged and that row is skipped, so the summary is the
                    // maximum over the rows that answered.
                    AxxEnum tempValue = (AxxEnum) context.getManagementServer().invoke(vpTpStatusMoid, "StatusAlarmFromLog", new Object[] { realMoid }, new String[] { MOID.class.getName() });

                    if (result.value() < tempValue.value()) {
                        result = tempValue;
                    }
                } catch (Exception e) {
                    logger.error(e);
                }
            }
        }

        return result;
    }

    /**
     * Returns 8 when MaxActiveVciBits is 0 (also the value a failed read yields). Otherwise it
     * returns MaxActiveVpiBits, again falling back to 8 when that is 0.
     */
    public AxxEnum getVPIRange() {
        Integer defaultType = 0;
        if (getMaxVciBits().intValue() == 0) {
            defaultType = 8;
        } else {
            defaultType = getMaxVpiBits();
            if (defaultType.intValue() == 0) {
                defaultType = 8;
            }
        }
        return new AxxEnum(defaultType.intValue(), "VPI_RANGE");
    }

    /**
     * The VPI bits are written only while the interface has no configured VP or VC connections;
     * otherwise the call does nothing.
     */
    public void setVPIRange(AxxEnum newVpiRange) {
        if (!memberOfCrossConnect()) {
            setMaxVpiBits(newVpiRange);
        }
    }

    /**
     * Maps AtmIfType and MaxActiveVciBits to a VCI_RANGE value. With no bits or an undefined type,
     * the default is NORMAL_8 if the node reports normal interfaces and EXTENDED_12 otherwise.
     */
    public AxxEnum getVCIRange() {
        AxxEnumConstraint constraint = new InOrderAxxEnumConstraint("VCI_RANGE");
        Integer defaultVCIRange = 0;
        int ifType = getAtmType();
        int maxVciBits = getMaxVciBits();
        int normalIfNum = getAtmNormalIfNum();
        if (maxVciBits == 0) {
            if (normalIfNum != 0) {
                defaultVCIRange = NORMAL_8;
            } else {
                defaultVCIRange = EXTENDED_12;
            }
        } else {
            if (ifType == 0) {// UNDEFINED
                if (normalIfNum != 0) {
                    defaultVCIRange = NORMAL_8;
                } else {
                    defaultVCIRange = EXTENDED_12;
                }
            } else {
                // Any non-zero type other than 1 is treated as extended. For example, type 2 with
                // 11 bits gives 111, and type 1 with 9 bits gives 9.
                if (ifType == VCI_RANGE_NORMAL) {
                 // NORMAL
                    switch (maxVciBits) {
                    case 7: {
                        defaultVCIRange = 7;
                        break;
                    }
                    case 8: {
                        defaultVCIRange = 8;
                        break;
                    }
                    case 9: {
                        defaultVCIRange = 9;
                        break;
                    }
                    case 10: {
                        defaultVCIRange = 10;
                        break;
                    }
                    // Bit counts outside 7..10 for a normal interface fall back to NORMAL_8.
                    default : {
                        defaultVCIRange = NORMAL_8;
                    }
                    }
                } else {// EXTENDED
                    switch (maxVciBits) {
                    case 8: {
                        defaultVCIRange = 108;
                        break;
                    }
                    case 9: {
                        defaultVCIRange = 109;
                        break;
                    }
                    case 10: {
                        defaultVCIRange = 110;
                        break;
                    }
                    case 11: {
                        defaultVCIRange = 111;
                        break;
                    }
                    case 12: {
                        defaultVCIRange = 112;
                        break;
                    }
                        // Bit counts outside 8..12 for an extended interface fall back to
                        // EXTENDED_12.
                        default : {
                            defaultVCIRange = EXTENDED_12;
                        }
                    }
                }
            }
        }
        // The values are added in order of increasing upper VCI bound, interleaving the normal and
        // extended choices that share a bound.
        constraint.addValue(7, "32 - 127, 32 VPI for VCCs (Normal)", "");
        constraint.addValue(8, "32 - 255, 16 VPI for VCCs (Normal)", "");
        constraint.addValue(108, "32 - 255, 48 VPI for VCCs (Extended)", "");
        constraint.addValue(9, "32 - 511, 8 VPI for VCCs (Normal)", "");
        constraint.addValue(109, "32 - 511, 24 VPI for VCCs (Extended)", "");
        constraint.addValue(10, "32 - 1023, 4 VPI for VCCs (Normal)", "");
        constraint.addValue(110, "32 - 1023, 12 VPI for VCCs (Extended)", "");
        constraint.addValue(111, "32 - 2047, 6 VPI for VCCs (Extended)", "");
        constraint.addValue(112, "32 - 4095, 3 VPI for VCCs (Extended)", "");
        return new AxxEnum(defaultVCIRange.intValue(), constraint);
    }

    /**
     * Inverse of getVCIRange: the chosen value picks the interface type, and the stored bit count
     * is the value with 100 removed for extended choices, e.g. 111 sets type 2 and writes 11.
     */
    public void setVCIRange(AxxEnum newVciRange) {
        Integer newMaxActiveVciBits = (Integer) newVciRange.getValue();
        int ifTypeOld = getAtmType();
        // Switch the interface type to match the selected range before setting MaxActiveVciBits
        if ((newMaxActiveVciBits >= 7 && newMaxActiveVciBits <= 10) && (ifTypeOld == 2 || ifTypeOld == 0))
            setAtmType(VCI_RANGE_NORMAL);
        else if ((newMaxActiveVciBits >= 108 && newMaxActiveVciBits <= 112) && (ifTypeOld == 1 || ifTypeOld == 0))
            setAtmType(VCI_RANGE_EXTENDED);

        // Only extended values exceed 100, so normal values 7..10 are written unchanged.
        if (newMaxActiveVciBits > 100) {
            newMaxActiveVciBits = newMaxActiveVciBits - 100;
        }
        // The interface type switch above happens even when this check then skips the bit write.
        if (!memberOfCrossConnect()) {
            setMaxVciBits(newMaxActiveVciBits);
        }

    }

    /**
     * Reads a node-level scalar through the SNMP adapter. Any failure, including a null value
     * failing to unbox inside the try, is logged and yields 0; the next two getters follow the
     * same pattern.
     */
    public Integer getNniIfNum() {
        int nniIfNum = 0;
        try {
            nniIfNum = ((Integer) ((SnmpResource) resource).getAdapter().getAttribute(("xfAtmNNIIfNum"), Boolean.valueOf(true)));
        } catch (Exception e) {
            logger.error(e);
        }
        return nniIfNum;
    }

    public Integer getExtendedIfNum() {
        int extendedIfNum = 0;
        try {
            extendedIfNum = ((Integer) ((SnmpResource) resource).getAdapter().getAttribute(("xfAtmExtendedIfNum"), Boolean.valueOf(true)));
        } catch (Exception e) {
            logger.error(e);
        }
        return extendedIfNum;
    }

    public Integer getAtmNormalIfNum() {
        int atmNormalIfNum = 0;
        try {
            atmNormalIfNum = ((Integer) ((SnmpResource) resource).getAdapter().getAttribute(("xfAtmNormalIfNum"), Boolean.valueOf(true)));
        } catch (Exception e) {
            logger.error(e);
        }
        return atmNormalIfNum;
    }

    /**
     * Reads AtmIfType for this object; failures are logged and reported as 0, which getVCIRange
     * treats as undefined.
     */
    private Integer getAtmType() {
        int atmIfType = 0;
        try {
            atmIfType = (Integer) resource.getAttribute(moid, "AtmIfType");
        } catch (Exception e) {
            logger.error(e);
        }
        return atmIfType;
    }

    private void setAtmType(Integer newType) {
        try {
            resource.setAttribute(moid, "AtmIfType", newType);
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Failures are logged and reported as 0, which getVPIRange and getVCIRange treat as "no bits
     * configured".
     */
    public Integer getMaxVciBits() {
        int maxActiveVciBits = 0;
        try {
            maxActiveVciBits = (Integer) resource.getAttribute(moid, "MaxActiveVciBits");
        } catch (Exception e) {
            logger.error(e);
        }
        return maxActiveVciBits;
    }

    private void setMaxVciBits(Integer newMaxVciBits) {
        try {
            resource.setAttribute(moid, "MaxActiveVciBits", newMaxVciBits);
        } catch (Exception e) {
            logger.error(e);
        }
    }

    protected Integer getMaxVpiBits() {
        int maxActiveVpiBits = 0;
        try {
            maxActiveVpiBits = (Integer) resource.getAttribute(moid, "MaxActiveVpiBits");
        } catch (Exception e) {
            logger.error(e);
        }
        return maxActiveVpiBits;
    }

    /**
     * Writes the raw enum value of the VPI_RANGE selection as the new MaxActiveVpiBits.
     */
    protected void setMaxVpiBits(AxxEnum newMaxVpiBits) {
        try {
            resource.setAttribute(moid, "MaxActiveVpiBits", newMaxVpiBits.getValue());
        } catch (Exception e) {
            logger.error(e);
        }
    }

    public Boolean getMemberOfCrossConnect() {
        return memberOfCrossConnect();
    }

    /**
     * True when the sum of configured VPCs and VCCs is non-zero. Both getters already turn errors
     * into 0, so a failed read counts as not being a member.
     */
    private Boolean memberOfCrossConnect() {
        Integer crossConnect = 0;
        try {
            crossConnect = getConfVpcs() + getConfVccs();
            if (crossConnect != 0) {
                return true;
            }
        } catch (Exception e) {
            logger.error(e);
        }
        return false;
    }

    protected Integer getConfVpcs() {
        int confVpcs = 0;
        try {
            confVpcs = (Integer) resource.getAttribute(moid, "ConfVpcs");
        } catch (Exception e) {
            logger.error(e);
        }
        return confVpcs;
    }

    protected Integer getConfVccs() {
        int confVccs = 0;
        try {
            confVccs = (Integer) resource.getAttribute(moid, "ConfVccs");
        } catch (Exception e) {
            logger.error(e);
        }
        return confVccs;
    }

    /**
     * Takes AdminStatus from the AAU one level up. When no AAU is found or the read fails, it
     * returns value 4 under the IF_OPER_STATUS enum instead.
     */
    public AxxEnum getAdminStatus() {
        MOID aauMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.aau.physical.AAU", 1);
        Object obj = null;
        try {
            if (aauMoid != null) {
                obj = resource.getAttribute(aauMoid, "AdminStatus");
            }
        } catch (Exception e) {
            logger.error(e);
        }
        if (obj == null) {
            return new AxxEnum(4, "IF_OPER_STATUS");
        }
        return new AxxEnum(((Integer) obj).intValue(), "IF_ADMIN_STATUS");
    }

    /**
     * Returns -1 when the parent AAU is not in service; otherwise it returns the resource's
     * VCCrossConnections value for this object.
     */
    public int getVCCrossConnections() {
        Integer vccrossConnection = -1;
        if (getIsParentInService()) {
            vccrossConnection = ((Integer) resource.getAttribute(moid, ATTR_VCCROSSCONNECTIONS));
        }
        return vccrossConnection;
    }

    /**
     * Returns -1 when the parent AAU is not in service; otherwise it returns the resource's
     * VPCrossConnections value for this object.
     */
    public int getVPCrossConnections() {
        Integer vpcrossConnection = -1;
        if (getIsParentInService()) {
            vpcrossConnection = ((Integer) resource.getAttribute(moid, ATTR_VPCROSSCONNECTIONS));
        }
        return vpcrossConnection;
    }

    /**
     * Rebuilds the helper for the given group id on every call. For any other id, both helper
     * fields are left unchanged.
     */
    public synchronized void initStatusGroup(String id) {
        if (id.equals(IMA_GROUP_ALARM_DETAILS_ID)) {
            MOIDList list = new MOIDList();
            // The IMA group reference can wrap a null MOID, in which case the alarm details group
            // is built over an empty list.
            MOID imaGroupMOID = getIMA_Group().getMoid();
            if (imaGroupMOID != null) {
                list.add(imaGroupMOID);
            }
            imaGroupAlarmDetails = new IMAGroupAlarmDetails(id, list, getContext());
        } else if (id.equals(IMA_LINKS_GROUP_ID)) { // If its IMA_LINKS_GROUP ID
            imaLinksGroup = new IMALinksGroup(id, getATMLinkedE1s(), getContext());
        }
    }

    /**
     * In service means an AAU ancestor exists two levels up and its OperStatus enum value is 1; a
     * missing AAU counts as out of service.
     */
    public boolean getIsParentInService() {
        boolean flag = false;

        MOID pMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.app.aau.physical.AAU", 2);
        if (pMoid != null) {
            AxxEnum operStatus = (AxxEnum) getAttribute(pMoid, "OperStatus");
            if (operStatus.value() == 1) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns the bandwidth with a " cells/s" suffix, or null when the parent AAU is out of
     * service; the other cells/s getters below work the same way.
     */
    public String getMaximumBandwidthString() {
        String result = null;

        if (getIsParentInService()) {
            int bandWidth = (Integer) getAttribute("MaximumBandwidth");
            result = bandWidth + CELL_PER_SECOND;
        }
        return result;
    }

    /**
     * Returns the bandwidth converted to kbit/s, or null when out of service or when the bandwidth
     * is not positive; the other kbit/s getters below work the same way.
     */
    public String getMaximumBandwidthKBitString() {
        String result = null;

        if (getIsParentInService()) {
            int bandWidth = (Integer) getAttribute("MaximumBandwidth");
            result = convertBWtoKBitString(bandWidth);
        }
        return result;
    }

    public String getAvailableBandwidthRxString() {
        String result = null;

        if (getIsParentInService()) {
            int bandWidth = (Integer) getAttribute("AvailableBandwidthRx");
            result = bandWidth + CELL_PER_SECOND;
        }
        return result;
    }

    public String getAvailableBandwidthRxKBitString() {
        String result = null;

        if (getIsParentInService()) {
            int bandWidth = (Integer) getAttribute("AvailableBandwidthRx");
            result = convertBWtoKBitString(bandWidth);
        }
        return result;
    }

    public String getAvailableBandwidthTxString() {
        String result = null;

        if (getIsParentInService()) {
            int bandWidth = (Integer) getAttribute("AvailableBandwidthTx");
            result = bandWidth + CELL_PER_SECOND;
        }
        return result;
    }

    public String getAvailableBandwidthTxKBitString() {
        String result = null;

        if (getIsParentInService()) {
            int bandWidth = (Integer) getAttribute("AvailableBandwidthTx");
            result = convertBWtoKBitString(bandWidth);
        }
        return result;
    }

    /**
     * Returns the IMA interface paired with this ATM interface, or null when the parent is out of
     * service, the index is missing, or the candidate's Moc is not "IMA Group".
     */
    public MOID getIMAIf() {
        MOID result = null;

        if (getIsParentInService()) {
            // The IMA interface index is the ATM index with its static description bits
            // replaced by the IMA static description
            String atmOid = MOIDUtil.getIndexPart(moid);
            if (atmOid != null) {
                // Clears the STATIC_DESCR_MASK bits of the numeric ATM index and sets the
                // IMA_STATIC_DESCR_MASK bits, keeping every other bit of the index.
                int imaIfOid = (Integer.parseInt(atmOid) & ~STATIC_DESCR_MASK) | IMA_STATIC_DESCR_MASK;
                MOID imaIfMoid = new MOID("com.ericsson.mlne.im.common.interfaces.ATM", MOIDUtil.getOidWithoutIndex(moid) + (imaIfOid), moid.getResourceId());
                String imaDesc = (String) resource.getAttribute(imaIfMoid, "Moc");
                // Validate with description
                if (IMA_GROUP_DESC.equals(imaDesc)) {
                    result = imaIfMoid;
                }
            }
        }

        return result;
    }

    /**
     * Get all the E1's that are connected to an ATM if
     * 
     * @return list of the linked E1 interfaces
     */
    public MOIDList getATMLinkedE1s() {
        // Uses the IMA interface index when an IMA group exists, otherwise this interface's own
        // index; this calls getIMAIf twice.
        MOIDList resultList = new MOIDList();
        MOID ifMoid = moid;
        if (getAvailableIMAGroup()) {
            ifMoid = getIMAIf();
        }
        if (ifMoid != null) {
            String imaIfOid = MOIDUtil.getIndexPart(ifMoid);

            // Get the E1 Interface
            // Go through oid-list and index by column 0
            SnmpAdapter adapter = ((SnmpResource) resource).getAdapter();
            // Each row index of the interface stack table has the form "higher.lower", and only
            // the part before the first dot is compared with the interface index.
            SnmpTable table = adapter.getIndexTable(ATTR_IF_STACK_ENTRY, context);
            if ((table != null) && (table.getRowCount() > 0)) {
                List<String> oids = table.getColumn(0);
                for (Iterator<String> iterator = oids.iterator(); iterator.hasNext();) {
                    String tempIndexes = iterator.next();
                    int dotIndex = tempIndexes.indexOf('.');
                    if (imaIfOid.equals(tempIndexes.substring(0, dotIndex))) {
                        // For example, with interface index 12 the row "12.34" yields the E1 MOID
                        // "E1:34".
                        MOID m = new MOID("com.ericsson.mlne.im.common.interfaces.E1", E1_PREFIX + tempIndexes.substring(dotIndex + 1), moid.getResourceId());
                        resultList.add(m);
                    }
                }
            }

        }
        return resultList;
    }

    /**
     * Always returns an AttRef, which wraps a null MOID when there is no IMA interface.
     */
    public AttRef getIMA_Group() {
        MOID result = null;

        MOID imaIfMOID = getIMAIf();
        if (imaIfMOID != null) {
            // The IMA group MOID is named "IMA_Group:" plus the interface's IMAGroupMappingIndex
            // value.
            int imaGroupOid = (Integer) resource.getAttribute(imaIfMOID, "IMAGroupMappingIndex");
            result = new MOID("com.ericsson.mlne.im.common.interfaces.IMA_Group", IMA_GROUP_NAME + ":" + imaGroupOid, moid.getResourceId());

        }
        return new AttRef(result);
    }

    public boolean getAvailableIMAGroup() {
        return getIMAIf() != null;
    }

    /**
     * Converts cells/s to kbit/s at 424 bits per ATM cell, keeping one decimal. Subtracting 0.49
     * before rounding nearly truncates, e.g. 3 cells/s gives 1.272, then 12.72 - 0.49 = 12.23,
     * rounding to 12 and yielding "1.2 kbit/s". Non-positive input gives null.
     */
    private String convertBWtoKBitString(int bandWidth) {
        String resultString = null;

        if (bandWidth > 0) {
            double result = Math.round((bandWidth * 424.0 / 1.0e3) * 10 - 0.49) / 10.0;
            resultString = result + KB_PER_SECOND;
        }

        return resultString;
    }

    /**
     * Divides the Speed attribute by one million and prints the double's default form, e.g.
     * 2048000 gives "2.048".
     */
    public String getSpeedKBitString() {
        double speed = ((Long) getAttribute("Speed")).longValue();
        speed /= (1.0e6);
        return (speed + "");
    }

    public MOID getProvider() {
        return moid;
    }

    /**
     * Builds the matching status group before returning its title, and returns null for an unknown
     * id.
     */
    public String getTitle(String id) {
        initStatusGroup(id);
        if (id.equals(IMA_GROUP_ALARM_DETAILS_ID)) {
            return "IMA Group Alarms";
        } else if (id.equals(IMA_LINKS_GROUP_ID)) {
            return "IMA Links";
        }
        return null;
    }

    /**
     * Builds the helper first so that the field read below never sees a stale or null helper; an
     * unknown id returns null.
     */
    public List<FieldInfo> getFieldInfo(String id) {
        initStatusGroup(id);
        if (id.equals(IMA_GROUP_ALARM_DETAILS_ID)) {
            return imaGroupAlarmDetails.getFieldInfo();
        } else if (id.equals(IMA_LINKS_GROUP_ID)) { // If its IMA_LINKS_GROUP ID
            return imaLinksGroup.getFieldInfo();
        }
        return null;
    }

    public void setVcVPIFilter(String filter) {
        vcVPIFilter = filter;
    }

    public String getVcVPIFilter() {
        return vcVPIFilter;
    }

    public void setVcVCIFilter(String filter) {
        vcVCIFilter = filter;
    }

    public String getVcVCIFilter() {
        return vcVCIFilter;
    }

    public void setVpVPIFilter(String filter) {
        vpVPIFilter = filter;
    }

    public String getVpVPIFilter() {
        return vpVPIFilter;
    }

    /**
     * The largest VCI that fits the configured bit count, 2^bits - 1, e.g. 12 bits gives 4095.
     */
    public long getMaxActiveVci() {

        int maxActiveVciBit = ((Integer) resource.getAttribute(moid, "MaxActiveVciBits")).intValue();

        return Math.round(Math.pow(2, maxActiveVciBit)) - 1;

    }

    /**
     * The largest VPI that fits the configured bit count, e.g. 8 bits gives 255.
     */
    public long getMaxActiveVpi() {

        int maxActiveVpiBit = ((Integer) resource.getAttribute(moid, "MaxActiveVpiBits")).intValue();

        return Math.round(Math.pow(2, maxActiveVpiBit)) - 1;

    }

    /**
     * Text with a leading space, e.g. " 0..255".
     */
    public String getActiveVpiLimit() {

        return " 0.." + getMaxActiveVpi();
    }

    /**
     * VCIs start at 32, matching the lower bound in every VCI_RANGE label, e.g. " 32..4095".
     */
    public String getActiveVciLimit() {

        return " 32.." + getMaxActiveVci();
    }

    @Override
    public String getModuleLabel() {
        String name = "";
        // Looks for a Module ancestor up to eight levels above this object.
        MOID moduleMoid = RelationSearchUtil.getParent(moid, "com.ericsson.mlne.im.common.physical.Module", 8);

        // Without such a module, the label is read from the object currently selected in the
        // management tree, taken from the application context.
        if (null == moduleMoid) {
            MOID selectMoid = new MOID(ApplicationManager.getInstance().getContext().getContext("ManagementTree.selected.moid"));
            moduleMoid = selectMoid;
        }

        name = (String) this.getAttribute(moduleMoid, "Label");
        return name;
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
        // Null or empty requests are passed to the parent class unchanged.
        if (attributes == null || attributes.length == 0) {
            return super.getAttributes(attributes);
        }

        // Only the first requested name is examined. When it is a cross-connection counter, a
        // one-entry list holding that value is returned and any further names are not read.
        String attributeName = attributes[0];
        if (ATTR_VCCROSSCONNECTIONS.equals(attributeName) || ATTR_VPCROSSCONNECTIONS.equals(attributeName)) {
            AttributeList attributeList = new AttributeList();
            Integer attributeValue = (Integer) super.getAttribute(attributes[0]);
            Attribute attribute = new Attribute(attributeName, attributeValue);
            attributeList.add(attribute);
            return attributeList;
        }

        return super.getAttributes(attributes);
    }

}
