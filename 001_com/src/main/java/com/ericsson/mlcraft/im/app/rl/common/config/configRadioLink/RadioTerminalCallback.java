package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;

public class RadioTerminalCallback extends FormSaveCallback implements IMC, ConfigureRadioLinkConstants {

	private static final String MULTIPREAMBLE_COMPANION_SLOT = "Multipreamble.CompanionSlot";
	private static final String XPIC_MULTIPREAMBLE_CAPABILITY = "Multipreamble.XPICMultipreambleCapability";
	private static final String HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "HighSlotMultipreambleCompanionSlot";
	private static final String HIGH_SLOT_MULTIPREAMBLE_SUPPORTED = "HighSlotMultipreambleSupported";
	private static final String LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "LowSlotMultipreambleCompanionSlot";
	private static final String LOW_SLOT_MULTIPREAMBLE_SUPPORTED = "LowSlotMultipreambleSupported";
	private static Logger log = Logger.getLogger();
	private static TranslationManager tm = TranslationManager.getInstance();
	private static final String ATTR_LOW_MMU_SLOT_NO_INTEGER = "LowSlotMMUSlotNoInteger";
	private static final String ATTR_HIGH_MMU_SLOT_NO_INTEGER = "HighSlotMMUSlotNoInteger";
	private static final String ATTR_XPIC_COMPANION_SLOT = "XpicCompanionSlot";
	private static final String XPIC_HS_WARNING = "High slot XPIC Companion warnings:\n";
	private static final String XPIC_LS_WARNING = "Low slot XPIC Companion warnings:\n";
	private static final String CONFIRM_WARNING = "\n\nDo you want to continue?";
	private static final String MLC_RL_HOP = "Radio_Link_Hop";
	private static final String XPIC = "Xpic";
	private static final String ADAPTIVE = "Adaptive";
	private static final String CHANNEL_SPACING = "ChannelSpacing";
	private static final String BITPIPECAPACITYMODULATION = "BitPipeCapacityModulation";
	private static final String MAXCAPACITYMODULATION = "MaxCapacityModulation";
	private static final String PROTECTION_MODE = "ProtectionMode";
	private static final String BIT_PIPE_SUPPORT = "BitPipeSupport";
	private static final String CHANNELSPACING_NOT_BITPIPE_SUPPORT = "ChannelSpacingNotBitpipeSupport";
	private static final String HIGHSLOT_TRAFFIC_CAP_MOD = "HighSlotTrafficCapMod";
	private static final String TRAFFIC_CAP_MOD = "TrafficCapMod";
	private static final float E1_CAPACITY = 2.055f;
	private static final float DS1_CAPACITY = 1.551f;
	/**
	 * Static, so this is shared by all instances of the callback for the life of the class.
	 */
	private static Boolean MMU2FPromptShown = false;
	protected ManagementServer mgtServer;

	/**
	 * True if any of the four near/far, high/low slot booster fields exists in the form and is
	 * edited. Absent fields count as not edited.
	 */
	private boolean validateBoosterIsEdited() {
		boolean isEdited = false;
		MLCraftFormViewer formViewer = (MLCraftFormViewer) appContext.getDesktopWindow();
		AxxFormModel formModel = formViewer.getModel();

		if ((formModel.getNode("FarEndConfig.HighSlotRadioLinkBooster") != null
				&& formModel.getNode("FarEndConfig.HighSlotRadioLinkBooster").isEdited())
				|| (formModel.getNode("NearEndConfig.HighSlotRadioLinkBooster") != null
						&& formModel.getNode("NearEndConfig.HighSlotRadioLinkBooster").isEdited()) || (formModel.getNode("FarEndConfig.LowSlotRadioLinkBooster") != null
				&& formModel.getNode("FarEndConfig.LowSlotRadioLinkBooster").isEdited())
				|| (formModel.getNode("NearEndConfig.LowSlotRadioLinkBooster") != null
						&& formModel.getNode("NearEndConfig.LowSlotRadioLinkBooster").isEdited())) {

			isEdited = true;
		}
		return isEdited;
	}

	protected ApplicationContext appContext;
	protected boolean isFarEndInContact = false;
	protected boolean isFarendPT2020 = false;
	protected int nearendLowSlotOutputPowerMode = 0;
	protected int nearendHighSlotOutputPowerMode = 0;
	protected int farendLowSlotOutputPowerMode = 0;
	protected int farendHighSlotOutputPowerMode = 0;
	// if telecom standard is ETSI then the value is set to 1
	// if telecom standard is ANSI then the value is set to 2
	protected int ETSI = 1;
	protected int ANSI = 2;

	protected Integer telecomStandard = ETSI;
	/**
	 * Static and shared across instances, like the flag above.
	 */
	static MOID otherBpiMMU = null;
	private static final String MAX_CAPACITY_MODULATION = "MaxCapacityModulation";
	private static final String MIN_BITPIPE_CAPACITY_MODULATION = "MinBitPipeCapacityModulation";
	private static final String CHANNEL_CAP = "ChannelCapability";
	private static final String CHANNEL_CAP_BITS = "ChannelCapabilityBits";
	private static final String QAM_16 = "16-QAM";
	private static final String QAM_64 = "64-QAM";

