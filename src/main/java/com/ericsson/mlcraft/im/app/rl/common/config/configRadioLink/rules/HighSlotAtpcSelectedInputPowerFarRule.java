/*
 * Shows a warning, at most once per rule instance, when the high slot power mode is being changed
 * to value 3 while the unprotected high slot RF reports its far-end minimum ATPC input power as
 * unavailable. evaluate compares the mode in the edited copy with the live value from the
 * management service. It then resolves the terminal and its unprotected high slot RF and shows the
 * dialog through the active form's application context. It always returns null, and management
 * errors are only logged.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class HighSlotAtpcSelectedInputPowerFarRule extends AbstractDefaultRule implements IMC {

	private static Logger log = Logger.getLogger();
	/**
	 * Value of AtpcMinInputPowerFar that marks it as unavailable.
	 */
	private static final int UNAVAILABLE = 255;
	private static String targetInputPowerForFarEndIsUnavailableMessage = "The high slot value of Target Input Power For Far End(dBm) cannot be changed now. If you want to change the value, please save the " +
			"Protection to 1+1 Hot or 1+1 Work at first.";
	private static String argetInputPowerForFarEndIsUnavailableWarningTitle = "Changing the high slot value of Target Input Power For Far End(dBm) is unavailable";
	/**
	 * Cleared after the first dialog, so later evaluations of the same instance show no warning.
	 */
	private boolean isFirstPopup = true;

	public HighSlotAtpcSelectedInputPowerFarRule() {
		getRuleDefinition().setDestinationContext("HN29776");
	}

	public AttributeList evaluate(Object sourceContext, AttributeList copyList, IContextProvider callback, Object userData) {

		try {

			// Live value from the managed object. A null value ends evaluation.
			AxxEnum highSlotPowerMode = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute((MOID) sourceContext, "HighSlotPowerMode");
			if (highSlotPowerMode == null) {
				return null;
			}
			Attribute newHighSlotPowerModeAtt = copyList.getAttribute("HighSlotPowerMode");
			if (newHighSlotPowerModeAtt == null || newHighSlotPowerModeAtt.getValue() == null) {
				return null;
			}
			AxxEnum newHighSlotPowerMode = (AxxEnum) newHighSlotPowerModeAtt.getValue();
			// If the mode is unchanged, no warning is needed.
			if (newHighSlotPowerMode.value() == highSlotPowerMode.value()) {
				return null;
			}
			if (newHighSlotPowerMode.value() == 3) {
				MOID terminalMoid = (MOID) MgtUtil.getInstance().getMgtService().getAttribute((MOID) sourceContext, "TerminalMOID");
				MOID unprotHighSlotRFMoid = RLMoidHelper.getUnprotHighSlotRF(terminalMoid);
				if (unprotHighSlotRFMoid != null) {
					// The attribute must be present as an Integer, because unboxing a null here
					// throws a NullPointerException.
					Integer min = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(unprotHighSlotRFMoid, "AtpcMinInputPowerFar");
					if (min.intValue() == UNAVAILABLE) {
						MLCraftFormViewer view = UIUtils.getActiveFormViewer("HighSlotPowerMode");
						AxxFormContainer formContainer = view.getFormContainer();
						// A dialog needs an application context for the active form's container.
						// Without one nothing is shown, and the flag stays set for a later
						// evaluation.
						if (isFirstPopup && ApplicationContext.getApplicationContext(formContainer) != null) {
							isFirstPopup = false;
							ApplicationContext.getApplicationContext(formContainer).showWarningDialog(targetInputPowerForFarEndIsUnavailableMessage, argetInputPowerForFarEndIsUnavailableWarningTitle,
									ApplicationContext.TYPE_OK);
							return null;
						}

					}
				}
			}

		} catch (OperationException e) {
			// Errors reading the management service are logged, and evaluation ends with null like
			// every other path.
			log.error(e);

		} catch (MBeanException e) {
			log.error(e);
		}

		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "HighSlotPowerMode" };
	}
}
