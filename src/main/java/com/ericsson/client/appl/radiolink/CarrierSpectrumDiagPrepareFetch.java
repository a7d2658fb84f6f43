/*
 * Fetches spectrum diagnostics data for a carrier-based radio link terminal. The constructor
 * resolves each of these once: the near-end terminal from the ConfigRadioLink, the RLT node picked
 * by the OID id, its MMU child, the MMU's RAUs, and each RAU's RF_Near_End. The getters then read
 * attributes of these objects on every call. Positions are 1-based indexes into the RAU list. If
 * the constructor fails part-way, the fields not yet set stay null; getters that catch exceptions
 * then return null or false.
 */
package com.ericsson.client.appl.radiolink;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTerminationCapabilityTable;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.FrameIdConstraintsHelper;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OID;

public class CarrierSpectrumDiagPrepareFetch extends AbstractSpectrumDiagPrepareFetch {
    private MOID radioLinkTerminal;
    private IRadioLinkTermNode rlt;
    private MOID mmuMoid;
    private MOIDList raus;
    /**
     * Holds only the RAUs for which an RF_Near_End was found. getRfMoid returns null for the rest.
     */
    private Map<MOID, MOID> rauRfMap = new HashMap<MOID, MOID>(8);
    
    public CarrierSpectrumDiagPrepareFetch(OID oid) {
        super(oid);
        
        try {
            AttRef neRlt = (AttRef)MgtUtil.getInstance().getAttribute(configureRadioLink, "NearEndRLT");
            radioLinkTerminal = neRlt.getMoid();
            
            // The RLT index is the part of the OID id before the first dot; for example, "3.1"
            // gives 3. A non-numeric part throws, and the catch below logs it.
            Integer rltIdx = Integer.parseInt(oid.getId().split("\\.")[0]);
            rlt = RadioLinkModelStructure.getInstance().getRLT(rltIdx);
            mmuMoid = RelationSearchUtil.getChild(rlt.getMOID(), "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
            raus = RelationSearchUtil.getChildren(mmuMoid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
            
            for (MOID rau : raus) {
                MOID rf = RelationSearchUtil.getChild(rau, "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", 2);
                if (rf != null) {
                    rauRfMap.put(rau, rf);
                }
            }
        }
        catch (Exception e) {
            log.error("Exception when creating CarrierSpectrumDiagPrepareFetch", e);
        }
    }

    public AxxEnum getProtectionMode() {
        try {
            return (AxxEnum)MgtUtil.getInstance().getAttribute(radioLinkTerminal, "RltMode");
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Reads the carrier's radio frame id over SNMP. It then returns the channel spacing of the
     * first capability item for that carrier whose frame id is nonzero and equal to it. The result
     * is null when no carrier is assigned at pos, the frame id cannot be read, or no item matches.
     */
    public AxxEnum getChannelSpacing(int pos) {
        ICarrierTermNode ct = rlt.getAssignedCT(pos);
        if (ct == null) return null;
        
        Integer ctIdx = ct.getIndex();
        SnmpAdapter adp = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
        Integer frameIdIdx = (Integer)adp.getAttribute("xfCarrierTermRadioFrameId." + ctIdx, null);
        CarrierTerminationCapabilityTable ctCapTable = CarrierTerminationCapabilityTable.getInstance();
        // Creates the shared capability table the first time; after that it only refreshes it, so
        // the items reflect current data.
        if (ctCapTable == null) {
            ctCapTable = CarrierTerminationCapabilityTable.createInstance();
        } else {
            ctCapTable.freshTable();
        }
        List<CarrierTerminationCapabilityTable.CarrierTerminationCapabilityItem> ctCapacityItems = ctCapTable.getAvailableCarrierTerminationCapabilityBy(ctIdx + "");
        for (CarrierTerminationCapabilityTable.CarrierTerminationCapabilityItem ctCapItem : ctCapacityItems) {
            int frameId = ctCapItem.getFrameId();
            // A frame id of 0 never matches, even if the SNMP value is also 0.
            if (frameId != 0 && frameIdIdx != null && frameId == frameIdIdx.intValue()) {
                return FrameIdConstraintsHelper.getChannelSpacingEnum(ctCapItem.getChannelSpacing());
            }
        }
        return null;
    }
    
    /**
     * rfPos is 1-based: position 1 reads raus index 0. An out-of-range position throws, and it is
     * not caught here.
     */
    public MOID getRfMoid(int rfPos) {
        MOID rau = raus.get(rfPos - 1);
        return rauRfMap.get(rau);
    }
    
    public String getRfName(int rfPos) {
        try {
            return (String)MgtUtil.getInstance().getAttribute(getRfMoid(rfPos), "Label");
        }
        catch (Exception e) {
            return null;
        }
    }
    
    public AxxStepDouble getRxFrequency(int pos) {
        try {
            ICarrierTermNode ct = rlt.getAssignedCT(pos);
            return (AxxStepDouble)MgtUtil.getInstance().getAttribute(ct.getMOID(), "RxFrequency");
        }
        catch (Exception e) {
            return null;
        }
    }
    
    public String getRauName(int rauPos) {
        try {
            MOID rauMoid = raus.get(rauPos - 1);
            return (String)MgtUtil.getInstance().getAttribute(rauMoid, "Moc");
        }
        catch (Exception e) {
            return null;
        }
    }
    
    public MOID getRauMoid(int rauPos) {
        return raus.get(rauPos - 1);
    }
    
    /**
     * A mode value of 1 is unavailable. So is a failed Rx frequency check for the mode, or the MMU
     * being out of service. Each assigned carrier's position also selects an RAU, and any of those
     * RAUs being out of service makes it unavailable too.
     */
    public boolean isRadioTernimalAvailabel() {
        // A protection mode that cannot be read makes the terminal unavailable.
        AxxEnum mode = getProtectionMode();
        if (mode == null) return false;
        int pro = mode.value();
        
        if (pro == 1) return false;
        if (isRxFeqInvalid(pro)) return false;
        if (MMUUtil.isModuleOoS(mmuMoid)) return false;
        for (ICarrierTermNode ct : rlt.getAssignedCTs()) {
            if (MMUUtil.isModuleOoS(raus.get(ct.getPosition() - 1))) return false;
        }
        
        return true;
    }

    /**
     * Mode 2 checks the frequency at the terminal's own position, mode 3 only position 1, and mode
     * 4 fails only if both positions read 0. Any other mode counts as invalid. A frequency that
     * cannot be read counts as 0.
     */
    private boolean isRxFeqInvalid(int pro) {
        if (pro == 2) {
            // A terminal at position 2 checks position 2. Any other terminal position checks
            // position 1.
            return isRxFreqZero(rlt.getPosition() == 2 ? 2 : 1);
        }
        else if(pro == 3) {
            return isRxFreqZero(1);
        }
        else if(pro == 4) {
            return isRxFreqZero(1) && isRxFreqZero(2);
        }
        else {
            return true;
        }
    }

    private boolean isRxFreqZero(int pos) {
        AxxStepDouble freq = getRxFrequency(pos);
        return freq == null || freq.doubleValue() == 0.0D;
    }

    /**
     * The auto-selection path comes first. If the capability supports it, XPIC counts as enabled
     * when either pair's AutoSelectionAdminStatus is true. Otherwise the result depends on
     * XpicSupported and then the single XpicPair's AdminStatus. Any failure, including a null
     * Boolean being unboxed, is logged and gives false.
     */
    public boolean isXpicEnabled() {
        try {
            MgtUtil mgt = MgtUtil.getInstance();
            AttRef cap = (AttRef)mgt.getAttribute(radioLinkTerminal, "Capability");
            
            if ((Boolean)mgt.getAttribute(cap.getMoid(), "XpicMembersAutoSelectionSupported")) {
                AttributeList xps = mgt.getMgtService().getAttributes(radioLinkTerminal, new String[] {"XpicPair1", "XpicPair2"});
                                
                for (Attribute  xpAttr : xps) {
                    // Pairs that are not set are skipped rather than dereferenced.
                    if (xpAttr != null && xpAttr.getValue() != null) {
                        AttRef ar = (AttRef)xpAttr.getValue();
                        if ((Boolean)mgt.getAttribute(ar.getMoid(), "AutoSelectionAdminStatus")) {
                            return true;
                        }
                    }
                }
            }
            
            if (!(Boolean)mgt.getAttribute(radioLinkTerminal, "XpicSupported")) {
                return false;
            }
            
            AttRef xp = (AttRef)mgt.getAttribute(radioLinkTerminal, "XpicPair");
            return (Boolean)mgt.getAttribute(xp.getMoid(), "AdminStatus");
        }
        catch (Exception e) {
            log.error("Excpetion in isXpicEnabled", e);
            return false;
        }
    }

    public MOID getTerminalMoid() {
        return radioLinkTerminal;
    }
    
    public String getTermId() {
        try {
            return ((AxxString)MgtUtil.getInstance().getAttribute(radioLinkTerminal, "RltId")).toString();
        }
        catch (Exception e) {
            log.error("Exception when getTermId", e);
            // On failure the placeholder text "Err Val" is returned instead of null.
            return "Err Val";
        }
    }
    
    /**
     * Reads the scan date over SNMP, keyed by the index part of the RF MOID at this terminal's
     * position. A null or empty value gives "Not Started". Unlike most getters here, exceptions
     * are not caught.
     */
    public String getScanDate() {
        SnmpAdapter adp = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
        String rfIndex = MOIDUtil.getIndexPart(getRfMoid(rlt.getPosition()));
        String scanDate = (String)adp.getAttribute("xfRFSpectrumDiagScanDate." + rfIndex, null);
        return scanDate == null || scanDate.length() == 0 ? "Not Started" : scanDate;
    }

}
