package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule that disables the low slot RAU dependent attributes of a config radio link when the RAU is
 * out of service, and toggles LowSlotRAUNotifications with the admin status.
 */
public class LowSlotRAUOoSRule extends AbstractOoSRule {
	private MOID configRadioLinkMoid = null;
	private AttributeList attrList = null;

	boolean nearEnd = true;

	public AttributeList evaluate(Object userData,
			AttributeList attributeList, IContextProvider callback,
			Object object) {
		// The user data is expected to be the config radio link MOID. A different type fails here
		// with a ClassCastException.
		configRadioLinkMoid = (MOID) userData;
		attrList = attributeList;

		validateLsRauOperAndAdminStatus();

		return null;
	}

	/**
	 * Validate and disable attributes if LsRau OoS. Used when LowSlotRAUOperStatus or
	 * LowSlotRAUAdminStatus has changed.
	 */
	private void validateLsRauOperAndAdminStatus() {
		// The oper status is read without a null guard, so a missing LowSlotRAUOperStatus
		// attribute throws here. The admin status defaults to locked instead.
		int operStatus = getLsRauOperStatusIntVal();
		int adminStatus = getLsRauAdminStatusIntVal();

		// oper status 3 or 2, or admin status 2 (locked), means out of service
		if (operStatus == 3 || operStatus == 2 || adminStatus == 2) {
			disableAttributes(configRadioLinkMoid, false);

			if (adminStatus == 2) {
				disableAttribute(configRadioLinkMoid,
						"LowSlotRAUNotifications");
			}
		} 
		// Admin status 1 re-enables notifications even when oper status 2 or 3 disabled the rest.
		// Any other admin value besides 1 and 2 leaves notifications unchanged.
		if (adminStatus == 1) {
				enableAttribute(configRadioLinkMoid,
						"LowSlotRAUNotifications");
			}
		}

	/**
	 * Get LowSlotRAUOperStatus integer value
	 * 
	 * @return lsRau Oper Status
	 */
	private int getLsRauOperStatusIntVal() {
		Attribute lsRauOperStatus = attrList
				.getAttribute("LowSlotRAUOperStatus");
		// Enum Values
		return ((AxxEnum) lsRauOperStatus.getValue()).value();
	}

	/**
	 * Returns LowSlotRAUAdminStatus integer value
	 * 
	 * @return lsRau Admin Status
	 */
	private int getLsRauAdminStatusIntVal() {
		Attribute lsRauOperStatus = attrList
				.getAttribute("LowSlotRAUOperStatus");
		// Only this lookup counts; the oper status read on the line before is overwritten.
		lsRauOperStatus = attrList.getAttribute("LowSlotRAUAdminStatus");
		// Defaults to 2 (locked) so a missing, null or non-enum admin status is treated as out of
		// service.
		int adminStatus = 2;
		try {
			if (lsRauOperStatus != null && lsRauOperStatus.getValue() != null) {
				adminStatus = ((AxxEnum) lsRauOperStatus.getValue()).value();
			}
		} catch (ClassCastException e) {
			// nothing to do. Leave adminstatus as locked
		}
		return adminStatus;
	}

	@Override
	public String getDestinationAttributeName() {
		return "LowSlotOutputPower_2"; 
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "LowSlotRAUOperStatus" };
	}

}
