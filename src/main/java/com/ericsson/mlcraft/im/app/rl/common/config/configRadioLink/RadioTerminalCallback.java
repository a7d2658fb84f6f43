/*
 * Validates and orders the save of a radio link terminal form, which arrives as a near-end and a
 * far-end RadioTerminal attribute list. validate picks the two lists out of the saved array and
 * fills per-save fields: the management server, the telecom standard and the far-end contact and
 * PT2020 flags. It then runs the near-end terminal, bit pipe and RF checks, the far-end checks
 * when the far end is in contact, the RAU range check and the DCN-only check in that order, and
 * stops at the first one that returns false. Most checks compare form values with live values read
 * from the management server, and a few write attributes straight to it. preSave uses the output
 * power modes recorded during validation to drop attributes, and writes companion-slot or XPIC
 * recovery settings and all far-end attributes ahead of the normal save. postSave invalidates
 * cached radio RS objects and may pause after an E1 count change.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.cache.CrossConnectCacheManager;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.utils.SpectrumDiagValidationHelper;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;
import com.ericsson.mlne.utils.MMUUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import javax.swing.JComboBox;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.GUIMOIDContainer;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxDoubleConstraint;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.NeDiscovery;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.EquipmentDiscovery;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

/**
 * Save callback for the radio link terminal form. It checks the near-end and far-end attribute
 * lists against the live values on the management server and shows the dialogs that can stop a
 * save.
 * Save-time validation callback for radio terminal configuration forms; each check shows its own
 * error dialog and returns false so the save can be stopped.
 */
public class RadioTerminalCallback extends FormSaveCallback implements IMC, ConfigureRadioLinkConstants {

	private static final String MULTIPREAMBLE_COMPANION_SLOT = "Multipreamble.CompanionSlot";
	private static final String XPIC_MULTIPREAMBLE_CAPABILITY = "Multipreamble.XPICMultipreambleCapability";
	private static final String HIGH_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "HighSlotMultipreambleCompanionSlot";
	private static final String HIGH_SLOT_MULTIPREAMBLE_SUPPORTED = "HighSlotMultipreambleSupported";
	private static final String LOW_SLOT_MULTIPREAMBLE_COMPANION_SLOT = "LowSlotMultipreambleCompanionSlot";
	private static final String LOW_SLOT_MULTIPREAMBLE_SUPPORTED = "LowSlotMultipreambleSupported";
	/**
	 * The logger and the translation manager are static and shared by every instance; tm turns the
	 * "$MLCraftCommon..." keys into the titles and texts of every dialog this class shows.
	 */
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
	/**
	 * These per-tributary figures are the same numbers that checkPtPCapacity multiplies by, as
	 * literals, for each E1 or DS1 that is desired but not yet in service.
	 */
	private static final float E1_CAPACITY = 2.055f;
	private static final float DS1_CAPACITY = 1.551f;
	/**
	 * Static, so every instance of this callback shares it. validateNearEndTerminal resets it to
	 * false at the start of each validation, and isCapModChangedWhenXPICEnabled sets it once the
	 * user has accepted the MMU2F modulation warning, so later capacity-modulation checks in the
	 * same validation skip their test and do not ask again.
	 */
	private static Boolean MMU2FPromptShown = false;
	/**
	 * Assigned in validate before any sub-check runs. getAttributeFromUI, the XPIC frequency and
	 * modulation checks, checkAtpcPowerValues, getAvailablePtPCapacity and the server reads inside
	 * the validate methods all use this field, so they need validate to have run first. postSave
	 * and adaptiveLicenseCheck use a local server reference instead.
	 */
	protected ManagementServer mgtServer;

