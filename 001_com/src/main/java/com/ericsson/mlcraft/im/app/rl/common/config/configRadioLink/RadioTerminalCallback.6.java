package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.utils.MMUUtil;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * Save-time validation callback for radio terminal configuration forms; each check shows its own
 * error dialog and returns false so the save can be stopped.
 */
public class RadioTerminalCallback extends FormSaveCallback implements IMC,
		ConfigureRadioLinkConstants {
	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger();
	/**
	 * TranslationManager
	 */
	private static TranslationManager tm = TranslationManager.getInstance();

	protected ManagementServer mgtServer;
	protected ApplicationContext appContext;

	/**
	 * When set, the far end ID check is skipped entirely and any far end ID is accepted.
	 */
	protected boolean isFarendPT2020 = false;

	/**
	 * True only when slot "no" is neither the configured slot nor its companion and both it and
	 * the configured slot fall in the same group of four: 2-5, 6-9, 14-17 or 18-21. For example,
	 * configured slot 3 with no = 5 gives true, but no = 6 gives false because 6 is in another
	 * group. compareTo is used, so a null argument throws instead of returning false.
	 */
	private boolean checkOtherBpi(Long no, Long configureSlot, Long companionSlot) {
		if (no.compareTo(configureSlot) == 0 || no.compareTo(companionSlot) == 0) {
			return false;
		} else if (configureSlot.compareTo(Long.valueOf(2)) >= 0
				&& configureSlot.compareTo(Long.valueOf(5)) <= 0
				&& no.compareTo(Long.valueOf(2)) >= 0 && no.compareTo(Long.valueOf(5)) <= 0) {
			// slot 2,3,4,5 these cards can be paired
			return true;
		} else if (configureSlot.compareTo(Long.valueOf(6)) >= 0
				&& configureSlot.compareTo(Long.valueOf(9)) <= 0
				&& no.compareTo(Long.valueOf(6)) >= 0 && no.compareTo(Long.valueOf(9)) <= 0) {
			// slot 6,7,8,9 these cards can be paired
			return true;
		} else if (configureSlot.compareTo(Long.valueOf(14)) >= 0
				&& configureSlot.compareTo(Long.valueOf(17)) <= 0
				&& no.compareTo(Long.valueOf(14)) >= 0 && no.compareTo(Long.valueOf(17)) <= 0) {
			// slot 14,15,16,17 these cards can be paired
			return true;
		} else if (configureSlot.compareTo(Long.valueOf(18)) >= 0
				&& configureSlot.compareTo(Long.valueOf(21)) <= 0
				&& no.compareTo(Long.valueOf(18)) >= 0 && no.compareTo(Long.valueOf(21)) <= 0) {
			// slot 18,19,20,21 these cards can be paired
			return true;
		}

		// Slots outside the four groups, such as 10-13, never pair.
		return false;
	}

	/**
	 * Validates a near end Terminal ID in the order reserved name, then length, then characters,
	 * so only the first failing rule is reported. A null id throws on the first equals call.
	 */
	private boolean isNearEndIdValid(String id, ApplicationContext context) {
		final int ID_LENGTH = 4;
		final String MSG_ILLEGAL_NEAR_END_ID1 = "Illegal Terminal ID.\nThe Terminal ID cannot be set to\nTRMA, TRMB, SMMA, SMMB, AAAA or BBBB.";
		final String MSG_ILLEGAL_NEAR_END_ID2 = "Illegal Terminal ID size.\nThe Terminal ID must be 4 characters.";
		final String MSG_ILLEGAL_NEAR_END_ID3 = "The Terminal ID contains illegal characters. The Terminal\n ID must only contain alphanumeric characters.";
		final String PATTERN = "\\p{Alnum}*";

		if (id.equals("TRMA") || id.equals("TRMB") || id.equals("SMMA") || id.equals("SMMB")
				|| id.equals("AAAA") || id.equals("BBBB")) {
			context.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					MSG_ILLEGAL_NEAR_END_ID1);
			return false;
		}
		// The reserved names are checked first; all of them are four characters long, so they
		// would otherwise pass this length check.
		if (id.length() != ID_LENGTH) {
			context.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					MSG_ILLEGAL_NEAR_END_ID2);
			return false;
		}
		// The pattern allows an empty string, but the length check above has already rejected
		// anything that is not exactly four characters long. So "AB1C" passes, and "AB-C" fails
		// here.
		if (!java.util.regex.Pattern.matches(PATTERN, id)) {
			context.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					MSG_ILLEGAL_NEAR_END_ID3);
			return false;
		}

		return true;
	}

	/**
	 * Same rules as the near end check, with far end wording in the messages. It returns true at
	 * once when isFarendPT2020 is set, so no dialog is shown in that case.
	 */
	private boolean isFarEndIdValid(String id, ApplicationContext context) {
		if (isFarendPT2020) {
			return true;
		}
		final int ID_LENGTH = 4;
		final String MSG_ILLEGAL_FAR_END_ID1 = "Illegal Far End ID.\nThe Far End ID cannot be set to\nTRMA, TRMB, SMMA, SMMB, AAAA or BBBB.";
		final String MSG_ILLEGAL_FAR_END_ID2 = "Illegal Far End ID size.\nThe Far End ID must be 4 characters.";
		final String MSG_ILLEGAL_FAR_END_ID3 = "The Far End ID contains illegal characters. The Far\nEnd ID must only contain alphanumeric characters.";
		final String PATTERN = "\\p{Alnum}*";

		if (id.equals("TRMA") || id.equals("TRMB") || id.equals("SMMA") || id.equals("SMMB")
				|| id.equals("AAAA") || id.equals("BBBB")) {
			context.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					MSG_ILLEGAL_FAR_END_ID1);
			return false;
		}
		if (id.length() != ID_LENGTH) {
			context.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					MSG_ILLEGAL_FAR_END_ID2);
			return false;
		}
		if (!java.util.regex.Pattern.matches(PATTERN, id)) {
			context.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					MSG_ILLEGAL_FAR_END_ID3);
			return false;
		}
		return true;
	}

	/**
	 * Checks that the number of E1s in the radio terminal
	 * create action lies between 0 and the maximum. If the number of E1s is correct then
	 * this method returns true, otherwise it shows an error and returns false.
	 *
	 * @param nearE1 Value of the nearE1 attribute.
	 * @param farE1 Value of the farE1 attribute.
	 * @param appContext The applications context for this object.
	 * @return true If the number of E1s is within range.
	 */
	private boolean checkE1Overflow(final AxxStepInteger nearE1, final AxxStepInteger farE1,
			ApplicationContext appContext) {
        // A null count is not validated, so a missing near end or far end value is accepted. The
        // accepted range is 0 to 10000 inclusive, and the near end is reported before the far end.
        if (nearE1 != null) {
			final int NearE1 = nearE1.value();
			if (NearE1 > 10000) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
						"numbers of E1 is too long in near end");
				return false;
			} else if (NearE1 < 0) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
						"Number of E1s shall be equal to or greater than 0 in near end.");
				return false;
			}

        }

        if (farE1 != null) {
			final int FarE1 = farE1.value();
			if (FarE1 > 10000) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
						"numbers of E1 is too long in far end");
				return false;
			} else if (FarE1 < 0) {
				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
						"Number of E1s shall be equal to or greater than 0 in far end.");
				return false;
			}
        }

		return true;
	}

	/**
	 * Returns null when the resource is not an SnmpResource or when the lookup throws. The
	 * exception is only logged, so callers must handle a null adapter.
	 */
	private SnmpAdapter getAdapter(RID resourceId) {
		SnmpAdapter adapter = null;
		ServiceLocator locator = ServiceLocator.getInstance();
		MBeanContainer cont = (MBeanContainer) locator.lookup(
				"MBeanContainer", true);

		ManagedResource res;
		try {
		 res = cont.getMResource(resourceId);
			if (res instanceof SnmpResource) {
				SnmpResource snmpRes = (SnmpResource) res;
				adapter = snmpRes.getAdapter();
			}
		} catch (Exception e) {
			log.error(e);
		}
		return adapter;
	}

	/**
	 * Only chassis whose type label contains "6" or "20" are checked; any other node passes. The
	 * stored XPIC value and "ProtectionMode" are read from the management service, while the
	 * protection value is read from the form under protectionName, which must be present when XPIC
	 * is enabled.
	 */
	private boolean validateXpicWithProtection(ApplicationContext appContext,
			MoAttributeList moAttributeList, String xpicName, String protectionName) throws OperationException, MBeanException {
		MOID terminalMoidTemp = moAttributeList.getMOID();
		MOID neMoid = IMUtil.getInstance().getNe(terminalMoidTemp);
		if (!isNodeAMM6POr20P(neMoid)) {
			return true;
		}
		Attribute xpicAttribute = moAttributeList.getAttribute(xpicName);
		// A missing or null XPIC value on the form counts as disabled, and nothing more is
		// checked.
		boolean newXpicEnable = xpicAttribute != null && xpicAttribute.getValue() != null ? xpicAttribute.getBooleanValue() :false;
		if (newXpicEnable) {
			boolean oldXpicEnable = (Boolean) (MgtUtil.getInstance().getMgtService().getAttribute(terminalMoidTemp,
					xpicName));
			AxxEnum newProtModeTemp = (AxxEnum) moAttributeList.getAttribute(protectionName).getValue();
			AxxEnum oldProtModeTemp = (AxxEnum) (MgtUtil.getInstance().getMgtService().getAttribute(terminalMoidTemp,
					"ProtectionMode"));
			if  (checkXpicWithProtection(newXpicEnable, oldXpicEnable, newProtModeTemp, oldProtModeTemp)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Substring test on the chassis type label, so any label containing "6" or "20" anywhere
	 * matches, for example "20" inside a longer name. Throws if the attribute or its label is
	 * null.
	 */
	private boolean isNodeAMM6POr20P(MOID neMoid) throws OperationException, MBeanException {
		boolean sign = false;
		AxxEnum nodeName = (AxxEnum) (MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "ChassisType"));
		String modeNameValue = nodeName.getLabel();
		if (modeNameValue.indexOf("6") != -1 || modeNameValue.indexOf("20") != -1) {
			sign = true;
		}
		return sign;
	}

	/**
	 * Returns true, meaning the change is rejected, when XPIC is to be enabled while the stored
	 * protection mode is 2 and the new mode is not 2. Both branches apply the same rule, so
	 * whether XPIC was enabled before does not change the result.
	 */
	private boolean checkXpicWithProtection(boolean newXpicEnable, boolean oldXpicEnable, AxxEnum newProtModeTemp, AxxEnum oldProtModeTemp) {
		int oldPortMode = oldProtModeTemp.value();
		int newPortMode = newProtModeTemp.value();
		if (newXpicEnable == oldXpicEnable) {
			if (newXpicEnable == true) {
				if (oldPortMode == 2 && newPortMode != 2) {
					return true;
				}
			}
		} else {
			if (newXpicEnable == true) {
				if (oldPortMode == 2 && newPortMode != 2) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Looks up the NE through an "eqroot" MOID on the terminal's resource and compares the class
	 * name exactly.
	 */
	private boolean isPODTerminal(MOID terminalMOID) {

		boolean result = false;
		MOID neMoid = IMUtil.getInstance().getNe(
				new MOID(null, "eqroot", terminalMOID.getResourceId()));
		if (neMoid != null
				&& neMoid.getClassname().equals("com.ericsson.pod.im.POD")) {
			result = true;
		}
		return result;
	}

	/**
	 * Shows at most one information dialog, and only when XPIC goes from off to on at either end.
	 * The near end is checked first, and the far end is read only if the near end did not already
	 * trigger the message. The stored values are unboxed, so a null stored XPIC throws.
	 */
	private void xpicNotificationForCN510(MoAttributeList nearEndTerminal,
			MoAttributeList farEndTerminal) {
        Attribute nearEndXpicNew;
        Boolean nearEndXpicOld;
        Attribute farEndXpicNew;
        Boolean farEndXpicOld;
		boolean showMessage = false;
		MOID nearNedRadioTerminalMoid = nearEndTerminal.getMOID();
		nearEndXpicNew = (Attribute) nearEndTerminal.getAttribute("Xpic");
		if (null != nearEndXpicNew && null != nearEndXpicNew.getValue() && nearEndXpicNew.getBooleanValue()) {
			nearEndXpicOld = (Boolean) MMUUtil.getAttribute(nearNedRadioTerminalMoid, "Xpic");
			if (!nearEndXpicOld) {
				showMessage = true;
			}
		}
		if (!showMessage) {
			farEndXpicNew= (Attribute) farEndTerminal.getAttribute("Xpic");
			if (null != farEndXpicNew && null != farEndXpicNew.getValue()&& farEndXpicNew.getBooleanValue()) {
				farEndXpicOld =  (Boolean) MMUUtil.getAttribute(farEndTerminal.getMOID(), "Xpic");
				if (!farEndXpicOld) {
					showMessage = true;
				}
			}
		}

		if (showMessage) {
			// This generic label is used when none of the CN checks match. The checks run in
			// order, so the first match decides the name shown.
			String cnType = "Compact Node";
			MOID ne = MgtUtil.getInstance().getNe(nearNedRadioTerminalMoid);

			if (MMUUtil.isCN510(ne)) {
				cnType = "CN 510";
			} else if (MMUUtil.isCN510_R2(ne)) {
				cnType = "CN 510 R2";
			} else if (MMUUtil.isCN810(ne)) {
				cnType = "CN 810";
			} else if (MMUUtil.isCN810_R2(ne)) {
				cnType = "CN 810 R2";
			}
			String msg = "XPIC must also be enabled on the companion " + cnType + " unit.";
			appContext.showMessageDialog(tm.getString("$MLCraftCommon.RL_CONF_INFO"), msg);
		}
	}

	/**
	 * Checks that the low slot settings on the form are also valid for the MMU in the high slot.
	 * This only applies when the protection mode is 2. Exceptions are logged at debug level and
	 * the method returns true, so a failed lookup does not block the save.
	 */
	private boolean validateHighSlotParameter(MoAttributeList moList) {
		MOID lowMoid = moList.getMOID();
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		try {
			if (!isProtectionMode(moList)) {
				return true;
			}
			MOID lowTermMoid = (MOID) server.getAttribute(lowMoid, "TerminalMOID");
			MOID highTermMoid = com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper
					.getUnprotHighSlotTerm(lowTermMoid);
			MOID highRTMoid = getHighRLTermMoid(highTermMoid);

			boolean isChannelSpaceSupport = getChannelSpacingSupport(lowMoid);
			if (!isChannelSpaceSupport) {
				// not support channel spacing use traffic capacity mode
				AxxEnum trafficCapMod = (AxxEnum)getAttributeFromUI(moList,
						lowMoid, "TrafficCapMod");
				if(isProSupportWhenNotBitpipe(lowMoid, trafficCapMod)){
					return true;
				} else{
					appContext.showErrorDialog("Select Capacity-Modulation in low slot that is not supported by MMU in high slot.");
					return false;
				}
			} else{
				AxxEnum channelSpace = (AxxEnum)getAttributeFromUI(moList,
						lowMoid, "ChannelSpacing");
				// the channel spacing selected in the low slot must be supported by the high slot
				if (!isChannelSpaceExistHigh(highRTMoid, channelSpace)) {
					appContext.showErrorDialog("Select Channel Spacing in low slot that is not supported by MMU in high slot.");
					return false;
				} else{
					boolean xpic = (Boolean)getAttributeFromUI(moList,
							lowMoid, "Xpic");
					boolean adaptive = (Boolean)getAttributeFromUI(moList,
							lowMoid, "Adaptive");
					// In adaptive mode both the maximum and the minimum modulation must exist in
					// the high slot. The maximum is checked first because the allowed minimum
					// values depend on it.
					if (adaptive) {
						AxxEnum maxCapacityModulation = (AxxEnum)getAttributeFromUI(moList,
                                lowMoid, "MaxCapacityModulation");
						if (!isMaxModulationExistHigh(highRTMoid, channelSpace, maxCapacityModulation, xpic, adaptive)) {
							appContext.showErrorDialog("The high slot has no selected Max Capacity-Modulation.");
							return false;
						}
						AxxEnum minCapacityModulation = (AxxEnum)getAttributeFromUI(moList,
                                lowMoid, "MinBitPipeCapacityModulation");
						if (!isMinCapacityModulationExistHigh(highRTMoid, channelSpace, maxCapacityModulation, minCapacityModulation, xpic, adaptive)) {
							appContext.showErrorDialog("The high slot has no selected Min Capacity-Modulation.");
							return false;
						}
					} else{
						AxxEnum capacityModulation = (AxxEnum)getAttributeFromUI(moList,
                                lowMoid, "BitPipeCapacityModulation");
						if (!isMaxModulationExistHigh(highRTMoid, channelSpace, capacityModulation, xpic, adaptive)) {
							appContext.showErrorDialog("The high slot has no selected Capacity-Modulation.");
							return false;
						}
					}
				}
			}

		} catch (Exception e) {
			log.debug(e);
		}
		return true;
	}

	/**
	 * Prefers the value edited on the form and falls back to the stored attribute on the given
	 * MOID. Relies on mgtServer having been set.
	 */
	private Object getAttributeFromUI(MoAttributeList moList, MOID termMoid, String attr) throws OperationException, MBeanException{
		List<String> lst = Arrays.asList(moList.getNames());
		if(lst.contains(attr)){
			return moList.getValue(attr);
		}else{
			return mgtServer.getAttribute(termMoid, attr);
		}
	}

	/**
	 * Finds the near end radio terminal configuration of the radio link hop
	 * that the given high slot terminal belongs to.
	 *
	 * @param highRLMoid
	 * @return
	 * @throws Exception
	 */
	private MOID getHighRLTermMoid(MOID highRLMoid) throws Exception{
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		// The NE resource comes from the global "EQUIPMENT.MOID" entry, not from highRLMoid. Only
		// the first matching ConfigRadioLink is used, and an empty result throws.
		RID neRid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID hopMoid = RelationSearchUtil.getParent(highRLMoid,
				"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
		MOIDList rlList = server.queryMBeans(new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", hopMoid
				.getObjectId().toString(), neRid));
		AttRef ref = (AttRef) server.getAttribute((MOID) rlList.get(0), "NearEndConfig");
		return ref.getMoid();
	}

	private boolean isChannelSpaceExistHigh(MOID termMoid, AxxEnum space) throws Exception{
		boolean flag = false;
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		AxxEnum highChannelSpace = (AxxEnum)server.getAttribute(termMoid, "ChannelSpacing");
		AxxEnumConstraint hightCSConstraint = (AxxEnumConstraint)highChannelSpace.getConstraint();
		if (hightCSConstraint.containsValue(space.value())) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Despite its name, this returns true when the protection mode is not 2, which is the case
	 * where validateHighSlotParameter skips its checks. A form value other than 2 returns at once;
	 * otherwise the stored mode is also checked, so a form value of 2 still loses to a stored mode
	 * that is not 2.
	 */
	private boolean isProtectionMode(MoAttributeList moList) throws Exception{
		Attribute attribute = moList.getAttribute("ProtectionMode");
		if (attribute != null && ((AxxEnum)attribute.getValue()).value() != 2) {
			return true;
		}
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		AxxEnum proMode = (AxxEnum) server.getAttribute(moList.getMOID(),
				"ProtectionMode");
		if (proMode.value() != 2) {
			return true;
		}
		return false;
	}

	private boolean isMaxModulationExistHigh(MOID termMoid, AxxEnum space, AxxEnum maxCapacity, boolean xpic, boolean adaptive)
			throws Exception {
		boolean flag = false;
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		MOID terminalRLMoid = (MOID) server
				.getAttribute(termMoid, "TerminalMOID");
		AxxEnum oldMaxCapacityModulation = (AxxEnum) server.getAttribute(termMoid,
				"MaxCapacityModulation");
		// The capability manager builds the set of allowed values for the high slot terminal from
		// the low slot's channel spacing, XPIC and adaptive settings. Membership in that set is
		// what is tested.
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		AxxEnum newMaxCapacityModulation = capabilityManager.getMaxCapacityModulation(
				terminalRLMoid, xpic, adaptive, space,
				oldMaxCapacityModulation);
		AxxEnumConstraint maxCapacityConstraint = (AxxEnumConstraint) newMaxCapacityModulation
				.getConstraint();
		if (maxCapacityConstraint.containsValue(maxCapacity.value())) {
			flag = true;
		}
		return flag;
	}

	private boolean isMinCapacityModulationExistHigh(MOID termMoid, AxxEnum space,
			AxxEnum maxCapacityModulation, AxxEnum minCapacityModulation, boolean xpic, boolean adaptive)
			throws Exception {
		boolean flag = false;
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		MOID terminalRLMoid = (MOID) server
				.getAttribute(termMoid, "TerminalMOID");
		AxxEnum capacityModulationBitPipe = (AxxEnum)server.getAttribute(termMoid,
				"BitPipeCapacityModulation");
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		AxxEnum newCapacityModulation = capabilityManager.getCapacityModulation(terminalRLMoid,
				 xpic, adaptive, space,
				capacityModulationBitPipe, maxCapacityModulation);
		AxxEnumConstraint capacityModulationConstraint = (AxxEnumConstraint) newCapacityModulation
				.getConstraint();
		if (capacityModulationConstraint.containsValue(minCapacityModulation.value())) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Channel spacing applies if either flag is true. Unboxing throws if either attribute is null.
	 */
	private boolean getChannelSpacingSupport(MOID lowMoid) throws Exception{
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		Boolean bitpipe = (Boolean) server.getAttribute(lowMoid,
				"BitPipeSupport");
		Boolean notBitpipe = (Boolean) server.getAttribute(lowMoid,
				"ChannelSpacingNotBitpipeSupport");
		return bitpipe || notBitpipe;
	}

	/**
	 * The high slot traffic capacity mode is read from the low slot MOID through
	 * "HighSlotTrafficCapMod", and the low slot's value must be in its allowed set.
	 */
	private boolean isProSupportWhenNotBitpipe(MOID lowMoid,
			AxxEnum lowslotTrafficCapMod) throws Exception{
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		AxxEnum highTrafficCapMod = (AxxEnum)server.getAttribute(lowMoid,
				"HighSlotTrafficCapMod");
		AxxEnumConstraint constraint = (AxxEnumConstraint)highTrafficCapMod.getConstraint();
		if(constraint.containsValue(lowslotTrafficCapMod.value())){
			return true;
		}
		return false;
	}

    /**
     * Returns true if the radio terminal moid corresponds to an MMU3 B. Easier to test the
     * class name of the known parent (MMU3 B in this case) than implement a search for the
     * real parent first.
     *
     * @param radioTerminalMoid The moid for the radio terminal
     * @param farEnd whether the far end MMU is checked
     * @return true if the class name of the associated mmu is MMU3 B
     */
    private boolean isMmu3B(MOID radioTerminalMoid, boolean farEnd) {
        // The third argument is passed as false here; getMMUMoid may return null, which is treated
        // as not MMU3 B.
        MOID mmuMoid = getMMUMoid(radioTerminalMoid, farEnd, false);
        if ((mmuMoid != null) && mmuMoid.getClassname().equals(farEnd
                ? "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End"
                : "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
            return true;
        }
        return false;
    }

    /**
     * Matches the exact MMU4_A class name for the given end.
     */
    private boolean isMMU4_A(MOID radioTerminalMoid, boolean farEnd) {
        String cls = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A";
        return isMatch(cls,getMMUMoid(radioTerminalMoid, farEnd, false));
    }
}
