/*
 * Shows or hides the high-slot XPIC configuration according to the protection mode, re-evaluated
 * when ProtectionMode changes and aimed at the HighSlotXpicConfig attribute.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XpicConfRule extends EnhancedAbstractDefaultRule implements ConfigureRadioLinkConstants {

	private static final int UNPROT = 2;
	private static final int HOT = 3;
	private static final int WORK = 4;
	private static final int ERB = 6;
	private static final int UNPROT_SD = 5;
	private final String HIGH_SLOT_XPIC_CONFIG = "HighSlotXpicConfig";

	@Override
	public AttributeList evaluate(final Object sourceContext, final AttributeList list, final IContextProvider callback, final Object userData) {

		// The context is cast without a type check, so callers must pass a MOID.
		MOID moid = (MOID) sourceContext;
		Attribute protModeAttr = list.getAttribute("ProtectionMode");
		if (protModeAttr != null && protModeAttr.getValue() != null) {
			int protMode = ((AxxEnum) protModeAttr.getValue()).value();

			// Mode ordinals 3, 4, 5 and 6 pass true and ordinal 2 passes false; any other ordinal,
			// such as 1, makes no call and leaves the current visibility as it is.
			if (protMode == HOT || protMode == WORK || protMode == UNPROT_SD || protMode == ERB) {
				propertyVisibilityChange(moid, true, null);
			} else if (protMode == UNPROT) {
				propertyVisibilityChange(moid, false, null);
			}
		} else {
			// Every path returns null, so the visibility call is the rule's only effect.
			return null;
		}
		return null;
	}

	@Override
	public String getDestinationAttributeName() {
		return HIGH_SLOT_XPIC_CONFIG;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "ProtectionMode" };
	}

}
