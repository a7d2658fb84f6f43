/*
 * Validates a form save by checking two time settings on the WAN status-and-config object.
 * Validation looks through the changed attribute lists for one whose MO class is
 * WanStatusAndConfig. It tests HoldOffTime first and then WaitToRestore, each against the step
 * constraint carried by its own value. On the first value out of range it shows a translated error
 * dialog naming that value's minimum and maximum, and rejects the save. preSave and postSave do
 * nothing.
 */
package com.ericsson.mlne.im.fa.ethernet.callback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.MoAttributeList;

public class EthernetStatusAndConfigCallback implements IFormCallback {

	private static final String ATTR_HOLDOFFTIME = "HoldOffTime";
	private static final String ATTR_WAITTORESTORE = "WaitToRestore";
	
	public void postSave(ApplicationContext appContext,
			MoAttributeList[] changedCombinedList) {

	}

	public void preSave(ApplicationContext appContext,
			MoAttributeList[] changedCombinedList) {

	}

	public boolean validate(ApplicationContext appContext,
			MoAttributeList[] changedCombinedList) {
		// The method returns from inside the loop at the first WanStatusAndConfig list, so any
		// later matching lists are never examined. Lists of other classes are skipped, and an
		// empty array passes.
		for (MoAttributeList attributeList : changedCombinedList) {
			String classname = attributeList.getMOID().getClassname();
			if (classname
					.equals("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig")) {
				Object o = attributeList.getAttribute(ATTR_HOLDOFFTIME)
						.getValue();
				// The casts require both attributes to be present and to hold AxxStepDouble values
				// whose constraints are AxxDoubleStepConstraint.
				AxxStepDouble holdoffTime = (AxxStepDouble) o;
				AxxDoubleStepConstraint holdoffTimeLimits = (AxxDoubleStepConstraint) holdoffTime
						.getConstraint();
				o = attributeList.getAttribute(ATTR_WAITTORESTORE).getValue();
				AxxStepDouble waitToRestore = (AxxStepDouble) o;
				AxxDoubleStepConstraint waitToRestoreLimits = (AxxDoubleStepConstraint) waitToRestore
						.getConstraint();
				// Because hold-off time is checked first, only its error appears when both values
				// are out of range. The two limits fill the translated message's placeholders in
				// order: minimum, then maximum.
				if (!holdoffTimeLimits.isLegal(holdoffTime.doubleValue())) {
					double minHoldOffTime = holdoffTimeLimits.getMinValue();
					double maxHoldOffTime = holdoffTimeLimits.getMaxValue();
					TranslationManager tm = TranslationManager.getInstance();
					appContext
							.showErrorDialog(tm
									.getFormattedString(
											"$ETHERNET.HOLD_OFF_TIME_ERROR",
											new Double[] {
													new Double(minHoldOffTime),
													new Double(maxHoldOffTime) }));
					return false;
				} else if (!waitToRestoreLimits.isLegal(waitToRestore
						.doubleValue())) {
					double minWaitToRestore = waitToRestoreLimits.getMinValue();
					double maxWaitToRestore = waitToRestoreLimits.getMaxValue();
					TranslationManager tm = TranslationManager.getInstance();
					appContext
							.showErrorDialog(tm
									.getFormattedString(
											"$ETHERNET.WAIT_TO_RESTORE_TIME_ERROR_WITH_STEP",
											new Double[] {
													new Double(
															minWaitToRestore),
													new Double(
															maxWaitToRestore) }));
					return false;
				} else {
					return true;
				}
			}
		}
		return true;
	}

}