	@Override
	public void postSave(final ApplicationContext appContext, MoAttributeList[] moList) {

		// invalidate the cached Radio RS objects of the selected NE in the background
		Thread lastThread = new Thread(new Runnable() {
			public void run() {
				MOID selectedNeMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
				if (selectedNeMOID != null) {
					// The query matches every RADIO RS instance under the resource id of the NE
					// selected in Env, not only the saved objects.
					MOIDList ml = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.app.rl.sdh.interfaces.Radio_RS", "RADIO RS:*", selectedNeMOID.getResourceId()));
					if (ml != null && ml.size() > 0) {
						for (int i = 0; i < ml.size(); i++) {
							GUIMOID gmoid = GUIMOIDContainer.getInstance().get(ml.get(i).toString());
							if (gmoid != null) {
								gmoid.invalidate();
							}
						}
					}
				}
			}
		});
		lastThread.start();

		String max = null;
		String min = null;
		boolean obj = false;
		ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
		if (moList != null) {
			for (int i = 0; i < moList.length; i++) {
				// Only near-end RadioTerminal entries are handled here; every other entry in the
				// list is skipped.
				if (moList[i].getMOID().getClassname().equals(RadioTerminal.class.getName()) && moList[i].getMOID().getObjectId().getId().endsWith((String) "nearEnd")) {

					try {
						// If the IsPT lookup fails, obj stays false and the entry is handled as
						// non-PT, so the superclass post-save still runs.
						obj = (Boolean) mgtServer.getAttribute(moList[i].getMOID(), "IsPT");
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					// For a PT terminal, the superclass post-save runs only when the max and min
					// modulations differ, meaning adaptive modulation. Equal values, or values
					// that could not be resolved, skip it.
					if (obj == true) {
						Attribute maxCapacity = moList[i].getAttribute("MaxCapacityModulation");
						Attribute minCapacity = moList[i].getAttribute("MinBitPipeCapacityModulation");
						// A value missing from the saved attributes is read back from the server,
						// so the comparison can use one saved value and one current value.
						if (maxCapacity != null && minCapacity != null) {
							max = maxCapacity.getValue().toString();
							min = minCapacity.getValue().toString();

						} else if (maxCapacity == null && minCapacity != null) {

							try {
								max = mgtServer.getAttribute(moList[i].getMOID(), "MaxCapacityModulation").toString();
								min = minCapacity.getValue().toString();
							} catch (Exception e) {
								Logger.getLogger().warn(e);
							}
						} else if (maxCapacity != null && minCapacity == null) {
							try {
								max = maxCapacity.getValue().toString();
								min = mgtServer.getAttribute(moList[i].getMOID(), "MinBitPipeCapacityModulation").toString();

							} catch (Exception e) {
								Logger.getLogger().warn(e);
							}
						}
						if (max != null && min != null && !max.equals(min)) {
							super.postSave(appContext, moList);
						}

					}

					else {
						super.postSave(appContext, moList);
					}

					// wait a while when the number of E1 has been changed
					boolean needToWaitDataTransfer = false;
					for (Attribute attribute : moList[i]) {
						if (attribute.getName().equals("NumberOfE1")) {
							needToWaitDataTransfer = true;
							break;
						}
					}
					if (needToWaitDataTransfer) {
						try {
							// This blocks the calling thread for 3 seconds per matching near-end
							// entry. An interrupt ends the wait early, and the interrupt is not
							// passed on.
							Thread.sleep(3000);
						}
						catch (InterruptedException e) {
						}
					}
				}
			}
		} else {

			super.postSave(appContext, moList);
		}
	}

	/**
	 * Returns false only when the selected max capacity is outside its enum constraint, or when
	 * the PT adaptive license validation fails. Non-PT and non-adaptive saves return true.
	 */
	private boolean adaptiveLicenseCheck(ApplicationContext appContext, MoAttributeList[] moList) {

		Boolean obj = false;
		ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
		if (moList != null) {
			for (int i = 0; i < moList.length; i++) {
				if (moList[i].getMOID().getClassname().equals(RadioTerminal.class.getName()) && moList[i].getMOID().getObjectId().getId().endsWith((String) "nearEnd")) {
					try {
						// On failure obj keeps its previous value. Unlike postSave, a null result
						// is tolerated here by the null check below.
						obj = ((Boolean) mgtServer.getAttribute(moList[i].getMOID(), "IsPT"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (obj != null && obj == true) {

						// Assumes the near-end entry always carries MaxCapacityModulation; without
						// it this line throws before any dialog is shown.
						AxxEnum selectedMaxCapMod = (AxxEnum) moList[i].getAttribute("MaxCapacityModulation").getValue();
						boolean blean = ((AxxEnumConstraint) selectedMaxCapMod.getConstraint()).isValid((int) selectedMaxCapMod.value());

						if (!blean) {
							// an invalid max capacity stops the check here
							appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_MAX_CAPACITY_ERR"));
							return false;
						}

						Attribute maxCapacity = moList[i].getAttribute("MaxCapacityModulation");
						// MinBitPipeCapacityModulation must also be present in the saved list,
						// since there is no server fallback here as there is in postSave.
						Attribute minCapacity = moList[i].getAttribute("MinBitPipeCapacityModulation");
						String max = maxCapacity.getValue().toString();
						String min = minCapacity.getValue().toString();

						// Licenses are checked only for adaptive settings, where max differs from
						// min. The first matching near-end entry decides the result.
						if (max != null && min != null && !max.equals(min)) {

							MOID next_moid = moList[i].getMOID();
							String[] attributeNames = new String[] { "MaxCapacityModulation", "MinBitPipeCapacityModulation" };
							// Both values are passed as their string forms, not as the AxxEnum
							// objects, in a single-element list for the license check.
							Object[] attributeValues = new Object[] { max, min };
							AttributeList attList = new AttributeList(attributeNames, attributeValues);
							MoAttributeList list = new MoAttributeList(next_moid, attList);
							MoAttributeList attmoList[] = { list };
							return super.validatePTAdaptiveLicenses(attmoList, appContext);
						}

					}
				}
			}
		}

		return true;
	}

}
