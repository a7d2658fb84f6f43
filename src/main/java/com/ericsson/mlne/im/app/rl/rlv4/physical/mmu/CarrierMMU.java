/*
 * Supplies the attributes that a carrier MMU unit exposes to management views: its radio link
 * terminal count, mode and protection-state labels, interface type, alarm summaries, traffic type,
 * test (BERT) interface lists and status group contents. Most getters read the radio link terminal
 * held in _selectedRltMoidInMap, so setSelectedRltMoidInMap has to be called before the mode, X1
 * and status-group getters give meaningful answers. Data come from three sources: the shared
 * RadioLinkModelStructure singleton, attributes read through the management server or the
 * resource, and SNMP tables read through the resource's SnmpAdapter. initStatusGroup rebuilds the
 * status group fields, and getTitle calls it first, while getFieldInfo reads those fields as they
 * currently stand.
 */
package com.ericsson.mlne.im.app.rl.rlv4.physical.mmu;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.alarmhandling.AlarmHandlingHelper;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.common.status.RLTStatusGroup;
import com.ericsson.mlcraft.common.status.X1StatusGroup;
import com.ericsson.mlcraft.common.status.X1TestsGroup;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.tdm.TdmConfigUtil;
import com.ericsson.mlne.im.app.rl.rlv4.xframework.util.Mmu4ResolverHelper;
import com.ericsson.mlne.im.fa.ethernet.utils.EthResModulesFactory;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.InOrderAxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.poll.AlarmHandlingStrategy;
import no.dravivio.mgt.relation.RelationResult;

/**
 * Abstract base for carrier MMUs. Subclasses supply unit protection, the restore capabilities and
 * the loop MMU type, and this class builds the shared behaviour on the moid, resource and context
 * inherited from MMU.
 */
public abstract class CarrierMMU extends MMU implements AC, IMC, IAttributeGroupProvider {
    private static final long serialVersionUID = 8247017536570168455L;

    /**
     * Radio link terminal chosen in the map view. It starts as MOID.NULL, so every getter that
     * reads RltMode, AllocatedX1 or IsX1Allocated from it depends on an earlier
     * setSelectedRltMoidInMap call.
     */
    private MOID _selectedRltMoidInMap = MOID.NULL;

    /**
     * Mode suffix texts matching those that getTypeInclPtPMode and getEqpMMUState append to the
     * unit type label.
     */
    public static final String RLT_MODE_NOT_CONFIGURED = "no config";
    public static final String RLT_MODE_TWO_PLUS_ZERO = "2 plus 0";
    public static final String RLT_MODE_ONE_PLUS_ONE = "1 plus 1";
    public static final String RLT_MODE_ONE_PLUS_ONE_EQP = "1 plus 1 eqp";
    public static final String RLT_MODE_TWO_PLUS_ZERO_EQP = "2 plus 0 eqp";
    public static final String RLT_MODE_FOUR_PLUS_ZERO_EQP = "4 plus 0 eqp";

    /**
     * State words matching the suffixes that getEqpMMUState appends for each unit of an
     * equipment-protected pair.
     */
    public static final String MMU_STATE_ACTIVE = "active";
    public static final String MMU_STATE_PASSIVE = "passive";

    public CarrierMMU(final MBeanInfo info) {
        super(info);
    }

    @Override
    protected abstract Boolean isUnitProtected();

    @Override
    public abstract boolean getIsNearEndTermCanRestore();

    @Override
    public abstract boolean getIsFarEndTermCanRestore();

    @Override
    public abstract AxxEnum getLoopsMmuType();

    /**
     * Returns an empty string in this class; the same holds for getRltProtection below.
     */
    public String getRltBonding() {
        final String res = "";
        return (res);
    }

    public String getRltProtection() {
        final String res = "";
        return (res);
    }

    @Override
    public Boolean getIsRFPCountersSupported() {
        return false;
    }