	/**
	 * Returns true when at least one of the four booster nodes, high or low slot on either end,
	 * exists in the form model and is marked edited. A node missing from the model is treated as
	 * not edited, so a form without booster fields never triggers the booster warning in validate.
	 */
	private boolean validateBoosterIsEdited() {
		boolean isEdited = false;
		// The desktop window is cast to the form viewer, so this method only works while a form
		// viewer is the active desktop window.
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

	/**
	 * Stored by validate from its argument so that private helpers can show dialogs without having
	 * it passed to them.
	 */
	protected ApplicationContext appContext;
	/**
	 * Copied from the near-end list's FarEndInContact value during validate; it decides whether
	 * validateFarEndTerminal runs at all.
	 */
	protected boolean isFarEndInContact = false;
	/**
	 * Set in validate before any sub-check. When true, isFarEndIdValid accepts any far-end ID,
	 * validateNearEndBitPipe returns true before its far-end and summary checks, and a false
	 * result from validateFarEndTerminal does not stop the save.
	 */
	protected boolean isFarendPT2020 = false;
	/**
	 * The four power-mode fields are recorded during validation and read by removeRedundantValues
	 * in preSave. They are never reset, so each keeps the last value that was recorded, and only
	 * the two low-slot values decide which attributes get removed.
	 */
	protected int nearendLowSlotOutputPowerMode = 0;
	protected int nearendHighSlotOutputPowerMode = 0;
	protected int farendLowSlotOutputPowerMode = 0;
	protected int farendHighSlotOutputPowerMode = 0;
	// if telecom standard is ETSI then the value is set to 1
	// if telecom standard is ANSI then the value is set to 2
	protected int ETSI = 1;
	protected int ANSI = 2;

	/**
	 * Starts as ETSI and is overwritten in validate from the network element's TelecomStandard.
	 * Spectrum efficiency class validity is checked only when it equals ETSI, and the MMU2_F
	 * modulation rule in getXpicEnabledMMU2F applies only when it equals ANSI.
	 */
	protected Integer telecomStandard = ETSI;
	/**
	 * Static and shared across instances; checkXPICCompanion stores here the MMU in another slot
	 * of the same group whose XPIC companion already points at the requested companion slot.
	 */
	static MOID otherBpiMMU = null;
	private static final String MAX_CAPACITY_MODULATION = "MaxCapacityModulation";
	private static final String MIN_BITPIPE_CAPACITY_MODULATION = "MinBitPipeCapacityModulation";
	private static final String CHANNEL_CAP = "ChannelCapability";
	private static final String CHANNEL_CAP_BITS = "ChannelCapabilityBits";
	private static final String QAM_16 = "16-QAM";
	private static final String QAM_64 = "64-QAM";

	/**
	 * The Radio RS cache is cleared on a separate thread so that the rest of postSave does not
	 * wait for the query. The base postSave is reached only through a near-end RadioTerminal entry
	 * or a null array, so an array without a near-end terminal skips it.
	 */
	@Override
	public void postSave(final ApplicationContext appContext, MoAttributeList[] moList) {

		// invalidate the cached Radio RS objects of the selected NE in the background
		Thread lastThread = new Thread(new Runnable() {
			public void run() {
				MOID selectedNeMOID = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
				if (selectedNeMOID != null) {
					// The "RADIO RS:*" pattern matches every Radio_RS object on the selected
					// network element's resource. Each one that has a cached GUI object is marked
					// invalid, and objects without a cached entry are skipped.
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

		// max and min are declared outside the loop, so values found for one matching entry are
		// still set when a later matching entry is examined.
		String max = null;
		String min = null;
		boolean obj = false;
		ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
		if (moList != null) {
			for (int i = 0; i < moList.length; i++) {
				if (moList[i].getMOID().getClassname().equals(RadioTerminal.class.getName()) && moList[i].getMOID().getObjectId().getId().endsWith("nearEnd")) {

					try {
						// IsPT is read from the server, not from the form. A failed read leaves
						// obj false, so the entry is treated as non-PT and the base postSave runs.
						obj = (Boolean) mgtServer.getAttribute(moList[i].getMOID(), "IsPT");
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					// For a PT terminal the base postSave runs only when both modulations are
					// known and their labels differ. A missing value in the list is read from the
					// server. When both are absent from the list they stay null and the base
					// postSave is skipped.
					if (obj == true) {
						Attribute maxCapacity = moList[i].getAttribute("MaxCapacityModulation");
						Attribute minCapacity = moList[i].getAttribute("MinBitPipeCapacityModulation");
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
					// Any NumberOfE1 attribute in the saved list makes the calling thread sleep
					// for 3000 ms before returning. An interrupt only ends the sleep early and is
					// otherwise ignored.
					for (Attribute attribute : moList[i]) {
						if (attribute.getName().equals("NumberOfE1")) {
							needToWaitDataTransfer = true;
							break;
						}
					}
					if (needToWaitDataTransfer) {
						try {
							Thread.sleep(3000);
						}
						catch (InterruptedException e) {
						}
					}
				}
			}
		} else {

			// With no attribute lists at all, the base postSave runs directly.
			super.postSave(appContext, moList);
		}
	}

	/**
	 * Only near-end RadioTerminal entries whose server-side IsPT is true are checked. A failed
	 * IsPT read leaves obj false and the entry passes.
	 */
	private boolean adaptiveLicenseCheck(ApplicationContext appContext, MoAttributeList[] moList) {

		Boolean obj = false;
		ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
		if (moList != null) {
			for (int i = 0; i < moList.length; i++) {
				if (moList[i].getMOID().getClassname().equals(RadioTerminal.class.getName()) && moList[i].getMOID().getObjectId().getId().endsWith("nearEnd")) {
					try {
						obj = ((Boolean) mgtServer.getAttribute(moList[i].getMOID(), "IsPT"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (obj != null && obj == true) {

						// The MaxCapacityModulation attribute must be in the list; its value is
						// checked against its own enum constraint, and an invalid value ends the
						// check with an error.
						AxxEnum selectedMaxCapMod = (AxxEnum) moList[i].getAttribute("MaxCapacityModulation").getValue();
						boolean blean = ((AxxEnumConstraint) selectedMaxCapMod.getConstraint()).isValid(selectedMaxCapMod.value());

						if (!blean) {
							// an invalid max capacity stops the check here
							appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_MAX_CAPACITY_ERR"));
							return false;
						}

						Attribute maxCapacity = moList[i].getAttribute("MaxCapacityModulation");
						Attribute minCapacity = moList[i].getAttribute("MinBitPipeCapacityModulation");
						String max = maxCapacity.getValue().toString();
						String min = minCapacity.getValue().toString();

						// When max and min differ, a one-entry list holding the two labels as
						// strings is built and the license decision is delegated to
						// validatePTAdaptiveLicenses. Its result is returned at once, so later
						// entries are not examined.
						if (max != null && min != null && !max.equals(min)) {

							MOID next_moid = moList[i].getMOID();
							String[] attributeNames = new String[] { "MaxCapacityModulation", "MinBitPipeCapacityModulation" };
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

	// Validates the near-end and far-end terminal settings before they are saved
	protected boolean validateNearEndTerminal(final MoAttributeList nearEndAttrList, final MoAttributeList farEndAttrList) throws  OperationException, MBeanException{

		boolean ret = true;
		// Resetting the shared flag here lets the MMU2F modulation prompt appear once per
		// validation run.
		MMU2FPromptShown = false;

		Boolean isMlCs = null;
		// A form without IsMMU2CS makes getAttribute return null, and the resulting
		// NullPointerException is swallowed, leaving isMlCs null so the standard ID attributes are
		// checked.
		try {
		 isMlCs = (Boolean) nearEndAttrList.getAttribute("IsMMU2CS").getValue();
		} catch (NullPointerException e) {
		}
		if(isMlCs != null && isMlCs){
			// For the CS variant each ID is taken from its attribute or, when that value is null,
			// from its Holder attribute; an ID that is still null is skipped rather than rejected.
			Object nearEndIdMlCs = nearEndAttrList.getAttribute("NearEndIDMLCS").getValue();
			if (null == nearEndIdMlCs) {
				nearEndIdMlCs = nearEndAttrList.getAttribute("NearEndIDMLCSHolder").getValue();
			}
			if ((nearEndIdMlCs != null) && (!isNearEndIdValid(nearEndIdMlCs.toString(), appContext))) {
				ret = false;
			}

			Object farEndIdMlCs = nearEndAttrList.getAttribute("FarEndIDMLCS").getValue();
			if (null == farEndIdMlCs) {
				farEndIdMlCs = nearEndAttrList.getAttribute("FarEndIDMLCSHolder").getValue();
			}
			if ((farEndIdMlCs != null) && (!isFarEndIdValid(farEndIdMlCs.toString(), appContext))) {
				ret = false;
			}
		} else {
			// In the standard path a null ID counts as invalid, while a non-null ID goes through
			// the reserved-word, length and character checks, which show their own dialogs.
			Object nearEndId = nearEndAttrList.getAttribute("NearEndID").getValue();
			if ((nearEndId == null) || (!isNearEndIdValid(nearEndId.toString(), appContext))) {
				ret = false;
			}
		Object farEndId = nearEndAttrList.getAttribute("FarEndID").getValue();
		if ((farEndId == null) || (!isFarEndIdValid(farEndId.toString(), appContext))) {
				ret = false;
			}
		}
		// ProtectionMode may be missing from the form, leaving protModeValue null; the current
		// mode is always read from the server for comparison.
		Attribute protMode = nearEndAttrList.getAttribute("ProtectionMode");
		AxxEnum protModeValue = null;
		if(protMode != null){
			protModeValue = (AxxEnum) protMode.getValue();
		}
		AxxEnum currentProtModeValue = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(nearEndAttrList.getMOID(),"ProtectionMode");

		// Because of the short-circuit OR, the far-end list is checked only when the near end
		// passes, and a single warning covers either failure.
		if(!validateXpicWithProtection(appContext, nearEndAttrList, "Xpic", "ProtectionMode") ||
		   !validateXpicWithProtection(appContext, farEndAttrList, "Xpic", "ProtectionMode")){
			// The dialog offers OK and Cancel. Only a result of 0 lets validation go on, and any other
			// answer cancels the save.
			final int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_WITH_XPIC_ENABLE"), tm.getString("$MLCraftCommon.RL_CONF_WARN"), ApplicationContext.TYPE_OK_CANCEL);
			if(res != 0){
				return false;
			}
		}

		// The high slot compatibility check runs only when the form carries a protection mode.
		if(protMode != null && !validateHighSlotParameter(nearEndAttrList))
			return false;


		// A direct change between two protection mode values that are both different from 2 is
		// rejected, with a message naming both labels. For example, 3 to 4 is rejected, while 3 to
		// 2 or 2 to 4 passes this test.
		if ((protMode != null) && ( currentProtModeValue!= null) && (protModeValue.value() != currentProtModeValue.value())){

			if (2 != protModeValue.value() && 2 != currentProtModeValue.value() ){
				String errorProt = protModeValue.getLabel() + " or " + currentProtModeValue.getLabel();
				appContext.showMessageDialog(tm.getString("$MLCraftCommon.RL_CONF_INFO"), tm.getFormattedString(
					                       "$MLCraftCommon.PROT_MODE_CHANGE_ERR", new String[]{errorProt}));
                return false;
			}
		}

		// This block runs only for a change from value 2 to one of values 3, 4, 5 or 6, and checks
		// that the high-slot resources are free before the terminal is paired.
		if ((null != protModeValue) && (null != currentProtModeValue)) {
			if ((3 == protModeValue.value() || 4 == protModeValue.value() || 5 == protModeValue.value() || 6 == protModeValue.value()) &&
					(2 == currentProtModeValue.value())) {
				MOID terminalMoid = nearEndAttrList.getMOID();
				// Both slot numbers come from the server. If either is 0, no RAU IF lookup is
				// made, the resource checks are skipped with a logged error, and the loop and BERT
				// checks further down still run.
				int lowSlotNo = (Integer)mgtServer.getAttribute(terminalMoid, "LowSlotMMUSlotNoInteger");
				int highSlotNo = (Integer)mgtServer.getAttribute(terminalMoid, "HighSlotMMUSlotNoInteger");
				MOID highRauIf = null;
				MOID lowRauIf = null;
				//Get low slot and high slot RAU_IF
				if ( (0 != lowSlotNo) && (0 != highSlotNo) ){
					// The object ID pattern is a wildcard prefix followed by the near-end index
					// that StaticSnmpIdxHelper derives from the slot number; only the first match
					// is kept.
					String lowSlotRAUIFOid = "*:"+StaticSnmpIdxHelper.instance().getRauIfNearEndIdx(lowSlotNo);
					MOIDList lowRauIFMOIDList = mgtServer.queryMBeans(new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF",lowSlotRAUIFOid, terminalMoid.getResourceId()));
					if (null != lowRauIFMOIDList && 0 != lowRauIFMOIDList.size()) {
                        lowRauIf = lowRauIFMOIDList.get(0);
					}
					String highSlotRAUIFOid = "*:"+StaticSnmpIdxHelper.instance().getRauIfNearEndIdx(highSlotNo);
					MOIDList highRAUIFMOIDList = mgtServer.queryMBeans(new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF",highSlotRAUIFOid, terminalMoid.getResourceId()));
					if (null != highRAUIFMOIDList && 0 != highRAUIFMOIDList.size()) {
                        highRauIf = highRAUIFMOIDList.get(0);
					}
				}
				if ((null != lowRauIf) && (null != highRauIf)) {

					//Check if where LLF function is in use for the RL
					MOIDList eplList = mgtServer.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig", "*:*", lowRauIf.getResourceId()));
					Iterator<MOID> eplIt = eplList.iterator();
					while (eplIt.hasNext()) {
						MOID eplMoid = eplIt.next();
						AxxEnum eplLLFEnable = (AxxEnum) mgtServer.getAttribute(eplMoid, "LlfEnable");
						if (1 == (Integer)eplLLFEnable.getValue()) {
							//Get WAN MOI value in the EPL where LLF function is in use for the RL
							AxxEnum wanID = (AxxEnum) mgtServer.getAttribute(eplMoid, "Interface2");
							String slotInfo = wanID.toString();
							// The Interface2 label is split by position: the text between the
							// first space and the first "(" becomes the WAN Moi, and the text
							// inside the parentheses becomes the WAN index. For example, "Port
							// 1/2/1(12)" gives Moi "1/2/1" and index "12".
							String wanMoi = slotInfo.substring(slotInfo.indexOf(" ")+1, slotInfo.indexOf("("));
							String wanIndex = slotInfo.substring(slotInfo.indexOf("(")+1, slotInfo.indexOf(")"));

							//Set WAN WaitToRestore and HoldOffTime
							final MOIDList wanList = MgtUtil.getInstance().getMgtService().queryMBeans(
									new MOID("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig", "WanStatusAndConfig.WAN:" + wanIndex, lowRauIf.getResourceId()));
							final MOID wanMoid = wanList.iterator().next();

							// The RLIme objects are scanned in order until one whose Moi equals
							// the WAN Moi is found; if none matches, noFound stays true and the
							// link table is not read.
							MOIDList rlImeMoidList = mgtServer.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", "", lowRauIf.getResourceId()));
							Iterator<MOID> rlImeIt = rlImeMoidList.iterator();
							boolean noFound = true;
							MOID rlImeMoid = null;
							while (rlImeIt.hasNext()&& noFound) {
								//Find the RLIme whose Moi matches the WAN
								rlImeMoid = rlImeIt.next();
								String moi = (String) mgtServer.getAttribute(rlImeMoid, "Moi");
								if (moi.equals(wanMoi)) {
									noFound = false;
								}
							}
							if (!noFound) {

								// The link connection table is read one row at a time, fetching
								// only the group index and packet link name columns.
								TableRef serviceConnectionTableRef = (TableRef) mgtServer.getAttribute(rlImeMoid, "RLIMELinkConnectionTable");

								try {
									AxxMBTableMBean serviceConnectionTable = (AxxMBTableMBean) MBeanProxy.createInstance(serviceConnectionTableRef.getMoid(),  mgtServer);
									String[] fields = { "ImGroupIndx", "IfNamePacketLink" };
									AxxIterator<?> it = serviceConnectionTable.getRowIterator(fields );
									while (it.hasNext()) {
										Object[] o = it.next_n(1);
										if (o.length > 0) {
											MoAttributeList assignedPacketLinkList = (MoAttributeList) o[0];

											String rlImeIndex = assignedPacketLinkList.getAttribute("ImGroupIndx").getValue().toString();

											//Get the RLIME index
											int idxStopPos = rlImeIndex.lastIndexOf(".")+1;
											// Only the part after the last dot of the group index
											// is kept, so "3.17" becomes "17", and it is compared
											// with the index string of the matching RLIme.
											rlImeIndex = rlImeIndex.substring(idxStopPos);
											if (rlImeIndex.equals(Util.getIndexString(rlImeMoid))) {
												String ifName =  assignedPacketLinkList.getAttribute("IfNamePacketLink").getValue().toString();
												final String radioSlotInfo = (String) mgtServer.getAttribute(lowRauIf, "Moi");
												// When the packet link name contains the low RAU
												// IF's Moi, HoldOffTime and WaitToRestore are
												// written to the WAN on the server immediately,
												// during validation, before the remaining checks
												// decide whether the save goes ahead.
												if (ifName.contains(radioSlotInfo)) {
													Attribute holdOffTimeValue = new Attribute("HoldOffTime", new AxxStepDouble(1.0,"") );
													mgtServer.setAttribute(wanMoid, holdOffTimeValue );
													Attribute waitToRestoreValue = new Attribute("WaitToRestore", new AxxStepDouble(1.0,"") );
													mgtServer.setAttribute(wanMoid, waitToRestoreValue );
												}
											}
										}
									}
								} catch (OperationException e) {
									log.error("serviceConnectionTable", e);
								} catch (ClassNotFoundException e) {
									log.error(e);
								}
							}
						}
					}

					//Check if sync status is Candidate or Nominee for the high modem
					MOIDList x1List = RelationSearchUtil.getChildren(highRauIf, "com.ericsson.mlne.im.common.interfaces.X1");
					if (isSyncCandidateNominee(mgtServer, highRauIf) || isSyncCandidateNominee(mgtServer, x1List)) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
			                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_SYNC_USED_ERR"));
						return false;
					}

					//Check if X1s of high modem is used by PDH RL
					List<String> x1IndexListOfHighModem = new ArrayList<String>(x1List.size());
					String x1OID;
					for(MOID x1: x1List) {
						x1OID = x1.getObjectId().getId();
						x1IndexListOfHighModem.add(x1OID.substring(x1OID.indexOf(":")+1));
					}
					// The SNMP adapter comes from the high RAU IF's resource. Bridge table indexes
					// are compound values such as "305.2", so only the part before the first dot
					// is compared with the X1 indexes.
					final SnmpAdapter adapter = getAdapter(highRauIf.getResourceId());
					final SnmpTable xfBridgeIMLinkTable = adapter.getIndexTable("xfBridgeIMLinkEntry", null);
					if (xfBridgeIMLinkTable.getColumnCount() > 0) {
						List<?> ifIndexListInBridgeIMLinkTable = xfBridgeIMLinkTable.getColumn(0);
						String index;
						for(int startIndex = 0; startIndex < ifIndexListInBridgeIMLinkTable.size(); startIndex++) {
							index = (String)ifIndexListInBridgeIMLinkTable.get(startIndex);
							if (x1IndexListOfHighModem.contains(index.substring(0, index.indexOf(".")))) {
								appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_X1_OF_HIGH_MODEM_USED_IN_PDHIME_ERR"));
								return false;
							}
						}
					}


					//Check if X1s of high modem is used on DCN E1 For overTraffic
					SnmpTable dcnE1Table = adapter.getTable("xfDcnE1Entry", new String[] {"xfDcnE1IfIndexOrZero"}, -1, null);
					if (dcnE1Table.getColumnCount() > 0) {
						List<?> ifIndexListInDCNE1Table = dcnE1Table.getColumn(0);
						Object index;
						for(int startIndex = 0; startIndex < ifIndexListInDCNE1Table.size(); startIndex++) {
							index = ifIndexListInDCNE1Table.get(startIndex);
							if (x1IndexListOfHighModem.contains(index.toString())) {
								appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_X1_OF_HIGH_MODEM_USED_IN_DCN_OVER_TRAFFIC_ERR"));
								return false;

							}
						}
					}

					//Check if X1s of high modem is used on SNCP
					SnmpTable sncpTable = adapter.getTable("xfSncpEntry", new String [] {"xfSncpUnreliableInterface1", "xfSncpUnreliableInterface2"}, -1, null);
					for(int sncpRowIndex = 0 ; sncpRowIndex < sncpTable.getRowCount() ; sncpRowIndex++) {
						List<?> sncpIndexes = sncpTable.getRow(sncpRowIndex);
						for(Object sncpIndex : sncpIndexes) {
							if (x1IndexListOfHighModem.contains(sncpIndex.toString())) {
								appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_X1_OF_HIGH_MODEM_USED_IN_SNCP_GROUP_ERR"));
								return false;
							}
						}
					}

					//Check if X1s of high modem is used on Traffic Traffic Configuration In Traffic Routing view
					SnmpTable crossConnectTable = CrossConnectCacheManager.getInstance().getCrossConnectTable();
					for(int crossConnIndex = 0; crossConnIndex < crossConnectTable.getRowCount(); crossConnIndex ++){
						List<?> crossConnInterfaces = crossConnectTable.getRow(crossConnIndex);
						for(Object crossConnInterface : crossConnInterfaces){
							if(x1IndexListOfHighModem.contains(crossConnInterface.toString())){
								appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					                       tm.getString("$MLCraftCommon.X1_OF_HIGH_MODEM_USED_IN_TRAFFIC_ROUTING_ERR"));
								return false;
							}
						}
					}

					//Check same status of Enable Connection for Lower and Higher Slot
					final boolean lowConnectionStatus = (Boolean) mgtServer.getAttribute(lowRauIf, "EnableConnection");
					final boolean highConnectionStatus = (Boolean) mgtServer.getAttribute(highRauIf, "EnableConnection");
					if (lowConnectionStatus != highConnectionStatus) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
			                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_PTP_ERR"));
						return false;
					}
					//Check PTP Config is set as "Not Connected" for Higher Slot
					final int highRauConnectTo = ((AxxEnum) mgtServer.getAttribute(highRauIf, "ConnectTo")).value();
					if (0 != highRauConnectTo) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
			                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_PTP_CONFIG_ERR"));
						return false;
					}
				} else {
					log.error("One of RAU IF objects is not found!");
				}

				//Get Near End (Low-Slot) Terminal
				MOID unprotLowSlotTermMoid =null;
				// The hop MOID is built from the terminal's object ID by keeping the text from the
				// first colon up to, but not including, the last colon. For example,
				// "RadioTerminal:3:nearEnd" becomes ":3" and the hop ID "Radio_Link_Hop:3". The
				// first Radio_Link_Terminal child of that hop is used as the low-slot terminal.
				String index = nearEndAttrList.getMOID().getObjectId().getId();
				index = index.substring(index.indexOf(":"));
				index = index.substring(0,index.lastIndexOf(":"));
				MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop" + index, nearEndAttrList.getMOID().getResourceId());
				String className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
				MOIDList searchList = RelationSearchUtil.getChildren (hopMoid, className, 1);
				unprotLowSlotTermMoid = searchList.get(0);


				//Get High-Slot Terminal
				MOID unprotHighSlotTermMoid = RLMoidHelper.getUnprotHighSlotTerm(unprotLowSlotTermMoid);

				// The X1 children of the low-slot terminal and of its high-slot counterpart are
				// collected to check service use, loops and BERT per slot.
				MOIDList lowSlotX1List  = RelationSearchUtil.getChildren(unprotLowSlotTermMoid, "com.ericsson.mlne.im.common.interfaces.X1", 6);
				MOIDList highSlotX1List = RelationSearchUtil.getChildren(unprotHighSlotTermMoid, "com.ericsson.mlne.im.common.interfaces.X1", 6);

				Boolean lowSlotInUse = false;
				Boolean highSlotInUse = false;
				Boolean lowSlotX1IsTesting = false;
				Boolean highSlotX1IsTesting = false;
				Boolean highSlotLoopUsed = false;
				Boolean lowSlotLoopUsed = false;


				// Check if any X1 of each slot is used in service
				for(int x1Index = 0; x1Index< lowSlotX1List.size(); x1Index++){
					try {
						lowSlotInUse = (Boolean)mgtServer.getAttribute(lowSlotX1List.get(x1Index), "X1_Usage.UsedInService");
						if (true == lowSlotInUse){
							break;
							}
						} catch (MBeanException e) {
							log.error(e);
						} catch (OperationException e) {
							log.error(e);
						}
					}

				for(int x1Index = 0; x1Index< highSlotX1List.size(); x1Index++){
					try {
						highSlotInUse = (Boolean)mgtServer.getAttribute(highSlotX1List.get(x1Index), "X1_Usage.UsedInService");
						if (true == highSlotInUse){
							break;
							}
						} catch (MBeanException e) {
							log.error(e);
						} catch (OperationException e) {
							log.error(e);
						}
					}
				// check if any slot is testing
				highSlotX1IsTesting = ifX1IsTesting(!highSlotInUse, highSlotX1List);
				lowSlotX1IsTesting = ifX1IsTesting(!lowSlotInUse,lowSlotX1List);

				//check if any loops used in slots
				highSlotLoopUsed = slotLoopsUsed(!highSlotInUse, highSlotX1List, unprotHighSlotTermMoid);
				lowSlotLoopUsed = slotLoopsUsed(!lowSlotInUse, lowSlotX1List, unprotLowSlotTermMoid);

				// If both slots have used the loops, then can't change the protection mode.
				if(highSlotLoopUsed && lowSlotLoopUsed){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_LOOPS_USED_IN_BOTH_SLOT_ERR"));
					return false;
				}else if(highSlotLoopUsed){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_LOOPS_USED_IN_HIGH_SLOT_ERR"));
					return false;
				}else if(lowSlotLoopUsed){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_LOOPS_USED_IN_LOW_SLOT_ERR"));
					return false;
				}

				// If X1 BERT in both slot has started, then can't change the protection mode.
				if (highSlotX1IsTesting && lowSlotX1IsTesting){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_BERT_RUNNING_IN_BOTH_SLOT_ERR"));
					return false;
				}else if(highSlotX1IsTesting){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_BERT_RUNNING_IN_HIGH_SLOT_ERR"));
					return false;
				}else if(lowSlotX1IsTesting){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
				                       tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_BERT_RUNNING_IN_LOW_SLOT_ERR"));
					return false;
				}
			}
		}

		// A change to value 2 from any other value needs confirmation through the split warning,
		// and any other actual change shows an information message.
		if (null != protModeValue && null != currentProtModeValue) {
			if ((2 == protModeValue.value()) && (2 != currentProtModeValue.value())) {
				final int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.SPLIT_PROT_WARN"), tm.getString("$MLCraftCommon.RL_CONF_WARN"), ApplicationContext.TYPE_OK_CANCEL);
				if(res != 0){
					return false;
				}
			} else {
				if ((null != protModeValue) && (null != currentProtModeValue)) {
					if (protModeValue.value() != currentProtModeValue.value()) {
						appContext.showMessageDialog(tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_MSG"));
					}
				}
			}

		}

		// The low-slot capacity modulation value is rebuilt against the high slot's enum
		// constraint. The code treats an IllegalArgumentException from getDescription as that
		// value being absent from the high slot's choices, and rejects the save. Both attributes
		// must be present in the form for the test to run.
		if (null != protModeValue && protModeValue.value() != 2){
			Attribute capModAttribute = nearEndAttrList.getAttribute("TrafficCapMod");
			Attribute hsCapModAttribute = nearEndAttrList.getAttribute("HighSlotTrafficCapMod");
			if(capModAttribute != null && hsCapModAttribute != null){
				AxxEnum capMod = (AxxEnum) capModAttribute.getValue();
				AxxEnum hsCapMod = (AxxEnum) hsCapModAttribute.getValue();
				AxxEnumConstraint newConstr = (AxxEnumConstraint) hsCapMod.getConstraint();
				AxxEnum oldEnum = new AxxEnum(capMod.value(), newConstr);
				try{
					oldEnum.getDescription();
				}catch(IllegalArgumentException e){
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
		                       tm.getString("$MLCraftCommon.CAP_MOD_NOT_VALID"));
					return false;
				}
			}
		}

		// Missing BitPipeSupport or Xpic attributes count as false. A missing
		// ChannelSpacingNotBitpipeSupport attribute raises a NullPointerException that is caught
		// and also leaves false.
		Boolean bitPipeSupported = false;
		Attribute bitPipe = nearEndAttrList.getAttribute("BitPipeSupport");
		if(bitPipe != null){
		  bitPipeSupported = bitPipe.getBooleanValue();
		}

		Boolean xpicSupported = false;
		Attribute xpicAttribute = nearEndAttrList.getAttribute("Xpic");
		if(xpicAttribute != null){
			xpicSupported = xpicAttribute.getBooleanValue();
		}

		boolean ChannelSpacingNotBitpipeSupport = false;
		try {
			ChannelSpacingNotBitpipeSupport = (Boolean) nearEndAttrList.getAttribute("ChannelSpacingNotBitpipeSupport").getValue();
		} catch (NullPointerException e) {
			ChannelSpacingNotBitpipeSupport = false;
		}

		// These checks apply to terminals without bit pipe support whose form has XPIC on, whether
		// XPIC is already on at the server or is being switched on now. While XPIC is on, neither
		// capacity modulation nor either slot's TX frequency may change.
		if(!bitPipeSupported && xpicSupported){
			Boolean currentXPIC = (Boolean)mgtServer.getAttribute(nearEndAttrList.getMOID(), "Xpic");
			if(currentXPIC || (!currentXPIC && (Boolean)nearEndAttrList.getAttribute("Xpic").getValue())){
				if(isCapModChangedWhenXPICEnabled(nearEndAttrList, "TrafficCapMod")){
					return false;
				}

				if(isCapModChangedWhenXPICEnabled(nearEndAttrList, "BitPipeCapacityModulation")){
					return false;
				}

				if(isTXFreqChangedWhenXPICEnabled(nearEndAttrList, "LowSlotTxFrequency")){
					return false;
				}

				if(isTXFreqChangedWhenXPICEnabled(nearEndAttrList, "HighSlotTxFrequency")){
					return false;
				}
			}
		}

		// Far-end TX frequency must not change while far-end XPIC is enabled
		Boolean farendbitPipeSupported = false;
		Attribute farendbitPipe = farEndAttrList.getAttribute("BitPipeSupport");
		if(farendbitPipe != null && farendbitPipe.getValue()!=null){
		  farendbitPipeSupported = farendbitPipe.getBooleanValue();
		}

		Boolean farendXpicSupported = false;
		Attribute farendXpicAttribute = farEndAttrList.getAttribute("Xpic");
		if(farendXpicAttribute != null && farendXpicAttribute.getValue()!=null){
			farendXpicSupported = farendXpicAttribute.getBooleanValue();
		}

		// The far-end TX frequencies live in the near-end list under FarEnd-prefixed names, so
		// they are compared with the server values of those same attributes on the near-end
		// terminal.
		if(!farendbitPipeSupported && farendXpicSupported){
			Boolean currentFarendXPIC = (Boolean)mgtServer.getAttribute(farEndAttrList.getMOID(), "Xpic");
			if(currentFarendXPIC || (!currentFarendXPIC && (Boolean)farEndAttrList.getAttribute("Xpic").getValue())){
				if(isTXFreqChangedWhenXPICEnabled(nearEndAttrList, "FarEndLowSlotTxFrequency")){
					return false;
				}

				if(isTXFreqChangedWhenXPICEnabled(nearEndAttrList, "FarEndHighSlotTxFrequency")){
					return false;
				}
			}
		}


		// The companion, pair-slot and E1 removal checks below are skipped for CN210_510 network
		// elements.
		final MOID networkElement = MgtUtil.getInstance().getNe(nearEndAttrList.getMOID());

		final Attribute xpicAttr = nearEndAttrList.getAttribute("Xpic");
		final boolean xpic = xpicAttr != null ? (Boolean) xpicAttr.getValue() : false;


		if (!MMUUtil.isCN210_510(networkElement)) {
			// The low-slot companion is always checked when XPIC is on, and the high-slot
			// companion too when the protection mode value is 3, 4, 5 or 6.
			if(xpic){
				if(!checkXPICCompanion(appContext, nearEndAttrList, false)){
					return false;
				}
				if(null != protModeValue && ((3 == protModeValue.value())|| (4 == protModeValue.value())|| (5  == protModeValue.value()) || (6  == protModeValue.value()))) {
					if(!checkXPICCompanion(appContext, nearEndAttrList, true))
						return false;
				}
			}
			final AxxEnum chassiType = (AxxEnum) mgtServer.getAttribute(networkElement, "ChassisType");

			// This warning applies only to XPIC terminals with protection mode value 2 on chassis
			// types other than 5, 17, 23 and 24. It fires when the companion slot changes to the
			// pair slot that Util.getPairSlot gives for the low slot position.
			if(xpicSupported && null != protModeValue  && (2 == protModeValue.value()) && chassiType.value() != 5
					&& chassiType.value() != 17 && chassiType.value() != 24 && chassiType.value()!=23 ) {
				Boolean lowSlotMultipreambleSupported = nearEndAttrList.getAttribute("LowSlotMultipreambleSupported").getBooleanValue();
				// The same attribute name, multipreamble or plain XPIC companion slot, is read
				// from both the server and the form, chosen by the form's multipreamble support
				// flag.
				final AxxEnum currentLowCompSlot = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), lowSlotMultipreambleSupported ? "LowSlotMultipreambleCompanionSlot" : "LowSlotXpicCompanionSlot");

				Attribute comSlotAttrObj = nearEndAttrList.getAttribute(lowSlotMultipreambleSupported ? "LowSlotMultipreambleCompanionSlot" : "LowSlotXpicCompanionSlot");
				AxxEnum compSlotAttr = null;
				if (comSlotAttrObj != null) {
					compSlotAttr = (AxxEnum) comSlotAttrObj.getValue();
				}

				if(null != compSlotAttr){
					final int newCompanionSlot = compSlotAttr.value();
					if(currentLowCompSlot.value() != newCompanionSlot){

						int lowSlotPosition = ((Integer) mgtServer.getAttribute(nearEndAttrList.getMOID(), "LowSlotMMUSlotNoInteger")).intValue();

						if(newCompanionSlot == Util.getPairSlot(lowSlotPosition)){
							final int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.RECONFIG_TO_PROTECTION_WARN"), tm.getString("$MLCraftCommon.RL_CONF_WARN"), ApplicationContext.TYPE_OK_CANCEL);
							if(res != 0){
								return false;
							}
						}
					}
				}
			}
			// The E1 and DS1 removal checks run only for terminals whose server-side IsPT is
			// false.
			final Boolean isPT2010 = (Boolean) mgtServer.getAttribute(nearEndAttrList.getMOID(), "IsPT");
			if(!isPT2010) {
				final Attribute trafficCapModAttr =  nearEndAttrList.getAttribute("TrafficCapMod");
				final AxxEnum trafficCapMod = trafficCapModAttr != null ? (AxxEnum) trafficCapModAttr.getValue() : null;
				boolean nearEndUsedE1Removed = false;
				boolean farEndUsedE1Removed = false;

				if(trafficCapMod != null){
					final Attribute terminal = nearEndAttrList.getAttribute("TerminalMOID");
					if (terminal != null) {
						final MOID terminalMOID = (MOID) terminal.getValue();
						AxxEnum currentTrafficCapMod = null;
						try {
							final MOID radioTerminal = nearEndAttrList.getMOID();
							currentTrafficCapMod = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(radioTerminal, "TrafficCapMod");
						} catch (MBeanException e) {
							log.error(e);
						} catch (OperationException e) {
							log.error(e);
						}

						// The capability manager compares the new traffic capacity modulation with
						// the current one; if the current value cannot be read it is passed as
						// null.
						nearEndUsedE1Removed = TerminalCapabilityManager.getTerminalCapabilityManager().interfaceInUseIsRemoved(terminalMOID, trafficCapMod, currentTrafficCapMod);
					}
				}

				final MLCraftFormViewer formViewer = ((MLCraftFormViewer) (Object) appContext.getDesktopWindow());
				final AxxFormModel formModel = formViewer.getModel();
				boolean farCapacityModulationEditable = false;

				// For MMU3_B, MMU4_A, MMU_1002 and MMU_1001 far-end hardware the far-end change is
				// tracked through the BitPipeCapacityModulation node, and for other hardware
				// through the TrafficCapMod node when that node exists.
				if(isMmu3B(nearEndAttrList.getMOID(), true) || isMMU4_A(nearEndAttrList.getMOID(), true) || isMMU_1002(nearEndAttrList.getMOID(), true) || isMMU_1001(nearEndAttrList.getMOID(), true)) {
					farCapacityModulationEditable = formModel.getNode("FarEndConfig.BitPipeCapacityModulation").isEdited();
				} else {
					if (null != formModel.getNode("FarEndConfig.TrafficCapMod")) {
						farCapacityModulationEditable = formModel.getNode("FarEndConfig.TrafficCapMod").isEdited();
					}
				}
				// A far-end modulation change is checked only when the far end is in contact and
				// the user edited it. The far end must answer SNMP at its IP, and discovery is
				// attempted with the stored SNMP user and password. A failed discovery stops the
				// save unless the terminal supports channel spacing without bit pipe.
				if((nearEndAttrList.getAttribute("FarEndInContact")).getBooleanValue() && farCapacityModulationEditable) { //Dialog should be appeared when Traffic change Far End is enabled on attributes and Far End is Reachable.
					final String ip = (String) MgtUtil.getInstance().getMgtService().invoke(nearEndAttrList.getMOID(), "getFarEndIP", null, null);
					String userName = SnmpUtil.getSnmpResource().getProperties().getProperty("User");
					String password = SnmpUtil.getSnmpResource().getProperties().getProperty("Password");
					EquipmentDiscovery d = null;
					if(!Util.isRemoteSNMPServiceReachable(ip)) {
						appContext.showMessageDialog(
								tm.getString("$MLCraftCommon.RL_CONF_WARN"),
								"Far end IP " + ip
										+ " is unreachable.Please fix it first");
						return false;
					}
					try {
						d = NeDiscovery.getInstance().discover(ip,
								password, userName, password);
					} catch (Exception ex) {
					}
					if ((d == null || (d != null && !d.discover())) && !ChannelSpacingNotBitpipeSupport) {
						appContext.showMessageDialog(
								tm.getString("$MLCraftCommon.RL_CONF_WARN"),
								"The far end password must be identical to current user password.");
						return false;
					}
					final Attribute nearEndTermAttr = nearEndAttrList.getAttribute("TerminalMOID");

					if (nearEndTermAttr != null) {
						final MOID nearEndTerminal = (MOID) nearEndTermAttr.getValue();
						MOID farEndRadioTerminal = null;

						farEndRadioTerminal = farEndAttrList.getMOID();

						AxxEnum farEndtrafficCapMod = null;

						// The new far-end modulation is chosen by the same hardware test as the
						// edited node. The current value is always read from the far-end
						// TrafficCapMod attribute and compared using the near-end terminal MOID.
						if (isMmu3B(farEndAttrList.getMOID(), true) || isMMU4_A(farEndAttrList.getMOID(), true) || isMMU_1002(farEndAttrList.getMOID(), true) || isMMU_1001(farEndAttrList.getMOID(), true)) {
							farEndtrafficCapMod = (AxxEnum) farEndAttrList.getAttribute("BitPipeCapacityModulation").getValue();
						} else if (farEndAttrList.getAttribute("TrafficCapMod") != null) {
							farEndtrafficCapMod = (AxxEnum) farEndAttrList.getAttribute("TrafficCapMod").getValue();
						}
						if(farEndtrafficCapMod != null){

							AxxEnum currentTrafficCapMod = null;
							try {
								currentTrafficCapMod = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(farEndRadioTerminal, "TrafficCapMod");
							} catch (MBeanException e) {
								log.error(e);
							} catch (OperationException e) {
							log.error(e);
							}

							farEndUsedE1Removed = TerminalCapabilityManager.getTerminalCapabilityManager().interfaceInUseIsRemoved(nearEndTerminal, farEndtrafficCapMod, currentTrafficCapMod);
						}
					}
				}

				// A removed interface on either end shows one warning naming the tributary type;
				// cancelling only sets ret to false, so the remaining checks still run.
				if(nearEndUsedE1Removed || farEndUsedE1Removed){
					String tribType = (String)MgtUtil.getInstance().getMgtService().getAttribute(nearEndAttrList.getMOID(), "TribName");
					final int res = appContext.showWarningDialog(tm.getFormattedString("$MLCraftCommon.BIT_PIPE_USED_E1_OR_DS1_REMOVED_WARN", new Object[]{tribType}), tm.getString("$MLCraftCommon.RL_CONF_WARN"), ApplicationContext.TYPE_OK_CANCEL);
					if(res != 0){
						ret = false;
					}
				}
			}
		}
		// On CN510 or CN810 elements with a slave, and a current protection mode value of 2, XPIC
		// switched on at either end leads to an information message. Any exception in this block,
		// including a missing current protection mode, is swallowed.
		final MOID ne = MgtUtil.getInstance().getNe(nearEndAttrList.getMOID());
		if(MMUUtil.isCN510(ne) || MMUUtil.isCN810(ne) ){
			try {
				final Boolean hasSalve = (Boolean) MgtUtil.getInstance().getAttribute(ne, "HasSlave");
				final Boolean unprotected = currentProtModeValue.value() == 2;
				if(hasSalve && unprotected){
					xpicNotificationForCN510(nearEndAttrList, farEndAttrList);
				}

			} catch (Exception e) {
			}
		}

	    //When changing to protection mode 3 and mode 5 is among the allowed values, show the HSB/SD info message
		if (null != protModeValue && null != currentProtModeValue) {
			if (3 == protModeValue.value() && (3 != currentProtModeValue.value())){
				// The constraint is cloned before its value set is read. When changing to value 3
				// and value 5 is among the allowed values, the information message is shown.
				final AxxEnumConstraint protConstraint = (AxxEnumConstraint)protModeValue.getConstraint().clone();
		        final AxxEnum[] valueSet = protConstraint.getAxxValueSet();

		        int protConstraintValue = 0;
		        for(int i = 0; i < valueSet.length; i++){
		        	protConstraintValue = (Integer) valueSet[i].getValue();
		            if (5 == protConstraintValue){
		                appContext.showMessageDialog(tm.getString("$MLCraftCommon.RL_CONF_INFO"), tm.getString("$MLCraftCommon.PROT_MODE_CHANGE_HSBSD_MSG"));
		                // The message is shown once; validation then goes on to the spectrum
		                // scan check below.
		                break;
		            }
		        }
			}
		}

		// A spectrum scan in progress on the terminal blocks the save regardless of the earlier
		// results.
		if (SpectrumDiagValidationHelper.isScanOngoing(nearEndAttrList.getMOID())) {
		    appContext.showErrorDialog("The Spectrum Diagnostics is ongoing.\n Please wait or cancel the process and then save the changes.");
		    return false;
		}

		return ret;

	}

    /**
     * Accepts any list without checking it.
     */
    protected boolean validateFarEndBitPipe(MoAttributeList list) throws OperationException, MBeanException
    {
       return true;
    }

    /**
     * Validates the bit pipe settings of the near end and, when the far end is in contact, of the far end.
     * Shows an error or warning dialog when the settings should not be saved.
     * @param nearEndAttrList
     * @param farEndAttrList
     * @return true if the settings may be saved
     *
     * @throws OperationException
     * @throws MBeanException
     */
    protected boolean validateNearEndBitPipe(MoAttributeList nearEndAttrList, MoAttributeList farEndAttrList) throws OperationException,
            MBeanException {
        // Get the terminal capability manager instance to be able to look up radio link data.
        TerminalCapabilityManager manager = TerminalCapabilityManager.getTerminalCapabilityManager();

        // The row indexes start at 1, so a side whose row index is never computed still passes the
        // final zero-row test.
        Integer farEndRowIndex = 1;
        Integer farEndMaxRowIndex = 1;
        Integer nearEndRowIndex = 1;
        Integer nearEndMaxRowIndex = 1;
        boolean nearEndUsedE1Removed = false;
        boolean farEndUsedE1Removed = false;
        boolean nearEndChannelSpacingIsInvalid = false;
        boolean nearEndSelectedChannelSpacingIsInvalid = false;
        boolean nearEndSelectedCapModIsInvalid = false;
        boolean nearEndSelectedMaxCapModIsInvalid = false;
        boolean nearEndSelectedNoOfE1sIsInvalid = false;
        boolean nearEndSelectedSECIsInvalid = false;
        boolean nearEndFrameFormatChanged = false; // true if the new near end frame format differs from the current frame format
        String nearEndMaxNoOfE1s = "0";
        AxxEnum selectedSEC = new AxxEnum();
        AxxEnum farEndSelectedSEC = new AxxEnum();
        boolean farEndSelectedChannelSpacingIsInvalid = false;
        boolean farEndSelectedCapModIsInvalid = false;
        boolean farEndSelectedMaxCapModIsInvalid = false;
        boolean farEndSelectedNoOfE1sIsInvalid = false;
        boolean farEndSelectedSECIsInvalid = false;
        String farEndMaxNoOfE1s = "0";
        MOID terminalMOID = null;
        boolean adaptive = false;
        boolean xpic = false;
        boolean farEndAdaptive = false;
        boolean farEndXpic = false;
        boolean farEndFrameFormatChanged = false; // true if the new far end frame format differs from the current frame format
        AxxBitArray farEndBitArray = null;
        AxxBitArray nearEndBitArray = null;
        boolean nearEndFragmentedUsedE1Removed = false;
        boolean farEndFragmentedUsedE1Removed = false;

        // Check that used E1/DS1 are not removed from the bit pipe.
        Attribute bitPipeSupported = nearEndAttrList.getAttribute("BitPipeSupport");
        Attribute channelSpacingNotBitPipeSupported = nearEndAttrList.getAttribute("ChannelSpacingNotBitpipeSupport");
        // The form viewer obtained here is used to reach the ListOfE1s nodes and the editor
        // components behind them.
        MLCraftFormViewer mlcfv = (MLCraftFormViewer) appContext.instantiateApplication();

        Boolean bitPipeSupportedBoolean = false;
        if (bitPipeSupported != null) {
            bitPipeSupportedBoolean = bitPipeSupported.getBooleanValue();
        }

        Boolean channelSpacingNotBitPipeSupportedBoolean = false;
        if (channelSpacingNotBitPipeSupported != null) {
            channelSpacingNotBitPipeSupportedBoolean = channelSpacingNotBitPipeSupported.getBooleanValue();
        }

        // check if the frame format is changed
        Attribute xpicAttr = nearEndAttrList.getAttribute("Xpic");
        if (xpicAttr != null && xpicAttr.getValue() != null) {
            // An XPIC change against the server value counts as a near-end frame format change; a
            // missing or null Xpic attribute is treated as XPIC off.
            xpic = xpicAttr != null && xpicAttr.getBooleanValue();
            
            boolean currentXpic = (Boolean) mgtServer.getAttribute(nearEndAttrList.getMOID(), "Xpic");
            if (xpic != currentXpic) {
                nearEndFrameFormatChanged = true;
            }
        } else {
            xpic = false;
        }

        // Terminals with neither bit pipe nor channel-spacing-only support are checked only for a
        // traffic capacity modulation change, so all the validity flags stay false for the near
        // end.
        if (!bitPipeSupportedBoolean && !channelSpacingNotBitPipeSupportedBoolean) {
            AxxEnum selectedCapMod = (AxxEnum) nearEndAttrList.getAttribute("TrafficCapMod").getValue();
            
            AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TrafficCapMod");
            
            if (selectedCapMod.compareTo(currentCapMod) != 0) {
                nearEndFrameFormatChanged = true;
            }
        } else {

            terminalMOID = (MOID) nearEndAttrList.getAttribute("TerminalMOID").getValue();

            adaptive = nearEndAttrList.getAttribute("Adaptive").getBooleanValue();

            // check if the frame format is changed on near end
            boolean currentAdaptive = (Boolean) mgtServer.getAttribute(nearEndAttrList.getMOID(), "Adaptive");
            
            if (adaptive != currentAdaptive) {
                nearEndFrameFormatChanged = true;
            }

            // Modulation values are compared only when the adaptive state is unchanged, since a
            // change in adaptive already marks the frame format as changed. Both frame format
            // flags are only combined at the end, so which one is set here does not change the
            // result.
            if (adaptive && currentAdaptive) {
                AxxEnum selectedCapMod = (AxxEnum) nearEndAttrList.getAttribute("MinBitPipeCapacityModulation").getValue();
                
                AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "MinBitPipeCapacityModulation");
                
                
                if (selectedCapMod.compareTo(currentCapMod) != 0) {
                    farEndFrameFormatChanged = true;
                }
                
                AxxEnum selectedMaxCapMod = (AxxEnum) nearEndAttrList.getAttribute("MaxCapacityModulation").getValue();
                AxxEnum currentMaxCapMod = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "MaxCapacityModulation");
                
                if (selectedMaxCapMod.compareTo(currentMaxCapMod) != 0) {
                    farEndFrameFormatChanged = true;
                }
            } else if (!adaptive && !currentAdaptive){
                AxxEnum selectedCapMod = (AxxEnum) nearEndAttrList.getAttribute("BitPipeCapacityModulation").getValue();
                
                AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "BitPipeCapacityModulation");
                
                if (selectedCapMod.compareTo(currentCapMod) != 0) {
                    farEndFrameFormatChanged = true;
                }
            }
            AxxEnum selectedChannelSpacing = (AxxEnum) nearEndAttrList.getAttribute("ChannelSpacing").getValue();
            
            AxxEnum currentChannelSpacing = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "ChannelSpacing");
            
            if (selectedChannelSpacing.compareTo(currentChannelSpacing) != 0) {
                nearEndFrameFormatChanged = true;
            }

            // The minimum bit pipe modulation is used in adaptive mode and the fixed bit pipe
            // modulation otherwise; this value feeds the validity test and the row index lookup.
            AxxEnum selectedCapMod = null;
            if (adaptive) {
                selectedCapMod = (AxxEnum) nearEndAttrList.getAttribute("MinBitPipeCapacityModulation").getValue();
            } else {
                selectedCapMod = (AxxEnum) nearEndAttrList.getAttribute("BitPipeCapacityModulation").getValue();
            }
            Attribute selectedE1 = nearEndAttrList.getAttribute("NumberOfE1");
            AxxStepInteger selectedE1StepInteger = null;
            // A POD terminal without NumberOfE1 gets a zero placeholder so the overflow check has
            // a value. The placeholder is cleared again before the E1 checks, so no E1 checks run
            // for it.
            if (selectedE1 != null) {
                selectedE1StepInteger = (AxxStepInteger) selectedE1.getValue();
            } else if (selectedE1 == null && isPODTerminal(terminalMOID)) {
                selectedE1StepInteger = new AxxStepInteger(0L, "0");
            }

            // Check that the total amount of E1s on near end and far end do not overflow.
            if (!checkE1Overflow(selectedE1StepInteger, (AxxStepInteger) farEndAttrList.getAttribute("NumberOfE1").getValue(), appContext)) {
                return false;
            } else {
                // A channel spacing value of 0 is invalid on its own, and any value outside the
                // spacing's constraint is invalid too; the two cases get different messages later.
                nearEndChannelSpacingIsInvalid = selectedChannelSpacing.value() == 0;
                nearEndSelectedChannelSpacingIsInvalid = !((AxxEnumConstraint) selectedChannelSpacing.getConstraint()).containsValue(selectedChannelSpacing
                        .value());
                nearEndSelectedCapModIsInvalid = !((AxxEnumConstraint) selectedCapMod.getConstraint()).containsValue(selectedCapMod.value());
                if (adaptive) {
                    AxxEnum selectedMaxCapMod = (AxxEnum) nearEndAttrList.getAttribute("MaxCapacityModulation").getValue();
                    selectedSEC = (AxxEnum) nearEndAttrList.getAttribute("SpectrumEfficiencyClass").getValue();
                    
                    AxxEnum currentSEC = (AxxEnum) mgtServer.getAttribute(nearEndAttrList.getMOID(), "SpectrumEfficiencyClass");
                    
                    if (selectedSEC.compareTo(currentSEC) != 0) {
                        nearEndFrameFormatChanged = true;
                    }
                    
                    // The spectrum efficiency class is checked only under ETSI, and a constraint
                    // with no labels is treated as valid.
                    nearEndSelectedMaxCapModIsInvalid = !((AxxEnumConstraint) selectedMaxCapMod.getConstraint()).isValid(selectedMaxCapMod.value());
                    if (ETSI==telecomStandard) {
                        nearEndSelectedSECIsInvalid = ((AxxEnumConstraint) selectedSEC.getConstraint()).getLabels().length == 0 ? false
                                : !((AxxEnumConstraint) selectedSEC.getConstraint()).isValid(selectedSEC.value());
                    }
                    // get the max value of rowIndex
                    nearEndMaxRowIndex = manager.getRowIndex(terminalMOID, xpic, adaptive, selectedChannelSpacing, selectedMaxCapMod, selectedE1StepInteger);

                }
                if (selectedE1 == null && isPODTerminal(terminalMOID)) {
                    selectedE1StepInteger = null;
                }
                if (selectedE1StepInteger != null) {
                    // The constraint ID holds the maximum count as text. For example, with
                    // constraint ID "16", a value of 17 or -1 is invalid and 16 is valid.
                    nearEndSelectedNoOfE1sIsInvalid = selectedE1StepInteger.value() > Integer.parseInt(selectedE1StepInteger.getConstraint()
                            .getConstraintId())
                            || selectedE1StepInteger.value() < 0;
                    nearEndMaxNoOfE1s = selectedE1StepInteger.getConstraint().getConstraintId();
                    if (channelSpacingNotBitPipeSupportedBoolean) {
                        // For channel-spacing-only terminals the count is set to the maximum and
                        // any invalid flag is cleared, so the E1 count cannot block the save.
                        selectedE1StepInteger.setValue(nearEndMaxNoOfE1s);
                        nearEndSelectedNoOfE1sIsInvalid = false;
                    }
                    
                    // get current rowIndex value
                    nearEndRowIndex = manager.getRowIndex(terminalMOID, xpic, adaptive, selectedChannelSpacing, selectedCapMod, selectedE1StepInteger);
                    
                    // determine if a near end interface in use is removed
                    nearEndUsedE1Removed = manager.interfaceInUseIsRemoved(terminalMOID, selectedE1StepInteger);
                }

                // With adaptive modulation in manual mode the near end bit pipe settings must stay unchanged.
                AxxEnum manualMode = null;
                // Nodes without adaptive modulation throw AttributesOperationException, which is
                // logged at debug level and leaves manualMode null, so the manual-mode check is
                // skipped.
                try {
                    manualMode = (AxxEnum) mgtServer.getAttribute(terminalMOID, "AdaptiveManualMode");
                } catch (AttributesOperationException e) {
                    log.debug("adaptive modulation not supported by node", e);
                }
                if (manualMode != null) {
                    boolean oldAdaptive = manager.getAdaptive(terminalMOID);
                    // With adaptive already on and manual mode value 3 or 4, the computed row
                    // indexes, E1 count and spectrum efficiency class must equal the server
                    // values. POD terminals compare only the maximum row index and the class. For
                    // example, server RowIndex 12 against a computed 13 rejects the save.
                    if (oldAdaptive && (manualMode.value() == 3 || manualMode.value() == 4)) {
                        Integer oldNearEndRowIndex = (Integer) mgtServer.getAttribute(terminalMOID, "RowIndex");
                        Integer oldNearEndMaxRowIndex = (Integer) mgtServer.getAttribute(terminalMOID, "MaxRowIndex");
                        Integer oldNearEndNoOfE1s = (Integer) mgtServer.getAttribute(terminalMOID, "DesiredNumberOfE1s");
                        AxxEnum oldNearEndSEC = (AxxEnum) mgtServer.getAttribute(terminalMOID, "SpectrumEfficiencyClass");
                        if (isPODTerminal(terminalMOID)) {
                            if (oldNearEndMaxRowIndex.compareTo(nearEndMaxRowIndex) != 0 || oldNearEndSEC.value() != selectedSEC.value()) {
                                appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                                        tm.getString("$MLCraftCommon.ADMOD_IN_MANUAL_ERR"));
                                return false;
                            }
                        } else {
                            if (oldNearEndRowIndex.compareTo(nearEndRowIndex) != 0 || oldNearEndMaxRowIndex.compareTo(nearEndMaxRowIndex) != 0
                                    || oldNearEndNoOfE1s.intValue() != selectedE1StepInteger.value() || oldNearEndSEC.value() != selectedSEC.value()) {
                                appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                                        tm.getString("$MLCraftCommon.ADMOD_IN_MANUAL_ERR"));
                                return false;
                            }
                        }

                    }
                }

                AxxFormNode nearEndListOfE1Node;
                // POD terminals have no ListOfE1s node. For others, the node's combo box editor
                // must hold valid text before the fragmented-interface removal check runs against
                // the selected bit array.
                if (isPODTerminal(terminalMOID)) {
                    nearEndListOfE1Node = null;
                } else {
                    nearEndListOfE1Node = mlcfv.getModel().getNode("NearEndConfig.ListOfE1s");
                }
                if (nearEndListOfE1Node != null) {
                    no.dravivio.client.gui.forms.elements.Attribute listOfE1Attr = (no.dravivio.client.gui.forms.elements.Attribute) (Object) mlcfv
                            .getFormContainer().getComponent(nearEndListOfE1Node);
                    JComboBox<?> nearEndListOfE1ComBox = listOfE1Attr != null ? (JComboBox<?>) listOfE1Attr.getComponent() : null;
                    AxxTextField nearEndListOfE1TextField = nearEndListOfE1ComBox != null ? (AxxTextField) nearEndListOfE1ComBox.getEditor()
                            .getEditorComponent()
                            : null;

                    if (nearEndListOfE1Node != null && nearEndListOfE1Node.getValue() != null) {
                        nearEndBitArray = (AxxBitArray) nearEndListOfE1Node.getValue();
                    }
                    if (nearEndBitArray != null && nearEndListOfE1TextField != null) {
                        // Check if the near end list of E1s are valid
                        if (!nearEndListOfE1TextField.isContentValid()) {
                            String tribName = (String) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TribName");
                            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                                    tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new Object[]{"Selected " + tribName + "s"}));
                            return false;
                        }
                        nearEndFragmentedUsedE1Removed = manager.fragmentInterfaceInUseIsRemoved(terminalMOID, Long.parseLong(nearEndMaxNoOfE1s),
                                nearEndBitArray);
                    }

                }
            }
        }

        // FarEndInContact
        Boolean farEndInContact = nearEndAttrList.getAttribute("FarEndInContact").getBooleanValue();
        // The far-end part runs only when the far end is in contact.
        if (farEndInContact) {

            // Returning here also skips the summary dialogs below, so near-end validity flags
            // computed above are not reported for a PT2020 far end.
            if (isFarendPT2020) {
                // don't check in far cap PT2020
                return true;
            }
            // Check that used E1/DS1 are not removed from the bit pipe.
            bitPipeSupported = farEndAttrList.getAttribute("BitPipeSupport");
            channelSpacingNotBitPipeSupported = farEndAttrList.getAttribute("ChannelSpacingNotBitpipeSupport");

            bitPipeSupportedBoolean = false;
            if (bitPipeSupported != null) {
                bitPipeSupportedBoolean = bitPipeSupported.getBooleanValue();
            }

            channelSpacingNotBitPipeSupportedBoolean = false;
            if (channelSpacingNotBitPipeSupported != null) {
                channelSpacingNotBitPipeSupportedBoolean = channelSpacingNotBitPipeSupported.getBooleanValue();
            }

            // check if the frame format is changed on far end
            Attribute farEndXpicAttr = farEndAttrList.getAttribute("Xpic");
            if (farEndXpicAttr != null && farEndXpicAttr.getValue() != null) {
                farEndXpic = farEndXpicAttr.getBooleanValue();
                
                boolean currentFarEndXpic = (Boolean) mgtServer.getAttribute(farEndAttrList.getMOID(), "Xpic");
                if (farEndXpic != currentFarEndXpic) {
                    farEndFrameFormatChanged = true;
                }
            } else {
                farEndXpic = false;
            }
            if (!bitPipeSupportedBoolean && !channelSpacingNotBitPipeSupportedBoolean) {
                AxxEnum selectedCapMod = (AxxEnum) farEndAttrList.getAttribute("TrafficCapMod").getValue();
                
                AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "TrafficCapMod");
                
                if (selectedCapMod != null) {
                    if (selectedCapMod.compareTo(currentCapMod) != 0) {
                        farEndFrameFormatChanged = true;
                    }                    
                }
                
            } else {

                // A far end without a ChannelSpacing value skips the far-end bit pipe checks
                // entirely, leaving its flags false and its row indexes at 1.
                MOID farEndTerminalMOID = (MOID) farEndAttrList.getAttribute("TerminalMOID").getValue();

                // the far end is skipped when no channel spacing is given
                boolean lazy = false;
                AxxEnum farEndSelectedChannelSpacing = (AxxEnum) farEndAttrList.getAttribute("ChannelSpacing").getValue();
                if (farEndSelectedChannelSpacing == null) {
                    lazy = true;
                }
                if (!lazy) {

                    farEndAdaptive = farEndAttrList.getAttribute("Adaptive").getBooleanValue();

                    // check if the frame format is changed on far end
                    boolean currentFarEndAdaptive = (Boolean) mgtServer.getAttribute(farEndAttrList.getMOID(), "Adaptive");
                    
                    if (farEndAdaptive != currentFarEndAdaptive) {
                        farEndFrameFormatChanged = true;
                    }
                    
                    if (farEndAdaptive && currentFarEndAdaptive){
                        AxxEnum selectedCapMod = (AxxEnum) farEndAttrList.getAttribute("MinBitPipeCapacityModulation").getValue();
                        
                        AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "MinBitPipeCapacityModulation");
                        
                        if (selectedCapMod.compareTo(currentCapMod) != 0) {
                            farEndFrameFormatChanged = true;
                        }
                        
                        AxxEnum selectedMaxCapMod = (AxxEnum) farEndAttrList.getAttribute("MaxCapacityModulation").getValue();
                        AxxEnum currentMaxCapMod = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "MaxCapacityModulation");
                        
                        if (selectedMaxCapMod.compareTo(currentMaxCapMod) != 0) {
                            farEndFrameFormatChanged = true;
                        }
                    } else if (!farEndAdaptive && !currentFarEndAdaptive){
                        AxxEnum selectedCapMod = (AxxEnum) farEndAttrList.getAttribute("BitPipeCapacityModulation").getValue();
                        
                        AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "BitPipeCapacityModulation");
                        
                        if (selectedCapMod.compareTo(currentCapMod) != 0) {
                            farEndFrameFormatChanged = true;
                        }
                    }
                    
                    AxxEnum currentFarEndChannelSpacing = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "ChannelSpacing");
                    if (farEndSelectedChannelSpacing.compareTo(currentFarEndChannelSpacing) != 0) {
                        farEndFrameFormatChanged = true;
                    }

                    AxxEnum farEndSelectedCapMod = null;
                    if (!farEndAdaptive) {
                        farEndSelectedCapMod = (AxxEnum) farEndAttrList.getAttribute("BitPipeCapacityModulation").getValue();
                    } else {
                        farEndSelectedCapMod = (AxxEnum) farEndAttrList.getAttribute("MinBitPipeCapacityModulation").getValue();
                    }
                    AxxStepInteger farEndSelectedE1 = (AxxStepInteger) farEndAttrList.getAttribute("NumberOfE1").getValue();

                    // Check if the far end channel spacings are valid
                    farEndSelectedChannelSpacingIsInvalid = !((AxxEnumConstraint) farEndSelectedChannelSpacing.getConstraint())
                            .containsValue(farEndSelectedChannelSpacing.value());

                    // Check if the far end capacity modulation is valid
                    farEndSelectedCapModIsInvalid = !((AxxEnumConstraint) farEndSelectedCapMod.getConstraint()).containsValue(farEndSelectedCapMod
                            .value());

                    if (farEndAdaptive) {
                        // adaptive on
                        farEndSelectedSEC = (AxxEnum) farEndAttrList.getAttribute("SpectrumEfficiencyClass").getValue();
                        
                        AxxEnum currentFarEndSEC = (AxxEnum) mgtServer.getAttribute(farEndAttrList.getMOID(), "SpectrumEfficiencyClass");
                        
                        if (farEndSelectedSEC.compareTo(currentFarEndSEC) != 0) {
                            farEndFrameFormatChanged = true;
                        }
                        
                        AxxEnum farEndSelectedMaxCapMod = (AxxEnum) farEndAttrList.getAttribute("MaxCapacityModulation").getValue();

                        farEndSelectedMaxCapModIsInvalid = !((AxxEnumConstraint) farEndSelectedMaxCapMod.getConstraint()).isValid(farEndSelectedMaxCapMod
                                .value());

                        farEndSelectedSECIsInvalid = ((AxxEnumConstraint) farEndSelectedSEC.getConstraint()).getLabels().length == 0 ? false
                                : !((AxxEnumConstraint) farEndSelectedSEC.getConstraint()).isValid(farEndSelectedSEC.value());
                        // get the rowIndex max of far end
                        farEndMaxRowIndex = manager.getRowIndex(farEndTerminalMOID, farEndXpic, farEndAdaptive, farEndSelectedChannelSpacing,
                                farEndSelectedMaxCapMod, farEndSelectedE1);

                    }
                    // Check if number of E1/DS1 of far end is greater than the amount supported by the bit pipe.
                    farEndSelectedNoOfE1sIsInvalid = farEndSelectedE1.value() > Integer.parseInt(farEndSelectedE1.getConstraint().getConstraintId())
                            || farEndSelectedE1.value() < 0;
                    farEndMaxNoOfE1s = farEndSelectedE1.getConstraint().getConstraintId();
                    if (channelSpacingNotBitPipeSupportedBoolean) {
                        farEndSelectedE1.setValue(farEndMaxNoOfE1s);
                        farEndSelectedNoOfE1sIsInvalid = false;
                    }

                    // get farEnd rowIndex current value
                    farEndRowIndex = manager.getRowIndex(farEndTerminalMOID, farEndXpic, farEndAdaptive, farEndSelectedChannelSpacing,
                            farEndSelectedCapMod, farEndSelectedE1);

                    // determine if a far end interface in use is removed
                    farEndUsedE1Removed = manager.farEndInterfaceInUseIsRemoved(terminalMOID, farEndTerminalMOID, farEndSelectedE1);

                    // get adaptive manual mode
                    AxxEnum farEndManualMode = (AxxEnum) mgtServer.getAttribute(farEndTerminalMOID, "AdaptiveManualMode");
                    boolean farEndOldAdaptive = manager.getAdaptive(terminalMOID);
                    if (farEndOldAdaptive && (farEndManualMode.value() == 3 || farEndManualMode.value() == 4)) {
                        Integer oldFarEndRowIndex = (Integer) mgtServer.getAttribute(farEndTerminalMOID, "RowIndex");
                        Integer oldFarEndMaxRowIndex = (Integer) mgtServer.getAttribute(farEndTerminalMOID, "MaxRowIndex");
                        Integer oldFarEndNoOfE1s = (Integer) mgtServer.getAttribute(farEndTerminalMOID, "DesiredNumberOfE1s");
                        AxxEnum oldFarEndSEC = (AxxEnum) mgtServer.getAttribute(farEndTerminalMOID, "SpectrumEfficiencyClass");
                        if (oldFarEndRowIndex.compareTo(farEndRowIndex) != 0 || oldFarEndMaxRowIndex.compareTo(farEndMaxRowIndex) != 0
                                || oldFarEndNoOfE1s.intValue() != farEndSelectedE1.value() || oldFarEndSEC.value() != farEndSelectedSEC.value()) {
                            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                                    tm.getString("$MLCraftCommon.ADMOD_IN_MANUAL_ERR"));
                            return false;
                        }
                    }

                    AxxFormNode farEndListOfE1Node;
                    if (isPODTerminal(farEndTerminalMOID)) {
                        farEndListOfE1Node = null;
                    } else {
                        farEndListOfE1Node = mlcfv.getModel().getNode("FarEndConfig.ListOfE1s");
                    }
                    if (nearEndAttrList.getAttribute("FarEndInContact").getBooleanValue()) {
                        if (farEndListOfE1Node == null) {
                            farEndBitArray = null;
                        } else {
                            farEndBitArray = (AxxBitArray) farEndListOfE1Node.getValue();
                        }
                    }

                    if (farEndBitArray != null) {
                        no.dravivio.client.gui.forms.elements.Attribute listOfE1Attr = (no.dravivio.client.gui.forms.elements.Attribute) (Object) mlcfv
                                .getFormContainer().getComponent(farEndListOfE1Node);
                        JComboBox<?> farEndListOfE1ComBox = (JComboBox<?>) listOfE1Attr.getComponent();
                        AxxTextField farEndListOfE1TextField = (AxxTextField) farEndListOfE1ComBox.getEditor().getEditorComponent();
                        // Check if the far end list of E1s are valid
                        if (!farEndListOfE1TextField.isContentValid()) {
                            String tribName = (String) mgtServer.getAttribute(farEndAttrList.getMOID(), "TribName");
                            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                                    tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new Object[]{"Selected " + tribName + "s"}));
                            return false;
                        }
                        // nearEndMaxNoOfE1s is the constraint value
                        farEndFragmentedUsedE1Removed = manager.fragmentInterfaceInUseIsRemoved(terminalMOID, Long.parseLong(nearEndMaxNoOfE1s),
                                farEndBitArray);
                    }

                }
            }
        }

        // Only the first matching problem is reported, in this order: near-end spacing, XPIC
        // spacing, class, maximum, minimum and fixed modulation, then far-end spacing, far-end
        // modulation, E1 counts and zero row index.
        if (nearEndChannelSpacingIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_CHANNEL_SPACING_ERR"));
            return false;
        } else if (nearEndSelectedChannelSpacingIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_XPIC_CHANNEL_SPACING_ERR"));
            return false;
        } else if ((adaptive && nearEndSelectedSECIsInvalid) || farEndAdaptive && farEndSelectedSECIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_SEC_ERR"));
            return false;
        } else if ((adaptive && nearEndSelectedMaxCapModIsInvalid) || farEndAdaptive && farEndSelectedMaxCapModIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_MAX_CAPACITY_ERR"));
            return false;
        } else if ((adaptive && nearEndSelectedCapModIsInvalid) || farEndAdaptive && farEndSelectedCapModIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_MIN_CAPACITY_ERR"));
            return false;
        } else if (nearEndSelectedCapModIsInvalid) { // if not adaptive

            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_CAPACITY_ERR"));
            return false;
        } else if (farEndSelectedChannelSpacingIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_XPIC_CHANNEL_SPACING_ERR"));
            return false;
        } else if (farEndSelectedCapModIsInvalid) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.INVALID_CAPACITY_ERR"));
            return false;
        } else if (nearEndSelectedNoOfE1sIsInvalid) {
            String tribName = (String) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TribName");
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                    tm.getFormattedString("$MLCraftCommon.INVALID_NO_OF_TRIBS_ERR", new Object[]{tribName, nearEndMaxNoOfE1s}));
            return false;
        } else if (farEndSelectedNoOfE1sIsInvalid) {
            String tribName = (String) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TribName");
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
                    tm.getFormattedString("$MLCraftCommon.INVALID_NO_OF_TRIBS_ERR", new Object[]{tribName, farEndMaxNoOfE1s}));
            return false;
        } else if (nearEndRowIndex == 0 || farEndRowIndex == 0) {
            appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.BIT_PIPE_NOT_VALID_ERR"));
            return false;
        }

        // Fragmented removals take precedence, so at most one removal warning is shown. Any
        // TribName other than "E1" is worded as "a DS1".
        if (nearEndFragmentedUsedE1Removed || farEndFragmentedUsedE1Removed) {
            String tribType = (String) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TribName");
            tribType = tribType.equals("E1") ? "an E1" : "a DS1";
            int res = appContext.showWarningDialog(tm.getFormattedString("$MLCraftCommon.BIT_PIPE_USED_E1_OR_DS1_REMOVED_WARN", new Object[]{tribType}),
                    tm.getString("$MLCraftCommon.RL_CONF_WARN"), ApplicationContext.TYPE_OK_CANCEL);
            if (res != 0) {
                return false;
            }
        } else if (!nearEndFragmentedUsedE1Removed && !farEndFragmentedUsedE1Removed && (farEndUsedE1Removed || nearEndUsedE1Removed)) {
            String tribType = (String) mgtServer.getAttribute(nearEndAttrList.getMOID(), "TribName");
            tribType = tribType.equals("E1") ? "an E1" : "a DS1";
            int res = appContext.showWarningDialog(tm.getFormattedString("$MLCraftCommon.BIT_PIPE_USED_E1_OR_DS1_REMOVED_WARN", new Object[]{tribType}),
                    tm.getString("$MLCraftCommon.RL_CONF_WARN"), ApplicationContext.TYPE_OK_CANCEL);
            if (res != 0) {
                return false;
            }
        }

        if (!checkPtPCapacity(nearEndAttrList)) {
            return false;
        }

        // The frame format warning appears only on TN50-or-later or CN12-or-later nodes; answering
        // anything other than the first choice stops the save.
        if (nearEndFrameFormatChanged || farEndFrameFormatChanged) {
            boolean isTN50OrLater = MMUUtil.isTN50OrLater(nearEndAttrList.getMOID());
            if (isTN50OrLater || MMUUtil.isCN12OrLater(nearEndAttrList.getMOID())) {
                int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.FRAME_FORMAT_CHANGED"), tm.getString("$MLCraftCommon.RL_CONF_WARN"), ApplicationContext.TYPE_YES_NO);
                if (res != 0) {
                    return false;
                }
            }
        }

        return true;

    }

	/**
	 * A missing attribute or a null value counts as valid; only a present value that fails isValid
	 * is rejected.
	 */
	private boolean isBERAlarmThresholdValid(MoAttributeList attrList) {
		final Attribute BERAlarmThresholdAttr = attrList.getAttribute("BERThreshold");
		final AxxEnum BERAlarmThreshold = BERAlarmThresholdAttr == null ? null : (AxxEnum)BERAlarmThresholdAttr.getValue();
		
		if (BERAlarmThreshold != null && !BERAlarmThreshold.isValid())
			return false;
		
		return true;
	}

	/**
	 * The range test uses the value's own min and max. The step test then requires (freq −
	 * baseFreq/1000) to be an exact multiple of the step size. BigDecimal built from
	 * Double.toString avoids binary rounding in the remainder. For example, base 14500000 gives
	 * 14500.0; freq 14507.0 with step 3.5 leaves remainder 0 and is valid, while 14508.0 leaves
	 * 1.0 and is not.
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

		// A POD terminal without ProtectionMode in the form is treated as having protection mode
		// value 2.
		AxxEnum protMode = null;
		if (nearEndAttrList.getAttribute("ProtectionMode") == null && isPODTerminal((MOID) nearEndAttrList.getAttribute("TerminalMOID").getValue()))
			protMode = new AxxEnum(2);
		else
			protMode = (AxxEnum) nearEndAttrList.getAttribute("ProtectionMode").getValue();
		
		// remember the near end power modes for preSave
		final AxxEnum lowSlotPowerMode = (AxxEnum)(nearEndAttrList.getAttribute("LowSlotPowerMode").getValue());
		// The low-slot power mode is always recorded for preSave; the high-slot mode is recorded
		// only when the protection mode value is neither 2 nor 5.
		nearendLowSlotOutputPowerMode = lowSlotPowerMode.value();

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
		// The high-slot RX frequency is checked for protection mode values 4, 5 and 6, and the
		// high-slot TX frequency only for values 4 and 6.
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

		// Low-slot ATPC values are always checked, and high-slot ones for protection mode values
		// 3, 4 and 6.
		if(!checkAtpcPowerValues(nearEndAttrList, false)){
			return false;
		}
		if ((protMode != null) && (protMode.value() == 4 || protMode.value() == 3 || protMode.value() == 6) && !(checkAtpcPowerValues(nearEndAttrList, true))) {
			return false;
		}

		// The far-end list's BER threshold is checked even when the far end is not in contact.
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

		// A null far-end ID is skipped here instead of being rejected.
		if ((farEndConfig_farEndId != null) && !isFarEndIdValid(farEndConfig_farEndId.toString(), appContext)) {
			return false;
		}

		// remember the far end power modes for preSave
		final AxxStepInteger lsFarOutPow = (AxxStepInteger) farEndAttrList.getAttribute("LowSlotOutputPower").getValue();
		final AxxEnum lsFarPowerMode = (AxxEnum) farEndAttrList.getAttribute("LowSlotPowerMode").getValue();
		// The far-end power modes are recorded for preSave only when the matching output power
		// value is present in the list.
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

		// Each far-end frequency is validated only when its value is present, so fields left empty
		// by the form pass.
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
		// Far-end high-slot ATPC values are checked for protection mode values 3 and 4.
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
		// As on the near end, a far end without bit pipe support whose form has XPIC on may not
		// change either capacity modulation.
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

	/**
	 * Accepts any pair of lists without checking them.
	 */
	protected boolean validateRadioLinkHop(MoAttributeList nearEnd, MoAttributeList farEnd)
										throws OperationException, MBeanException {
		return true;
	}

	protected boolean validateDCNOnly(MoAttributeList nearEndAttrList, MoAttributeList farEndAttrList) throws Exception {
		Attribute tmp = nearEndAttrList.getAttribute("DCN_Only");
		Object nearEndDCNOnly = tmp != null ? tmp.getValue() : null;
		
		tmp = farEndAttrList.getAttribute("DCN_Only");
		Object farEndDCNOnly = tmp != null ? tmp.getValue() : null;

		boolean oldNearEndDCNOnly = (Boolean)MgtUtil.getInstance().getAttribute(nearEndAttrList.getMOID(), "DCN_Only");
		boolean oldFarEndDCNOnly = (Boolean)MgtUtil.getInstance().getAttribute(farEndAttrList.getMOID(), "DCN_Only");

		// The warning appears only when DCN_Only is switched from off to on at either end; keeping
		// it on or switching it off passes silently.
		if (((nearEndDCNOnly != null && (Boolean) nearEndDCNOnly && !oldNearEndDCNOnly) ||
				(farEndDCNOnly != null && (Boolean) farEndDCNOnly && !oldFarEndDCNOnly))) {
			int choice = appContext.showWarningDialog(
					"WARNING!\nEnable DCN only will shut down traffic!\nDo you want to continue?",
					tm.getString("$MLCraftCommon.RL_CONF_WARN"), ApplicationContext.TYPE_OK_CANCEL);

			if (choice == 0) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * The order matters: power attributes are removed first, then companion-slot or recovery
	 * settings are written, and finally the far-end attributes are written and the far-end list
	 * cleared, so the lists passed on hold neither the written far-end values nor the settings
	 * already sent.
	 */
	public void preSave(ApplicationContext appContext, MoAttributeList[] moListArray) {
		super.preSave(appContext, moListArray);
		MoAttributeList nearEndList = null, farEndList = null;
		for (int i = 0; i < moListArray.length; i++) {
			// Lists are matched by substring in the MOID text; if several match, the last one
			// found wins.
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
	 * Mode value 2 removes the ATPC and fallback attributes of both slots, and mode value 3
	 * removes the fixed output power of both slots. Only the low-slot mode recorded during
	 * validation decides this for both slots on each end.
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

	private void controlCsAndRecoverSaveOrder(MoAttributeList nearEndList) {
		// CS=none -> take LS/HS XPIC Rec Enabled out of the list and set it
		// right away
		// CS!=none -> take LS/HS CS out of the list and set it right away
		controlCsAndRecoverSaveOrder(false, nearEndList); // low slot
		controlCsAndRecoverSaveOrder(true, nearEndList); // high slot
	}

	/**
	 * A companion slot value of 0 writes the slot's XPIC recovery flag to the server at once. Any
	 * other value writes the companion slot itself at once. Either attribute is taken out of the
	 * list before writing, and write failures are swallowed.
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
	 * The whole far-end list is written in one call and then cleared. If the write fails, the
	 * failure is logged and the list is left as it was.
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

	/**
	 * The validation logic for the ConfigureRadioTerminals window in the rl module.
	 * 
	 * @param appContext
	 * @param moattrs
	 */
	@Override
	public boolean validate(ApplicationContext appContext,MoAttributeList[] moattrs)	{

		// The base validation runs first, and its failure stops everything before any field of
		// this class is updated.
		if (! super.validate(appContext,moattrs)){
			return false;
		}

		this.appContext = appContext;		
		/* Check if the booster status is edited */
		if(validateBoosterIsEdited()){
			int res = appContext.showWarningDialog(tm.getString("$MLCraftCommon.BOOSTER_STATUS_WARN"), 
					"RadioLink Booster changed", 
					ApplicationContext.TYPE_YES_NO);
			if (res != 0) {
				return false;
			}
		}

		// The license check runs before the lists are separated and may already stop the save.
		boolean ptboo = adaptiveLicenseCheck(appContext,moattrs);		
		if (!ptboo) {
			return ptboo;
		}

		MOID searchMOID = null;
		// The first list with a non-null MOID is used only to find the network element for the
		// telecom standard.
		for(MoAttributeList entry : moattrs){
			searchMOID = entry.getMOID();
			if(null != searchMOID){
				break;
			}
		}

		// Defaults to etsi.
		try {
			// If the read fails, telecomStandard keeps its previous value, which is ETSI only on
			// first use.
			telecomStandard = (Integer)((AxxEnum) (MgtUtil.getInstance().getAttribute(MMUUtil.getNE(searchMOID), "TelecomStandard"))).getValue();			
		} catch (Exception e) {
			// Shall be defaulted to ETSI if not present in the MO.
		}

		// Reject hot standby protection with a frequency outside the supported sub band.
		if (isHotStandByWithInvalidFrequency(moattrs)) {
			String warning = tm.getString("$MLCraftCommon.PROT_MODE_HOT_SUB_BAND");
			appContext.showErrorDialog("Unsupported Frequency", warning); 
			return false;
		}
		
		// Storing the server here makes it available to every helper that reads mgtServer.
		mgtServer = MgtUtil.getInstance().getMgtService();
		MoAttributeList nearEndAttrList = null;
		MoAttributeList farEndAttrList = null;

		try {
			// Each near-end or far-end RadioTerminal list is picked by the end of its object ID,
			// and the contact flag is read from the near-end list.
			for (int i = 0; i < moattrs.length; i++){
				if (moattrs[i].getMOID().getClassname().equals(RadioTerminal.class.getName()) && 
						moattrs[i].getMOID().getObjectId().getId().endsWith("nearEnd")){
					nearEndAttrList = moattrs[i];
					isFarEndInContact = nearEndAttrList.getAttribute("FarEndInContact").getBooleanValue();
				}else if  (moattrs[i].getMOID().getClassname().equals(RadioTerminal.class.getName()) && 
						moattrs[i].getMOID().getObjectId().getId().endsWith("farEnd"))	{
					farEndAttrList = moattrs[i];
				}
			}

			// The far-end list is used without a null check, so a save without a far-end list ends
			// up in the catch block.
			Attribute isFarendPT2020Attr = farEndAttrList.getAttribute("IsFarEndPT2020");
			isFarendPT2020 = isFarendPT2020Attr == null? false:isFarendPT2020Attr.getBooleanValue();	

			// The short-circuit OR runs terminal, bit pipe and RF checks in order and stops at the
			// first failure.
			if (    !validateNearEndTerminal(nearEndAttrList, farEndAttrList)
					||
					!validateNearEndBitPipe(nearEndAttrList, farEndAttrList)
					||  
					!validateNearEndRF(nearEndAttrList, farEndAttrList)) 
			{
				return false;
			}

			if(isFarEndInContact){
				// validateFarEndTerminal always runs when the far end is in contact and may show
				// dialogs, but its false result is ignored for a PT2020 far end.
				if(!(validateFarEndTerminal(farEndAttrList) || isFarendPT2020)){
					return false;
				}
			}

			// Check the supported RAU range of both terminals.
			if (!validateSupportedRauRange(nearEndAttrList, farEndAttrList)) {
				return false;
			}			

			// The DCN validation decides the final result.
			if(validateDCNOnly(nearEndAttrList,farEndAttrList)){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			log.error("validation failed, exception caught.", e);
			return true;
		}
	}

	/**
	 * Far end RF validation; always returns false.
	 * 
	 * @param farEndAttrList
	 * @return
	 */
	private boolean validateFarEndRF(MoAttributeList farEndAttrList) {
		return false;
	}

	/**
	 * Validates entered attributes powers of the RL.
	 * 
	 * @param attrList
	 * @param highSlot
	 * @return
	 */
	private boolean checkAtpcPowerValues(MoAttributeList attrList,boolean highSlot) {

		// Messages name the near or far end according to whether the MOID text contains ":farEnd".
		boolean farEnd= attrList.getMOID().toString().contains(":farEnd");
		String powerMode 						= (highSlot) ? "HighSlotPowerMode" 						: "LowSlotPowerMode";
		String maxOutputPowerAttrName 			= (highSlot) ? "HighSlotAtpcMaxOutputPower" 			: "LowSlotAtpcMaxOutputPower";
		String targetInputPowerAttrName 		= (highSlot) ? "HighSlotAtpcSelectedInputPowerFar"		: "LowSlotAtpcSelectedInputPowerFar";
		String atpcFallbackIsEnabledAttrName 	= (highSlot) ? "EnableHighSlotATPCFallback" 			: "EnableLowSlotATPCFallback";
		String outputPowerFallbackAttrName 		= (highSlot) ? "HighSlotOutputPowerFallback" 			: "LowSlotOutputPowerFallback";
		String atpcFallbackTimerAttrName 		= (highSlot) ? "HighSlotAtpcFallbackTimer"   			: "LowSlotAtpcFallbackTimer";
		String outputPowerFallbackUIName 		= (highSlot) ? "ATPC Fallback Output Power Ra2 (dBm)" 	: "ATPC Fallback Output Power Ra1 (dBm)";
		String atpcFallbackTimerUIName 			= (highSlot) ? "ATPC Fallback Timer Ra2 (min)"   		: "ATPC Fallback Timer Ra1 (min)";
		String outputPowerLimitMessage		 	= "Value specified for "+ ((farEnd)? "far end" : "near end" ) +" %s should not be greater than Max Output Power.";		

		// The power mode attribute must be in the list; a null value is read from the server
		// instead.
		AxxEnum powerModeValue = (AxxEnum)attrList.getAttribute(powerMode).getValue();
		if(powerModeValue == null) {		
			try {
				powerModeValue = (AxxEnum)mgtServer.getAttribute(attrList.getMOID(), powerMode);
			} catch (OperationException e) {
				log.error(e);
			} catch (MBeanException e) {
				log.error(e);
			}

		}
		// For the low-slot call the low mode stays at 3, so only the slot's own mode decides
		// whether the fallback check runs. For the high-slot call the low mode comes from the
		// list, or from the server when null.
		int powerModeValue_low=3;
		if (highSlot)
		{
			Attribute powerMode_lowAttr = attrList.getAttribute("LowSlotPowerMode");

			if(powerMode_lowAttr.getValue() == null) {		
				try {
					powerModeValue_low = ((AxxEnum)mgtServer.getAttribute(attrList.getMOID(), "LowSlotPowerMode")).value();
				} catch (OperationException e) {
					log.error(e);
				} catch (MBeanException e) {
					log.error(e);
				}
			}
			else powerModeValue_low = ((AxxEnum)attrList.getAttribute("LowSlotPowerMode").getValue()).value();
		}

		// With both modes at value 3, an enabled ATPC fallback output power may not exceed the
		// maximum output power. For example, fallback 20 against a maximum of 18 is rejected.
		if (powerModeValue.value()==3 && powerModeValue_low==3) {

			Attribute maxOutputPower = attrList.getAttribute(maxOutputPowerAttrName);
			AxxStepInteger maxOutputPowerValue = null;
			if (maxOutputPower.getValue() == null) { 
				try {
					maxOutputPowerValue = (AxxStepInteger)mgtServer.getAttribute(attrList.getMOID(), maxOutputPowerAttrName);
				} catch (OperationException e) {
					log.error(e);
				} catch (MBeanException e) {
					log.error(e);
				}
			} else {
				maxOutputPowerValue = (AxxStepInteger)maxOutputPower.getValue();
			}

			// make sure output power fallback is valid
			boolean isOutputPowerFallbackExisted = isAttributeExisited(outputPowerFallbackAttrName, attrList);
			if (isOutputPowerFallbackExisted) {
				Attribute outputPowerFallBack = attrList.getAttribute(outputPowerFallbackAttrName);
				Attribute atpcFallbackEnabled = attrList.getAttribute(atpcFallbackIsEnabledAttrName);

				if (atpcFallbackEnabled.getBooleanValue()) {
					AxxStepInteger outputPowerFallBackValue = (AxxStepInteger)outputPowerFallBack.getValue();

					if (outputPowerFallBackValue.value() > maxOutputPowerValue.value()) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), 
								String.format(outputPowerLimitMessage, outputPowerFallbackUIName));
						return false;
					}
				}			
			}

		}
		else
		{
			// For the high slot, modes that differ from the low slot's are rejected outright.
			if (powerModeValue.value()!=powerModeValue_low && highSlot)
			{

				appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), 
						"Low slot and high slot Output Power Mode must be the same!");
				return false; 
			}
		}

		return true;
	}

	/**
	 * Retrieves the first MoAttributeList matching the criteria from a supplied
	 * array of AttributeLists.
	 * 
	 * @param className
	 * @param oidContains
	 * @param lists
	 * @return MoAttributeList
	 */
	private MoAttributeList getListOfType(String className, String oidContains, MoAttributeList[] lists){
		for(MoAttributeList l : lists){
			// A null oidContains matches any object ID, and only the first matching list is
			// returned.
			if(l.getClassname().equals(className) && (oidContains == null || l.getObjectId().getId().contains(oidContains))){
				return l;
			}
		}
		return null;
	}

	/**
	 * Validates protectionModes and frequencies on the near and far end.
	 * 
	 * @param lists
	 * @return
	 */
	private boolean isHotStandByWithInvalidFrequency(MoAttributeList[] lists) {

		// Get the list of interest.
		MoAttributeList ne = getListOfType(RadioTerminal.class.getName(),"nearEnd",lists);
		MoAttributeList fe = getListOfType(RadioTerminal.class.getName(),"farEnd",lists);

		if (ne!=null && fe !=null)
		{
			// Retrieve the setting under validation.
			AxxEnum neProtection   = (AxxEnum)         ne.getValue("ProtectionMode");
			AxxStepDouble neLsFrequency = (AxxStepDouble)   ne.getValue("LowSlotTxFrequency");
			AxxStepDouble neHsFrequency = (AxxStepDouble)   ne.getValue("HighSlotTxFrequency");

			Boolean feInContact = (Boolean)ne.getValueSafe("FarEndInContact", Boolean.FALSE);

			AxxEnum feProtection   = (AxxEnum)       fe.getValue("ProtectionMode");
			AxxStepDouble feLsFrequency    = (AxxStepDouble) ne.getValue("FarEndLowSlotTxFrequency");
			AxxStepDouble feHsFrequency    = (AxxStepDouble) ne.getValue("FarEndHighSlotTxFrequency");

			// The far end is checked only when it is in contact and all three of its values are
			// present.
			boolean isFarEndValidationNeeded = (feInContact && feLsFrequency!=null && feHsFrequency!=null && feProtection!=null);

			// Now validate the near and far end.
			return isHotStandByWithInvalidFrequency(neProtection,neLsFrequency,neHsFrequency)              // Near
					||                 
					isFarEndValidationNeeded && isHotStandByWithInvalidFrequency(feProtection,feLsFrequency,feHsFrequency);     // Far
		}
		else
			return false;
	}

	/**
	 * Check if the selected frequency for hsb is an invalid one.
	 * 
	 * @param protection
	 * @param lsFreq
	 * @param hsFreq
	 * @return
	 */
	private boolean isHotStandByWithInvalidFrequency(AxxEnum protection,AxxStepDouble lsFreq, AxxStepDouble hsFreq){
		// The high-slot TX frequency's constraint serves as the allowed range. With protection
		// mode value 3, a low-slot frequency outside it makes the result true. For example, a
		// range of 14500 to 14620 and a low-slot value of 14700 give true.
		AxxDoubleConstraint hsFreqRange = (AxxDoubleConstraint) hsFreq.getConstraint();

		return protection.value() == 3 && (!hsFreqRange.isLegal(lsFreq.doubleValue()) );
	}

	/**
	 * Fetch syncCandidateNominee attribute from network interface.
	 * 
	 * @param mgtServer
	 * @param interfaceMOID
	 * @return true if Nominee otherwise false
	 */
	private boolean isSyncCandidateNominee(ManagementServer mgtServer, MOID interfaceMOID)  {

		// A failed read is logged and counted as not nominee.
		try {
			boolean isSyncCandidateNominee = (Boolean)mgtServer.getAttribute(interfaceMOID, "SyncCandidateNominee");
			if (!isSyncCandidateNominee)
				return false;

			else
				return true;
		} catch (OperationException e) {
			log.error(e);
			return false;
		} catch (MBeanException e) {
			log.error(e);
			return false;
		}
	}

	/**
	 * Fetch syncCandidateNominee attribute from the E1 and DS1 network interfaces.
	 * 
	 * @param mgtServer
	 * @param interfaceMOIDList
	 * @return true if any is Nominee otherwise false
	 */
	private boolean isSyncCandidateNominee(ManagementServer mgtServer, MOIDList interfaceMOIDList)  {

		try {
			for (MOID moid : interfaceMOIDList){

				// Only interfaces whose class name contains E1 or DS1 are checked; the first
				// nominee returns true, and any read failure ends the scan with false.
				if ((moid.getClassname().contains("E1"))||(moid.getClassname().contains("DS1") ) )
				{
					boolean isSyncCandidateNominee = (Boolean)mgtServer.getAttribute(moid, "SyncCandidateNominee");
					if (isSyncCandidateNominee)
					{
						return true;
					}
				}
			}
			return false;
		} catch (OperationException e) {
			log.error(e);
			return false;
		} catch (MBeanException e) {
			log.error(e);
			return false;
		}
	}

	/**
	 * True only when the attribute is present with a non-null value.
	 */
	private boolean isAttributeExisited(String attrName, MoAttributeList moAttributeList) {
		Attribute attr = moAttributeList.getAttribute(attrName);
		if(  attr != null) {
			if(attr.getValue() == null) {
				return false;
			}else{
				return true;
			}

		} else {
			return false;
		}
	}

	/**
	 * Get the xpic companionSlot (high slot or low slot) attribute .
	 * It could be either the xpicCompanionSlot or the multipreambleCompanionSlot
	 * 
	 * @param list
	 * @param isHighSlot
	 * 
	 * @return Attribute
	 */
	private Attribute getXpicCompanionSlotAttribute(MoAttributeList list, boolean isHighSlot)
	{
		// The MultipreambleSupported attribute for the slot must be present; its value picks the
		// multipreamble or the plain XPIC companion slot attribute.
		Attribute isMultipreambleSupported = list.getAttribute(isHighSlot ? "HighSlotMultipreambleSupported":"LowSlotMultipreambleSupported");
		return list.getAttribute(isMultipreambleSupported.getBooleanValue() 
				? isHighSlot ? "HighSlotMultipreambleCompanionSlot" :"LowSlotMultipreambleCompanionSlot"
						: isHighSlot ? "HighSlotXpicCompanionSlot" :"LowSlotXpicCompanionSlot");			
	}

	/**
	 * Check the XPIC companion slots 
	 * 
	 * @param appContext
	 * @param list
	 * @param isHighSlot
	 * @return boolean
	 * @throws MBeanException 
	 */
	private boolean checkXPICCompanion(ApplicationContext appContext, MoAttributeList list, boolean isHighSlot) throws MBeanException {

		MOID terminalMoid = list.getMOID();

		Attribute compLSlotAttr;
		AxxEnum compLSlotAttrTmp;
		Long slotNo;

		ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
		StringBuilder warning = new StringBuilder(isHighSlot ? "High slot XPIC Companion warnings:\n" : "Low slot XPIC Companion warnings:\n");
		boolean warningExist = false;	


		MOID networkElement = MgtUtil.getInstance().getNe(terminalMoid);
		// CN710, CN810 and CN810_R2 elements skip all companion checks.
		if (MMUUtil.isCN710(networkElement)|| MMUUtil.isCN810(networkElement)|| MMUUtil.isCN810_R2(networkElement))
		{
			return true;
		}



		// Get the XPIC Companion slot in question, either low slot or high slot related
		compLSlotAttr = getXpicCompanionSlotAttribute(list,isHighSlot);

		// A missing companion attribute leaves slot 0, and slot 0 skips the chassis checks
		// entirely.
		compLSlotAttrTmp = new AxxEnum(0);
		if(compLSlotAttr != null){
			compLSlotAttrTmp = (AxxEnum)compLSlotAttr.getValue();
		}
		slotNo = new Long(compLSlotAttrTmp.value());

		// Check if there exist a valid companion slot (a referenced interface).
		if(slotNo !=0  ){
			// The first Chassis on the terminal's resource supplies the Slot children that are
			// searched.
			MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", "*", terminalMoid.getResourceId());
			MOIDList mlist = mgtServer.queryMBeans(searchMoid);
			MOID chassis = mlist.get(0);

			// Get the reference interface.
			
			Integer slotNoInteger = (Integer)mgtServer.getAttribute(terminalMoid, isHighSlot? "HighSlotMMUSlotNoInteger":"LowSlotMMUSlotNoInteger");
			Long ownSlot = new Long(slotNoInteger.intValue());

			MOIDList slotList = RelationSearchUtil.getChildren(chassis,
					"com.ericsson.mlne.im.common.physical.Slot");

			MOID foundCompSlot = null;	
			MOID foundOwnSlot = null;
			MOID otherBpiSlotOne = null;
			MOID otherBpiSlotTwo = null;
			boolean isOtherBpi = false;
			// Each slot is classified as the companion slot, the terminal's own slot, or another
			// slot in the same group. At most two group slots are kept, and the scan stops once
			// all four are found. For example, own slot 3 with companion 4 keeps slots 2 and 5.
			for(MOID moid : slotList){
				Long sNum = (Long)mgtServer.getAttribute(moid, "Number");
				isOtherBpi = checkOtherBpi(sNum,ownSlot,slotNo);
				if(sNum.compareTo(slotNo)==0){
					foundCompSlot = moid;
				}else if(sNum.compareTo(ownSlot)==0){	
					foundOwnSlot = moid;
				}else if(isOtherBpi){
					if(otherBpiSlotOne == null){
						otherBpiSlotOne = moid;
						isOtherBpi = false;
					}else{
						otherBpiSlotTwo = moid;
						isOtherBpi = false;
					}
				}					
				if(foundOwnSlot!=null && foundCompSlot!=null && otherBpiSlotOne!=null && otherBpiSlotTwo!=null){
					break;
				}
			}   
			// If the reference interface exists, check for relations to an MMU that could be used.			
			if(foundCompSlot!=null){
				MOID compMMU = RelationSearchUtil.getChild(foundCompSlot, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
				MOID ownMMU = RelationSearchUtil.getChild(foundOwnSlot, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
				MOID otherBpiMMUOne = null;
				MOID otherBpiMMUTwo = null;

				if(otherBpiSlotOne!=null){
					otherBpiMMUOne = RelationSearchUtil.getChild(otherBpiSlotOne, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");			
				}
				if(otherBpiSlotTwo!=null){
					otherBpiMMUTwo = RelationSearchUtil.getChild(otherBpiSlotTwo, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
				}

				
				// The MMU class names must match; an empty companion slot compares as "Empty slot"
				// and therefore always warns.
				String companionMMUType = compMMU!=null ? compMMU.getClassname() : "Empty slot";
				String ownMMUType = ownMMU.getClassname();

				// Check if the same MMTypes are being used and warn if not.
				if (ownMMUType.compareTo(companionMMUType)!=0){		// The string representation of the MMU classes need to match.
					warning.append("\n");
					warning.append(tm.getString("$MLCraftCommon.WRONG_XPIC_COMPANION_MMU_TYPE"));
					warningExist=true;
				}

				if(compMMU!=null){
					MOID compRF = RelationSearchUtil.getChild(compMMU, "com.ericsson.mlne.im.app.rl.common.interfaces.RF");
					String compFreq =  compRF!=null ? (String)mgtServer.getAttribute(compRF, "TxFrequency")  : "Empty slot"; 			
					String ownFreq = list.getAttribute(isHighSlot ? "HighSlotTxFrequency" : "LowSlotTxFrequency").getValue().toString();

					// Slot numbers come from the part after the colon in each MMU's object ID,
					// passed through StaticSnmpIdxHelper.getSlotNo.
					long compMMUIdx = Long.parseLong(compMMU.getObjectId().getId().split(":")[1]);
					long compMMUSlot = StaticSnmpIdxHelper.instance().getSlotNo(compMMUIdx);

					long ownMMUIdx = Long.parseLong(ownMMU.getObjectId().getId().split(":")[1]);
					long ownMMUSlot = StaticSnmpIdxHelper.instance().getSlotNo(ownMMUIdx);

					boolean compIsNeighborSlot=false;
					if (!isHighSlot){
						// For the low slot the companion must be the next slot up (own − companion
						// = −1), and for the high slot the next slot down (own − companion = 1).
						long dif = ownMMUSlot-compMMUSlot;
						compIsNeighborSlot = (dif == -1);
					}else {
						long dif = ownMMUSlot-compMMUSlot;
						compIsNeighborSlot = (dif == 1);
					}
					MLCraftFormViewer mlcfv = (MLCraftFormViewer)appContext.instantiateApplication();
					AxxFormModel mdl = mlcfv.getModel();
					boolean hSlotTxFreIsEdited = mdl.getNode("HighSlotTxFrequency").isEdited();
					boolean lSlotTxFreIsEdited = mdl.getNode("LowSlotTxFrequency").isEdited();
					// For a neighbour companion the frequency mismatch is reported only when the
					// form's TX frequency node for that slot was edited; for any other companion
					// it is always compared. Frequencies are compared as text.
					if (compIsNeighborSlot) 
					{
						// For a neighbor slot companion only warn about the frequency when it has been edited.
						if (lSlotTxFreIsEdited && !isHighSlot && (ownFreq.compareTo(compFreq)!=0)) {
							warning.append("\n");
							warning.append(tm.getString("$MLCraftCommon.XPIC_COMPANION_FREQUENCY_MISMATCH"));  
							warningExist=true;
						}
						if (hSlotTxFreIsEdited && isHighSlot && (ownFreq.compareTo(compFreq)!=0)) {
							warning.append("\n");
							warning.append(tm.getString("$MLCraftCommon.XPIC_COMPANION_FREQUENCY_MISMATCH"));
							warningExist=true;			
						}
					}else{
						// For non neighbor slot companion only verify frequency and warn if differ.
						if(ownFreq.compareTo(compFreq)!=0){
							warning.append("\n");
							warning.append(tm.getString("$MLCraftCommon.XPIC_COMPANION_FREQUENCY_MISMATCH"));
							warningExist=true;
						}
					}
					MOID[] otherBpiMMUs = {otherBpiMMUOne,otherBpiMMUTwo};
					// Each other slot's MMU is asked for its companion slot, through the
					// multipreamble attribute when supported and the plain XPIC attribute
					// otherwise. A read failure leaves the companion unknown, and the MMU is
					// skipped.
					for(MOID otherBpiMMU:otherBpiMMUs ){
						if(otherBpiMMU!=null){

							Boolean isMultipreambleSupported = false;
							Integer companionXpicCompanion = null; 
							try {
								isMultipreambleSupported = (Boolean)MgtUtil.getInstance().getAttribute(otherBpiMMU, "Multipreamble.XPICMultipreambleCapability");


								if(isMultipreambleSupported)
								{
									companionXpicCompanion = (Integer)MgtUtil.getInstance().getAttribute(otherBpiMMU, "Multipreamble.CompanionSlot");
								}else {
									companionXpicCompanion = (Integer)mgtServer.getAttribute(otherBpiMMU, "XpicCompanionSlot");
								}
							} catch (Exception e) {
								// The companion slot stays unknown if it cannot be read.
							}

							// Check for an old XPIC Companion on the other BPI and warn if needed.
							if(companionXpicCompanion != null && companionXpicCompanion.intValue() == slotNo.intValue() && companionXpicCompanion.intValue()!=0){
								this.otherBpiMMU=otherBpiMMU;
								warning.append("\n");
								warning.append(tm.getString("$MLCraftCommon.XPIC_COMPANION_ALREADY_USED"));
								warning.append("\nThe old XPIC companionship will be broken up!");
								warningExist=true;
							}
						}
					}

				}

			}

		}
		// Warn the user if warning string has been populated.
		if(warningExist){
			// All collected warnings are shown in one dialog; only the first choice lets the save
			// continue.
			warning.append("\n\nDo you want to continue?");
			int res = appContext.showWarningDialog(warning.toString(),
					tm.getString("$MLCraftCommon.RL_CONF_WARN"),
					ApplicationContext.TYPE_OK_CANCEL);

			if (res != 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * A slot counts as "other" when it is neither the own nor the companion slot and lies in the
	 * same group of four as the own slot: 2–5, 6–9, 14–17 or 18–21. For example, with own slot 3,
	 * slot 5 is true and slot 7 is false.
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

		return false;
	}

	private boolean isNearEndIdValid(String id, ApplicationContext context) {
		final int ID_LENGTH = 4;
		final String MSG_ILLEGAL_NEAR_END_ID1 = "Illegal Terminal ID.\nThe Terminal ID cannot be set to\nTRMA, TRMB, SMMA, SMMB, AAAA or BBBB.";
		final String MSG_ILLEGAL_NEAR_END_ID2 = "Illegal Terminal ID size.\nThe Terminal ID must be 4 characters.";
		final String MSG_ILLEGAL_NEAR_END_ID3 = "The Terminal ID contains illegal characters. The Terminal\n ID must only contain alphanumeric characters.";
		final String PATTERN = "\\p{Alnum}*";

		// The reserved words are checked before the length and pattern, so "TRMA" gets the
		// reserved-word message. "AB1" fails the length check and "AB-1" fails the alphanumeric
		// check.
		if (id.equals("TRMA") || id.equals("TRMB") || id.equals("SMMA") || id.equals("SMMB")
				|| id.equals("AAAA") || id.equals("BBBB")) {
			context.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					MSG_ILLEGAL_NEAR_END_ID1);
			return false;
		}
		if (id.length() != ID_LENGTH) {
			context.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					MSG_ILLEGAL_NEAR_END_ID2);
			return false;
		}
		if (!java.util.regex.Pattern.matches(PATTERN, id)) {
			context.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"),
					MSG_ILLEGAL_NEAR_END_ID3);
			return false;
		}

		return true;
	}

	private boolean isFarEndIdValid(String id, ApplicationContext context) {
		// A PT2020 far end accepts any ID without checks.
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
        // A null value skips that end. Each count must lie between 0 and 10000 inclusive, and the
        // near end is checked first.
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
	 * Returns null when the resource is not an SNMP resource or the lookup fails; the failure is
	 * only logged.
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

	private boolean validateXpicWithProtection(ApplicationContext appContext,
			MoAttributeList moAttributeList, String xpicName, String protectionName) throws OperationException, MBeanException {
		MOID terminalMoidTemp = moAttributeList.getMOID();
		MOID neMoid = IMUtil.getInstance().getNe(terminalMoidTemp);
		// Only chassis types matched by isNodeAMM6POr20P are checked; all others pass.
		if (!isNodeAMM6POr20P(neMoid)) {
			return true;
		}
		Attribute xpicAttribute = moAttributeList.getAttribute(xpicName);
		// A missing or null XPIC value counts as off, and then the list passes.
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

	private boolean isNodeAMM6POr20P(MOID neMoid) throws OperationException, MBeanException {
		boolean sign = false;
		AxxEnum nodeName = (AxxEnum) (MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "ChassisType"));
		String modeNameValue = nodeName.getLabel();
		// Plain substring search on the chassis label, so any label containing the digit 6 or the
		// sequence 20 matches.
		if (modeNameValue.indexOf("6") != -1 || modeNameValue.indexOf("20") != -1) {
			sign = true;
		}
		return sign;
	}

	private boolean checkXpicWithProtection(boolean newXpicEnable, boolean oldXpicEnable, AxxEnum newProtModeTemp, AxxEnum oldProtModeTemp) {
		int oldPortMode = oldProtModeTemp.value();
		int newPortMode = newProtModeTemp.value();
		// Returns true, meaning the combination is rejected, when XPIC is on in the form, the
		// server's protection mode value is 2 and the new value is not 2. Both branches apply the
		// same test, so the old XPIC state does not change the result.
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

	private boolean isPODTerminal(MOID terminalMOID) {

		boolean result = false;
		// The network element is found through an eqroot MOID on the terminal's resource, and only
		// the exact POD class name counts.
		MOID neMoid = IMUtil.getInstance().getNe(
				new MOID(null, "eqroot", terminalMOID.getResourceId()));
		if (neMoid != null
				&& neMoid.getClassname().equals("com.ericsson.pod.im.POD")) {
			result = true;
		}
		return result;
	}

	private void xpicNotificationForCN510(MoAttributeList nearEndTerminal,
			MoAttributeList farEndTerminal) {
        Attribute nearEndXpicNew;
        Boolean nearEndXpicOld;
        Attribute farEndXpicNew;
        Boolean farEndXpicOld;
		boolean showMessage = false;
		MOID nearNedRadioTerminalMoid = nearEndTerminal.getMOID();
		nearEndXpicNew = nearEndTerminal.getAttribute("Xpic");
		// The message is shown only when XPIC goes from off at the server to on in the form,
		// checking the near end first and the far end only if the near end does not qualify.
		if (null != nearEndXpicNew && null != nearEndXpicNew.getValue() && nearEndXpicNew.getBooleanValue()) {
			nearEndXpicOld = (Boolean) MMUUtil.getAttribute(nearNedRadioTerminalMoid, "Xpic");
			if (!nearEndXpicOld) {
				showMessage = true;
			}
		}
		if (!showMessage) {
			farEndXpicNew= farEndTerminal.getAttribute("Xpic");
			if (null != farEndXpicNew && null != farEndXpicNew.getValue()&& farEndXpicNew.getBooleanValue()) {
				farEndXpicOld =  (Boolean) MMUUtil.getAttribute(farEndTerminal.getMOID(), "Xpic");
				if (!farEndXpicOld) {
					showMessage = true;
				}
			}
		}

		if (showMessage) {
			String cnType = "Compact Node";
			MOID ne = MgtUtil.getInstance().getNe(nearNedRadioTerminalMoid);

			// The label defaults to "Compact Node" and takes the first matching specific type.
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

	private boolean validateHighSlotParameter(MoAttributeList moList) {
		MOID lowMoid = moList.getMOID();
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		try {
			// Only terminals with a protection mode value other than 2, in the form or at the
			// server, are checked. Any exception is logged at debug level and the check passes.
			if (!isProtectionMode(moList)) {
				return true;
			}
			MOID lowTermMoid = (MOID) server.getAttribute(lowMoid, "TerminalMOID");
			MOID highTermMoid = com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper
					.getUnprotHighSlotTerm(lowTermMoid);
			MOID highRTMoid = getHighRLTermMoid(highTermMoid);

			// Without bit pipe or channel-spacing-only support, only the traffic capacity
			// modulation is compared with the high slot's. Otherwise the channel spacing and then
			// the adaptive or fixed modulations are checked against the high-slot terminal's
			// capabilities.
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

	private Object getAttributeFromUI(MoAttributeList moList, MOID termMoid, String attr) throws OperationException, MBeanException{
		// Form values take precedence; a name absent from the list is read from the server through
		// the mgtServer field.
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
		// The network element comes from the environment's EQUIPMENT.MOID. The ConfigRadioLink
		// query uses the hop's object ID, and the NearEndConfig reference of the first result is
		// returned.
		RID neRid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID hopMoid = RelationSearchUtil.getParent(highRLMoid,
				"com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop");
		MOIDList rlList = server.queryMBeans(new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", hopMoid
				.getObjectId().toString(), neRid));
		AttRef ref = (AttRef) server.getAttribute(rlList.get(0), "NearEndConfig");
		return ref.getMoid();
	}

	private boolean isChannelSpaceExistHigh(MOID termMoid, AxxEnum space) throws Exception{
		boolean flag = false;
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		// The high terminal's current ChannelSpacing supplies only the constraint, which must
		// contain the low slot's value.
		AxxEnum highChannelSpace = (AxxEnum)server.getAttribute(termMoid, "ChannelSpacing");
		AxxEnumConstraint hightCSConstraint = (AxxEnumConstraint)highChannelSpace.getConstraint();
		if (hightCSConstraint.containsValue(space.value())) {
			flag = true;
		}
		return flag;
	}

	private boolean isProtectionMode(MoAttributeList moList) throws Exception{
		Attribute attribute = moList.getAttribute("ProtectionMode");
		// The form value is used first; when it is missing or equal to 2, the server value
		// decides.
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
		TerminalCapabilityManager capabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		// The capability manager computes the maximum modulation choices for the high terminal
		// with the low slot's XPIC, adaptive and spacing settings. The low slot's value must be
		// one of them.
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
		// The minimum or fixed modulation choices are computed in the same way, seeded with the
		// high terminal's current bit pipe modulation and the low slot's maximum.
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

	private boolean getChannelSpacingSupport(MOID lowMoid) throws Exception{
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		Boolean bitpipe = (Boolean) server.getAttribute(lowMoid,
				"BitPipeSupport");
		Boolean notBitpipe = (Boolean) server.getAttribute(lowMoid,
				"ChannelSpacingNotBitpipeSupport");
		// Both flags are read from the server and must be non-null; either one being true selects
		// the channel-spacing path.
		return bitpipe || notBitpipe;
	}

	private boolean isProSupportWhenNotBitpipe(MOID lowMoid,
			AxxEnum lowslotTrafficCapMod) throws Exception{
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		// The HighSlotTrafficCapMod attribute of the low terminal supplies the constraint that the
		// low slot's value must belong to.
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
        // The MMU is looked up for the low slot, with the farEnd flag passed on to RLMoidHelper.
        MOID mmuMoid = getMMUMoid(radioTerminalMoid, farEnd, false);
        if ((mmuMoid != null) && mmuMoid.getClassname().equals(farEnd
                ? "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End"
                : "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
            return true;
        }
        return false;
    }

    private boolean isMMU4_A(MOID radioTerminalMoid, boolean farEnd) {
        String cls = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A";
        // A null MMU MOID gives false through isMatch.
        return isMatch(cls,getMMUMoid(radioTerminalMoid, farEnd, false));
    }

	private boolean checkPtPCapacity(MoAttributeList nearEndAttrList) throws OperationException, MBeanException{

		float remainingRLCapacityLowSlot =0, remainingRLCapacityHighSlot = 0;
		boolean lowSlot = false; 
		boolean highSlot = true;
		boolean result = true;
		boolean lowSlotOversubscribed = false;
		boolean highSlotOversubscribed = false;
		float  totalFreePtPCapacityLowSlot = 0, totalFreePtPCapacityHighSlot = 0 ,oldEthernetCapacity = 0;
		float oldEthernetCapacityHighSlot = 0, newEthernetCapacity = 1,actualDesiredcompensation=0;
		AxxStepInteger  desiredNumberOfE1s;
		AxxStepInteger actualNumberOfE1s;
		boolean newAdaptive = false, oldAdaptive = false, oldAdaptiveHighSlot= false ;

		TerminalCapabilityManager terminalCapabilityManager = TerminalCapabilityManager.getTerminalCapabilityManager();
		MOID terminalMoid = (MOID) nearEndAttrList.getAttribute("TerminalMOID").getValue();
		MOID mmuMoid = RLMoidHelper.getMMUMoid(terminalMoid, false, lowSlot);
		// The check runs only when the low-slot MMU is an MMU3_A; for any other hardware it
		// passes.
		if( "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A".equals(mmuMoid.getClassname()) ){

			newAdaptive = nearEndAttrList.getAttribute("Adaptive").getBooleanValue();
			oldAdaptive = terminalCapabilityManager.getAdaptive(terminalMoid);

			totalFreePtPCapacityLowSlot =  getAvailablePtPCapacity( terminalMoid,lowSlot);

			Attribute protMode = nearEndAttrList.getAttribute("ProtectionMode");
			AxxEnum protModeValue = null;
			if(protMode != null){
				protModeValue = (AxxEnum)protMode.getValue();
			}

			String cap;
			if(newAdaptive)
				cap = (String)nearEndAttrList.getAttribute("MaxEthernetCapacity").getValue();
			else
				cap = (String)nearEndAttrList.getAttribute("EthernetCapacity").getValue();

			/* Strip the unit suffix from the capacity label before parsing it. */

			cap = cap.substring(0, cap.length()-7 );
			newEthernetCapacity = Float.parseFloat(cap);

			desiredNumberOfE1s = (AxxStepInteger)nearEndAttrList.getAttribute("DesiredNumberOfE1").getValue();
			actualNumberOfE1s     = (AxxStepInteger)nearEndAttrList.getAttribute("ActualNumberOfE1").getValue();

			// Desired tributaries not yet in service are subtracted from the new capacity. For
			// example, desired 10 and actual 8 E1s subtract 2 × 2.055 = 4.11.
			if( desiredNumberOfE1s.value() > actualNumberOfE1s.value() ){

				if( nearEndAttrList.getAttribute("TribName").getValue().toString().equals("E1") ){
					actualDesiredcompensation = (desiredNumberOfE1s.value() - actualNumberOfE1s.value()) * 2.055f;
				}else{
					actualDesiredcompensation = (desiredNumberOfE1s.value() - actualNumberOfE1s.value()) * 1.551f;
				}
				newEthernetCapacity -= actualDesiredcompensation;
			}

			if(oldAdaptive) {
				oldEthernetCapacity = terminalCapabilityManager.getMaxEthernetCapacityFloat(terminalMoid);
			}else {
				oldEthernetCapacity = terminalCapabilityManager.getEthernetCapacityFloat(terminalMoid);
			}

			AxxEnum oldProtModeValue = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(nearEndAttrList.getMOID(),"ProtectionMode");	
			// Protection mode value 6 doubles the old and new capacities before they are compared.
			if(oldProtModeValue.value() == 6)
				oldEthernetCapacity = 2* oldEthernetCapacity;

			if(protModeValue.value() == 6)
				newEthernetCapacity = 2* newEthernetCapacity;

			// The PtP check runs only when the capacity or the protection mode changes.
			if(oldEthernetCapacity != newEthernetCapacity || oldProtModeValue.value() != protModeValue.value() ){

				// Capacities in Mbit/s are scaled by 10^6 to match the free capacity. For example,
				// 20,000,000 free plus an old 100 gives 120,000,000, so a new 130 is
				// oversubscribed by 10.0.
				remainingRLCapacityLowSlot = (totalFreePtPCapacityLowSlot + (oldEthernetCapacity * 1000000));
				if(remainingRLCapacityLowSlot < (newEthernetCapacity * 1000000)){
					lowSlotOversubscribed = true;
				}

				if(protModeValue != null && ( protModeValue.value() == 3 || protModeValue.value() == 4 || protModeValue.value() == 6 )){

					// When the link comes from protection mode value 2, the high slot's free
					// capacity and old capacity come from the separate high-slot terminal.
					// Otherwise they come from the same terminal's high slot, reusing the low
					// slot's old capacity.
					if( oldProtModeValue.value() == 2 ){
						MOID highTermMoid = RLMoidHelper.getUnprotHighSlotTerm(terminalMoid);
						try{
							if(highTermMoid != null){
								totalFreePtPCapacityHighSlot =  getAvailablePtPCapacity(highTermMoid,lowSlot);

								oldAdaptiveHighSlot = terminalCapabilityManager.getAdaptive(highTermMoid);

								if(oldAdaptiveHighSlot)
									oldEthernetCapacityHighSlot = terminalCapabilityManager.getMaxEthernetCapacityFloat(highTermMoid);
								else
									oldEthernetCapacityHighSlot = terminalCapabilityManager.getEthernetCapacityFloat(highTermMoid);
							}
						}catch(Exception e){
							Logger.getLogger().warn(e);
						}
					}else{ 
						totalFreePtPCapacityHighSlot =  getAvailablePtPCapacity(terminalMoid,highSlot);
						oldEthernetCapacityHighSlot = oldEthernetCapacity;
					}

					remainingRLCapacityHighSlot = (totalFreePtPCapacityHighSlot + (oldEthernetCapacityHighSlot * 1000000));
					if(remainingRLCapacityHighSlot < (newEthernetCapacity * 1000000)){
						highSlotOversubscribed = true;

					}
				}

				if(lowSlotOversubscribed || highSlotOversubscribed){

					String message = "The configured Packet Link capacity cannot be guaranteed over PtP bus.\r\n";

					if(lowSlotOversubscribed){
						// The excess is rounded to two decimals, and the wording names the single
						// MMU only for protection mode value 2.
						Float roundedValue = (float)(Math.round(Math.abs((remainingRLCapacityLowSlot / 1000000) - newEthernetCapacity) * 100)) / 100;
						if(protModeValue.value() == 2)					
							message += "The exceeding capacity on the MMU is :  "+ roundedValue +" Mbit/s\r\n";
						else
							message += "The exceeding capacity on low slot MMU is :  "+ roundedValue +" Mbit/s\r\n";
					}

					if(highSlotOversubscribed){
						Float roundedValue = (float)(Math.round(Math.abs((remainingRLCapacityHighSlot / 1000000) - newEthernetCapacity) * 100)) / 100;
						message += "The exceeding capacity on high slot MMU is:  "+roundedValue+" Mbit/s\r\n";
					}
					message += "\r\nReduce the total LAN port speed on the MMU. \r\n    OR \r\nReduce the Packet Link capacity.";

					appContext.showErrorDialog(message);

					result = false;
				}
			}
		}
		return result;
	}

	/*
	 * this will return the free capacity in bits/s.
	 */
	private float getAvailablePtPCapacity(MOID terminalMoid,  boolean highSlot){

		float totalFreeCapacity = 0;

		MOID mmuMoid = RLMoidHelper.getMMUMoid(terminalMoid, false, highSlot);
		// Read FreeHighSpeedChannelsCapacity from the Etu3StatusAndConfig object of the MMU
		MOID etu3StatusAndConfig = new MOID("com.ericsson.mlne.im.app.etu.physical.Etu3StatusAndConfig","Etu3StatusAndConfig."+mmuMoid.getObjectId(),	mmuMoid.getResourceId());
		try {
			Object speedObject = mgtServer.getAttribute(etu3StatusAndConfig,"FreeHighSpeedChannelsCapacity");
			// A value that is not an Integer, or a failed read, yields 0.
			totalFreeCapacity = (speedObject instanceof Integer) ? ((Integer)speedObject).floatValue() : 0.0F;
		} catch (OperationException e) {
			Logger.getLogger().warn(e);

		} catch (MBeanException e) {
			Logger.getLogger().warn(e);

		}
		return totalFreeCapacity;

	}

	private boolean validateSupportedRauRange(MoAttributeList nearEndAttrList, MoAttributeList farEndAttrList) {

		// The check is skipped when the form has no channel spacing or when the low-slot RAU name
		// starts with "TRX".
		if (nearEndAttrList.getAttribute("ChannelSpacing")==null) {
			return true;
		}
		Attribute rauName = nearEndAttrList.getAttribute("LowSlotRAUMocMoi");
		if (rauName!=null&&rauName.getValue().toString().trim().startsWith("TRX")) {
			return true;
		}
		String warning = "";
		boolean lowSlotOutsideRange = false;
		AxxEnum channelSpace = (AxxEnum) nearEndAttrList.getAttribute("ChannelSpacing").getValue();
		String spaceStr = channelSpace.getLabel();
		// The channel spacing label must parse as a number; a parse failure propagates to
		// validate, which then allows the save.
		Double space=Double.valueOf(spaceStr);
		Attribute nearProtMode = nearEndAttrList.getAttribute("ProtectionMode");
		AxxEnum nearProtModeValue = (AxxEnum)nearProtMode.getValue();
		AxxStepDouble freq  = (AxxStepDouble) nearEndAttrList.getAttribute("LowSlotTxFrequency").getValue();
		Double minBaseFreq = freq.getMinValue();
		Double maxBaseFreq = freq.getMaxValue();
		if (!validateMinFrequency(freq, minBaseFreq, space)||!validateMaxFrequency(freq, maxBaseFreq, space)) {
			if (nearProtModeValue.value()==2) {
				warning+="- Near End\n";
			} else {
				warning+="- Low Slot Near End\n";
			}
			lowSlotOutsideRange = true;
		}
		// The high slot is checked for protection mode values other than 2 and 3, and for value 3
		// only when the low slot was already out of range.
		if ((nearProtModeValue.value()!=2&&nearProtModeValue.value()!=3)||(nearProtModeValue.value()==3&&lowSlotOutsideRange)) {
			freq = (AxxStepDouble) nearEndAttrList.getAttribute("HighSlotTxFrequency").getValue();
			minBaseFreq = freq.getMinValue();
			maxBaseFreq = freq.getMaxValue();
			if (!validateMinFrequency(freq, minBaseFreq, space)||!validateMaxFrequency(freq, maxBaseFreq, space)) {
				warning+="- High Slot Near End\n";
			}
		}
		// The far end is checked in the same way only when it is in contact and has a channel
		// spacing value; all findings end up in one warning.
		if (nearEndAttrList.getAttribute("FarEndInContact").getBooleanValue()) {
			lowSlotOutsideRange = false;
			AxxEnum fchannelSpace = (AxxEnum) farEndAttrList.getAttribute("ChannelSpacing").getValue();
			if (fchannelSpace!=null) {
				String fspaceStr = fchannelSpace.getLabel();
				space=Double.valueOf(fspaceStr);
				Attribute farProtMode = farEndAttrList.getAttribute("ProtectionMode");
				AxxEnum farProtModeValue = (AxxEnum)farProtMode.getValue();
				freq  = (AxxStepDouble) farEndAttrList.getAttribute("LowSlotTxFrequency").getValue();
				minBaseFreq = freq.getMinValue();
				maxBaseFreq = freq.getMaxValue();
				if (!validateMinFrequency(freq, minBaseFreq, space)||!validateMaxFrequency(freq, maxBaseFreq, space)) {
					if (farProtModeValue.value()==2) {
						warning+="- Far End\n";
					} else {
						warning+="- Low Slot Far End\n";
					}
					lowSlotOutsideRange = true;
				}
				if ((farProtModeValue.value()!=2&&farProtModeValue.value()!=3)||(farProtModeValue.value()==3&&lowSlotOutsideRange)) {
					freq = (AxxStepDouble) farEndAttrList.getAttribute("HighSlotTxFrequency").getValue();
					minBaseFreq = freq.getMinValue();
					maxBaseFreq = freq.getMaxValue();
					if (!validateMinFrequency(freq, minBaseFreq, space)||!validateMaxFrequency(freq, maxBaseFreq, space)) {
						warning+="- High Slot Far End\n";
					}
				}
			}
		}

		if (warning.length()>0) {
			int res = appContext.showWarningDialog("Configured frequency together with chosen channel spacing is outside supported RAU frequency range for:\n"+warning+"This may lead to degraded Radio Link performance. Do you still want to proceed?", "Unsupported RAU Frequency Range", ApplicationContext.TYPE_OK_CANCEL);
			if (res!=0) {
				return false;
			}
		}
		return true;
	}

	private boolean validateMinFrequency(AxxStepDouble lsTxfreq, Double basefreq, Double channelSpace) {
		Double freq = (Double)lsTxfreq.getValue();
		// The frequency must be at least min + spacing/2 − 0.5. For example, min 10700 and spacing
		// 28 give 10713.5, so 10710 fails.
		if (basefreq+channelSpace/2 -0.5 > freq) {
			return false;
		}
		return true;
	}

	private boolean validateMaxFrequency(AxxStepDouble lsTxfreq, Double basefreq, Double channelSpace) {
		Double freq = (Double)lsTxfreq.getValue();
		// The frequency must be at most max − spacing/2 + 0.5. For example, max 11700 and spacing
		// 28 give 11686.5, so 11690 fails.
		if (basefreq-channelSpace/2 + 0.5 < freq) {
			return false;
		}
		return true;
	}

	private boolean isMMU_1002(MOID radioTerminalMoid, boolean farEnd) {
		String cls = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002";
		return isMatch(cls, getMMUMoid(radioTerminalMoid, farEnd, false));
	}

	private boolean isMMU_1001(MOID radioTerminalMoid, boolean farEnd) {
		String cls = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001";
		return isMatch(cls, getMMUMoid(radioTerminalMoid, farEnd, false));
	}

	private boolean isMatch(String cls, MOID mmuMoid) {
		// A null MOID never matches.
		return mmuMoid == null ? false : mmuMoid.getClassname().equals(cls);
	}

	private MOID getMMUMoid(MOID radioTerminalMoid, boolean farEnd, boolean highSlot) {
		return RLMoidHelper.getMMUMoid(getRLXFMLTNTermMOID(radioTerminalMoid), farEnd, highSlot);
	}

	private MOID getRLXFMLTNTermMOID(MOID radioTerminalMoid) {
		// For an ID such as "RadioTerminal:3:farEnd" the hop ID becomes "Radio_Link_Hop:3". The
		// first Radio_Link_Terminal_Far_End child is used whatever the farEnd flag is, and null is
		// returned with a logged error when there is none.
		String index = radioTerminalMoid.getObjectId().getId();
		index = index.substring(index.indexOf(":"));
		index = index.substring(0,index.lastIndexOf(":"));
		MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop"+index, radioTerminalMoid.getResourceId());
		String className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End";
		MOIDList list = RelationSearchUtil.getChildren(hopMoid, className, 1);
		if(list.size() >0){
			return list.get(0);
		}
		log.error("getRLXFMLTNTermMOID: Could not find any terminal with index " + index);
		return null;
	}

	private  boolean isTXFreqChangedWhenXPICEnabled(MoAttributeList radioTerminalAttrList, String txFreqName){
		Attribute txFreq = radioTerminalAttrList.getAttribute(txFreqName);
		if ((txFreq != null) && (txFreq.getValue() != null)) {
			try {
				AxxStepDouble currentTxFreq = (AxxStepDouble) mgtServer.getAttribute(radioTerminalAttrList.getMOID(), txFreqName);
				// Returns true, after showing the error, when the form's TX frequency differs from
				// the server's. A missing value or a failed read returns false.
				if ( 0 == currentTxFreq.compareTo((AxxStepDouble) txFreq.getValue()) ) {
					return false;
				} else {
					appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.XPIC_FREQ_CHANGE_ERR"));
					return true;
				}
			} catch (OperationException e) {
				log.error("isTXFreqChangedWhenXPICEnabled: OperationException in RadioTerminalCallback:" + e.toString());
				return false;
			} catch (MBeanException e) {
				log.error("isTXFreqChangedWhenXPICEnabled: MBeanException in RadioTerminalCallback:" + e.toString());
				return false;
			}
		}
		return false;
	}

	/*
	 * Validates a changed traffic capacity/modulation against the XPIC setting;
	 * an unchanged modulation is not validated.
	 */
	private  boolean isCapModChangedWhenXPICEnabled(MoAttributeList radioTerminalAttrList, String capModName){
		Attribute capMod = radioTerminalAttrList.getAttribute(capModName);
		// The MMU2F rule is evaluated before the checks, so its server reads and any logged
		// warning happen on every call.
		Boolean xpicEnabledMMU2F =getXpicEnabledMMU2F(radioTerminalAttrList.getMOID(),radioTerminalAttrList);

		if ((capMod != null) && !MMU2FPromptShown && (capMod.getValue() != null)) {
			try {
				AxxEnum currentCapMod = (AxxEnum) mgtServer.getAttribute(radioTerminalAttrList.getMOID(), capModName);
				// An unchanged modulation passes. A changed one is rejected outright when
				// getXpicEnabledMMU2F returns true. When it returns false, the user is warned
				// instead; cancelling rejects, while accepting writes XPIC off to the server at
				// once and sets the shared prompt flag so later calls skip the test.
				if ( 0 == currentCapMod.compareTo((AxxEnum) capMod.getValue()) ) {
					return false;
				} else {
					if(xpicEnabledMMU2F) {
						appContext.showErrorDialog(tm.getString("$MLCraftCommon.RL_CONF_ERR"), tm.getString("$MLCraftCommon.XPIC_MODULATION_CHANGE_ERR"));
						return true;
					} 

					if(xpicEnabledMMU2F) {
						return false;
					}else{
						int continueSave =appContext.showWarningDialog(tm.getString("$MLCraftCommon.XPIC_MMU2F_MODULATION_UNSUPPORTED"), 
								tm.getString("$MLCraftCommon.RL_CONF_WARN"), ApplicationContext.TYPE_OK_CANCEL);
						if(continueSave != 0) {
							return true;
						}else{
							try{
								MgtUtil.getInstance().setAttribute(radioTerminalAttrList.getMOID(), "Xpic", false);
							}catch (Exception e){
								Logger.getLogger().warn(e);
								return true;
							}
						}
					}
					MMU2FPromptShown = true;
					return false;
				}
			} catch (OperationException e) {
				log.error("isCapModChangedWhenXPICEnabled: OperationException in RadioTerminalCallback:" + e.toString());
				return false;
			} catch (MBeanException e) {
				log.error("isCapModChangedWhenXPICEnabled: MBeanException in RadioTerminalCallback:" + e.toString());
				return false;
			}
		}
		return false;
	}

	/*
	 * Returns false only for an ANSI MMU2_F terminal with channel capability bit 5 set
	 * and a 16-QAM or 64-QAM modulation; true otherwise.
	 */
	private Boolean getXpicEnabledMMU2F(MOID moid,AttributeList list){
		try{
			// Outside ANSI, or on any exception, the result is true; the MMU type is matched by
			// substring in the MMU MOID text.
			if(ANSI == telecomStandard) {
				MOID terminalMoid = (MOID) list.getAttribute("TerminalMOID").getValue();
				MOID channelCap = ((AttRef)MgtUtil.getInstance().getAttribute(terminalMoid, "ChannelCapability")).getMoid();
				byte[] bits = ((ByteArray)MgtUtil.getInstance().getAttribute(channelCap, "ChannelCapabilityBits")).byteValue();
				Boolean bitValue = BitsWrap.getBitValue(bits, 5);
				MOID MMUMoid=RLMoidHelper.getMMUMoid(terminalMoid, false, false);
				if(MMUMoid.toString().contains("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F") && bitValue)		
				{
					AxxEnum capMod = (AxxEnum) list.getAttribute("TrafficCapMod").getValue();
					String modCap = capMod.getLabel();
					if(modCap.contains("16-QAM") || modCap.contains("64-QAM")) {
						return false;
					}
				}
			}

		}catch (Exception e){
			Logger.getLogger().warn(e);
		}
		return true;
	}

	// Tells whether a BERT is running on any X1 of the slot
	private boolean ifX1IsTesting(boolean slotNotUse, MOIDList SlotX1List){
		// BERT is checked only for a slot not in service; the first X1 with BERT on returns true,
		// and read failures are logged and skipped.
		if(slotNotUse){
			for(int x1Index = 0;x1Index<SlotX1List.size();x1Index++){
				try {
					Boolean bert = (Boolean) mgtServer.getAttribute((SlotX1List.get(x1Index)),"X1_Usage.Bert");
					if (bert) {
						return true;
					}
				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}
			}
		}
		return false;
	}

	// Tells whether any X1 of the slot or the slot terminal has a loop in use
	private boolean slotLoopsUsed(boolean slotNotUse, MOIDList SlotX1List, MOID unprotSlotTermMoid){
		// For a slot not in service, any X1 with a loop, or an ActiveLoops value other than 3 on
		// the slot terminal, counts as loops used. A failed ActiveLoops read returns false.
		if(slotNotUse){
			try {
				// a slot may only be set to not used when none of its loops is in use
				boolean x1LoopsInSlot = false;
				for(int x1Index = 0;x1Index<SlotX1List.size();x1Index++){
					try {
						x1LoopsInSlot = (Boolean) mgtServer.getAttribute((SlotX1List.get(x1Index)),"X1_Usage.Loop");
						if(true == x1LoopsInSlot){
							break;
						}
					} catch (MBeanException e) {
						log.error(e);
					} catch (OperationException e) {
						log.error(e);
					}
				}
				AxxEnum lowSlotLoop = (AxxEnum)mgtServer.getAttribute(unprotSlotTermMoid, "ActiveLoops");
				if(lowSlotLoop.getValue().equals(3) && (!x1LoopsInSlot)){
					return false;	
				}else{
					return true;
				}
			} catch (MBeanException e) {
				log.error(e);
				return false;
			} catch (OperationException e) {
				log.error(e);
				return false;
			}
		}else{
			return false;
		}
	}

}
