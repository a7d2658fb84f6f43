/*
 * Managed bean for one row of the sync source table, layering derived values over stored
 * attributes. Status and assigned quality are computed from the row, the NetworkSync bean and the
 * NE's SystemType and SyncVariant. On reads, IfIndex is also presented as Interface and Module
 * enumerations whose choices come from the constraint repository. HoldOffTime is multiplied by 100
 * on read and divided by 100 on write. The chassis type is fetched once in the constructor and
 * used to turn an ifIndex into a module index.
 */
package com.ericsson.mltn.im.fa.network_sync;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationService;

public class SyncSourceTable extends MrBean implements IMC {

    private static final long serialVersionUID = 6062164288950365262L;

    private AxxEnum chassisType = null;

    public SyncSourceTable(MBeanInfo info) {
        super(info);
        // Read only once, so later chassis changes are not seen by this bean.
        chassisType = getChassisType();
    }

    /**
     * A Lockout of 1 takes priority and gives status 3; otherwise the status is 1 when this row's
     * Index equals NetworkSync's ActiveSyncSource, and 2 in all other cases.
     */
    public AxxEnum getStatus() {
        Integer lockout = (Integer) resource.getAttribute(moid, "Lockout");
        if (lockout.intValue() == 1) {
            return new AxxEnum(3, "SYNC_SOURCE_STATUS");
        }
        Integer index = (Integer) resource.getAttribute(moid, "Index");
        MOID netWorkSync = new MOID("com.ericsson.mltn.im.fa.network_sync.NetworkSync", "*", moid.getResourceId());
        Integer activeSyncSource = (Integer) resource.getAttribute(netWorkSync, "ActiveSyncSource");
        if (index.intValue() == activeSyncSource.intValue()) {
            return new AxxEnum(1, "SYNC_SOURCE_STATUS");
        }
        return new AxxEnum(2, "SYNC_SOURCE_STATUS");
    }

    public AxxEnum getAssignedQuality() {
        Integer assignedQualityValue = (Integer) resource.getAttribute(moid, "AssignedQuality");
        AxxEnum assignedQualityEnum = new AxxEnum("SYNC_SOURCE_ASSIGNED_QUALITY");
        // Works on a clone, so the removals below affect only this value's choices.
        AxxEnumConstraint newConstarint = (AxxEnumConstraint)assignedQualityEnum.getConstraint().clone();
        
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        int sysType = ((AxxEnum) getAttribute(neMoid, "SystemType")).value();
        AxxEnum[] constraintValueSet = newConstarint.getAxxValueSet();
        Integer syncVariant = (Integer)resource.getAttribute(neMoid, "SyncVariant");
        for (AxxEnum constraintValue : constraintValueSet){
            int value = constraintValue.value();
            // With SyncVariant up to 3, SystemType 2 loses values up to 5 and SystemType 1 loses 0
            // and all values above 5. Above 3, SystemType 2 also keeps 5. Any other SystemType
            // keeps every value.
            if (syncVariant <=3){
                if ((sysType == 2 && value <= 5) || (sysType == 1 && (value > 5 || value == 0))){
                    newConstarint.removeValue(value);
                }
            } else {
                if((sysType == 2 && value <5) || ((sysType == 1 && (value > 5 || value == 0)))){
                    newConstarint.removeValue(value);
                }
            }
        }
        return new AxxEnum(assignedQualityValue.intValue(), newConstarint);
    }

    protected RelationService getRelationService() {
        ServiceLocator locator = ServiceLocator.getInstance();
        return (RelationService) locator.lookup("RelationService", true);

    }

