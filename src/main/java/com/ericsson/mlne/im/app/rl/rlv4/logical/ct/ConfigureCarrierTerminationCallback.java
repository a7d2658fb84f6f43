/*
 * Validates and saves the Carrier Termination configuration form for the near end and, when the
 * far end is in contact, for the far end of a radio link. validate runs first and sets the shared
 * state that the later hooks read: the application context, far end contact, whether near end
 * edits are copied to the far end, and the copy list itself. preSave then trims each end's list
 * when its frame id changed and drops the far end target input power when ATPC is off. It also
 * writes the far end attributes directly. postSave rebuilds the ACM and reference constraints for
 * the near end frame id.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.StringUtils;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.farendcontact.CTFarEndInContact;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.Iterator;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;

/**
 * The instance fields below carry results from validate into preSave, so validate must run on the
 * same instance before preSave.
 */
public class ConfigureCarrierTerminationCallback extends FormSaveCallback {

	private static Logger log = Logger.getLogger();

	private static final String SELECTED_MAX_ACM = "SelectedMaxACM";
	private static final String ERROR_TITLE = "Configure Carrier Termination";
	private static final String FRAME_ID_IS_CHANGED = "You are about to change %s Frame Id, all changes except Frame Id and Description will be discarded, do you want to continue?";
	private static final String INVALIDE_WANTED_LICENSED_CAPACITY = "The wanted licensed capacity must be between 0 and\r\nthe capacity of Selected Max ACM(%sMbps) and\r\n2 digits after the decimal point at most.";
	private static final String SELECTED_MIN_ACM = "SelectedMinACM";
	private static final String LABEL = "Label";
	private static final String ATTR_WANTED_LICENSED_CAPACITY = "WantedLicensedCapacity";
	private static final String SELECTED_MIN_OUTPUT_POWER = "SelectedMinOutputPower";
	private static final String SELECTED_MAX_OUTPUT_POWER = "SelectedMaxOutputPower";
	private static final String DUPLEX_FREQUENCY = "DuplexFreq";
	private static final String TX_FREQUENCY = "TxFrequency";
	private static final String RX_FREQUENCY = "RxFrequency";
	private static final String COPY_NE_DATA_TO_FE = "CopyNeDataToFe";
	/**
	 * Far end attributes derived from near end edits, bound to the far end CT MOID.
	 * saveAttributesToCopy creates it once, and it is emptied only when validation fails.
	 */
	private MoAttributeList copyNeToFeList = null;

	/**
	 * Set by validate from each end's min and max output power. preSave uses these flags to drop
	 * TargetInputPowerFarEnd.
	 */
	private boolean isAtpcEnabledNearEnd = false;
	private boolean isAtpcEnabledFarEnd = false;
	/**
	 * Set at the start of each validate. When false, preSave skips the frame id trim and the ATPC
	 * step for the far end list.
	 */
	private boolean farEndInContact = false;
	private boolean isCopyNeToFeEnabled = false;

