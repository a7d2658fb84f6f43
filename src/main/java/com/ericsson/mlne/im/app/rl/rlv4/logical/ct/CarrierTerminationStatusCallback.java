/*
 * Checks a carrier termination form before it is saved. validate sorts the updated attribute lists
 * into near-end and far-end carrier terminations. For each end whose transmitter is being switched
 * on, it checks the RF admin status and whether the Rx and Tx frequencies are legal. The far end
 * is checked only when the near end's OperStatus reports contact. The first failed check raises a
 * ValidationFailedException, which validate turns into an error dialog and a false result.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.utils.ValidationFailedException;

import junit.framework.Assert;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.MoAttributeList;

public class CarrierTerminationStatusCallback extends FormSaveCallback {

	private static final String ERROR_TITLE = "Configure Carrier Termination";

	/**
	 * Set by init and kept between calls, so a null updatedAttributes array leaves the lists from
	 * the previous validate in place.
	 */
	private MoAttributeList nearEndCTMAList;
	private MoAttributeList farEndCTMAList;

	public CarrierTerminationStatusCallback() {
		super();

	}

	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] updatedAttributes) {
		// The superclass result does not affect the outcome; only the transmitter checks decide
		// the return value.
		super.validate(appContext, updatedAttributes);

		if (updatedAttributes != null) {
			init(updatedAttributes);
		}
		try {
			validateTransmiterON(appContext);
			return true;

		} catch (ValidationFailedException e) {

			// A null error message suppresses the dialog, but the save is still refused.
			showErrorMsg(e.getErrorBoxTitle(), e.getErrorMsg(), appContext);

			return false;
		}
	}

	private void showErrorMsg(String title, String errorMessage, ApplicationContext appContext) {
		Assert.assertNotNull("Application Context can not be null", appContext);
		if (null == errorMessage)
			return;
		appContext.showErrorDialog(title, errorMessage);

	}

	private void validateTransmiterON(ApplicationContext appContext) throws ValidationFailedException {
		validateRfTxAdminStatus(appContext, nearEndCTMAList);
		if (isFarEndInContact(nearEndCTMAList.getMOID())) {
			validateRfTxAdminStatus(appContext, farEndCTMAList);
		}
	}

	private void validateTxTransmitter(MOID ctMoid) throws ValidationFailedException {
		final int RAU_IF_INDEX_POS = 2;
		// The index at position 2 of the CT MOID selects the RF object whose AdminStatus is read;
		// value 2 is rejected.
		AxxEnum rfAdminStatus = (AxxEnum) RFUtils.getRfAttribute(RFUtils.getRfMoid(MOIDUtil.getIndexAt(ctMoid, RAU_IF_INDEX_POS)), "AdminStatus");
		if (rfAdminStatus.value() == 2) {
			throw new ValidationFailedException(ERROR_TITLE, "Can not change the value of Transmitter while its RF Admin Status is Down.");
		}
	}

	private void validateRxFrequency(MOID ctMOID) throws ValidationFailedException {
		// rejects an Rx frequency that is not legal for its step constraint
		try {
			AxxStepDouble lsRxfreq = (AxxStepDouble) MgtUtil.getInstance().getAttribute(ctMOID, "RxFrequency");
			if (!((AxxDoubleStepConstraint) lsRxfreq.getConstraint()).isLegal(lsRxfreq.doubleValue())) {
				throw new ValidationFailedException(ERROR_TITLE, "Value specified for Rx frequency is invalid.");
			}
		} catch (ValidationFailedException e) {
			// Rethrown so the general catch below does not swallow the validation failure; any
			// other read or cast error is only logged, and the frequency then counts as valid.
			throw e;
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
	}

	private void validateTxFrequency(MOID ctMOID) throws ValidationFailedException {
		// rejects a Tx frequency that is not legal for its step constraint
		try {
			AxxStepDouble lsRxfreq = (AxxStepDouble) MgtUtil.getInstance().getAttribute(ctMOID, "TxFrequency");
			if (!((AxxDoubleStepConstraint) lsRxfreq.getConstraint()).isLegal(lsRxfreq.doubleValue())) {
				throw new ValidationFailedException(ERROR_TITLE, "Value specified for Tx frequency is invalid.");
			}
		} catch (ValidationFailedException e) {
			// Same pattern as the Rx check: validation failures pass through, other errors are
			// only logged.
			throw e;
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
	}

	private void init(MoAttributeList updatedAttributes[]) {
		for (MoAttributeList mo : updatedAttributes) {
			MOID moid = mo.getMOID();
			// Only CarrierTermination entries are kept, and the object id prefix picks the end. A
			// later entry with the same prefix replaces an earlier one.
			if (moid.getClassname().equals("com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTermination")) {
				if (moid.getObjectId().toString().startsWith("nearEnd:")) {
					nearEndCTMAList = mo;
				} else if (moid.getObjectId().toString().startsWith("farEnd:")) {
					farEndCTMAList = mo;
				}
			}
		}
	}

	private void validateRfTxAdminStatus(ApplicationContext appContext, MoAttributeList ctMoList) throws ValidationFailedException {

		Attribute attribute = ctMoList.getAttribute("RfTxAdminStatus");

		if (attribute != null && attribute.getValue() != null) {
			Boolean tramsmitterON = (Boolean) attribute.getValue();
			// Checks run only when the transmitter is being turned on. The admin-status check
			// comes first, so it is reported before any frequency error, and the first failure
			// stops the rest.
			if (tramsmitterON) {
				MOID ctMOID = ctMoList.getMOID();
				validateTxTransmitter(ctMOID);
				validateRxFrequency(ctMOID);
				validateTxFrequency(ctMOID);
			}
		}
	}

	private boolean isFarEndInContact(MOID nearEndCTMOID) {

		AxxEnum operStatus = new AxxEnum(2); // used when OperStatus can not be read

		try {
			// Any read failure leaves the default 2, so the far end is then treated as not in
			// contact and is not validated.
			operStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(nearEndCTMOID, "OperStatus");
		} catch (Exception e) {
		}

		// OperStatus 3 means the far end is in contact
		return (operStatus.value()==3);
	}

}
