package com.ericsson.mlne.im.app.rl.rlv4.logical.hop;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTHierarchyModuleUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * The implement class of RLT_Hierarchy_Module
 * 
 * @generated
 */
public class RLT_Hierarchy_Module extends MrBean implements AC, IMC {

    private static final long serialVersionUID = -8919592419823762398L;

    /**
     * MOC OBJ_IND has already been set correctly before constructing a MRB object.
     * 
     * For each MRB object, the MOID is unique within the same RM instance.
     * 
     * For each MRB object, it should be constructed with MOID, by which, more properties of the corresponding MO in RM,
     * such as rid, can be retrieved. Using the default constructor (without param MOID) is not supported.
     * 
     * You shall NOT attempt to change the OBJ_IND.
     * 
     * @generated
     */
    public RLT_Hierarchy_Module(MBeanInfo info) {
        super(info);
    }

    /**
     * Currently active and passive MMU units can be different for different modes. This rule is represented by this
     * method.
     * 
     * @return State of this hierarchy module--Active/Passive, plus far end RLT mode.
     */
    public String getEqpMMUState() {

        int HIGH_SLOT_MMU_MODULE_INDEX = 2;

        String oidIdx = moid.getObjectId().getId();
        int hopOidHierarchySplitIdx = oidIdx.lastIndexOf(".");
        String rltHopOid = oidIdx.substring(hopOidHierarchySplitIdx + 1);
        String hierarchyOid = oidIdx.substring(0, hopOidHierarchySplitIdx);

        int moduleIndex = Integer.valueOf(hierarchyOid.substring(hierarchyOid.lastIndexOf(".") + 1));

        // The companion MMU is the hierarchy module with index 2
        boolean isCompanionMmu = HIGH_SLOT_MMU_MODULE_INDEX == moduleIndex;

        String rltNeDistinguishedName = getRltNeDistinguishedName(hierarchyOid);

        // Split rltNeDistinguishedName by space, to get protection name
        String rltProtectionName = rltNeDistinguishedName.split(" ")[1];

        String state = getFarEndPhysicalDescr(hierarchyOid);

        SnmpAdapter snmpAdapter = ((SnmpResource) resource).getAdapter();
        SnmpTable t = snmpAdapter.getTable("xfEquipmentProtectionEntry", new String[] { "xfEquipmentProtectionName",
                "xfEquipmentProtectionUnit2", "xfEquipmentProtectionActiveUnit" }, 100, null);
        if (t != null) {
            boolean isActiveMmu = false;
            for (int i = 0; i < t.getRowCount(); i++) {
                String protectionName = t.getValueAt(i, 0).toString();
                if (protectionName.equals(rltProtectionName)) {
                    // Match the protection group's MMU pair against the far end MMUs of the RLT
                    IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rltHopOid));

                    Integer protectionLowSlotMmu = Integer.valueOf((String) t.getIndexTable().getValueAt(i, 0));
                    Integer protectionHighSlotMmu = (Integer) t.getValueAt(i, 1);
                    Integer rltLowSlotMmu = RLTHierarchyModuleUtil.getFarEndMmuIdxForFarEndRlt(rlt.getIndex(), false);
                    Integer rltHighSlotMmu = RLTHierarchyModuleUtil.getFarEndMmuIdxForFarEndRlt(rlt.getIndex(), true);
                    if (rltLowSlotMmu.intValue() == protectionLowSlotMmu.intValue() && rltHighSlotMmu.intValue() == protectionHighSlotMmu.intValue()) {
                        Integer activeMmu = (Integer) t.getValueAt(i, 2);
                        if (isCompanionMmu && activeMmu.intValue() == HIGH_SLOT_MMU_MODULE_INDEX)
                            isActiveMmu = true;
                        else if (!isCompanionMmu && activeMmu.intValue() == 1) isActiveMmu = true;
                        break;
                    }
                }
            }

            // Append the far end RLT equipment protection mode, then the active/passive state
            int rltMode = getFarEndRltMode(rltHopOid);
            switch (rltMode) {
                case 5:
                    state += " 1 plus 1 eqp";
                    break;
                case 6:
                    state += " 2 plus 0 eqp";
                    break;
                case 8:
                    state += " 4 plus 0 eqp";
                    break;
            }

            if (isActiveMmu)
                state += " active";
            else
                state += " passive";
        }
        return state;
    }

    /**
     * The far end rltType field for this hierarchy module. It is the combination of module state---physical--- together
     * with PtP/1+1/2+0 model.
     * 
     * @return String for far end hierarchy module type, plus PtP choice or 1+1, 2+0.
     */
    public String getTypeInclPtPMode() {
        String oidIdx = moid.getObjectId().getId();
        int hopOidHierarchySplitIdx = oidIdx.lastIndexOf(".");
        String rltHopOid = oidIdx.substring(hopOidHierarchySplitIdx + 1);
        String s = oidIdx.substring(0, hopOidHierarchySplitIdx);
        s = getFarEndPhysicalDescr(s);
        int rltMode = getFarEndRltMode(rltHopOid);
        switch (rltMode) {
            case 3:
                s += " 1 plus 1";
                break;
            case 4:
                s += " 2 plus 0";
                break;
        }
        return s;
    }

    private int getFarEndRltMode(String feHopOid) {
        MOID m = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal",
                "RadioLinkTerminal farend:" + feHopOid, this.moid.getResourceId());
        return (Integer) resource.getAttribute(m, "RltMode");
    }

    /**
     * Candidate or Assigned CT name promoted from near end RLT
     * 
     * @return Assigned or Candidate CT name promoted from near end RLT
     * @generated
     */
    public String getRltNeDistinguishedName() {
        Object rltOrCTName = resource.getAttribute(moid, "RltNeDistinguishedName");
        return (rltOrCTName instanceof AttributesNullValueException) ? "No Assigned CT" : rltOrCTName.toString();
    }

    private String getPhysicalDescrNoVariant(String physicalDescr) {
        String s = physicalDescr;
        int index = s.indexOf("/");
        if (index != -1) s = s.substring(0, index);
        return s;
    }

    private String getFarEndPhysicalDescr(String hierarchyOid) {
        MOID m = new MOID(moid.getClassname(), hierarchyOid, moid.getResourceId());
        String s = (String) resource.getAttribute(m, "PhysicalDescr");
        return getPhysicalDescrNoVariant((s != null) ? s.toLowerCase() : "");
    }

    private String getRltNeDistinguishedName(String hierarchyOid) {
        MOID m = new MOID(moid.getClassname(), hierarchyOid, moid.getResourceId());
        Object rltOrCTName = resource.getAttribute(m, "RltNeDistinguishedName");
        return (rltOrCTName instanceof AttributesNullValueException) ? "No Assigned CT" : (String) rltOrCTName;
    }
}
