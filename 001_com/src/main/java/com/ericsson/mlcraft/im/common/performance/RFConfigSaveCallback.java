/*
 * Checks RF threshold values before they are saved, once the inherited admin-status check has
 * passed. Set and reset values come from the 15-minute RF threshold object. Every attribute list
 * holding both GUI RLTS thresholds also has those two compared. Each failed rule appends a
 * translated message to one string, so all problems appear together in a single error dialog.
 */
package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

/**
 * This class implements a callback that validates the RF threshold
 * settings before they are saved.
 *
 */
public class RFConfigSaveCallback extends AbstractAdminStatusCheckCallback {

	TranslationManager tm = TranslationManager.getInstance();

	/**
	 * This method validates the supplied ME:s before they are saved. If there is
	 * a validation error an error dialog is shown and false is returned.
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		// Collects one line per failed rule; staying empty means every rule passed.
		String error = "";
		Integer set15MinRLTS1 = null;
		Integer set15MinRLTS2 = null;
		Double set15MinRLTM = null;
		Integer set15MinTLTS1 = null;
		Integer set15MinTLTM = null;

		Integer reset15MinRLTS1 = null;
		Integer reset15MinRLTS2 = null;
		Double reset15MinRLTM = null;
		Integer reset15MinTLTS1 = null;
		Integer reset15MinTLTM = null;
		// The inherited check runs first, and if it fails the method returns at once without
		// running any threshold rule here.
		boolean validation = super.validate(appContext, list);
		if (!validation) {
			return false;
		}

		// If several lists are 15-minute RF threshold objects, each one overwrites the values read
		// before it, so the last one wins.
		for (MoAttributeList moAtt : list) {
			if ( MgtUtil.getInstance().getMgtService().isInstanceOf(
					moAtt.getMOID(), "com.ericsson.mlcraft.im.app.rl.common.perf.RFThreshold15Min") ) {

				set15MinRLTS1 = ((AxxInteger)moAtt.getAttribute("RLTS1Set").getValue()).value();
				set15MinRLTS2 = ((AxxInteger)moAtt.getAttribute("RLTS2Set").getValue()).value();
				set15MinRLTM = ((AxxStepDouble)moAtt.getAttribute("GUI_RLTMSet").getValue()).doubleValue();
				set15MinTLTS1 = ((AxxInteger)moAtt.getAttribute("TLTS1Set").getValue()).value();
				set15MinTLTM = ((AxxInteger)moAtt.getAttribute("TLTMSet").getValue()).value();

				reset15MinRLTS1 = ((AxxInteger)moAtt.getAttribute("RLTS1Reset").getValue()).value();
				reset15MinRLTS2 = ((AxxInteger)moAtt.getAttribute("RLTS2Reset").getValue()).value();
				reset15MinRLTM = ((AxxStepDouble)moAtt.getAttribute("GUI_RLTMReset").getValue()).doubleValue();
				reset15MinTLTS1 = ((AxxInteger)moAtt.getAttribute("TLTS1Reset").getValue()).value();
				reset15MinTLTM = ((AxxInteger)moAtt.getAttribute("TLTMReset").getValue()).value();
			}

			Attribute attRlts1 = moAtt.getAttribute("GUI_RLTS1Threshold");
			Attribute attRlts2 = moAtt.getAttribute("GUI_RLTS2Threshold");

			// A list lacking either GUI threshold skips only this comparison; set and reset values
			// may already have been read from it above.
			if (attRlts1 == null || attRlts2 == null) {
				continue;
			}

			AxxStepDouble rlts1 = (AxxStepDouble)attRlts1.getValue();
			AxxStepDouble rlts2 = (AxxStepDouble)attRlts2.getValue();

			// RLTS2 must be strictly above RLTS1, so 3.0 and 3.0 fails.
			if (rlts2.doubleValue() <= rlts1.doubleValue()) {
				error += tm.getString("$MLCraftCommon.RLTS1_THRESHOLD") + "\n";
			}
		}


		// The null checks skip every set/reset rule when no 15-minute object was found. For RLTS1
		// the set value must exceed the reset value strictly (set 10, reset 10 fails).
		if ((set15MinRLTS1!=null && reset15MinRLTS1 != null)	&& (set15MinRLTS1 <= reset15MinRLTS1)) {
			error += tm.getString("$MLCraftCommon.RESET_RLTS1_THRESHOLD") + "\n";
		}

		// From here on equal values pass (set 10, reset 10 is accepted); only a set value below
		// its reset value fails.
		if ((set15MinRLTS2!=null && reset15MinRLTS2!=null) && (set15MinRLTS2 < reset15MinRLTS2)) {
			error += tm.getString("$MLCraftCommon.RESET_RLTS2_THRESHOLD") + "\n";
		}
		
		if ((set15MinRLTM!=null && reset15MinRLTM!=null) && (set15MinRLTM < reset15MinRLTM)) {
			error += tm.getString("$MLCraftCommon.RESET_RLTM_THRESHOLD") + "\n";
		}

		if((set15MinTLTS1!=null) && (reset15MinTLTS1!=null) && (set15MinTLTS1 < reset15MinTLTS1)) {
			error += tm.getString("$MLCraftCommon.RESET_TLTS1_THRESHOLD") + "\n";
		}
		
		if((set15MinTLTM!=null) && (reset15MinTLTM!=null)&& (set15MinTLTM < reset15MinTLTM)) {
			error += tm.getString("$MLCraftCommon.RESET_TLTM_THRESHOLD") + "\n";
		}

		// The dialog is shown once with all collected messages, and the result becomes false.
		if (!error.equals("")) {
			appContext.showErrorDialog(error);
			validation = false;
		}

		return validation;
	}
}
