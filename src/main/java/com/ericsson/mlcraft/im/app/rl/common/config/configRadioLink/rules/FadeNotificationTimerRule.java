/*
 * Shows or hides the fade notification timer field according to the protection mode, with one mode
 * whose visibility also depends on the class of the owning network element.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class FadeNotificationTimerRule extends AbstractDefaultRule implements ConfigureRadioLinkConstants {

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData) {

		Attribute protModeAttr = attributes.getAttribute("ProtectionMode");
		// With no protection mode value, visibility is left as it was.
		if (protModeAttr != null && protModeAttr.getValue() != null) {
			int protMode = ((AxxEnum) protModeAttr.getValue()).value();

			boolean visible;
			switch (protMode) {
			// Mode 2 shows the field only when isMLTN holds. Modes 3 to 6 always show it, and
			// every other value hides it.
			case 2:
				visible = isMLTN((MOID) sourceContext);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
				visible = true;
				break;

			default:
				visible = false;
				break;
			}
			this.propertyVisibilityChange(sourceContext, visible, null);
		}

		return null;

	}

	/**
	 * Builds an eqroot MOID from the resource id of the given MOID and asks IMUtil for its network
	 * element. A null MOID throws a RuntimeException, and a missing element gives false.
	 */
	private boolean isMLTN(MOID moid) {
		if (moid == null) {
			throw new RuntimeException("MOID can't be null");
		}
		MOID neMOID = IMUtil.getInstance().getNe(new MOID(null, "eqroot", moid.getResourceId()));
		return (neMOID != null && neMOID.getClassname().equals("com.ericsson.mltn.im.MLTN"));
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "ProtectionMode" };
	}

	@Override
	public String getDestinationAttributeName() {
		return "FadeNotificationTimer";
	}

}
