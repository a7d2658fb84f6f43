/*
 * Shows one extra component on the SMU2 configuration form once the unit is settled in a given
 * state. It does this when the terminal board value is 4, admin and oper status are both 1, and
 * the form has no unsaved edits. The component is "mlea" when MultiplexUtil reports it as
 * available, and "msm" otherwise.
 */
package com.ericsson.mlne.im.app.rl.pdh.physical.smu.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.MultiplexUtil;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.DefaultCompositeRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SmuMsmRule extends DefaultCompositeRule implements IMC {

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		String path = ((AxxFormModel) callback).getAddress().getPath();
		if (path.indexOf("SMU2_Config.form") == -1) {
			return null;
		}

		boolean visible = false;

		AxxEnum protection = (AxxEnum) list.getAttribute("PCUTerminalBoards").getValue();

		AxxEnum admin = (AxxEnum) list.getAttribute("AdminStatus").getValue();
		AxxEnum oper = (AxxEnum) list.getAttribute("OperStatus").getValue();

		// All four conditions must hold. A form with pending edits never triggers the event, even
		// if the values match.
		if (((Integer) protection.getValue()).equals(4) && ((Integer) admin.getValue()).equals(1)
				&& ((Integer) oper.getValue()).equals(1)
				&& ((AxxFormModel) callback).getEditedNodes().length == 0)
			visible = true;
		else {
			visible = false;
		}
		// No event is fired when the conditions fail, so this rule never hides a component that it
		// showed earlier.
		if (visible) {

			if (MultiplexUtil.getInstance().isMLEAAvailable()) {
				// The destination name is set on each call, so it follows which of the two
				// components was chosen.
				setDestAttName("mlea");
				AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, "mlea", null,
						visible);
				firePropertyChange(event);
			} else {
				setDestAttName("msm");
				AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, "msm", null,
						visible);
				firePropertyChange(event);
			}
		}
		return null;
	}

	/**
	 * Only OperStatus is declared as a source attribute, although the decision also reads the
	 * terminal board and admin status values.
	 */
	public String[] getSourceAttributeNames() {
		return new String[] { "OperStatus" };
	}

}
