/*
 * Derives read-only status values for a carrier termination (CT). The CT is looked up in the
 * shared RadioLinkModelStructure by the first index of this bean's MOID. getSelectedCT resolves
 * that CT and caches it, and getFatherRLT finds its radio link terminal (RLT). The getters build
 * MOIDs for related RAU IF, RF and TDM objects from CT indexes and read their attributes.
 * getActiveLoops reports enabled if the RLT's TDM Rx loop, or the IF or RF loop of any candidate
 * CT, is enabled.
 */
package com.ericsson.mlcraft.im.app.rl.common.config;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.CTFarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.IRLv4FarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.tdm.TdmConfigUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminalBase;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IEquipmentProtection;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Collection;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * @Stereotype MR
 * 
 */
public class CarrierTerminationStatus extends MrBean {
    private static final long serialVersionUID = 1861471291437444282L;
    /**
     * Filled by getSelectedCT on the first successful lookup and never reassigned after that, so
     * the CT stays fixed for this bean.
     */
    private ICarrierTermNode selectedCT;

    public CarrierTerminationStatus(MBeanInfo info) {
        super(info);
    }

    /**
    *
    *
    * @testable no
    * @superclass no
    * @MRattribute 
    * @derivation DERIVED
    * @category RL Configuration
    * @derivationDetails logical index of near end RLT and far end RLT
    * @parameters
    * @category RL Configuration
    * @superior no
    * @components no
    * @standard no
    * @presentation LIST-CELL
    */
    public String getRLTHop() {
        // Joins the logical index of the near-end RLT with that of its far end, e.g. "3.7" for
        // near index 3 and far index 7. A null RLT from getFatherRLT gives an empty hop.
        IRadioLinkTermNode rlt = getFatherRLT(getSelectedCT());
        if (null == rlt) {
            return "";
        }
        String rltNearEndLogicalIndex = MOIDUtil.getIndexAt(rlt.getMOID(), 1);
        String rltFarEndLogicalIndex = MOIDUtil.getIndexAt(rlt.getFarEnd().getMOID(), 1);

        String hop = rltNearEndLogicalIndex + "." + rltFarEndLogicalIndex;
        return hop;
    }

    /**
     * @MRattribute
     * @derivation DERIVED
     * @DerivationDetails
     * @category Operational information
     * @presentation LIST-CELL
     * @type String
     * @column yes
     * @category Operational Information
     * @MOIDLink no
     * @FunctionClass no
     */
    public String getRAUIFMocMoi() {
        // Returned as it is when no RAU IF index is mapped for the CT, so the cell shows just this
        // prefix.
        String noRAUIFInfor = "RAU IF ";
        MOID rauIFMOID = getRAUIFMOID(getSelectedCT());
        if (rauIFMOID.isNull()) {
            return noRAUIFInfor;
        }
        return (String) getAttribute(rauIFMOID, "MocMoi");
    }

    /**
    * @Stereotype MR
    * 
    * @table no
    * @MRattribute 
    * @derivation DERIVED
    * @category RL Configuration
    * @parameters
    * @category RL Configuration
    * @superior no
    * @components no
    * @standard no          
    */
    public AxxEnum getActiveLoops() {
        // Every loop check in this class treats only value 2 of EXT_ENABLE_STATUS as enabled.
        AxxEnum disabled = new AxxEnum(3, "EXT_ENABLE_STATUS");
        AxxEnum enabled = new AxxEnum(2, "EXT_ENABLE_STATUS");
        IRadioLinkTermNode rlt = getActiveLoopsRLT(getSelectedCT());
        // getRxLoop gives disabled for a null RLT or one without TDM, so a CT with no RLT falls
        // through to the checks below.
        if (getRxLoop(rlt).value() == enabled.value()) {
            return enabled;
        }

        // IF and RF loops are scanned only for a near-end CT, so a far-end CT reports only its
        // RLT's Rx loop. The scan stops at the first candidate with either loop enabled.
        if (null != rlt && !getSelectedCT().isFarEnd()) {
            Collection<ICarrierTermNode> defaultCandidateCTs = getRLTDefaultCandidateCTs(rlt);
            for (ICarrierTermNode item : defaultCandidateCTs) {
                if (getIFLoop(item).value() == enabled.value()) {
                    return enabled;
                }

                if (getRFLoop(item).value() == enabled.value()) {
                    return enabled;
                }
            }
        }

        return disabled;
    }

