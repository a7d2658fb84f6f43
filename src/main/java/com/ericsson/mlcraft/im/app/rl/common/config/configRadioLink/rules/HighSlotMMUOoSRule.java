/*
 * Disables the high slot XPIC companion slot and related attributes when the high slot MMU's
 * operational or administrative status calls for it. It also enables or disables the notifications
 * attribute according to the administrative status.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class HighSlotMMUOoSRule extends AbstractOoSRule {

	@Override
	public AttributeList evaluate(Object userData, AttributeList attributes, IContextProvider callback, Object data) {

		Attribute attribute = attributes.getAttribute("HighSlotMMUOperStatus");
		// Missing or non-enum status values fall back to the defaults 3 and 2, and either default
		// alone leads into the disable branch.
		int operStatus = 3;
		try {
			if (attribute != null && attribute.getValue() != null) {
				operStatus = ((AxxEnum) attribute.getValue()).value();
			}
		} catch (ClassCastException e) {
			// Don't care!
		}
		attribute = attributes.getAttribute("HighSlotMMUAdminStatus");
		int adminStatus = 2;
		try {
			if (attribute != null && attribute.getValue() != null) {
				adminStatus = ((AxxEnum) attribute.getValue()).value();
			}
		} catch (ClassCastException e) {
			// Don't care!
		}
		// Here the first evaluate parameter carries the MOID.
		MOID moid = (MOID) userData;
		if (operStatus == 3 || operStatus == 2 || adminStatus == 2) {
			disableAttributes(moid, true);
			disableAttribute(moid, "HighSlotXpicCompanionSlot");
			if (adminStatus == 2) {
				disableAttribute(moid, "HighSlotMMUNotifications");
			}
		}
		// Admin status 1 re-enables notifications only. No branch re-enables the other attributes.
		if (adminStatus == 1) {
			enableAttribute(moid, "HighSlotMMUNotifications");
		}

		return null;
	}

	@Override
	public String getDestinationAttributeName() {
		return "HighSlotXpicCompanionSlot";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "HighSlotMMUOperStatus" };
	}

}