    private Long getModuleIndexFrom(int ifIndex) {
        StaticSnmpIdxHelper staticSnmpIdxHelper = StaticSnmpIdxHelper.instance();

        // The slot comes from the ifIndex, then the module index from that slot and the chassis
        // type read in the constructor.
        return staticSnmpIdxHelper.getModuleIdx(staticSnmpIdxHelper.getSlotNo(ifIndex), chassisType);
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

    @Override
    public AttributeList getAttributes(String[] attributes) {
        // Module and Interface are not read directly. They are derived from IfIndex, so IfIndex is
        // fetched in their place. A null array reads all attributes, as the base class does.
        Set<String> attrNameList = new HashSet<String>(Arrays.asList(attributes != null ? attributes : getAttributeNames()));
        // IfIndex remains in the result, so a request for Module alone still returns IfIndex,
        // Interface and Module.
        if (attrNameList.contains("Module") || attrNameList.contains("Interface")) {
            attrNameList.remove("Module");
            attrNameList.remove("Interface");
            attrNameList.add("IfIndex");
        }
        AttributeList attrList = super.getAttributes(attrNameList.toArray(new String[0]));
        Attribute syncIfIndex = attrList.getAttribute("IfIndex");
        if (syncIfIndex != null) {
            Integer ifIndex = (Integer) syncIfIndex.getValue();
            // Interface and Module are added only when IfIndex came back non-null.
            if (ifIndex != null) {
                attrList.add(getInterfaceFromIfIndex(ifIndex));
            }
            if (ifIndex != null) {
                attrList.add(getModuleFromIfIndex(ifIndex));
            }

        }
        // The stored value is replaced by a step integer 100 times larger, so a stored 25 is shown
        // as 2500.
        Attribute holdOffTime = attrList.getAttribute("HoldOffTime");
        if (holdOffTime != null) {
            attrList.remove("HoldOffTime");
            attrList.add(createHoldOffTimeAttr(holdOffTime.getIntValue()));
        }
        return attrList;
    }

    private Attribute getModuleFromIfIndex(Integer ifIndex) {
        // The value is the module index of the ifIndex's slot, with choices taken from the
        // constraint stored under SYNC_MODULES_FACTORY for this container.
        AxxEnumConstraint constraint = (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("SYNC_MODULES_FACTORY");
        return new Attribute("Module", new AxxEnum(getModuleIndexFrom(ifIndex.intValue()).intValue(), constraint));
    }

    private Attribute getInterfaceFromIfIndex(Integer ifIndex) {
        AxxEnumConstraint constraint = (AxxEnumConstraint) ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("SYNC_INTERFACES_FACTORY");
        // The ifIndex itself is the value, checked against the SYNC_INTERFACES_FACTORY constraint.
        return new Attribute("Interface", new AxxEnum(ifIndex.intValue(), constraint));
    }

    private Attribute createHoldOffTimeAttr(Integer holdOffTime) {
        return new Attribute("HoldOffTime", new AxxStepInteger(holdOffTime.longValue() * 100L, "STEP_INTEGER_*_2500_300"));
    }

    /**
     * Accepts an AxxStepInteger or a Long and divides by 100 using integer division, so 2550 is
     * stored as 25. A null value reaches the else branch, where getClass throws
     * NullPointerException; any other type throws AttributeOperationException.
     */
    private Attribute resetHoldOffTimeAttr(Object holdOffTime) {
        int t = 0;
        if (holdOffTime instanceof AxxStepInteger) {
            t = ((AxxStepInteger) holdOffTime).value();
        } else if (holdOffTime instanceof Long) {
            t = ((Long) holdOffTime).intValue();
        } else {
            throw new AttributeOperationException("HoldOffTime", "Invalid type for HoldOffTime: " + holdOffTime.getClass().toString());
        }
        t /= 100;
        return new Attribute("HoldOffTime", t);
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
        Attribute holdOffTime = attributes.getAttribute("HoldOffTime");
        // The incoming HoldOffTime is replaced by its scaled-down form before the base class
        // writes anything, reversing the ×100 applied on read.
        if (holdOffTime != null) {
            attributes.remove(holdOffTime);
            attributes.add(resetHoldOffTimeAttr(holdOffTime.getValue()));
        }
        return super.setAttributes(attributes);
    }
}
