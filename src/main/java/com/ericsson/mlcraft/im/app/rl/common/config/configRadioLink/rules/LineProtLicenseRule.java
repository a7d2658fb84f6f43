package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Calculate the property visibility
 * 
 * Sets the visibility of the near end or far end line protection license
 * property of the ConfigRadioLink context from the protection mode and the
 * PtP setting.
 * 
 */
public class LineProtLicenseRule extends AbstractDefaultRule implements
		ConfigureRadioLinkConstants {
	//
	// Protection mode values
	//
	private static final int UNPROT = 2;
	private static final int HOT = 3;
	private static final int WORK = 4;
	private static final int SD = 5;
	private static final int ERB = 6;

	protected boolean isFarEnd = false;

	/** 
	 * The rule is usually called by the attribute that needs to be calculated (destination),
	 * <br>that means only this attribute <b>getDestinationAttributeName</b> may be calculated here.
	 * <br>The index and context attributes are passed in as read only attributes in the <b>list</b> attribute list.
	 *  
	 * @param obj the radio terminal MOID.
	 * @param list List of attributes which are passed in, read-only
	 * @param callback provides the contexts in which the ConfigRadioLink MOID is looked up
	 * @param object this parameter is no used in this implementation.
	 * @return null, the property state will be changed in this method.
	 */
	public AttributeList evaluate(Object obj, AttributeList list,
			IContextProvider callback, Object object) {
		// check whether this is the far end terminal
		isFarEnd = ((MOID) obj).getObjectId().getId().indexOf(":farEnd") >= 0;

		// get the current setting:
		Attribute protModeAttr = list
				.getAttribute("ProtectionMode");

		// Without a protection mode, the visibility is left unchanged.
		if (protModeAttr == null || protModeAttr.getValue() == null)
			return null;

		// find the ConfigRadioLink context
		MOID crlMoid = null;
		Object[] contexts = callback.getContexts();
		// If several contexts have the ConfigRadioLink class, the last one found is used; a
		// context that is not a MOID would throw ClassCastException.
		for (int i = 0; i < contexts.length; i++) {
			MOID m = (MOID) contexts[i];
			String cls = m.getClassname();
			if (cls
					.compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") == 0) {
				crlMoid = m;
			}
		}

		if (crlMoid == null)
			return null;

		final int protMode = ((AxxEnum) protModeAttr.getValue()).value();

		boolean visible = false;

		// Protection modes outside 2 to 6 keep visible false, so the property is hidden.
		switch (protMode) {
		case UNPROT:
			visible = false;
			break;
		case HOT:
		case WORK:
		case SD:
		case ERB:
			visible = true;
			break;
		}

		// If PtP mode is enabled always hide the propety
		Attribute ptpEnabledAttr = list
				.getAttribute("PtPEnabled");

		// A missing PtP value leaves the visibility unchanged, even though it was already
		// computed.
		if (ptpEnabledAttr == null || ptpEnabledAttr.getValue() == null)
			return null;
		else {
			boolean ptpEnabled = ((Boolean) ptpEnabledAttr.getValue())
					.booleanValue();
			if (ptpEnabled) {
				visible = false;
			}
		}

		// The visibility is set on the ConfigRadioLink MOID, not on the terminal passed in.
		propertyVisibilityChange(crlMoid, visible, null);

		return null;
	}

	/**
	 * Get all the source attributes of this rule. 
	 * Both attributes are read only, and they will be set to read only attribute list when evaluate is called.
	 * 
	 * @return string array of source attribute names.
	 */
	@Override
	public String[] getSourceAttributeNames() {
		String[] sa = { "ProtectionMode",
				"PtPEnabled" };
		return sa;
	}

	@Override
	public String getDestinationAttributeName() {
		return isFarEnd ? "FarEndLineProtLicense"
				: "NearEndLineProtLicense";
	}
}