    /**
     *
     * @MRattribute
     * @superclass no
     * @derivation DERIVED
     * @category RL Configuration
     * @attributeNameInSuper no
     * @mandatory no
     * @DerivationDetails
     * @access read-only
     * @synchronization auto
     * @type AxxEnum
     * @visibility no
     * @format no
     * @column yes
     * @MOIDLink no
     * @FunctionClass no
     */

    public AxxEnum getRltMode() {
        // This reads the father RLT through getFatherRLT, with its far-end fallback; a CT without
        // an RLT gives no mode.
        IRadioLinkTermNode rlt = getFatherRLT(getSelectedCT());
        if (null == rlt) {
            return null;
        }
        MOID rltMoid = rlt.getMOID();

        Object rltMode = getAttribute(rltMoid, "RltMode");
        return (AxxEnum) rltMode;
    }

    /**
     * For a far-end CT that has no father RLT of its own but whose far end is in contact, this
     * returns the far end of the RLT that owns the opposite CT. A null CT gives null, and so does
     * any other CT without a father RLT.
     */
    private IRadioLinkTermNode getFatherRLT(ICarrierTermNode selectedCT) {
        if (null == selectedCT) {
            return null;
        }

        IRadioLinkTermNode rlt = selectedCT.getFatherRLT();
        if (null == rlt && selectedCT.isFarEnd() && getFarEndInContact(selectedCT)) {
            // If no father RLT, try one more time with the far end CT of the FE CT
            rlt = selectedCT.getFarEnd().getFatherRLT().getFarEnd();
        }
        return rlt;
    }

    /**
     * Builds the RF near-end or far-end MOID from the second index of the CT's MOID; an index of
     * "5" gives object id "RF:5". The resource id comes from this bean's MOID. An empty index
     * gives MOID.NULL, which getRFLoop treats as disabled.
     */
    private MOID getRFXXEndMOID(ICarrierTermNode ct) {
        String ifIndex = MOIDUtil.getIndexAt(ct.getMOID(), 2);

        if (ifIndex.isEmpty()) {
            return MOID.NULL;
        }

        final String RF_Near_End_MC = "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC";
        final String RF_Far_End_MC = "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Far_End_MC";
        String className = ct.isFarEnd() ? RF_Far_End_MC : RF_Near_End_MC;
        MOID rfXXEndMoid = new MOID(className, "RF:" + ifIndex, moid.getResourceId());
        return rfXXEndMoid;
    }

    /**
     * Maps the CT's first index to an interface index through getRAUIFIndex; a mapped "17" gives
     * object id "RAU IF:17" under the CT's own resource id. The side of the CT picks the class,
     * and an unmapped index gives MOID.NULL.
     */
    private MOID getRAUIFMOID(ICarrierTermNode ct) {
        String rauLogicalIndex = MOIDUtil.getIndexAt(ct.getMOID(), 1);
        String rauIfIndex = getRAUIFIndex(rauLogicalIndex);

        if (rauIfIndex.isEmpty()) {
            return MOID.NULL;
        }

        final String RAU_IF_Near_End_MC = "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC";
        final String RAU_IF_Far_End_MC = "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Far_End_MC";
        String className = ct.isFarEnd() ? RAU_IF_Far_End_MC : RAU_IF_Near_End_MC;

        MOID rauIFMOID = new MOID(className, "RAU IF:" + rauIfIndex, ct.getMOID().getResourceId());
        return rauIFMOID;
    }

    /**
     * Reads the index column of the SNMP xfLIMappingEntry table on every call, with row indexes
     * shaped like "logical.ifIndex". For "3.17" with rauLogicalIndex "3", "17" is returned if the
     * model holds a CT keyed "3". The scan stops at the first logical match even when no CT is
     * found. An absent table or no match gives "".
     */
    private String getRAUIFIndex(String rauLogicalIndex) {
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();

        SnmpAdapter snmpAdapter = resource.getAdapter();
        SnmpTable table = snmpAdapter.getTable("xfLIMappingEntry", new String[] { "xfLIIfDescr" }, 100, null);

        Map<String, ICarrierTermNode> cts = RadioLinkModelStructure.getInstance().getCTs();

        String rauIfIndex = "";

        if (table != null) {
            SnmpTable indexTable = table.getIndexTable();
            for (int i = 0; i < indexTable.getRowCount(); i++) {
                String idx = (String) indexTable.getValueAt(i, 0);

                String logical = idx.substring(0, idx.indexOf('.'));
                String ifIndex = idx.substring(idx.indexOf('.') + 1);
                if (rauLogicalIndex.equals(logical)) {
                    ICarrierTermNode ct = cts.get(logical);
                    if (null != ct)
                        rauIfIndex = ifIndex;
                    break;
                }
            }
        }
        return rauIfIndex;
    }

