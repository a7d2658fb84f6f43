/*
 * Fetches spectrum diagnostics data for a legacy radio link terminal with fixed low and high
 * slots. The constructor finds the Radio_Link_Terminal under the hop named by the OID id and looks
 * up that terminal's low and high slot RAUs. It also reads the near-end terminal from the
 * ConfigRadioLink. Getters read attributes of the hop's terminal, the near-end terminal or the
 * slot objects. The slot-based getters return null for any position other than LOW_POSITION or
 * HIGH_POSITION.
 */
package com.ericsson.client.appl.radiolink;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OID;

public class LegacySpectrumDiagPrepareFetch extends AbstractSpectrumDiagPrepareFetch {
    private MOID radioTermMOID;
    private MOID lowSlotRfMoid;
    private MOID highSlotRfMoid;
    private MOID lowSlotRauMoid;
    private MOID highSlotRauMoid;
    private MOID nearEndRadioTerminalMoid;
    
    public LegacySpectrumDiagPrepareFetch(OID oid) {
        super(oid);
        radioTermMOID = getRLXFMLTNTermMOID();
        lowSlotRauMoid = RLMoidHelper.getRAUMoid(radioTermMOID, false, false);
        highSlotRauMoid = RLMoidHelper.getRAUMoid(radioTermMOID, false, true);

        try {
            // If NearEndConfig cannot be read, the error is ignored and nearEndRadioTerminalMoid
            // stays null; the getters that use it then return null or their fallback.
            AttRef nearEndTerminal = (AttRef)MgtUtil.getInstance().getAttribute(configureRadioLink, "NearEndConfig");
            nearEndRadioTerminalMoid = nearEndTerminal.getMoid();
        }
        catch (Exception e) {}
    }
    
    private MOID getRLXFMLTNTermMOID() {
        MOID termMoid = null;
        String index = oid.getId();
        // Keeps the id from the first colon onward, colon included. For example, "X:1" gives ":1"
        // and the hop name "Radio_Link_Hop:1". An id with no colon makes substring(-1) throw.
        index = index.substring(index.indexOf(":"));
        // create Radio_Link_Hop moid
        MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop",
            "Radio_Link_Hop" + index, rid);
        // Find hop's children with MOClass Radio_Link_Terminal
        MOIDList list = RelationSearchUtil.getChildren(hopMoid,
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal", 1);

        // Takes the first terminal found. If there is none, it logs and returns null.
        if (list.size() > 0) {
            termMoid = list.get(0);
        }
        else {
            log.error("getRLXFMLTNTermMOID: Could not find any terminal with index " + index);
        }
        return termMoid;
    }

    public AxxEnum getProtectionMode() {
        try {
            AxxEnum protectionMode = (AxxEnum)MgtUtil.getInstance().getAttribute(radioTermMOID, "Protection");
            return protectionMode;
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * pos is ignored: both slots share the near-end terminal's ChannelSpacing.
     */
    public AxxEnum getChannelSpacing(int pos) {
        try {
            AxxEnum channelSpacing = (AxxEnum)MgtUtil.getInstance().getAttribute(nearEndRadioTerminalMoid, "ChannelSpacing");
            return channelSpacing;
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Looks the RF up again on every call and stores it in the slot field. getRfName reads only
     * those fields, so getRfName depends on getRfMoid having been called first for the same slot.
     */
    public MOID getRfMoid(int rfPos) {
        if (rfPos == LOW_POSITION) {
            lowSlotRfMoid = RLMoidHelper.getRFMoid(radioTermMOID,  false, false);
            return lowSlotRfMoid;
        } else if (rfPos == HIGH_POSITION) {
            highSlotRfMoid = RLMoidHelper.getRFMoid(radioTermMOID,  false, true);
            return  highSlotRfMoid;
        } else {
            return null;
        }
    }
    
    public String getRfName(int rfPos) {
        try {
            if (rfPos == LOW_POSITION) {
                String lowSlotRfName = (String)MgtUtil.getInstance().getAttribute(lowSlotRfMoid, "Label");
                return lowSlotRfName;
            } else if(rfPos == HIGH_POSITION) {
                String highSlotRfName = (String)MgtUtil.getInstance().getAttribute(highSlotRfMoid, "Label");
                return highSlotRfName;
            } else {
                return null;
            }
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * pos is ignored: LowSlotRxFrequency of the near-end terminal is always read.
     */
    public AxxStepDouble getRxFrequency(int pos) {
        try {
            AxxStepDouble rxFrequency = (AxxStepDouble)MgtUtil.getInstance().getAttribute(nearEndRadioTerminalMoid, "LowSlotRxFrequency");
            return rxFrequency;
        }
        catch (Exception e) {
            return null;
        }
    }
    
    public String getRauName(int rauPos) {
        try {
            if (rauPos == LOW_POSITION) {
                String lowSlotRAUName = (String)MgtUtil.getInstance().getAttribute(lowSlotRauMoid, "Moc");
                return lowSlotRAUName;
            }else if(rauPos == HIGH_POSITION) {
                String highSlotRAUName = (String)MgtUtil.getInstance().getAttribute(highSlotRauMoid, "Moc");
                return highSlotRAUName;
            } else {
                return null;
            }
        }
        catch (Exception e) {
            return null;
        }
    }
    
    public MOID getRauMoid(int rauPos) {
        if (rauPos == LOW_POSITION) {
            return lowSlotRauMoid;
        }else if (rauPos == HIGH_POSITION) {
            return highSlotRauMoid;
        } else {
            return null;
        }
    }
    
    /**
     * Only a low-slot oper status of 3 makes the terminal unavailable. A read failure is logged
     * and the terminal counts as available.
     */
    public boolean isRadioTernimalAvailabel() {
        try {
            AxxEnum lowSlotOperStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(nearEndRadioTerminalMoid, "LowSlotRAUOperStatus");

            if((lowSlotOperStatus != null) && (lowSlotOperStatus.value() == 3)) {
                return false;
            }
        }
        catch (Exception e) {
            log.error("Exception when check isRadioTernimalAvailabel", e);
        }
        return true;
    }
    
    public MOID getTerminalMoid() {
        return nearEndRadioTerminalMoid;
    }
    
    public String getTermId() {
        try {
            return ((AxxString)MgtUtil.getInstance().getAttribute(nearEndRadioTerminalMoid, "NearEndID")).value();
        }
        catch (Exception e) {
            // Any failure returns the text "Error Value" rather than null.
            return "Error Value";
        }
    }
}
