/*
 * Rule for the SMU2 configuration form that shows and hides form components by firing visibility
 * events. When the PCU mode has been edited to a value different from the node's, or the admin
 * status is 2, the co-siting and protection components are hidden. With no unsaved edits, the
 * warning attributes choose which protection and capacity warnings appear. Finally, whole-object
 * visibility follows whether the terminal board value equals the hot protection constant.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.smu.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.DefaultCompositeRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SMUConfigureRule extends DefaultCompositeRule implements IMC {
	private static String ATTR_NAME_COSIT = "cosit";

	private static String ATTR_NAME_PROTECTION = "protection";

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		String path = ((AxxFormModel) callback).getAddress().getPath();
		// Other forms that use this rule are ignored.
		if (path.indexOf("SMU2_Config.form") == -1) {
			return null;
		}

		MOID moid = null;
		// Picks the SMU2 context, which is the object whose live PCU mode is read below.
		for (int i = 0; i < callback.getContexts().length; i++) {
			moid = (MOID) callback.getContexts()[i];
			if (moid.getClassname().compareTo(SMU2.class.getName()) == 0)
				break;
		}

		Integer AdminStatus = (Integer) ((AxxEnum) list.getAttribute("AdminStatus").getValue()).getValue();
		AxxEnum protectMode = (AxxEnum) list.getAttribute("PCUTerminalBoards").getValue();
		Integer pcuMode = (Integer) ((AxxEnum) list.getAttribute("PCUMode").getValue()).getValue();
		try {

			for (AxxFormNode node : ((AxxFormModel) callback).getEditedNodes()) {
				if (node.getId().equals("PCUMode")) {

					Integer currPcuMode = (Integer) ((AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid,
							"PCUMode")).getValue();

					// Both panels are hidden when the edited mode differs from the node's mode or
					// when the form's admin status is 2. An unchanged mode with any other admin
					// status leaves them as they are.
					if (!currPcuMode.equals(pcuMode) || AdminStatus.equals(2)) {

						ShowComponent(ATTR_NAME_COSIT, false, sourceContext, userData);
						ShowComponent(ATTR_NAME_PROTECTION, false, sourceContext, userData);
					}
				}
			}

			// Warnings are shown only when nothing has been edited, so they describe the saved
			// state and not pending changes.
			if (((AxxFormModel) callback).getEditedNodes().length == 0) {

				Attribute capWarning = list.getAttribute("ShowCapacityWarningText");
				Attribute protWarning = list.getAttribute("ShowProtectWarningText");

				// 1 shows the 1+1 warning, 2 shows the 1+0 warning and 0 hides both. Any other
				// value, or a missing attribute, leaves both as they are.
				if (protWarning != null && protWarning.getIntValue() == 1) {
					ShowComponent("1plus1Warning", true, sourceContext, userData);
					ShowComponent("1plus0Warning", false, sourceContext, userData);
				} else if (protWarning != null && protWarning.getIntValue() == 2) {
					ShowComponent("1plus0Warning", true, sourceContext, userData);
					ShowComponent("1plus1Warning", false, sourceContext, userData);
				} else if (protWarning != null && protWarning.getIntValue() == 0) {
					ShowComponent("1plus0Warning", false, sourceContext, userData);
					ShowComponent("1plus1Warning", false, sourceContext, userData);
				}

				// The same pattern applies to the capacity warnings: 3 shows the mismatch warning,
				// 4 shows the other one and 0 hides both.
				if (capWarning != null && capWarning.getIntValue() == 3) {
					ShowComponent("MismachWarning", true, sourceContext, userData);
					ShowComponent("Not34_2Warning", false, sourceContext, userData);
				} else if (capWarning != null && capWarning.getIntValue() == 4) {
					ShowComponent("Not34_2Warning", true, sourceContext, userData);
					ShowComponent("MismachWarning", false, sourceContext, userData);
				} else if (capWarning != null && capWarning.getIntValue() == 0) {
					ShowComponent("MismachWarning", false, sourceContext, userData);
					ShowComponent("Not34_2Warning", false, sourceContext, userData);
				}
			}

		} catch (MBeanException e) {
			Logger.getLogger().error("Error find in SMU Configure rule.");
		}

		if (((Integer) protectMode.getValue()).intValue() == SMU2.ENV_SMU_PROTECTION_HOT) {
			propertyVisibilityChange(moid, true, null);
		} else {
			propertyVisibilityChange(moid, false, null);
		}
		return null;
	}

	public String[] getSourceAttributeNames() {
		return new String[] { "ProtectWarning" };
	}

	public String getDestinationAttributeName() {
		return "ProtectWarning";
	}

	/**
	 * Builds a visibility event for one named component, attaches the caller's user data and fires
	 * it to listeners.
	 */
	private void ShowComponent(String attributeName, boolean visibility, Object sourceContext, Object userData) {
		AttributeVisibilityChangeEvent eventProtection = new AttributeVisibilityChangeEvent(sourceContext,
				attributeName, null, visibility);
		eventProtection.setUserData(userData);
		firePropertyChange(eventProtection);
	}

}
