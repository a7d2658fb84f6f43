/*
 * Serves spectrum diagnostics data for one radio: which scan types can be offered, plus a few
 * deprecated read and write helpers. The checks derive the near-end radio terminal or the
 * Radio_Link_Terminal from the trailing index of this bean's object id and read attributes there
 * through MgtUtil. In the channel-scan checks every read is wrapped, so a failure is logged and
 * counts as not available.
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
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SpectrumRadio extends MrBean {

	private static final long serialVersionUID = 6304849240551271824L;

	public SpectrumRadio(MBeanInfo info) {
		super(info);
	}

	/**
	 * Offers channel scan (2) and sub-band scan (3) only when their checks pass, and preselects 2
	 * when it is offered, otherwise 3.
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
		scanTypesEnum.setValue(scanTypeCons.containsValue(CHANNEL_SCAN) ? CHANNEL_SCAN : SUB_BAND_SCAN);
		return scanTypesEnum;
	}

	private boolean isChannelScanAvailable() {
		try {
			AxxEnum protectionModeEnum = (AxxEnum) no.dravivio.client.util.MgtUtil.getInstance().getAttribute(
					genRadioTerminalMoid(), "ProtectionMode");
			// With ProtectionMode 2 only the low-slot receive frequency counts; with any other
			// mode either slot's frequency is enough, and channel spacing must be usable in both
			// cases.
			if (((Integer) protectionModeEnum.getValue()).intValue() == 2)
				return isChannelSpacingAvailable() && isLsRxFreqAvailable();
			else
				return isChannelSpacingAvailable() && (isLsRxFreqAvailable() || isHsRxFreqAvailable());
		} catch (Exception e) {
			log.error("Exception when get ProtectionMode in isChannelScanAvailable", e);
		}
		return false;
	}

	private boolean isChannelSpacingAvailable() {
		final int NOT_APPLICABLE = 999;
		try {
			AxxEnum channelSpacingEnum = (AxxEnum) no.dravivio.client.util.MgtUtil.getInstance().getAttribute(
					genRadioTerminalMoid(), "ChannelSpacing");
			// 999 marks channel spacing as not applicable; a null enum also means unavailable.
			return (channelSpacingEnum != null && ((Integer) channelSpacingEnum.getValue()).intValue() != NOT_APPLICABLE);
		} catch (Exception e) {
			log.error("Exception in isChannelSpacingAvailable", e);
		}
		return false;
	}

	private MOID genRadioTerminalMoid() {
		// The suffix keeps the colon, so an id such as "X:3" gives "ConfigRadioLink:3", which the
		// helper turns into the link MOID and then its near-end radio terminal.
		String radioLinkHopOidStr = "ConfigRadioLink"
				+ moid.getObjectId().getId().substring(moid.getObjectId().getId().lastIndexOf(":"));
		return SpectrumDiagValidationHelper.getNearEndRadioTerminalMoid(SpectrumDiagValidationHelper
				.genConfigRadioLinkMoid(radioLinkHopOidStr));
	}

	private boolean isLsRxFreqAvailable() {
		try {
			AxxStepDouble lsRxFreqStepDouble = (AxxStepDouble) no.dravivio.client.util.MgtUtil.getInstance()
					.getAttribute(genRadioTerminalMoid(), "LowSlotRxFrequency");
			return isValidFreq(lsRxFreqStepDouble);
		} catch (Exception e) {
			log.error("Exception in isLsRxFreqAvailable", e);
		}
		return false;
	}

	private boolean isValidFreq(AxxStepDouble freqValueInDouble) {
		// A value, minimum and maximum that are all zero count as no frequency.
		if (((Double) freqValueInDouble.getValue()).doubleValue() == 0 
				&& freqValueInDouble.getMaxValue() == 0 && freqValueInDouble.getMinValue() == 0)
			return false;
		// Bounds are inclusive: with min 10 and max 20, a value of 20 is valid and 20.5 is not. A
		// null value throws, which each caller catches and treats as false.
		if ((((Double) freqValueInDouble.getValue()).doubleValue() < freqValueInDouble.getMinValue())
				|| (((Double) freqValueInDouble.getValue()).doubleValue() > freqValueInDouble.getMaxValue())) {
			return false;
		}
		
		return true;
	}

	private boolean isHsRxFreqAvailable() {
		try {
			AxxStepDouble hsRxFreqStepDouble = (AxxStepDouble) no.dravivio.client.util.MgtUtil.getInstance()
					.getAttribute(genRadioTerminalMoid(), "HighSlotRxFrequency");
			return isValidFreq(hsRxFreqStepDouble);
		} catch (Exception e) {
			log.error("Exception in isHsRxFreqAvailable", e);
		}
		return false;
	}
	
	private boolean isSubbandScanAvailable() {
		// Sub-band scan is offered for any terminal that is not long haul.
		TerminalCapabilityManager terminalCapaManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		return !terminalCapaManager.isLongHaul(this.getRLXFMLTNTermMOID());
	}

	@Deprecated
	public String getScanDate() {
		// Formats the current time, not the time of any scan.
		Date date = new Date();
		AxxDateFormat df = new AxxDateFormat();
		return df.format(date);
	}

	@Deprecated
	public String getTermId() {
		try {
			// the radio terminal's NearEndID is its terminal's TermId as read (a String)
			return String.valueOf(no.dravivio.client.util.MgtUtil.getInstance().getAttribute(
					genRadioTerminalMoid(), "NearEndID"));
		} catch (Exception e) {
			log.error("Exception in getFrameID", e);
		}
		// Empty string when the read fails.
		return "";
	}

	// enable or disable spectrum diagnostics
	@Deprecated
	public void setScanAdminStatus(Integer value) {
		// The target keeps this bean's class and resource but takes the object id of the RF MOID
		// that RLMoidHelper derives from the terminal.
		MOID rfMOID = RLMoidHelper.getRFMoid(this.getRLXFMLTNTermMOID(), false, false);
		MOID spectrumMoid = new MOID(moid.getClassname(), rfMOID.getObjectId().toString(), moid.getResourceId());
		resource.setAttribute(spectrumMoid, "AdminStatus", value);
	}
	
	private MOID getRLXFMLTNTermMOID() {
		MOID termMoid = null;
		String index = moid.getObjectId().getId();
		// The colon is kept, so an id ending ":3" gives "Radio_Link_Hop:3".
		index = index.substring(index.indexOf(":"));

		MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop"
				+ index, moid.getResourceId());
		MOIDList list = RelationSearchUtil.getChildren(hopMoid, "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal", 1);
		// Takes the first terminal the relation search returns for the hop; with none it logs and
		// returns null.
		if (list.size() > 0) {
			termMoid = list.get(0);
		} else {
			log.error("getRLXFMLTNTermMOID: Could not find any terminal with index: " + index);
		}
		return termMoid;
	}

	public boolean getIsSpectrumDiagnosticsSupported() {

		// Supported only for SNMP resources whose spectrum diagnostics table yields at least one
		// row when read for its oper status column.
		if (resource instanceof SnmpResource) {

			SnmpTableIterator iter = ((SnmpResource) resource).getAdapter().getSnmpTableIterator(
					"xfRFSpectrumDiagEntry", new String[] { "xfRFSpectrumDiagOperStatus" }, null);
			if (iter != null) {
				return iter.hasNext();
			}
		}
		return false;
	}
}