    /**
     * TRUE indicates , the RLT contains a Tdm 
     */
    private boolean isTdmEnabled(MOID m) {
        return (Boolean) resource.getAttribute(m, "TdmEnable");

    }

    private AxxEnum getRxLoop(IRadioLinkTermNode rlt) {
        AxxEnum disabled = new AxxEnum(3, "EXT_ENABLE_STATUS");
        AxxEnum enabled = new AxxEnum(2, "EXT_ENABLE_STATUS");

        // TdmRxLoop is read only when the RLT has TDM enabled, and a null value leaves the result
        // disabled.
        if (null != rlt && isTdmEnabled(rlt.getMOID())) {
            Integer dmRxLoop = (Integer) resource.getAttribute(getTDM_MOID(rlt), "TdmRxLoop");
            if (dmRxLoop != null) {
                AxxEnum valRxLoop = new AxxEnum(dmRxLoop.intValue(), "EXT_ENABLE_STATUS");
                if (valRxLoop.value() == 2) {
                    return enabled;
                }
            }
        }

        return disabled;
    }

    private AxxEnum getIFLoop(ICarrierTermNode ct) {
        AxxEnum disabled = new AxxEnum(3, "EXT_ENABLE_STATUS");
        AxxEnum enabled = new AxxEnum(2, "EXT_ENABLE_STATUS");

        MOID rauIFMOID = getRAUIFMOID(ct);

        if (!rauIFMOID.isNull()) {
            AxxEnum valIFLoop = (AxxEnum) getAttribute(rauIFMOID, "IFLoop");
            if (valIFLoop.value() == 2) {
                return enabled;
            }
        }
        return disabled;
    }

    private AxxEnum getRFLoop(ICarrierTermNode ct) {
        AxxEnum disabled = new AxxEnum(3, "EXT_ENABLE_STATUS");
        AxxEnum enabled = new AxxEnum(2, "EXT_ENABLE_STATUS");

        MOID rfXXEndMOID = getRFXXEndMOID(ct);

        if (!rfXXEndMOID.isNull()) {
            AxxEnum valRxLoop = (AxxEnum) getAttribute(rfXXEndMOID, "RFLoop");
            if (valRxLoop.value() == 2) {
                return enabled;
            }
        }

        return disabled;
    }

    /**
     * Chooses the CTs that getActiveLoops scans for IF and RF loops. Without equipment protection,
     * every CT member of the RLT is returned.
     */
    private Collection<ICarrierTermNode> getRLTDefaultCandidateCTs(IRadioLinkTermNode rlt) {
        IEquipmentProtection eqp = rlt.getEquipmentProtection();
        boolean isEQPModeConfigured = (eqp != null);

        // With equipment protection only the assigned CTs are checked
        if (isEQPModeConfigured) {
            return rlt.getAssignedCTs();
        }
        return rlt.getCTMembers();
    }

    private IRadioLinkTermNode getActiveLoopsRLT(ICarrierTermNode selectedCT) {
        IRadioLinkTermNode rlt = getFatherRLT(selectedCT);

        return rlt;
    }

    /**
     * The TDM MOID pairs the RLT base class name with the TDM interface index that TdmConfigUtil
     * gives for this RLT, under this bean's resource id.
     */
    private MOID getTDM_MOID(IRadioLinkTermNode rlt) {
        final String rltClassName = RadioLinkTerminalBase.class.getName();

        String tdmIfIndex = TdmConfigUtil.getInstance().getIfIndex(rlt).toString();
        MOID tdmMOID = new MOID(rltClassName, tdmIfIndex, moid.getResourceId());

        return tdmMOID;
    }
    
    
    /**
     * Only a CT that is found gets cached, so a missing CT is looked up again on each call and
     * keeps yielding null.
     */
    private ICarrierTermNode getSelectedCT() {
        if (null == selectedCT) {
            selectedCT = RadioLinkModelStructure.getInstance().getCTs().get(MOIDUtil.getIndexAt(moid, 1));
        }
        return selectedCT;
    }
    
    /**
     * getFatherRLT follows the far-end chain only when this contact check, bound to the CT's MOID,
     * returns true.
     */
    private boolean getFarEndInContact(ICarrierTermNode selectedCT){
        IRLv4FarEndInContact farEndInContact =  new CTFarEndInContact();
        farEndInContact.setContextMoid(selectedCT.getMOID());
        return farEndInContact.isFarEndInContact();
    }
    
}