    /**
     * Scans every near-end terminal in the shared model whose MMU relation index equals this
     * unit's index and reads its RltDistinguishedName. When the last slash-separated part equals
     * ind, it returns "n.n+1" built from the terminal index. For example, terminal index 3 named
     * ".../1" with ind "1" gives "3.4". When several terminals match, the last one scanned wins;
     * when none matches, the result is an empty string.
     */
    protected String getRlt(final String ind) {
        final RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
        String result = "";
        for (final IRadioLinkTermNode rlt : rlms.getRLTs().values()) {
            if ((!rlt.isFarEnd()) && (getIndex() == rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU))) {
                String rltName = "";
                try {
                    // A failed read is only logged and leaves rltName empty, so the split yields a
                    // single empty element that matches only an empty ind.
                    rltName = (String) MgtUtil.getInstance().getAttribute(rlt.getMOID(), "RltDistinguishedName");
                } catch (Exception e) {
                    Logger.getLogger().warn(e);
                }
                final String[] id = rltName.split("/");
                if ((id != null) && id[id.length - 1].equals(ind)) {
                    result = Integer.valueOf(rlt.getIndex()).toString() + ".";
                    result += Integer.valueOf(rlt.getIndex() + 1).toString();
                }
            }
        }
        return (result);
    }

    /**
     * Terminal suffix for the first position; see getRlt for how the "n.n+1" text is built.
     */
    public String getRlt1() {
        return (getRlt("1"));
    }

    /**
     * Delegates to getIFType, which derives the type from this unit's MOID index and the selected
     * terminal's carrier assignment.
     */
    public AxxEnum getIF1Type() {
        return (getIFType(1));
    }

    /**
     * Counts the near-end terminals linked to this MMU, either directly or, when equipment
     * protection is configured, as the high-slot companion unit. A class name of MMU 6651/2
     * short-circuits the count to 2 without consulting the model.
     */
    public int getRLTCount() {
        if (getMocTermId().equals("MMU 6651/2")) {
            return (2);
        }
        int i = 0;
        final RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
        final Collection<IRadioLinkTermNode> rlts = rlms.getRLTs().values();

        for (final IRadioLinkTermNode rlt : rlts) {
            if (!rlt.isFarEnd() && (null != rlt.toString())) { // This check is for nearend
                final String oid = moid.getObjectId().toString();
                final boolean isEqpConfigured = rlt.getEquipmentProtection() != null;
                // Membership is a substring test of the relation index digits against this unit's
                // object id text, not a numeric comparison of indexes.
                if (oid.contains(String.valueOf(rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU)))
                        || (isEqpConfigured && oid.contains(String.valueOf(rlt
                                .getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION))))) {
                    i++;
                }
            }
        }
        return (i);
    }

    /**
     * Builds a label of the form type, protection mode, state, for example "<type> 1 plus 1 eqp
     * active". The mode comes from the selected terminal, and the state comes from the equipment
     * protection SNMP table read with a limit of 100 rows.
     */
    public String getEqpMMUState() {

        final AxxEnum type = getType();
        String s = null;
        final MOID mmu = moid;
        // The object id has the form prefix:index. The index text after the colon is compared
        // against the unit indexes in the protection table below.
        final String currentMMUIndex = mmu.getObjectId().getId().split("\\:")[1];
        final SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
        // In each row, the row index is the low-slot unit, column 0 holds the high-slot unit, and
        // column 1 holds the active-unit value.
        final SnmpTable t = snmpAdapter.getTable("xfEquipmentProtectionEntry", new String[] { "xfEquipmentProtectionUnit2",
                "xfEquipmentProtectionActiveUnit" }, 100, null);

        s = type.getLabel();
        MOID selectedRltMOID = getSelectedRltMoidInMap();
        // A selected terminal that is not a near-end one is rewritten to the near-end
        // RadioLinkTerminal named by the part of its id before the first dot, because RltMode is
        // read from the near-end terminal. For example, an id of 3.4 becomes RadioLinkTerminal
        // nearend:3.
        if (!selectedRltMOID.getObjectId().toString().contains("nearend")) {
            selectedRltMOID = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
                    "RadioLinkTerminal nearend:" + selectedRltMOID.getObjectId().getId().split("\\.")[0], moid.getResourceId());
        }
        final int rltMode = (Integer) resource.getAttribute(selectedRltMOID, "RltMode");
        // Only modes 5, 6 and 8 add a suffix; any other mode leaves the bare type label before the
        // state words are added.
        switch (rltMode) {
        case 5:
            s += " 1 plus 1 eqp";
            break;
        case 6:
            s += " 2 plus 0 eqp";
            break;
        case 8:
            s += " 4 plus 0 eqp";
            break;
        }

        if (t != null) {
            // Every row is checked, so a unit listed in more than one row gets more than one state
            // word appended.
            for (int i = 0; i < t.getRowCount(); i++) {
                final String highSlotMMUIndex = t.getValueAt(i, 0).toString();
                final String lowSlotMMUIndex = t.getIndexTable().getValueAt(i, 0).toString();
                final Integer activeMMU = (Integer) t.getValueAt(i, 1);

                if (highSlotMMUIndex.equals(currentMMUIndex)) {
                    // An active-unit value of 1 makes the low-slot unit active and the high-slot
                    // unit passive; any other value gives the mirror result in both branches.
                    if (activeMMU == 1) {
                        s += " passive";
                    } else {
                        s += " active";
                    }
                } else if (lowSlotMMUIndex.equals(currentMMUIndex)) {
                    if (activeMMU == 1) {
                        s += " active";
                    } else {
                        s += " passive";
                    }
                }
            }
        }
        return s;
    }

    /**
     * Appends the unprotected mode of the selected terminal, read without the near-end rewrite
     * used elsewhere. Modes 1, 3 and 4 append " no config", " 1 plus 1" and " 2 plus 0"; any other
     * mode adds nothing.
     */
    @Override
    public String getTypeInclPtPMode() {

        final AxxEnum type = getType();
        String s = null;

        s = type.getLabel();
        final int rltMode = (Integer) resource.getAttribute(getSelectedRltMoidInMap(), "RltMode");
        switch (rltMode) {
        case 1:
            s += " no config";
            break;
        case 3:
            s += " 1 plus 1";
            break;
        case 4:
            s += " 2 plus 0";
            break;
        }

        return (s);
    }

    public MOID getSelectedRltMoidInMap() {
        return _selectedRltMoidInMap;
    }

    /**
     * Later mode, X1, header and status group queries on this unit all read the MOID stored here.
     */
    public void setSelectedRltMoidInMap(final MOID _selectedRltMoidInMap) {
        this._selectedRltMoidInMap = _selectedRltMoidInMap;
    }

    /**
     * Returns the IF Type for this MMU.
     *
     * @return 1 interface enabled
     *         2 interface disabled
     */
    protected AxxEnum getIFType(final int position) {
        AxxEnum ret = null;
        // Finds the Interface MBeans whose object id ends in this unit's index, then walks from
        // the first one up to its parent MMU, at most three levels away, to read that MMU's
        // selected terminal.
        final String rauifOid = MOIDUtil.getIndexPart(moid);
        final MOIDList rauifList = context.getManagementServer().queryMBeans(
                new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + rauifOid, moid.getResourceId()));

        final String RL4_IF_TYPE_CONS_ID = "RL4_IF_TYPE";
        final int IF_DISABLED = 2;
        final int IF_ENABLED = 1;

        try {
            RelationResult[] result = null;
            // rauifList.get(0) and result[0] are read without a size check. An empty list or
            // result throws, the catch below handles it, and the disabled type is returned.
            result = MgtUtil.getInstance().getRelationService().getReferencedMBeans("*", "child", rauifList.get(0), "parent",
                    new String[] { "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU" }, 3);
            MOID mmuMoid = null;
            mmuMoid = result[0].getMOID();
            // get the Selected Rlt for that MMU
            MOID selectedRlt = (MOID) MgtUtil.getInstance().getAttribute(mmuMoid, "SelectedRltMoidInMap");
            final RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
            // The terminal number is the part of the selected terminal's object id before the
            // first dot, and it is looked up in the shared model.
            final String nearEnd = selectedRlt.getObjectId().toString().split("\\.")[0];
            final IRadioLinkTermNode rlt = rlms.getRLT(Integer.valueOf(nearEnd));
            final Collection<ICarrierTermNode> assignedCts = rlt.getAssignedCTs();
            // if the interface is administratively disabled return disabled type
            final MOID rauIfMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", moid
                    .getObjectId().getId(), moid.getResourceId());

            final AxxEnum rauIfAdminStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(rauIfMoid, "AdminStatus");
            // An administratively disabled near-end interface decides the type before any carrier
            // assignment is considered.
            if ((rauIfAdminStatus.value()) == IF_DISABLED) {
                {
                    ret = new AxxEnum(2, RL4_IF_TYPE_CONS_ID);
                    return ret;
                }
            } else {
                // Otherwise the number of carrier terminals assigned to the terminal decides the
                // type. None gives disabled; one enables only the matching interface; two or four
                // enable; any other count gives disabled.
                switch (assignedCts.size()) {
                case 0: {
                    ret = new AxxEnum(2, RL4_IF_TYPE_CONS_ID);
                    break;
                }
                case 1: {
                    final ICarrierTermNode ct = assignedCts.iterator().next();
                    final int rauIfIndex = ct.getRelationIndexByType(ICarrierTermNode.RelationType.INTERFACE);
                    // For example, a single carrier with interface index 5 enables the type only
                    // on the unit whose index part is 5.
                    if (MOIDUtil.getIndexPart(moid).equals("" + rauIfIndex)) {
                        ret = new AxxEnum(1, RL4_IF_TYPE_CONS_ID);
                    } else {
                        ret = new AxxEnum(IF_DISABLED, RL4_IF_TYPE_CONS_ID);
                    }
                    break;
                }
                case 2: {
                    ret = new AxxEnum(IF_ENABLED, RL4_IF_TYPE_CONS_ID);
                    break;
                }
                case 4: {
                    ret = new AxxEnum(IF_ENABLED, RL4_IF_TYPE_CONS_ID);
                    break;
                }
                default: {
                    ret = new AxxEnum(2, RL4_IF_TYPE_CONS_ID);
                }
                }
            }
        } catch (Exception e) {
        }

        ret = ret != null ? ret : new AxxEnum(2, RL4_IF_TYPE_CONS_ID);
        return ret;
    }

    /**
     * Rebuilds the requested status group before reading its title, so the title reflects current
     * data. Unknown ids build nothing and get a fixed placeholder title.
     */
    @Override
    public String getTitle(final String id) {
        initStatusGroup(id);
        switch (id) {
        case "MMU_X1_GROUP":
            return x1StatusGroup.getTitle();
        case "CN_MMU_X1_GROUP":
            return cnX1StatusGroup.getTitle();
        case "X1_RUNNING_TESTS_GROUP":
            return x1RunningTestsGroup.getTitle();
        case "X1_RECENT_TESTS_GROUP":
            return x1RecentTestsGroup.getTitle();
        case "RLT_GROUP":
            return rltStatusGroup.getTitle();
        default:
            return "Dummy MMU Title";
        }
    }

    /**
     * Fetching the field info for the given group id.
     *
     * @return the field info
     */
    @Override
    public List<FieldInfo> getFieldInfo(final String id) {

        // Unlike getTitle, this does not call initStatusGroup. Group fields come from the group
        // objects as they currently stand, and an unknown id returns null.
        switch (id) {
        case "MMU_STATUS_X1_HEADER":
            final List<FieldInfo> f = new ArrayList<FieldInfo>(1);
            // The header is a single text field bound to the selected terminal's
            // RltDistinguishedName.
            f.add(new FieldInfo(FieldInfo.TEXT, null, getSelectedRltMoidInMap(), "RltDistinguishedName", null,
                    new LabelOptions(false), new LabelOptions(true, 0, 2.7d, null)));
            return f;
        case "MMU_X1_GROUP":
            return x1StatusGroup.getFieldInfo();
        case "CN_MMU_X1_GROUP":
            return cnX1StatusGroup.getFieldInfo();
        case "X1_RUNNING_TESTS_GROUP":
            return x1RunningTestsGroup.getFieldInfo();
        case "X1_RECENT_TESTS_GROUP":
            return x1RecentTestsGroup.getFieldInfo();
        case "RLT_GROUP":
            return rltStatusGroup.getFieldInfo();
        }
        return null;
    }

    @Override
    public String getMocTermId() {
        return (getMoc());
    }

    /**
     * Starts at MLCRAFT severity 6 and replaces it with the converted ICC severity of the dual
     * carrier alarm status MBean. That MBean's MOID is read from the resource once and then cached
     * in mmuAlarmStatusMoid. On a management error, 6 is returned.
     */
    @Override
    public AxxEnum getICC() {
        AxxEnum result = new AxxEnum(6, "MLCRAFT_SEVERITY");
        if (mmuAlarmStatusMoid == null) {
            mmuAlarmStatusMoid = (MOID) resource.getAttribute(moid, "DualCarrierMMUAlarmStatus");
        }
        try {
            AxxEnum xfSeverity = (AxxEnum) context.getManagementServer().getAttribute(mmuAlarmStatusMoid, "ICC");
            result = MLNEUtil.xf2MLCraftSeverity(xfSeverity);
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return result;
    }

    /**
     * Reads up to 999 BERT table rows and, for each row whose xfBertStart column equals 1, adds an
     * X1 MOID named X1:<row index>. A missing or empty table yields an empty list.
     */
    protected MOIDList getTesttypeRunningInterfaces() {
        final MOIDList mList = new MOIDList();
        final SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
        final SnmpTable interfaceTable = snmpAdapter.getTable("xfBertEntry", new String[] { "xfBertStart" }, 999, context);
        if ((interfaceTable != null) && (interfaceTable.getRowCount() > 0)) {
            final SnmpTable interfaceIndexTable = interfaceTable.getIndexTable();
            for (int i = 0; i < interfaceTable.getRowCount(); i++) {
                if (((Integer) interfaceTable.getValueAt(i, 0)) == 1) {
                    final MOID m = new MOID("com.ericsson.mlne.im.common.interfaces.X1", "X1:"
                            + interfaceIndexTable.getValueAt(i, 0), moid.getResourceId());
                    mList.add(m);
                }
            }
        }
        return mList;
    }

    /**
     * Takes the owned test interfaces with BertStatus 2 and keeps those whose BertRealTimeElapsed
     * is positive. The first management error stops the scan and returns the interfaces gathered
     * so far.
     */
    protected MOIDList getRecentTestInterfaces() {
        final MOIDList mList = new MOIDList();
        final MOIDList notStartedIfList = getTestInterfaces(2);
        try {
            for (int i = 0; i < notStartedIfList.size(); i++) {
                final MOID m = notStartedIfList.get(i);
                final int realTimeElapsed = (Integer) context.getManagementServer().getAttribute(m,
                        "BertEntry.BertRealTimeElapsed");
                if (realTimeElapsed > 0) {
                    mList.add(m);
                }
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return mList;
    }

    /**
     * Keeps the BertStatus 2 interfaces for which isLoopEnabled is false and BertResourceStatus is
     * 1; these form the choice list in getTestX1. Any exception ends the loop early and returns
     * the interfaces found so far.
     */
    private MOIDList getTestAvailableInterfaces() {
        final MOIDList mList = new MOIDList();
        final MOIDList notStartedIfList = getTestInterfaces(2);
        try {
            for (int i = 0; i < notStartedIfList.size(); i++) {
                final MOID m = notStartedIfList.get(i);
                if (!isLoopEnabled(m)) {
                    final AxxEnum bertResourceStatus = (AxxEnum) context.getManagementServer().getAttribute(m,
                            "BertEntry.BertResourceStatus");
                    if (bertResourceStatus.value() == 1) {
                        mList.add(m);
                    }
                }
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        } catch (Exception e) {
            log.error(e);
        }
        return mList;
    }

    @Override
    public AxxEnum getTestX1() {

        final MOIDList mList = getTestAvailableInterfaces();
        // Sorting first makes the in-order constraint list the interfaces, and pick its default,
        // in sorted order.
        sortAlphaNumeric(mList);
        final AxxEnumConstraint constraint = new InOrderAxxEnumConstraint();
        String mocMoi = null;
        // In case of no x1 available, Empty string is display in the field "Interface to Test" on the bert dialog
        if (mList.size() == 0) {
            constraint.addValue(-1, " ", null);
            return new AxxEnum(-1, constraint);
        }
        for (int i = 0; i < mList.size(); i++) {

            final MOID m = mList.get(i);
            try {
                final String oid = MOIDUtil.getIndexPart(m);
                mocMoi = (String) context.getManagementServer().getAttribute(m, "MocMoi");
                constraint.addValue(Integer.parseInt(oid), mocMoi, null);
            } catch (MBeanException e) {
                log.error(e);
            } catch (OperationException e) {
                log.error(e);
            }
        }
        // The default value is the first entry added, which is the lowest interface after sorting.
        final AxxEnum result = new AxxEnum(Integer.parseInt(constraint.getAxxValueSet()[0].getValue().toString()), constraint);
        return result;
    }

    @Override
    public Integer getFreeHighSpeedChannelsCapacity() {
        Object capacity = null;
        final String oid = moid.getObjectId().getId();
        final String moduleIndex = oid.substring(oid.indexOf(":") + 1);
        final Map<String, Integer> ethFreeBandwidth = EthResModulesFactory.getInstance().getEthFreeBandwidth();
        if (ethFreeBandwidth.containsKey(moduleIndex)) {
            capacity = ethFreeBandwidth.get(moduleIndex);
        }
        if ((capacity == null) || (capacity instanceof AttributesNullValueException))
            return null;
        return (Integer) capacity;
    }

    @Override
    public void setTrafficType(final AxxEnum trafficType) {
        try {
            resource.setAttribute(moid, "TrafficType", trafficType.getValue());
        } catch (Exception e) {
            log.error(e);
        }
    }

    @Override
    public AxxEnum getTrafficType() {
        AxxEnum trafficType = null;
        try {
            final Integer trafficInt = (Integer) resource.getAttribute(moid, "TrafficType");
            if ((trafficInt == null) || trafficInt.equals(0)) {
                trafficType = new AxxEnum(0, "MMU_TRAFFIC_TYPE");
            } else {
                trafficType = new AxxEnum(trafficInt, "MMU_TRAFFIC_TYPE");
                final AxxEnumConstraint trafficTypeConstraint = (AxxEnumConstraint) trafficType.getConstraint();
                trafficTypeConstraint.removeValue(0);
            }
        } catch (final Exception ex) {
            trafficType = new AxxEnum(0, "MMU_TRAFFIC_TYPE");
        }
        return trafficType;
    }

    /**
     * E1 and DS1 presence are reported as false in this class.
     */
    public Boolean getE1Present() {
        return false;
    }

    public Boolean getDS1Present() {
        return false;
    }

    /**
     * Each of these presence getters asks getTPPresent whether this unit has a child of one
     * termination point class.
     */
    public Boolean getRSPresent() {
        final String[] toClasses = new String[] { "com.ericsson.mlne.im.common.interfaces.RS" };
        return getTPPresent(toClasses);
    }

    public Boolean getMSPresent() {
        final String[] toClasses = new String[] { "com.ericsson.mlne.im.common.interfaces.MS" };
        return getTPPresent(toClasses);
    }

    public Boolean getAU4Present() {
        final String[] toClasses = new String[] { "com.ericsson.mlne.im.app.sxu.interfaces.AU4" };
        return getTPPresent(toClasses);
    }

    public Boolean getVC4Present() {
        final String[] toClasses = new String[] { "com.ericsson.mlne.im.app.sxu.interfaces.VC4" };
        return getTPPresent(toClasses);
    }

    public Boolean getTU3Present() {
        final String[] toClasses = new String[] { "com.ericsson.mlne.im.app.sxu.interfaces.TU_3" };
        return getTPPresent(toClasses);
    }

    public Boolean getTU12Present() {
        final String[] toClasses = new String[] { "com.ericsson.mlne.im.app.sxu.interfaces.TU_12" };
        return getTPPresent(toClasses);
    }

    @Override
    public synchronized void initStatusGroup(final String id) {
        MOIDList x1s = new MOIDList();
        switch (id) {
        case "MMU_X1_GROUP":
            try {
                // These are the X1s allocated to the selected terminal. On an error the empty list
                // is kept, and an empty group is still built.
                x1s = (MOIDList) context.getManagementServer().getAttribute(getSelectedRltMoidInMap(), "AllocatedX1");
            } catch (OperationException | MBeanException e) {
                log.error("Exception when initStatusGroup", e);
            }
            x1StatusGroup = new X1StatusGroup(id, x1s, getContext());
            break;
        case "CN_MMU_X1_GROUP":
            // Only ML6651 nodes collect the X1 children of the network element, up to three levels
            // deep; other nodes get an empty group.
            if (MLNEUtil.isType(MLNE.NodeType.ML6651)) {
                final MOID neMoid = MgtUtil.getInstance().getNe(moid);
                x1s.addAll(RelationSearchUtil.getChildren(neMoid, new String[] { "com.ericsson.mlne.im.common.interfaces.X1" },
                        3));
            }
            cnX1StatusGroup = new X1StatusGroup(id, x1s, getContext());
            break;
        case "X1_RUNNING_TESTS_GROUP":
            x1s = getTesttypeRunningInterfaces();
            // The running and recent test groups differ in the number 1 or 2, their title and the
            // interface list passed in.
            x1RunningTestsGroup = new X1TestsGroup(id, 1, "Running tests on NE", x1s, getContext());
            break;
        case "X1_RECENT_TESTS_GROUP":
            x1s = getRecentTestInterfaces();
            x1RecentTestsGroup = new X1TestsGroup(id, 2, "Test Result", x1s, getContext());
            break;
        case "RLT_GROUP":
            // Lists the radio link terminals of the common terminal class that are related to this
            // unit.
            final MOIDList rlts = new MOIDList(RelationSearchUtil.getRLTs(moid,
                    "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal"));
            rltStatusGroup = new RLTStatusGroup(id, rlts, getContext());
            break;
        }
    }

    /**
     * True when at least one child of the given classes exists within ten levels below this unit.
     */
    private Boolean getTPPresent(final String[] toClasses) {
        Boolean flag = false;
        final MOIDList m = RelationSearchUtil.getChildren(moid, toClasses, 10);
        if (m.size() != 0) {
            flag = true;
        }
        return (flag);
    }

    /**
     * Maps a BERT entry MOID to the E1 or DS1 interface with the same object id, choosing E1 when
     * the id starts with E1. It reads ConnectionLoop and LoopBack and returns true when
     * ConnectionLoop is 1 or LoopBack is not 1.
     */
    private boolean isLoopEnabled(final MOID beanEntryMoid) throws Exception {
        final String e1OidString = beanEntryMoid.getObjectId().getId();
        final MOID e1Moid = new MOID(e1OidString.startsWith("E1") ? "com.ericsson.mlne.im.common.interfaces.E1"
                : "com.ericsson.mlne.im.common.interfaces.DS1", e1OidString, beanEntryMoid.getResourceId());
        final AxxEnum connectionLoop = (AxxEnum) context.getManagementServer().getAttribute(e1Moid, "ConnectionLoop");
        final AxxEnum loopBack = (AxxEnum) context.getManagementServer().getAttribute(e1Moid, "LoopBack");
        return (connectionLoop.getValue().equals(1) || !loopBack.getValue().equals(1));
    }

    /**
     * Filters the owned test interfaces by BertStatus equal to state; callers in this class pass
     * 2. A management error stops the filtering and returns the partial list.
     */
    private MOIDList getTestInterfaces(final int state) {
        final MOIDList mList = new MOIDList();
        final MOIDList ownedInterfaces = getOwnedTestInterfaces();
        try {
            for (int i = 0; i < ownedInterfaces.size(); i++) {
                final MOID m = ownedInterfaces.get(i);
                final AxxEnum bertStatus = (AxxEnum) context.getManagementServer().getAttribute(m, "BertEntry.BertStatus");
                if (bertStatus.value() == state) {
                    mList.add(m);
                }
            }
        } catch (MBeanException e) {
            log.error(e);
        } catch (OperationException e) {
            log.error(e);
        }
        return mList;
    }

    /**
     * Collects the E1 or DS1 interfaces whose BERT table index lies in this unit's 128-wide static
     * index range, plus each one's SNCP protection partner.
     */
    private MOIDList getOwnedTestInterfaces() {
        final MOIDList mList = new MOIDList();
        boolean isAnsi = false;

        final MOID neMoid = IMUtil.getInstance().getNe(moid);
        AxxEnum sysType;

        sysType = (AxxEnum) getAttribute(neMoid, "SystemType");

        // SystemType 2 selects DS1 naming; any other value keeps E1.
        if (sysType.value() == 2) {
            isAnsi = true;
        }

        // get index for the currrent mmu
        final String moidStr = moid.getObjectId().getId();
        final String mmuIdxStr = moidStr.substring(moidStr.indexOf(':') + 1);
        final long mmuIdx = Long.parseLong(mmuIdxStr);
        long mmuSlotNo = StaticSnmpIdxHelper.instance().getSlotNo(mmuIdx);

        // For a protected unit in an odd slot, the range is taken from the slot below; for
        // example, slot 5 uses slot 4, so both units of the pair cover the same indexes.
        if (isProtected() && (mmuSlotNo % 2 != 0)) {
            mmuSlotNo -= 1;
        }

        // Pseudo index range for a carrier MMU.
        final long mmuIfIdxStart = StaticSnmpIdxHelper.instance().createIfStaticIndex(127, 7, 15, 0, mmuSlotNo, 0);
        // The range covers the start index through start plus 127 inclusive.
        final long mmuIfIdxEnd = mmuIfIdxStart + 128 - 1;

        final SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
        final SnmpTable table = snmpAdapter.getIndexTable("xfBertEntry", null);

        if (table.getRowCount() > 0) {
            final List<?> items = table.getColumn(0);
            final Iterator<?> iter = items.iterator();
            while (iter.hasNext()) {
                final String key = (String) iter.next();
                // Each key holds the interface index after its first dot; for example, a key
                // x.1234 yields 1234.
                final String idStr = key.substring(key.indexOf(".") + 1);
                final long id = Long.parseLong(idStr);
                if (id >= mmuIfIdxStart && id <= mmuIfIdxEnd) {
                    final MOID ifMoid = genX1Moid(isAnsi ? "DS1" : "E1", id);
                    // The contains checks keep each interface listed once, even when it is also
                    // another interface's protection partner.
                    if (!mList.contains(ifMoid)) {
                        mList.add(ifMoid);
                    }
                    try {
                        // A failed partner lookup is logged, and the interface itself stays in the
                        // list.
                        final MOID sncpIf = (MOID) context.getManagementServer().getAttribute(ifMoid,
                                "SncpProtectionInterface");
                        if (sncpIf != null && !mList.contains(sncpIf)) {
                            mList.add(sncpIf);
                        }
                    } catch (OperationException | MBeanException e) {
                        log.error(e);
                    }
                }
            }
        }
        return mList;
    }

    /**
     * Any moc text containing E1 gives an E1 MOID and everything else a DS1 MOID, both keyed by
     * x1Idx on this unit's resource.
     */
    private MOID genX1Moid(final String x1Moc, final long x1Idx) {
        String className;
        String oid;
        if (x1Moc.contains("E1")) {
            className = "com.ericsson.mlne.im.common.interfaces.E1";
            oid = "E1:" + x1Idx;
        } else {
            className = "com.ericsson.mlne.im.common.interfaces.DS1";
            oid = "DS1:" + x1Idx;
        }
        return new MOID(className, oid, moid.getResourceId());
    }

    /**
     * This method and isHcMMU below return true for every carrier MMU.
     */
    @Override
    public Boolean getIsHC() {
        return (true);
    }

    @Override
    protected boolean isHcMMU() {
        return true;
    }

    /**
     * Combines EquipmentStatusSummary with the ICC severity of the dual carrier alarm status MBean
     * on the XF_SEVERITY scale, where the larger value wins. A summary of 1 returns at once.
     * Otherwise ICC counts only when it is below 6, and the result is the larger of the two. For
     * example, summary 3 with ICC 4 gives 4, while ICC 6 is ignored and summary 3 stays. A
     * management error returns whatever had been gathered, which is 0 if the first read failed.
     */
    @Override
    public AxxEnum getSummaryAlarm() {
        final String[] list = { "ICC" };
        int highSev = 0;
        try {
            final AxxEnum ae = (AxxEnum) context.getManagementServer().getAttribute(moid, "EquipmentStatusSummary");
            final int esSum = ae.value();
            if (esSum == 1) {
                return new AxxEnum(1, "XF_SEVERITY");
            }

            final MOID mmuasMoid = (MOID) resource.getAttribute(moid, "DualCarrierMMUAlarmStatus");
            final AttributeList attrList = context.getManagementServer().getAttributes(mmuasMoid, list);
            int val = 0;
            for (int i = 0; i < list.length; i++) {
                val = ((AxxEnum) attrList.getValue(list[i])).value();
                if (val > highSev && val < 6) {
                    highSev = val;
                }
            }
            if (esSum > highSev) {
                highSev = esSum;
            }
        } catch (MBeanException | OperationException e) {
            log.error(e);
        }
        return new AxxEnum(highSev, "XF_SEVERITY");
    }

    @Override
    public AxxEnum getSummaryAlarmFromLog(final MOID realMoid) {
        final String[] list = { "ICC" };
        int highSev = 5;
        try {
            final AxxEnum ae = getEquipmentStatusSummaryFromLog(realMoid);
            final int esSum = ae.value();
            if (esSum == 0) {
                return new AxxEnum(0, "MLCRAFT_SEVERITY");
            }
            final MOID mmuasMoid = (MOID) resource.getAttribute(moid, "DualCarrierMMUAlarmStatus");
            final AlarmHandlingStrategy strategy = (AlarmHandlingStrategy) ServiceLocator.getInstance().lookup(
                    "AlarmHandlingStrategy", true);
            int val = 0;
            for (int i = 0; i < list.length; i++) {
                String probcause = (String) strategy.mapAlarmAttribute(mmuasMoid.getClassname(), list[i], "probcauseq");
                AxxEnum e = null;
                if (probcause == null) {
                    e = (AxxEnum) getAttribute(moid, list[i]);
                    val = (Integer) e.getValue();
                } else {
                    final Severity sev = BSLookup.getFaultManager().getMostSevereAlarm(
                            AlarmHandlingHelper.createAlarmFilterByProbcauseq(realMoid, new String[] { probcause }));
                    if (sev == null) {
                        continue;
                    }
                    val = sev.value();
                }
                // MLCRAFT summaryseverities are directly reversed i.e CLEARED has the
                // most severity(1) and indeterminate has lowest severity(5)
                highSev = val < highSev ? val : highSev;
            }
            if (esSum < highSev) {
                highSev = esSum;
            }
        } catch (Exception e) {
            return getSummaryAlarm();
        }
        return new AxxEnum(highSev, "MLCRAFT_SEVERITY");
    }

    @Override
    protected boolean isFarEndMMU() {
        return false;
    }

    @Override
    public AxxEnum getTrafficInterfaceSummaryAlarm() {
        int summaryAlarm = 6;
        try {
            final MOIDList x1s = (MOIDList) context.getManagementServer().getAttribute(getSelectedRltMoidInMap(),
                    "AllocatedX1");
            for (final MOID x1 : x1s) {
                final AxxEnum alarmStatusSummary = (AxxEnum) context.getManagementServer().getAttribute(x1,
                        "AlarmStatusSummary");
                summaryAlarm = Math.min(summaryAlarm, alarmStatusSummary.value());
            }
        } catch (OperationException | MBeanException e) {
            log.error("Exception when getTrafficInterfaceSummaryAlarm", e);
        }
        return new AxxEnum(summaryAlarm, "MLCRAFT_SEVERITY");
    }

    /**
     * Delegates to the shared TdmConfigUtil singleton; the result does not depend on this unit.
     */
    public String getTribName() {
        return TdmConfigUtil.getInstance().getTribName();
    }

    /**
     * Always false on ML6651_1 nodes. Elsewhere it returns the selected terminal's IsX1Allocated
     * attribute, or false on a management error.
     */
    public boolean getIsSelectedRltX1AllocatedOnMap() {
        if (!MLNEUtil.isType(MLNE.NodeType.ML6651_1)) {
            try {
                return (Boolean)context.getManagementServer().getAttribute(getSelectedRltMoidInMap(), "IsX1Allocated");
            } catch (OperationException | MBeanException e) {
                log.error("Exception when check getIsSelectedRltX1AllocatedOnMap", e);
                return false;
            }
        } else
            return false;
    }

    /**
     * Refines the previous check for equipment-protected pairs by locating this unit in the
     * protection table as the high or low slot. When the terminal supports protected TDM traffic,
     * only the active unit of the pair answers true. Without that support, only the low-slot unit
     * answers true. A unit absent from the table gives false in both cases.
     */
    public boolean getIsSelectedEqpRltX1AllocatedOnMap() {
        boolean isX1Allocated = getIsSelectedRltX1AllocatedOnMap();
        boolean x1AllocatedOnMap = false;
        Boolean isLowSlotMMU = null;
        if (isX1Allocated) {
            IRadioLinkTermNode rlt = Mmu4ResolverHelper.convert2RltNode(getSelectedRltMoidInMap());
            MOID rltMoid = rlt.getMOID();
            boolean isTdmProtectionSupported = (Boolean) getAttribute(rltMoid, "Capability.TDMProtectedTrafficSupported");
            final MOID mmu = moid;
            final String currentMMUIndex = mmu.getObjectId().getId().split("\\:")[1];
            final SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
            final SnmpTable t = snmpAdapter.getTable("xfEquipmentProtectionEntry", new String[] { "xfEquipmentProtectionUnit2",
                    "xfEquipmentProtectionActiveUnit" }, 100, null);
            if (t != null) {
                for (int i = 0; i < t.getRowCount(); i++) {
                    final String highSlotMMUIndex = t.getValueAt(i, 0).toString();
                    final String lowSlotMMUIndex = t.getIndexTable().getValueAt(i, 0).toString();
                    final Integer activeMMU = (Integer) t.getValueAt(i, 1);

                    if (highSlotMMUIndex.equals(currentMMUIndex)) {
                        isLowSlotMMU = false;
                        // Same rule as getEqpMMUState: an active-unit value of 1 makes the
                        // low-slot unit the active one.
                        if (activeMMU == 1) {
                            x1AllocatedOnMap = false;
                        } else {
                            x1AllocatedOnMap = true;
                        }
                    } else if (lowSlotMMUIndex.equals(currentMMUIndex)) {
                        isLowSlotMMU = true;
                        if (activeMMU == 1) {
                            x1AllocatedOnMap = true;
                        } else {
                            x1AllocatedOnMap = false;
                        }
                    }
                }
            }
            if (isTdmProtectionSupported) {
                return x1AllocatedOnMap;
            } else if (!isTdmProtectionSupported && Boolean.TRUE.equals(isLowSlotMMU)) {
                // MMU not found in the protection table counts as not low slot
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the selected terminal's RltMode after the same near-end rewrite as getEqpMMUState. A
     * SystemException from the read gives 1, which getTypeInclPtPMode would label as no config.
     */
    protected Integer getMode() {
        MOID selectedRltMOID = getSelectedRltMoidInMap();
        if (!selectedRltMOID.getObjectId().toString().contains("nearend")) {
            selectedRltMOID = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
                    "RadioLinkTerminal nearend:" + getSelectedRltMoidInMap().getObjectId().getId().split("\\.")[0],
                    moid.getResourceId());
        }
        try {
            return (Integer) resource.getAttribute(selectedRltMOID, "RltMode");
        } catch (SystemException e) {
            return 1;
        }
    }
}
