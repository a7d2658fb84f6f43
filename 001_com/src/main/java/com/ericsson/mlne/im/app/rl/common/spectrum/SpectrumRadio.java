/*
 * Builds the spectrum scan view for one radio. It offers channel and sub band scan types based on
 * attributes of the near-end radio terminal and on terminal capability. It also supplies display
 * values such as the scan date and terminal ID, and writes the scan admin status to the RF object
 * under the matching radio link terminal. Terminal MOIDs are derived afresh on each call from the
 * index suffix of this bean's own object ID. Most attribute reads catch exceptions, log them and
 * report false or an empty string.
 */
package com.ericsson.mlne.im.app.rl.common.spectrum;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.utils.SpectrumDiagValidationHelper;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Date;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxString;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SpectrumRadio extends MrBean {

    private static final long serialVersionUID = 6304849240551271824L;

    public SpectrumRadio(final MBeanInfo mBeanInfo) {
        super(mBeanInfo);

    }

    /**
     * Each scan type is added only when its check passes. The selected value defaults to channel
     * scan (2) when that is offered, and to 3 otherwise.
     */
    public AxxEnum getScanTypeList() {
        final int CHANNEL_SCAN = 2;
        final int SUB_BAND_SCAN = 3;

        AxxEnum scanTypesEnum = new AxxEnum();
        AxxEnumConstraint scanTypeCons = new AxxEnumConstraint();

        if (isChannelScanAvailable()) {
            scanTypeCons.addValue(CHANNEL_SCAN, "Channel Scan", null);
        }
        if (isSubbandScanAvailable()) {
            scanTypeCons.addValue(SUB_BAND_SCAN, "Sub Band Scan", null);
        }

        scanTypesEnum.setDynamicConstraint(scanTypeCons);
        scanTypesEnum.setValue((scanTypeCons.containsValue(2)) ? 2 : 3);

        return scanTypesEnum;
    }

    /**
     * Requires an applicable channel spacing plus a valid RX frequency. Any exception from the
     * reads, including a null ProtectionMode value, is logged and yields false.
     */
    private boolean isChannelScanAvailable() {

        // protection mode 2 only considers the low slot rx frequency

        AxxEnum protectionModeEnum;
        try {
            protectionModeEnum = (AxxEnum) MgtUtil.getInstance().getAttribute(genRadioTerminalMoid(), "ProtectionMode");

            if ((Integer) protectionModeEnum.getValue() == 2) {
                return isChannelSpacingAvailable() && isLsRxFreqAvailable();
            } else {
                // Outside protection mode 2, a valid frequency in either slot is enough.
                return isChannelSpacingAvailable() && (isLsRxFreqAvailable() || isHsRxFreqAvailable());
            }
        } catch (Exception e) {
            log.error("Exception when get ProtectionMode in isChannelScanAvailable", e);
        }
        return false;
    }

    private boolean isChannelSpacingAvailable() {
        // 999 marks the spacing as not applicable, and a null attribute is also treated as
        // unavailable.
        final int NOT_APPLICABLE = 999;

        try {
            AxxEnum channelSpacingEnum = (AxxEnum) MgtUtil.getInstance().getAttribute(genRadioTerminalMoid(),
                    "ChannelSpacing");
            if (channelSpacingEnum != null && (Integer) channelSpacingEnum.getValue() != NOT_APPLICABLE) {
                return true;
            }
        } catch (Exception e) {
            log.error("Exception in isChannelSpacingAvailable", e);
        }
        return false;
    }

    /**
     * Keeps the text from the last colon of this bean's ID, so an ID ending ":3" maps to
     * "ConfigRadioLink:3". It then resolves that link's near-end radio terminal.
     */
    private MOID genRadioTerminalMoid() {
        String radioLinkHopOidStr = "ConfigRadioLink"
                + moid.getObjectId().getId().substring(moid.getObjectId().getId().lastIndexOf(":"));
        return SpectrumDiagValidationHelper.getNearEndRadioTerminalMoid(SpectrumDiagValidationHelper
                .genConfigRadioLinkMoid(radioLinkHopOidStr));
    }

    private boolean isLsRxFreqAvailable() {
        try {
            AxxStepDouble lsRxFreqStepDouble = (AxxStepDouble) MgtUtil.getInstance().getAttribute(
                    genRadioTerminalMoid(), "LowSlotRxFrequency");
            return isValidFreq(lsRxFreqStepDouble);

        } catch (Exception e) {
            log.error("Exception in isLsRxFreqAvailable", e);
        }
        return false;
    }

    /**
     * A value of 0 with min and max both 0 counts as unset. Otherwise the value must lie within
     * min..max inclusive: 10.5 with a range of 10 to 11 passes, while 12 fails.
     */
    private boolean isValidFreq(AxxStepDouble freqValueInDouble) {
        if ((Double) freqValueInDouble.getValue() == 0 && freqValueInDouble.getMaxValue() == 0
                && freqValueInDouble.getMinValue() == 0) {
            return false;
        }

        if ((Double) freqValueInDouble.getValue() < freqValueInDouble.getMinValue()
                || (Double) freqValueInDouble.getValue() > freqValueInDouble.getMaxValue()) {
            return false;
        }
        return true;
    }

    private boolean isHsRxFreqAvailable() {
        try {
            AxxStepDouble hsRxFreqStepDouble = (AxxStepDouble) MgtUtil.getInstance().getAttribute(
                    genRadioTerminalMoid(), "HighSlotRxFrequency");

            return isValidFreq(hsRxFreqStepDouble);

        } catch (Exception e) {
            log.error("Exception in isHsRxFreqAvailable", e);
        }
        return false;
    }

    /**
     * Sub band scan is offered only for terminals that are not long haul. No exception is caught
     * here, and the terminal MOID passed in may be null when no terminal is found.
     */
    private boolean isSubbandScanAvailable() {
        TerminalCapabilityManager terminalCapaManager = TerminalCapabilityManager.getTerminalCapabilityManager();
        return !terminalCapaManager.isLongHaul(getRLXFMLTNTermMOID());
    }

    /**
     * Formats the current time, not a stored scan time.
     */
    public String getScanDate() {
        Date date = new Date();
        AxxDateFormat df = new AxxDateFormat();
        return df.format(date);
    }

    /**
     * Returns an empty string when the NearEndID read fails.
     */
    public String getTermId() {
        try {
            return ((AxxString) MgtUtil.getInstance().getAttribute(genRadioTerminalMoid(), "NearEndID")).value();
        } catch (Exception e) {
            log.error("Exception in getFrameID", e);
        }
        return "";
    }

    /**
     * Writes AdminStatus through this bean's own resource. The target object has this bean's class
     * name but takes the object ID of the RF found under the radio link terminal.
     */
    public void setScanAdminStatus(final Integer value) {

        MOID rfMOID = RLMoidHelper.getRFMoid(getRLXFMLTNTermMOID(), false, false);
        MOID spectrumMoid = new MOID(moid.getClassname(), rfMOID.getObjectId().toString(), moid.getResourceId());

        this.resource.setAttribute(spectrumMoid, "AdminStatus", value);

    }

    /**
     * Unlike genRadioTerminalMoid, this cuts from the first colon, so an ID "X:1:2" gives
     * "Radio_Link_Hop:1:2". Only the first child terminal is used, and the method logs and returns
     * null when the hop has none.
     */
    private MOID getRLXFMLTNTermMOID() {
        MOID termMoid = null;
        String index = moid.getObjectId().getId();
        index = index.substring(index.indexOf(":"));
        MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop"
                + index, moid.getResourceId());

        MOIDList list = RelationSearchUtil.getChildren(hopMoid,
                "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal", 1);

        if (list.size() > 0) {
            termMoid = (MOID) list.get(0);
        } else {
            log.error("getRLXFMLTNTermMOID: Could not find any terminal with index: " + index);
        }

        return termMoid;
    }

    /**
     * Support means an SNMP resource whose spectrum diagnostics table yields at least one row for
     * the oper status column. Resources that are not SNMP report false.
     */
    public boolean getIsSpectrumDiagnosticsSupported() {
        if (resource instanceof SnmpResource) {
            SnmpTableIterator iter = ((SnmpResource) resource).getAdapter().getSnmpTableIterator("xfRFSpectrumDiagEntry",
                    new String[] { "xfRFSpectrumDiagOperStatus" }, null);
            return iter != null && iter.hasNext();
        }
        return false;
    }
}
