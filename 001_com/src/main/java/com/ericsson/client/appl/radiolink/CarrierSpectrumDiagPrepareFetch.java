/*
 * Adapts one radio link terminal, with its MMU, RAUs and near-end RF interfaces, to the
 * spectrum-diagnostic fetch base class. The constructor resolves the terminal from the inherited
 * configureRadioLink attribute and takes the RLT index from the OID id. It then walks the relation
 * tree from RLT to MMU to RAUs to RF and caches an RAU-to-RF map. The accessors read management
 * attributes through MgtUtil or SNMP values through the SnmpAdapter, addressing RAUs and RFs by
 * 1-based position in the raus list. isRadioTernimalAvailabel combines protection mode, Rx
 * frequency and module service-state checks.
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

    private MOID           radioLinkTerminal;
    private IRadioLinkTermNode rlt;
    private MOID           mmuMoid;

    /**
     * RAU children of the MMU in the order returned; a position p maps to raus.get(p - 1).
     */
    private MOIDList       raus;

    /**
     * Only RAUs with an RF_Near_End child are stored, so getRfMoid returns null for an RAU without
     * one.
     */
    private Map<MOID, MOID> rauRfMap = new HashMap<MOID, MOID>(8);

    public CarrierSpectrumDiagPrepareFetch(final OID oid) {
        super(oid);
        // On any failure the error is logged, the fields not yet assigned stay null, and the
        // object is still constructed.
        try {
            AttRef neRlt = (AttRef) MgtUtil.getInstance().getAttribute(
                    configureRadioLink, "NearEndRLT");
            this.radioLinkTerminal = neRlt.getMoid();
            // The RLT index is the first dot-separated part of the OID id; for example, id "3.1"
            // gives index 3.
            Integer rltIdx = Integer.parseInt(oid.getId().split(
                    "\\.")[0]);
            this.rlt = RadioLinkModelStructure.getInstance().getRLT(rltIdx);
            this.mmuMoid = RelationSearchUtil.getChild(rlt.getMOID(),
                    "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
            this.raus = RelationSearchUtil.getChildren(mmuMoid,
                    "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
            for (MOID rau : raus) {
                MOID rf = RelationSearchUtil.getChild(rau, 
                        "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", 2);
                if (rf != null)
                    rauRfMap.put(rau, rf);
            }
        } catch (Exception e) {
            log.error("Exception when creating CarrierSpectrumDiagPrepareFetch",
                    e);
        }
    }

    @Override
    public AxxEnum getProtectionMode() {
        try {
            return (AxxEnum) MgtUtil.getInstance().getAttribute(
                    radioLinkTerminal, "RltMode");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public AxxEnum getChannelSpacing(final int pos) {
        // With no carrier termination assigned at pos, there is no channel spacing to report.
        ICarrierTermNode ct = rlt.getAssignedCT(pos);
        if (ct == null)
            return null;
        
        Integer ctIdx = ct.getIndex();
        SnmpAdapter adp = ((SnmpResource) SnmpUtil.getSnmpResource())
                .getAdapter();
        // The CT's current radio frame id comes from SNMP, keyed by CT index; CT index 5 reads
        // "xfCarrierTermRadioFrameId.5".
        Integer frameIdIdx = ((Integer) adp.getAttribute(
                "xfCarrierTermRadioFrameId." + ctIdx, null));
        CarrierTerminationCapabilityTable ctCapTable = CarrierTerminationCapabilityTable
                .getInstance();
        if (ctCapTable == null) {
            ctCapTable = CarrierTerminationCapabilityTable.getInstance();
        } else {
            ctCapTable.freshTable();
        }
        List<CarrierTerminationCapabilityTable.CarrierTerminationCapabilityItem> ctCapacityItems = ctCapTable
                .getAvailableCarrierTerminationCapabilityBy(ctIdx + "");
        // The first capability item whose nonzero frame id equals the CT's frame id supplies the
        // spacing. A frame id of 0 never matches, and a missing SNMP value or no match yields
        // null.
        for (CarrierTerminationCapabilityTable.CarrierTerminationCapabilityItem ctCapItem : ctCapacityItems) {
            int frameId = ctCapItem.getFrameId();
            if (frameId != 0 && frameIdIdx != null && frameId == frameIdIdx) {
                return FrameIdConstraintsHelper
                        .getChannelSpacingEnum(ctCapItem.getChannelSpacing());
            }
        }
        return null;
    }

    @Override
    public MOID getRfMoid(final int rfPos) {
        // rfPos is 1-based, so rfPos 1 reads raus.get(0); a position outside the list makes the
        // list lookup throw.
        MOID rau = (MOID) raus.get(rfPos - 1);
        return rauRfMap.get(rau);
    }

    @Override
    public String getRfName(final int rfPos) {
        try {
            return (String) (MgtUtil.getInstance().getAttribute(
                    this.getRfMoid(rfPos), "Label"));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public AxxStepDouble getRxFrequency(int pos) {
        try {
            ICarrierTermNode ct = this.rlt.getAssignedCT(pos);
            return (AxxStepDouble) MgtUtil.getInstance().getAttribute(
                    ct.getMOID(), "RxFrequency");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getRauName(final int rauPos) {
        try {
            // The "Moc" attribute serves as the RAU name, and any failure, including a bad
            // position, yields null.
            MOID rauMoid = (MOID) raus.get(rauPos - 1);
            return (String) (MgtUtil.getInstance().getAttribute(rauMoid, "Moc"));
        } catch (Exception x) {
            return null;
        }
    }

    @Override
    public MOID getRauMoid(final int rauPos) {
        return (MOID) raus.get(rauPos - 1);
    }

    /**
     * The checks run in order. A missing mode or mode value 1 makes the terminal unavailable, then
     * the mode-specific Rx frequency check applies, then the MMU's service state, then the RAU of
     * each assigned CT.
     */
    @Override
    public boolean isRadioTernimalAvailabel() {

        AxxEnum mode = getProtectionMode();
        if (mode == null) {
            return false;
        }
        int pro = mode.value();
        if (pro == 1) {
            return false;
        }

        if (isRxFeqInvalid(pro))
            return false;

        if (MMUUtil.isModuleOoS(mmuMoid))
            return false;

        for (ICarrierTermNode ct : this.rlt.getAssignedCTs()) {
            // A CT's 1-based position selects its RAU, so CT position 2 checks raus.get(1).
            if (MMUUtil.isModuleOoS((MOID) raus.get(ct.getPosition() - 1)))
                return false;
        }
        return true;
    }

    /**
     * Returns true when Rx frequency rules out the scan. Mode 2 checks the RLT's own position (2
     * if it is at position 2, otherwise 1), mode 3 checks position 1, and mode 4 fails only if
     * both positions read zero. Any other mode value counts as invalid.
     */
    private boolean isRxFeqInvalid(int pro) {
        if (pro == 2) {
            return isRxFreqZero(rlt.getPosition() == 2 ? 2 : 1);
        }

        if (pro == 3) {
            return isRxFreqZero(1);
        }

        if (pro == 4) {
            return isRxFreqZero(1) && isRxFreqZero(2);
        }
        return true;
    }

    private boolean isRxFreqZero(int pos) {
        AxxStepDouble freq = this.getRxFrequency(pos);
        // A null frequency, from a missing CT or a failed read, is treated the same as zero.
        return freq == null || freq.doubleValue() == 0;
    }

    @Override
    public boolean isXpicEnabled() {
        try {
            MgtUtil mgt = MgtUtil.getInstance();
            AttRef cap = (AttRef) mgt
                    .getAttribute(radioLinkTerminal, "Capability");
            // When auto selection of XPIC members is supported, either XpicPair1 or XpicPair2 with
            // AutoSelectionAdminStatus true is enough. Null pair attributes are skipped, and
            // otherwise control falls through to the fixed-pair check below.
            if ((Boolean) mgt.getAttribute(cap.getMoid(),
                    "XpicMembersAutoSelectionSupported")) {
                AttributeList xps = mgt.getMgtService().getAttributes(
                        radioLinkTerminal,
                        new String[] { "XpicPair1", "XpicPair2" });
                for (Attribute xpicAttr : xps) {
                    if (xpicAttr == null || xpicAttr.getValue() == null)
                        continue;
                    AttRef ar = (AttRef) xpicAttr.getValue();
                    if ((Boolean) mgt.getAttribute(ar.getMoid(),
                            "AutoSelectionAdminStatus")) {
                        return true;
                    }
                }
            }
            // Without auto-selected pairs, XPIC counts as enabled only if the terminal supports it
            // and its XpicPair reports AdminStatus true. Any exception is logged and gives false.
            if (!(Boolean) mgt.getAttribute(radioLinkTerminal, "XpicSupported"))
                return false;
            AttRef xp = (AttRef) mgt.getAttribute(radioLinkTerminal, "XpicPair");
            return (Boolean) mgt.getAttribute(xp.getMoid(), "AdminStatus");
        } catch (Exception e) {
            log.error("Excpetion in isXpicEnabled", e);
        }
        return false;
    }

    @Override
    public MOID getTerminalMoid() {
        return this.radioLinkTerminal;
    }

    @Override
    public String getTermId() {
        try {
            return ((AxxString) MgtUtil.getInstance().getAttribute(
                    radioLinkTerminal, "RltId")).toString();
        } catch (Exception x) {
            this.log.error("Exception when getTermId", x);
            // On failure a fixed "Err Val" string is returned rather than null, so callers always
            // get text.
            return "Err Val";
        }
    }

    @Override
    public String getScanDate() {
        SnmpAdapter adp = ((SnmpResource) SnmpUtil.getSnmpResource())
                .getAdapter();
        // The scan date is read for the RF at the RLT's own position, keyed by the index part of
        // that RF's MOID. A missing or empty value is reported as "Not Started".
        String rfIndex = MOIDUtil.getIndexPart(getRfMoid(rlt.getPosition()));
        String scanDate = (String) adp.getAttribute(
                "xfRFSpectrumDiagScanDate." + rfIndex, null);
        if (scanDate == null || scanDate.length() == 0) {
            return "Not Started";
        }
        return scanDate;
    }

}
