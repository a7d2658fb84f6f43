/*
 * Decides per evaluation whether the two unlocked-mode attributes on the license form stay
 * editable, and resets one of them when both are set. The rule first checks the user's write
 * access to LicenseFeature on the current network element. If access is missing, both attributes
 * are disabled and nothing else happens. Otherwise the attribute values passed in are compared,
 * and ExitUnlockedMode is set back to enum value 0 when both values are non-zero.
 */
package com.ericsson.mlne.im.common.licenses.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EnhancedLicenseConfigureRule extends EnhancedAbstractDefaultRule {
	private static String exitUnlockedModeAttrName = "ExitUnlockedMode";
	private static String unlockedModeAttrName = "UnlockedMode";

	public EnhancedLicenseConfigureRule() {
		super(exitUnlockedModeAttrName, unlockedModeAttrName);
	}

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		// Without write access, both attributes are disabled and the value check below is skipped.
		if (!userHasWriteAccess()) {
			disableAttributes(sourceContext, exitUnlockedModeAttrName, unlockedModeAttrName);
			return null;
		}

		AxxEnum unlockedMode = (AxxEnum) list.getAttribute(unlockedModeAttrName).getValue();
		AxxEnum exitLockedModeValue = (AxxEnum) list.getAttribute(exitUnlockedModeAttrName).getValue();

		// This fires only when both enums are non-zero; if either is 0, nothing changes.
		if (unlockedMode.value() != 0 && exitLockedModeValue.value() != 0)
			setAttributeValue(sourceContext, exitUnlockedModeAttrName, exitLockedModeValue,
					new AxxEnum(0, "EHANCED_LICENSE_EXIT_UNLOCKED_PERIOD_MODE"));
		return null;
	}

	/**
	 * The network element is read from the shared Env under "EQUIPMENT.MOID". Any exception from
	 * the role lookup is printed and leaves the result false, so a failed lookup locks the
	 * attributes.
	 */
	private boolean userHasWriteAccess() {
		MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		boolean hasWriteAccess = false;
		try {
			hasWriteAccess = UserRoleUtil.hasWriteAccess(neMoid, "LicenseFeature");
		} catch (Exception ungettableAttributeEx) {
			ungettableAttributeEx.printStackTrace();
		}
		return hasWriteAccess;
	}
}
