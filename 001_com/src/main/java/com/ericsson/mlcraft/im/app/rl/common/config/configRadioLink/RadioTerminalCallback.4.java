package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import java.math.BigDecimal;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class RadioTerminalCallback extends FormSaveCallback implements IMC, ConfigureRadioLinkConstants {
	private static Logger log = Logger.getLogger();
	private static TranslationManager tm = TranslationManager.getInstance();
	protected ManagementServer mgtServer;
	protected ApplicationContext appContext;

	/**
	 * Only a present enum reporting itself invalid fails the check.
	 */
	private boolean isBERAlarmThresholdValid(MoAttributeList attrList) {
		final Attribute BERAlarmThresholdAttr = attrList.getAttribute("BERThreshold");
		final AxxEnum BERAlarmThreshold = BERAlarmThresholdAttr == null ? null : (AxxEnum)BERAlarmThresholdAttr.getValue();
		
		if (BERAlarmThreshold != null && !BERAlarmThreshold.isValid())
			return false;
		
		return true;
	}
	
	/**
	 * The value must lie within the constraint's min and max and be a whole number of steps away
	 * from the base frequency. The base is given in units 1000 times finer than the frequency; for
	 * example, a base of 7425000 becomes 7425.0. The difference and the step go through BigDecimal
	 * built from decimal strings, so that binary rounding does not leave a nonzero remainder. For
	 * example, 7428.5 - 7425.0 = 3.5, and with a step of 0.25 the remainder is 0, so the value is
	 * valid. A null base throws when it is unboxed.
	 */
	private boolean frequencyValid(AxxStepDouble freq, long baseFreq) {
		// Frequency rules
		
		double inputFreqTemp = freq.doubleValue();
		double baseFreqTemp = baseFreq / 1000.0;
		BigDecimal inputFrequency = new BigDecimal(Double.toString(inputFreqTemp));
		BigDecimal baseFrequency = new BigDecimal(Double.toString(baseFreqTemp));
		BigDecimal zero = new BigDecimal(0);
		double minFreq = freq.getMinValue();
		double maxFreq = freq.getMaxValue();
		double freqVal = freq.doubleValue();
		
		// first check min max
		if (freqVal < minFreq) {
			return false;
		} else if (freqVal > maxFreq) { 
			return false;
		}		
		// second check step constraints
		Boolean validFreq = false;
		double freqStepSize = ((AxxDoubleStepConstraint)freq.getConstraint()).getStepSize();
		
		double stepNumber = (inputFrequency.subtract(baseFrequency)).doubleValue();
		BigDecimal stepNumberBig = new BigDecimal(Double.toString(stepNumber));
		BigDecimal step = new BigDecimal(Double.toString(freqStepSize));
		BigDecimal  remainder = stepNumberBig.remainder(step);

		if (remainder.compareTo(zero) == 0) {
			validFreq = true;
		}

		return validFreq;
	}



	/*
	 * Validates TX freq vs. Step Size and min/max
	 *           Rx freq vs. Step Size and min/max for LS and finite protection modes
	 *           Max and min TX power
	 *           BER alarm threshold of both ends
	 */

	protected boolean validateNearEndRF(MoAttributeList nearEndAttrList, MoAttributeList farEndAttrList) {

		AxxEnum protMode = null;
		// An absent ProtectionMode on a POD terminal is treated as mode 2. If the attribute is
		// absent and the terminal is not POD, the else branch dereferences null.
		if (nearEndAttrList.getAttribute("ProtectionMode") == null && isPODTerminal((MOID) nearEndAttrList.getAttribute("TerminalMOID").getValue()))
			protMode = new AxxEnum(2);
		else
			protMode = (AxxEnum) nearEndAttrList.getAttribute("ProtectionMode").getValue();
		
		// remember the near end power modes for preSave
		final AxxEnum lowSlotPowerMode = (AxxEnum)(nearEndAttrList.getAttribute("LowSlotPowerMode").getValue());
		nearendLowSlotOutputPowerMode = lowSlotPowerMode.value();

		// Modes 2 and 5 have no high-slot power mode to record, so the old field value stays.
		if ((protMode != null) && protMode.value() != 2 && protMode.value() != 5) {
			final AxxEnum highSlotPowerMode = (AxxEnum)(nearEndAttrList.getAttribute("HighSlotPowerMode").getValue());
			nearendHighSlotOutputPowerMode = highSlotPowerMode.value();
		}

		/** LS nearEnd LS freq validation */
		// near end TX frequency validation
		final AxxStepDouble lsTxfreq = (AxxStepDouble) (nearEndAttrList.getAttribute("LowSlotTxFrequency").getValue());
		final Long baseTxfreq = (Long) nearEndAttrList.getAttribute("LowSlotBaseTxFrequency").getValue();

		// Check if TX frequency is valid
		if (!(frequencyValid(lsTxfreq, baseTxfreq))) {
			appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getFormattedString( "$MLCraftCommon.INVALID_VALUE", new Object[] {"TX frequency"}));
			return false;
		}
		
		//nearEnd LS if exist Rx freq validation
		Attribute lsRxfreq = nearEndAttrList.getAttribute("LowSlotRxFrequency");
		if (lsRxfreq != null) {
			AxxStepDouble lsRxfreqValue = (AxxStepDouble) lsRxfreq.getValue();
			Long baseRxfreq = (Long) nearEndAttrList.getAttribute("LowSlotBaseRxFrequency").getValue();
			// Check if Rx frequency is valid
			if (!(frequencyValid(lsRxfreqValue, baseRxfreq))) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getFormattedString( "$MLCraftCommon.INVALID_VALUE", new Object[] {"nearEnd low slot Rx frequency"}));
				return false;				
			}
		}
		
		/** HS nearEnd HS freq validation */
		//nearEnd HS if exist Rx freq validation
		Attribute hsRxfreq = nearEndAttrList.getAttribute("HighSlotRxFrequency");
		// High-slot Rx is checked for modes 4, 5 and 6. protMode is dereferenced here without the
		// null test used elsewhere.
		if (hsRxfreq != null && (protMode.value() == 4 || protMode.value() == 5
				|| protMode.value() == 6)) {
			AxxStepDouble hsRxfreqValue = (AxxStepDouble) hsRxfreq.getValue();
			Long baseRxfreq = (Long) nearEndAttrList.getAttribute("HighSlotBaseRxFrequency").getValue();
			// Check if Rx frequency is valid
			if (!(frequencyValid(hsRxfreqValue, baseRxfreq))) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getFormattedString( "$MLCraftCommon.INVALID_VALUE", new Object[] {"nearEnd high slot Rx frequency"}));
				return false;				
			}
		}

		// High-slot Tx is checked only for modes 4 and 6, not 5.
		if ((protMode != null) && (protMode.value() == 4 || protMode.value() == 6)) {

			// check HS frequency if exist
			
			final AxxStepDouble hsTxfreq = (AxxStepDouble) (nearEndAttrList.getAttribute("HighSlotTxFrequency")
			.getValue());
			final Long hsBaseTxfreq = (Long)nearEndAttrList.getAttribute("HighSlotBaseTxFrequency").getValue();

			if (!(frequencyValid(hsTxfreq, hsBaseTxfreq))) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getFormattedString( "$MLCraftCommon.INVALID_VALUE",  new Object[] { "nearEnd high slot TX frequency"}));
				return false;
			}
		}

		if(!checkAtpcPowerValues(nearEndAttrList, false)){
			return false;
		}
		// A second, high-slot ATPC check runs for modes 3, 4 and 6.
		if ((protMode != null) && (protMode.value() == 4 || protMode.value() == 3 || protMode.value() == 6) && !(checkAtpcPowerValues(nearEndAttrList, true))) {
			return false;
		}

		// Both ends are checked, and a failure on either shows a single shared message. A missing
		// or null threshold counts as valid.
		if (!(isBERAlarmThresholdValid(nearEndAttrList) && isBERAlarmThresholdValid(farEndAttrList))) {
			appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getFormattedString( "$MLCraftCommon.INVALID_VALUE", new Object[] {"BER Alarm Threshold"}));
			return false;
		}

		return true;
	}

	/*
	 * Validates remote end id, LS and HS frequency and limits, Max and min TX
	 * power, capacity modulation when XPIC is enabled
	 */

	protected boolean validateFarEndTerminal(MoAttributeList farEndAttrList) throws OperationException, MBeanException {
		// Check remote end ID
		Object farEndConfig_farEndId = farEndAttrList.getAttribute("FarEndID").getValue();

		if ((farEndConfig_farEndId != null) && !isFarEndIdValid(farEndConfig_farEndId.toString(), appContext)) {
			return false;
		}

		// remember the far end power modes for preSave
		final AxxStepInteger lsFarOutPow = (AxxStepInteger) farEndAttrList.getAttribute("LowSlotOutputPower").getValue();
		final AxxEnum lsFarPowerMode = (AxxEnum) farEndAttrList.getAttribute("LowSlotPowerMode").getValue();
		// The far-end power mode is recorded only when the matching output power is present, so an
		// absent field leaves the previous value in place.
		if (lsFarOutPow != null) {
			farendLowSlotOutputPowerMode = lsFarPowerMode.value();
		}
		final AxxEnum protMode = (AxxEnum) farEndAttrList.getAttribute("ProtectionMode").getValue();
		if ((protMode != null) && protMode.value() != 2 && protMode.value() != 5) {
			final AxxStepInteger hsFarOutPow = (AxxStepInteger) farEndAttrList.getAttribute("HighSlotOutputPower").getValue();
			final AxxEnum hsFarPowerMode = (AxxEnum) farEndAttrList.getAttribute("HighSlotPowerMode").getValue();
			if (hsFarOutPow != null) {
				farendHighSlotOutputPowerMode = hsFarPowerMode.value();
			}
		}

		final AxxStepDouble lsFarTxfreq = (AxxStepDouble) farEndAttrList.getAttribute("LowSlotTxFrequency").getValue();
		final Long baseLsFarTxfreq = (Long) farEndAttrList.getAttribute("LowSlotBaseTxFrequency").getValue();

		if (lsFarTxfreq != null) {
			if (!(frequencyValid(lsFarTxfreq, baseLsFarTxfreq))) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getFormattedString("$MLCraftCommon.INVALID_VALUE",
						new Object[] { "farEnd low slot TX frequency"}));
				return false;
			}
		}

		final AxxStepDouble lsFarRxfreq = (AxxStepDouble) farEndAttrList.getAttribute("LowSlotRxFrequency")
				.getValue();
		final Long baseLsFarRxfreq = (Long) farEndAttrList.getAttribute("LowSlotBaseRxFrequency").getValue();
		if (lsFarRxfreq != null) {
			if (!(frequencyValid(lsFarRxfreq, baseLsFarRxfreq))) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getFormattedString("$MLCraftCommon.INVALID_VALUE",
						new Object[] { "farEnd low slot Rx frequency"}));
				return false;
			}

		}


		AxxEnum farEndProtectionMode = null;
		farEndProtectionMode = (AxxEnum) farEndAttrList.getAttribute("ProtectionMode").getValue();

		// Check HS Rx frequency if exist
		if (farEndProtectionMode != null
				&& (farEndProtectionMode.value() == 4 || farEndProtectionMode.value() == 5
						|| farEndProtectionMode.value() == 6)) {

			final AxxStepDouble hsFarRxfreq = (AxxStepDouble) farEndAttrList.getAttribute("HighSlotRxFrequency")
					.getValue();
			final Long baseHsFarRxfreq = (Long) farEndAttrList.getAttribute("HighSlotBaseRxFrequency").getValue();

			if (!(frequencyValid(hsFarRxfreq, baseHsFarRxfreq))) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getFormattedString(
						"$MLCraftCommon.INVALID_VALUE",
						new Object[] { "farEnd high slot Rx frequency"}));
				return false;

			}
		}

		// Check HS TX frequency if exist
		if (farEndProtectionMode != null
				&& (farEndProtectionMode.value() == 4 || farEndProtectionMode.value() == 6)) {

			final AxxStepDouble hsTxfreq = (AxxStepDouble) farEndAttrList.getAttribute("HighSlotTxFrequency")
					.getValue();
			final Long baseHsFarTxfreq = (Long) farEndAttrList.getAttribute("HighSlotBaseTxFrequency").getValue();

			if (hsTxfreq != null && !(frequencyValid(hsTxfreq, baseHsFarTxfreq))) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getFormattedString(
						"$MLCraftCommon.INVALID_VALUE",
						new Object[] { "farEnd high slot TX frequency"}));
				return false;
			}
		}

		if(!checkAtpcPowerValues(farEndAttrList, false)){
			return false;
		}
		
		// If farEndProtectionMode is null it does not exist in the form
		if (farEndProtectionMode == null) {
			try {
				farEndProtectionMode = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "ProtectionMode");
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}
		}
		// The far end repeats the high-slot ATPC check for modes 3 and 4 only, not for 6 as the
		// near end does.
		if ((farEndProtectionMode.value() == 4 || farEndProtectionMode.value() == 3)
				&& !checkAtpcPowerValues(farEndAttrList, true)) {
			return false;
		}
		// Check Capacity Modulation 
		Boolean bitPipeSupported = false;
		Attribute bitPipe = farEndAttrList.getAttribute("BitPipeSupport");
		Boolean xpicSupported = false;
		if (bitPipe != null) {
			bitPipeSupported = bitPipe.getBooleanValue();
		}
		Attribute xpicAttribute = farEndAttrList.getAttribute("Xpic");
		if (xpicAttribute != null && xpicAttribute.getValue() != null) {
			xpicSupported = xpicAttribute.getBooleanValue();
		}
		// The capacity-modulation check applies only without bit-pipe support and with XPIC on
		// either in the form or currently on the device. A changed capacity modulation then blocks
		// the save.
		if (!bitPipeSupported && xpicSupported) {
			Boolean currentXPIC = (Boolean) mgtServer.getAttribute(farEndAttrList.getMOID(), "Xpic");
			if (currentXPIC
					|| (!currentXPIC && (Boolean) farEndAttrList.getAttribute("Xpic").getValue())) {
				// Check if Traffic Capacity Modulation has changed
				if (isCapModChangedWhenXPICEnabled(farEndAttrList, "TrafficCapMod")) {
					return false;
				}
				
				// Check if Bit-pipe Capacity Modulation has changed
				if (isCapModChangedWhenXPICEnabled(farEndAttrList, "BitPipeCapacityModulation")) {
					return false;
				}
			}
		}

		return true;
	}
	
	protected boolean validateRadioLinkHop(MoAttributeList nearEnd, MoAttributeList farEnd)
										throws OperationException, MBeanException {
		return true;
	}

	protected boolean validateDCNOnly(MoAttributeList nearEndAttrList, MoAttributeList farEndAttrList) throws Exception {
		Attribute tmp = nearEndAttrList.getAttribute("DCN_Only");
		Object nearEndDCNOnly = tmp != null ? tmp.getValue() : null;
		
		tmp = farEndAttrList.getAttribute("DCN_Only");
		Object farEndDCNOnly = tmp != null ? tmp.getValue() : null;

		// The stored values are read from the device and unboxed, so a null reply throws.
		boolean oldNearEndDCNOnly = (Boolean)MgtUtil.getInstance().getAttribute(nearEndAttrList.getMOID(), "DCN_Only");
		boolean oldFarEndDCNOnly = (Boolean)MgtUtil.getInstance().getAttribute(farEndAttrList.getMOID(), "DCN_Only");

		// The warning appears only when DCN_Only switches from off to on at either end.
		if (((nearEndDCNOnly != null && (Boolean) nearEndDCNOnly && !oldNearEndDCNOnly) ||
				(farEndDCNOnly != null && (Boolean) farEndDCNOnly && !oldFarEndDCNOnly))) {
			int choice = appContext.showWarningDialog(
					"WARNING!\nEnable DCN only will shut down traffic!\nDo you want to continue?",
					tm.getString("$MLCraftCommon.RL_CONF_WARN"), 2);

			// Choice 0 confirms and allows the save; any other choice cancels it.
			if (choice == 0) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	protected int nearendLowSlotOutputPowerMode = 0;
	protected int nearendHighSlotOutputPowerMode = 0;
	protected int farendLowSlotOutputPowerMode = 0;
	protected int farendHighSlotOutputPowerMode = 0;

	/**
	 * Lists are told apart by ":farEnd" or ":nearEnd" in the MOID text. If several lists match,
	 * the last one wins, and one matching neither is ignored. The order is pruning, then
	 * companion-slot handling, then the far-end save. Pruning relies on the power-mode fields set
	 * during the earlier validate calls.
	 */
	public void preSave(ApplicationContext appContext, MoAttributeList[] moListArray) {
		super.preSave(appContext, moListArray);
		MoAttributeList nearEndList = null, farEndList = null;
		for (int i = 0; i < moListArray.length; i++) {
			if (moListArray[i].getMOID().toString().contains(":farEnd")) {
				farEndList = moListArray[i];
			} else if (moListArray[i].getMOID().toString().contains(":nearEnd")) {
				nearEndList = moListArray[i];
			}
		}
		removeRedundantValues(nearEndList, farEndList);
		controlCsAndRecoverSaveOrder(nearEndList);
		saveFarEndAttributesBeforeNearEnd(farEndList);
	}

	/**
	 * The low-slot power mode decides pruning for both slots of an end. Mode 2 drops every ATPC
	 * and fallback attribute. Mode 3 drops the fixed output powers. With any other mode, including
	 * the initial 0, nothing is removed.
	 */
	private void removeRedundantValues(MoAttributeList nearEndList, MoAttributeList farEndList) {
		if (nearEndList != null) {
			if (nearendLowSlotOutputPowerMode == 2) {
				nearEndList.removeAttribute("LowSlotAtpcMaxOutputPower");
				nearEndList.removeAttribute("LowSlotAtpcSelectedInputPowerFar");
				nearEndList.removeAttribute("HighSlotAtpcMaxOutputPower");
				nearEndList.removeAttribute("HighSlotAtpcSelectedInputPowerFar");
				nearEndList.removeAttribute("LowSlotOutputPowerFallback");
				nearEndList.removeAttribute("LowSlotOutputPowerFallbackMax");
				nearEndList.removeAttribute("LowSlotAtpcFallbackTimer");
				nearEndList.removeAttribute("HighSlotOutputPowerFallback");
				nearEndList.removeAttribute("HighSlotOutputPowerFallbackMax");
				nearEndList.removeAttribute("HighSlotAtpcFallbackTimer");
			} else if (nearendLowSlotOutputPowerMode == 3) {
				nearEndList.removeAttribute("LowSlotOutputPower");
				nearEndList.removeAttribute("HighSlotOutputPower");
			}
		}
		if (farEndList != null) {
			if (farendLowSlotOutputPowerMode == 2) {
				farEndList.removeAttribute("LowSlotAtpcMaxOutputPower");
				farEndList.removeAttribute("LowSlotAtpcSelectedInputPowerFar");
				farEndList.removeAttribute("HighSlotAtpcMaxOutputPower");
				farEndList.removeAttribute("HighSlotAtpcSelectedInputPowerFar");
				farEndList.removeAttribute("LowSlotOutputPowerFallback");
				farEndList.removeAttribute("LowSlotOutputPowerFallbackMax");
				farEndList.removeAttribute("LowSlotAtpcFallbackTimer");
				farEndList.removeAttribute("HighSlotOutputPowerFallback");
				farEndList.removeAttribute("HighSlotOutputPowerFallbackMax");
				farEndList.removeAttribute("HighSlotAtpcFallbackTimer");
			} else if (farendLowSlotOutputPowerMode == 3) {
				farEndList.removeAttribute("LowSlotOutputPower");
				farEndList.removeAttribute("HighSlotOutputPower");
			}
		}
	}

	/**
	 * Both calls act on the near end only; the far-end list is never passed here. Low slot is
	 * handled before high slot, and each slot is independent of the other.
	 */
	private void controlCsAndRecoverSaveOrder(MoAttributeList nearEndList) {
		// CS=none -> take LS/HS XPIC Rec Enabled out of the list and set it
		// right away
		// CS!=none -> take LS/HS CS out of the list and set it right away
		controlCsAndRecoverSaveOrder(false, nearEndList); // low slot
		controlCsAndRecoverSaveOrder(true, nearEndList); // high slot
	}

	/**
	 * When the companion slot value is 0, XPIC recovery-enabled is pulled from the list and
	 * written at once. Otherwise the companion slot itself is pulled and written at once. Either
	 * way that attribute is set before the rest of the near-end list is saved. Failures of the
	 * immediate set are swallowed and the attribute is not put back.
	 */
	private void controlCsAndRecoverSaveOrder(boolean isHighSlot, MoAttributeList nearEndList) {
		if (nearEndList != null) {
			Attribute companionSlotAttr = nearEndList
					.getAttribute(isHighSlot ? "HighSlotMultipreambleCompanionSlot"
							: "LowSlotMultipreambleCompanionSlot");
			if (companionSlotAttr != null) {
				AxxEnum companionSlot = (AxxEnum) companionSlotAttr.getValue();
				if (companionSlot.value() == 0) {
					Attribute recoveryEnabled = nearEndList.removeAttribute(isHighSlot ? "HighSlotXPICRecoveryEnabled"
							: "LowSlotXPICRecoveryEnabled");
					if (recoveryEnabled != null) {
						try {
							MgtUtil.getInstance().setAttribute(nearEndList.getMOID(), recoveryEnabled.getName(),
									recoveryEnabled.getValue());
						} catch (Exception e) {

						}
					}
				} else {
					Attribute cs = nearEndList.removeAttribute(isHighSlot ? "HighSlotMultipreambleCompanionSlot"
							: "LowSlotMultipreambleCompanionSlot");
					if (cs != null) {
						try {
							MgtUtil.getInstance().setAttribute(nearEndList.getMOID(), cs.getName(), cs.getValue());
						} catch (Exception e) {

						}
					}
				}
			}
		}
	}

	/**
	 * The far-end list is written in one call and then emptied, so the later save does not write
	 * it a second time. If the call throws, the error is only logged and the list stays untouched,
	 * so it is still saved later with the near end.
	 */
	private void saveFarEndAttributesBeforeNearEnd(MoAttributeList farEndAttrList) {
		if (farEndAttrList == null) {
			return;
		}
		try {
			MgtUtil.getInstance().setAttributes(farEndAttrList.getMOID(), farEndAttrList.getAttributeList());
			farEndAttrList.clear();
		} catch (Exception e) {
			log.error("FarEnd attributes set failed!", e);
		}
	}
}