	private ApplicationContext appContext = null;
	private TranslationManager tm = TranslationManager.getInstance();

	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
		if (moList != null) {
			MoAttributeList nearEndList = getCtMoList(moList, false);
			if (nearEndList != null) {

				Attribute frameIdAttr = nearEndList.getAttribute("RadioFrameId");
				if (frameIdAttr != null && frameIdAttr.getValue() != null) {

					String nearEndCtIndex;
					AxxEnum nearEndMinAcm = null;
					try {
						// The min ACM is read from management, not from the saved list, and is
						// then passed to the max ACM constraint builder.
						nearEndMinAcm = (AxxEnum) MgtUtil.getInstance().getAttribute(nearEndList.getMOID(),
								SELECTED_MIN_ACM);
						AxxEnum frameId = (AxxEnum) frameIdAttr.getValue();

						// Position 1 of the CT MOID holds the CT index, the same position that
						// getFeCtMOID and removeAttributesIfFrameIdIsChanged read.
						final int CT_INDEX_POS = 1;
						nearEndCtIndex = MOIDUtil.getIndexAt(nearEndList.getMOID(), CT_INDEX_POS);
						ACMProfileHelper.buildMinAcmCons(nearEndCtIndex, frameId.value());
						ACMProfileHelper.buildMaxAcmCons(nearEndMinAcm, nearEndCtIndex);
						CarrierTerminationUtils.buildReferenceSecCons(nearEndCtIndex, frameId.value());

					} catch (Exception e) {
						// Do nothing...
					}

				}
			}

		}
		// Any exception above is swallowed, so the base postSave runs whether or not the
		// constraints were rebuilt.
		super.postSave(appContext, moList);
	}

	@Override
	public void preSave(ApplicationContext appContext, MoAttributeList[] moList) {

		// Both ends are looked up again from moList. Contact, copy and ATPC state come from the
		// last validate call.
		MoAttributeList nearEndList = getCtMoList(moList, false);
		MoAttributeList farEndList = getCtMoList(moList, true);

		// Merges the copied near end edits into the far end list, creating one when the form had
		// no far end list.
		farEndList = getUpdatedFarEndList(farEndList);

		// The near end is trimmed unconditionally. The far end is trimmed only when in contact, so
		// an out-of-contact far end list keeps all its attributes.
		removeAttributesIfFrameIdIsChanged(nearEndList);

		if (farEndInContact)
			removeAttributesIfFrameIdIsChanged(farEndList);

		final String TARGET_INPUT_POWER_FAR_END = "TargetInputPowerFarEnd";
		if (nearEndList != null) {
			if (!isAtpcEnabledNearEnd) {
				// With equal min and max output power (ATPC off), the target input power is not
				// saved.
				nearEndList.removeAttribute(TARGET_INPUT_POWER_FAR_END);
			}
		}

		if (farEndInContact && farEndList != null) {
			if (!isAtpcEnabledFarEnd) {
				farEndList.removeAttribute(TARGET_INPUT_POWER_FAR_END);
			}
		}

		// Runs last, so the far end list has already been trimmed. After this call the list is
		// empty.
		saveFarEndAttributesBeforeNearEnd(farEndList);

	}

	/**
	 * If RemoteSiteSupport (far end in contact) is activate, the attributes
	 * from the farend window must be saved in a special way. They should always
	 * be saved BEFORE the near end attributes are saved.
	 * 
	 * @param farEndList
	 */
	private void saveFarEndAttributesBeforeNearEnd(MoAttributeList farEndList) {

		if (farEndList == null) {
			return;
		}

		try {
			// Writes all far end attributes to management in one call.
			MgtUtil.getInstance().setAttributes(farEndList.getMOID(), farEndList.getAttributeList());
		} catch (Exception e) {
			log.error("FarEnd attributes set failed!", e);
			showErrorMsg(ERROR_TITLE, e.getMessage());
		} finally {
			// Clears the list even on failure. The error is logged and shown rather than thrown,
			// so preSave finishes normally.
			farEndList.clear();
		}
	}

	private MoAttributeList getUpdatedFarEndList(MoAttributeList feList) {
		// Relies on validate having already filled copyNeToFeList. If the near end list has no far
		// end MOID, that list may still be null here, and nothing is copied.
		if (isCopyNeToFeEnabled && copyNeToFeList != null) {
			Iterator<Attribute> iter = copyNeToFeList.iterator();
			Attribute att = null;
			// A new list takes the far end CT MOID recorded in copyNeToFeList.
			MoAttributeList farEndList = (feList == null) ? new MoAttributeList(copyNeToFeList.getMOID()) : feList;

			while (iter.hasNext()) {
				att = iter.next();
				// Copied values are applied with set on top of any far end form values already in
				// the list.
				farEndList.set(att.getName(), att.getValue());
			}
			return farEndList;
		}

		return feList;
	}

	/*
	 * Remove all attributes except the Frame Id, Label and CopyNeDataToFe when
	 * Frame Id is changed
	 * 
	 * @param ctMoidList moid attribute list of CarrierTermination.
	 */
	private void removeAttributesIfFrameIdIsChanged(MoAttributeList ctMoidList) {
		if (ctMoidList != null) {
			Attribute frameIdAttr = ctMoidList.getAttribute("RadioFrameId");
			Attribute ctLabelAttr = ctMoidList.getAttribute("Label");
			Attribute copyNeToFe = ctMoidList.getAttribute(COPY_NE_DATA_TO_FE);
			// Only an AxxEnum frame id is compared; any other value leaves the list as is.
			if (frameIdAttr != null && frameIdAttr.getValue() instanceof AxxEnum) {
				MOID ctMoid = ctMoidList.getMOID();
				String ctIdx = MOIDUtil.getIndexAt(ctMoid, 1);
				SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
				// The frame id currently in the device MIB is read over SNMP for this CT index.
				Integer frameIdInMIB = (Integer) snmpAdapter.getAttribute("xfCarrierTermRadioFrameId." + ctIdx, null);

				// Example: the MIB holds 3 and the form holds 5, or the MIB read returns null. The
				// list is then cut to RadioFrameId, plus Label and CopyNeDataToFe when they have
				// values, so all other edits are dropped, as the warning in validate says.
				if (frameIdInMIB == null || frameIdInMIB.intValue() != ((AxxEnum) frameIdAttr.getValue()).value()) {
					ctMoidList.clear();
					ctMoidList.add(frameIdAttr);
					if (ctLabelAttr != null && ctLabelAttr.getValue() != null)
						ctMoidList.add(ctLabelAttr);
					if (copyNeToFe != null && copyNeToFe.getValue() != null)
						ctMoidList.add(copyNeToFe);
				}
			}
		}
	}

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		super.validate(appContext, list);
		this.appContext = appContext;
		// Must be set before isCopyNeDataToFeEnabled, which returns false when the far end is out
		// of contact.
		farEndInContact = isFarEndInContact(list);
		MoAttributeList nearEndList = getCtMoList(list, false);
		MoAttributeList farEndList = getCtMoList(list, true);

		isCopyNeToFeEnabled = isCopyNeDataToFeEnabled(farEndList);
		// Order matters here. isFrameIdCopied reads isCopyNeToFeEnabled, and saveAttributesToCopy
		// fills copyNeToFeList before getUpdatedFarEndList merges it. This line and the calls to
		// isFarEndInContact and getMOID assume moList holds a near end CT list.
		boolean isFrameIdCopied = isFrameIdCopied(nearEndList, farEndList);
		saveAttributesToCopy(nearEndList, farEndList);
		farEndList = getUpdatedFarEndList(farEndList);
		// Reads the current frame id from management. A value of 0 or a failed read skips every
		// near end check below except the label.
		boolean isFrameIdOk = isFrameIdOk(nearEndList.getMOID());

		try {

			validateLabel(nearEndList);
			if (isFrameIdOk) {
				// An edited frame id only shows the warning. The other near end checks are skipped
				// because preSave discards those edits.
				if (isFrameIdEdited(nearEndList.getMOID())) {
					String ends = "near end";
					if (isFrameIdCopied)
						ends = "near and far end";
					// Any answer other than 0 cancels. Throwing the exception ends validation with
					// false.
					if (appContext.showWarningDialog(String.format(FRAME_ID_IS_CHANGED, ends), ApplicationContext.TYPE_OK_CANCEL) != 0) {
						throw new ValidationFailedException(null);
					}
				} else {
					isAtpcEnabledNearEnd = isAtpcEnabled(nearEndList);

					validateMaxAcmAndWantedLicensedCapacity(nearEndList);
					validateMinAndMaxOutputPower(nearEndList);
					validateRxFrequency(nearEndList);
					validateTxTransmitter(nearEndList);
					validateAutoRemoveLoops(nearEndList);
				}
			}

			if (farEndInContact && farEndList != null) {
				Attribute rxAttr = farEndList.getAttribute(RX_FREQUENCY);
				AxxStepDouble rxValue = (rxAttr != null) ? (AxxStepDouble) rxAttr.getValue() : null;
				// Far end validations are skipped when its Rx frequency is zero or absent.
				if (rxValue != null && rxValue.doubleValue() != 0) {
					validateLabel(farEndList);
					// When the near end frame id was copied, the far end warning is skipped, since
					// the near end warning already named both ends.
					if (!isFrameIdCopied && isFrameIdEdited(farEndList.getMOID())) {
						if (appContext.showWarningDialog(String.format(FRAME_ID_IS_CHANGED, "far end"), ApplicationContext.TYPE_OK_CANCEL) != 0) {
							throw new ValidationFailedException(null);
						}
					} else {
						isAtpcEnabledFarEnd = isAtpcEnabled(farEndList);
						validateMaxAcmAndWantedLicensedCapacity(farEndList);
						validateMinAndMaxOutputPower(farEndList);
						validateRxFrequency(farEndList);
						validateTxTransmitter(farEndList);
						validateAutoRemoveLoops(farEndList);
					}
				}
			}
			// Reached when both ends passed or their checks were skipped.
			return true;
		} catch (ValidationFailedException e) {
			// Empties the copy list, so a cancelled or failed validation leaves no copied edits
			// behind for the next validate.
			if (copyNeToFeList != null)
				copyNeToFeList.clear();
			showErrorMsg(e.getErrorBoxTitle(), e.getErrorMsg());
			return false;
		}
	}

	private MoAttributeList getCtMoList(MoAttributeList[] list, boolean farEnd) {
		MoAttributeList ctMoList = null;
		String objectId = farEnd ? "farEnd:" : "nearEnd:";
		// Matches on class name and on the nearEnd: or farEnd: prefix of the object id. If several
		// lists match, the last one wins; if none match, the result is null.
		for (MoAttributeList mo : list) {
			MOID moid = mo.getMOID();
			if (moid.getClassname().equals("com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination")
					&& moid.getObjectId().toString().startsWith(objectId)) {
				ctMoList = mo;
			}
		}
		return ctMoList;
	}

	private Boolean isCopyNeDataToFeEnabled(MoAttributeList farEndList) {
		Boolean result = false;
		// In case FE is not in contact, no need to check the setting
		if (farEndInContact) {
			// A value on the far end form list takes priority. Otherwise the user preference under
			// the Login node is used, with false as the default.
			Attribute copyNeDataToFe = (farEndList != null) ? farEndList.getAttribute(COPY_NE_DATA_TO_FE) : null;
			if (copyNeDataToFe != null) {
				result = copyNeDataToFe.getBooleanValue();
			} else {
				try {
					Preferences userRoot = Preferences.userRoot();
					Preferences loginNode = userRoot.node("Login");
					result = loginNode.getBoolean("CRAFT.COPY_NE_TO_FE", false);
				} catch (NullPointerException e) {
					log.error("Login root could not be found");
				}
			}
		}
		return result;

	}

	private Attribute GetAttribute(String name, MoAttributeList list) {
		return (list != null) ? list.getAttribute(name) : null;
	}

	private void RemoveAttribute(Attribute attribute, MoAttributeList list) {
		if (attribute != null)
			list.remove(attribute);
	}

	/**
	 * Null entries are skipped, so duplex, Tx and Rx are added only when they were edited.
	 * copyNeToFeList must already exist.
	 */
	private void AddFarEndAttributes(Attribute... attributes) {
		for (Attribute attribute : attributes) {
			if (attribute != null)
				copyNeToFeList.add(attribute);
		}
	}

	private Attribute GetDuplexAttribute(Attribute attribute) {
		// The far end gets a copy of the near end value, so the near end attribute keeps its own
		// value. Example: a near end duplex of 1008.0 is sent to the far end as -1008.0.
		AxxStepDouble stepDoubleValue = (AxxStepDouble) ((AxxStepDouble) attribute.getValue()).clone();
		// The far end duplex frequency is the negated near end value
		double value = -(Double) stepDoubleValue.getValue();
		stepDoubleValue.setValue(value);
		Attribute result = new Attribute(attribute.getName(), stepDoubleValue);
		return result;
	}

	private MOID getFeCtMOID(MOID ctNeMoid) {
		// The CT index at MOID position 1 keys the CT map of the radio link model. The result is
		// null if the CT or its far end is unknown.
		ICarrierTermNode ct = RadioLinkModelStructure.getInstance().getCTs()
				.get(MOIDUtil.getIndexAt(ctNeMoid, 1));
		MOID feCtMoid = null;
		if (ct != null) {
			if (ct.getFarEnd() != null)
				feCtMoid = ct.getFarEnd().getMOID();
		}
		return feCtMoid;
	}

	private void saveAttributesToCopy(MoAttributeList nearEndList, MoAttributeList farEndList) {
		if (isCopyNeToFeEnabled && nearEndList != null) {
			Attribute duplexFreq = null;
			Attribute rxFreq = null;
			Attribute txFreq = null;
			// The list is created only once, and later calls add to it. A missing far end MOID
			// stops the copy before anything is added.
			if (copyNeToFeList == null) {
				MOID feMoid = getFeCtMOID(nearEndList.getMOID());
				if (feMoid == null)
					return;

				copyNeToFeList = new MoAttributeList(feMoid);
			}
			// Only edited attributes are copied. Label and EnableAutoRemoveLoop stay per end.
			for (Attribute tmp : nearEndList) {
				if (isAttributeEdited(tmp.getName(), nearEndList.getMOID())) {
					if ((tmp.getName().equals(LABEL)) || (tmp.getName().equals("EnableAutoRemoveLoop")))
						continue;

					if (tmp.getName().equals(DUPLEX_FREQUENCY))
						duplexFreq = GetDuplexAttribute(tmp);
					else if (tmp.getName().equals(TX_FREQUENCY))
						rxFreq = new Attribute(RX_FREQUENCY, tmp.getValue());
					else if (tmp.getName().equals(RX_FREQUENCY))
						txFreq = new Attribute(TX_FREQUENCY, tmp.getValue());
					else
						copyNeToFeList.add(tmp);
				}
			}
			AddFarEndAttributes(duplexFreq, txFreq, rxFreq);
			// Always appended, so the far end list carries CopyNeDataToFe set to true.
			Attribute copy = new Attribute(COPY_NE_DATA_TO_FE, true);
			copyNeToFeList.add(copy);
		}
	}

	private void validateWantedLicensedCapacity(MoAttributeList ctMoList) throws ValidationFailedException {

		// Assumes both attributes are present in the list; the capacity arrives as a string.
		String wantedLicensedCapacityStr = (String) ctMoList.getAttribute(ATTR_WANTED_LICENSED_CAPACITY).getValue();
		Double wantedLicensedCapacity = null;
		AxxEnum maxAcm = (AxxEnum) ctMoList.getAttribute(SELECTED_MAX_ACM).getValue();

		double maxAcmCapacity = getAcmCapacityFrom(maxAcm);
		try {
			wantedLicensedCapacity = Double.valueOf(wantedLicensedCapacityStr);
		} catch (NumberFormatException e) {
			throw new ValidationFailedException(ERROR_TITLE, String.format(INVALIDE_WANTED_LICENSED_CAPACITY, maxAcmCapacity));
		}
		
		// The pattern is matched against Double.toString of the parsed value, not the raw text.
		// For example, "5" becomes "5.0" and passes, "12.345" fails on its three decimals, and
		// values from 10000000 upward print as "1.0E7" and fail.
		final String WANTED_LICENSED_CAPACITY_PATTERN = "^(\\d{1,7}|\\d{1,7}\\.\\d{1,2})$";
        Pattern pattern = Pattern.compile(WANTED_LICENSED_CAPACITY_PATTERN);
        Matcher mat = pattern.matcher(wantedLicensedCapacity.toString());
		// The value must also lie between 0 and the max ACM capacity, both ends included.
		if (!mat.find() || wantedLicensedCapacity < 0 || wantedLicensedCapacity > maxAcmCapacity)
			throw new ValidationFailedException(ERROR_TITLE, String.format(INVALIDE_WANTED_LICENSED_CAPACITY, maxAcmCapacity));
	}

	private double getAcmCapacityFrom(AxxEnum acm) {
		String acmLabel = acm.getLabel();
		// Takes the text between the first "(" and "Mbps" in the enum label. For example, a label
		// ending in "(346.5Mbps)" gives 346.5.
		String capacity = acmLabel.substring(acmLabel.indexOf("(") + 1, acmLabel.indexOf("Mbps"));
		return Double.parseDouble(capacity);
	}

	private void validateMaxAcmAndWantedLicensedCapacity(MoAttributeList ctMoList) throws ValidationFailedException {
		boolean isWantedCapacityEdited = isAttributeEdited(ATTR_WANTED_LICENSED_CAPACITY, ctMoList.getMOID());
		boolean isMaxAcmEdited = isAttributeEdited(SELECTED_MAX_ACM, ctMoList.getMOID());
		if (!isMaxAcmEdited && !isWantedCapacityEdited)
			return;

		if (isWantedCapacityEdited)
			validateWantedLicensedCapacity(ctMoList);
		else {
			// When only max ACM changed, the stored capacity is checked just against the new upper
			// bound; the format rule is not applied.
			String wantedLicensedCapacityStr = (String) ctMoList.getAttribute(ATTR_WANTED_LICENSED_CAPACITY).getValue();
			AxxEnum maxAcm = (AxxEnum) ctMoList.getAttribute(SELECTED_MAX_ACM).getValue();
			if(wantedLicensedCapacityStr != null && maxAcm != null){
			double maxAcmCapacity = getAcmCapacityFrom(maxAcm);
			Double wantedLicensedCapacity = Double.valueOf(wantedLicensedCapacityStr);
			if (wantedLicensedCapacity > maxAcmCapacity)
				throw new ValidationFailedException(ERROR_TITLE, "The capacity of Max ACM must not less than wanted licensed capacity.");
		}
	}
	}

	private void validateMinAndMaxOutputPower(MoAttributeList ctMoList) throws ValidationFailedException {
		if (isAttributeEdited(SELECTED_MIN_OUTPUT_POWER, ctMoList.getMOID())
				|| isAttributeEdited(SELECTED_MAX_OUTPUT_POWER, ctMoList.getMOID())) {

			AxxStepInteger minOutputPower = ((AxxStepInteger) ctMoList.getAttribute(SELECTED_MIN_OUTPUT_POWER).getValue());
			AxxStepInteger maxOutputPower = ((AxxStepInteger) ctMoList.getAttribute(SELECTED_MAX_OUTPUT_POWER).getValue());

			// Equal values pass; only a min above the max fails.
			if (minOutputPower.value() > maxOutputPower.value())
				throw new ValidationFailedException(ERROR_TITLE, "Max Output Power cannot be less than Min Output Power.");

		}

	}

	private void validateTxTransmitter(MoAttributeList ctMoList) throws ValidationFailedException {

		MOID ctMoid = ctMoList.getMOID();
		if (isAttributeEdited("RfTxAdminStatus", ctMoid)) {

			// Position 2 of the CT MOID holds the RAU interface index used to find the RF MOID.
			final int RAU_IF_INDEX_POS = 2;
			AxxEnum rfAdminStatus = (AxxEnum) RFUtils.getRfAttribute(
					RFUtils.getRfMoid(MOIDUtil.getIndexAt(ctMoid, RAU_IF_INDEX_POS)), "AdminStatus");

			// 2 is the RF admin status "Down"
			if (rfAdminStatus.value() == 2) {
				throw new ValidationFailedException(ERROR_TITLE, "Can not change the value of Transmitter while its RF Admin Status is Down.");
			}

		}

	}

	private boolean isAttributeEdited(String nodeName, MOID ctMoid) {
		if (ctMoid != null) {
			// For a far end MOID while copying is on, an attribute counts as edited when its name
			// is in copyNeToFeList, whatever the form state.
			if (isCopyNeToFeEnabled && isFarEndMoid(ctMoid))
				return isTheAttributeCopied(nodeName, ctMoid);
			// Otherwise the form model of the desktop window is searched for a node of that name
			// on this MOID. No match, or a null MOID, gives false.
			AxxFormModel formModel = ((MLCraftFormViewer) appContext.getDesktopWindow()).getModel();
			AxxFormNode[] nodes = formModel.getNodes(nodeName);
			for (AxxFormNode node : nodes) {
				if (ctMoid.equals(node.getMOID())) {
					return node.isEdited();
				}
			}
		}
		return false;
	}

	private boolean isFrameIdEdited(MOID ctMoid) {
		return isAttributeEdited("RadioFrameId", ctMoid);
	}

	private void showErrorMsg(String title, String errorMessage) {
		// Fails with a JUnit assertion error if validate has not set appContext. A null message
		// shows no dialog.
		Assert.assertNotNull("Application Context can not be null", appContext);
		if (null == errorMessage)
			return;
		appContext.showErrorDialog(title, errorMessage);
	}

	private boolean isFarEndInContact(MoAttributeList[] list) {
		// Contact is checked through the near end CT MOID, so a near end list must be present.
		CTFarEndInContact farend = new CTFarEndInContact();
		MoAttributeList nearend = getCtMoList(list, false);
		farend.setContextMoid(nearend.getMOID());
		return farend.isFarEndInContact();
	}

	private boolean isFrameIdOk(MOID ctMoid) {
		boolean isFrameIdOk = false;
		try {
			AxxEnum frameId = (AxxEnum) MgtUtil.getInstance().getAttribute(ctMoid,
					"RadioFrameId");
			// A frame id of 0, or any failure while reading it, gives false.
			isFrameIdOk = (frameId.value() != 0);
		} catch (Exception e) {
			// Do nothing...
		}
		return isFrameIdOk;
	}

	private void validateRxFrequency(MoAttributeList ctMoList) throws ValidationFailedException {
		Attribute rfFreqAttr = ctMoList.getAttribute(RX_FREQUENCY);
		if (rfFreqAttr != null && rfFreqAttr.getValue() != null) {
			AxxStepDouble rfFreq = (AxxStepDouble) rfFreqAttr.getValue();
			// The error message names the end, taken from the object id prefix.
			if (!rfFreq.isLegal()) {
				MOID moid = ctMoList.getMOID();
				if (moid.getObjectId().toString().startsWith("nearEnd:"))
					throw new ValidationFailedException(ERROR_TITLE, "Value specified for Near End Rx frequency is invalid.");
				throw new ValidationFailedException(ERROR_TITLE, "Value specified for Far End Rx frequency is invalid. Try refreshing the page.");
			}
		}

	}

	private boolean isAtpcEnabled(MoAttributeList ctMoList) {
		AxxStepInteger minOutputPower = ((AxxStepInteger) ctMoList.getAttribute(SELECTED_MIN_OUTPUT_POWER).getValue());
		AxxStepInteger maxOutputPower = ((AxxStepInteger) ctMoList.getAttribute(SELECTED_MAX_OUTPUT_POWER).getValue());
		// ATPC counts as on when either value is missing or the min differs from the max. For
		// example, 10 and 20 give true, and 15 and 15 give false.
		return (minOutputPower == null || maxOutputPower == null) ? true : !(minOutputPower.value() == maxOutputPower.value());
	}

	private void validateLabel(MoAttributeList ctMoList) throws ValidationFailedException {
		final String LABEL = "Label";
		if (isAttributeEdited(LABEL, ctMoList.getMOID())) {
			Attribute labelAttr = ctMoList.getAttribute(LABEL);
			if (labelAttr != null && labelAttr.getValue() != null) {
				// Only an edited, non-null label is checked for extended ASCII characters.
				if (StringUtils.hasExtendedAcsiiCharacter(labelAttr.getValue().toString()))
					throw new ValidationFailedException(tm.getFormattedString("$MLCraftCommon.CT_CONF_INVALID_DESCRIPTION_ERR", new String[]{"Description"}));
			}
		}

	}

	private void validateAutoRemoveLoops(MoAttributeList ctMoList) throws ValidationFailedException {
		MOID moid = ctMoList.getMOID();
		String warningMsg = null;

		// The warning key is chosen from the object id prefix. When the loop setting was edited,
		// the user must answer 0 in the warning, or validation stops.
		if (moid.getObjectId().toString().startsWith("nearEnd:")) {
			warningMsg = "$RLCommon.RLLOOPS_AUTO_REMOVE_WARNING_NE";
		} else if (moid.getObjectId().toString().startsWith("farEnd:")) {
			warningMsg = "$RLCommon.RLLOOPS_AUTO_REMOVE_WARNING_FE";
		}

		if (isAttributeEdited("EnableAutoRemoveLoop", moid)) {
			String message = tm.getString(warningMsg);
			int goAhead = appContext.showWarningDialog(message, ApplicationContext.TYPE_OK_CANCEL);
			if (goAhead != 0)
				throw new ValidationFailedException(null);

		}
	}

	private boolean isFrameIdCopied(MoAttributeList nearEndList, MoAttributeList farEndList) {
		if (isCopyNeToFeEnabled) {
			Attribute neFrameId = GetAttribute("RadioFrameId", nearEndList);
			Attribute feFrameId = GetAttribute("RadioFrameId", farEndList);
			// With copying on, the result is true when the RadioFrameId attributes of the two ends
			// are not equal. An example is a near end that carries an edited frame id while the
			// far end list lacks one.
			return !neFrameId.equals(feFrameId);
		}
		return false;
	}

	private boolean isTheAttributeCopied(String attStr, MOID moid) {

		// True only when copying is on, the MOID is a far end MOID, and the name is present in
		// copyNeToFeList.
		if (isCopyNeToFeEnabled && isFarEndMoid(moid) && copyNeToFeList != null && copyNeToFeList.getAttribute(attStr) != null) {
			return true;
		}
		return false;
	}

	private boolean isFarEndMoid(MOID moid) {
		// Compares the OID, with its index stripped, to the exact prefix "farEnd:".
		return (MOIDUtil.getOidWithoutIndex(moid).equals("farEnd:"));
	}

}
