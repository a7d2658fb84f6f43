/*
 * When the source terminal reports IsMMU2CS true, hides the basic terminal, capacity license, XPIC
 * tab and DCN elements of the ConfigRadioLink context and shows the advanced terminal view. The
 * Far or Near set is chosen from the source id. Notifications, and on the near end the fade
 * notification timer, are hidden on the source terminal itself rather than on ConfigRadioLink. A
 * false value changes nothing.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MMU2CSRule extends RLAbstractRule {
	public AttributeList evaluate(Object obj, AttributeList list,
			IContextProvider callback, Object object) {
		MOID crlMoid = null;
		boolean isFarEnd =((MOID) obj).getObjectId().getId()
		.indexOf(":farEnd")>=0;
		MOID moid;
		// The last ConfigRadioLink context is kept. Without one, the rule returns before reading
		// the attribute.
		for (int i = 0; callback.getContexts() != null
				&& i < callback.getContexts().length; i++) {
			moid = (MOID) callback.getContexts()[i];
			if (moid.getClassname()
					.compareTo(
							"com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") == 0) {
				crlMoid = moid;
				
			}
		}

		if (crlMoid == null) {
			return null;
		}
		Attribute attribute = list.getAttribute(this.getSourceAttributeNames()[0]);
		// The value must be a non-null Boolean, or the cast or unboxing throws.
		boolean isMMU2CS = ((Boolean) attribute.getValue()).booleanValue();
		
		
		if (isMMU2CS) {
			
			if (isFarEnd) {

				this.hideAttribute(crlMoid, "TerminalFarBasic");
				this.showAttribute(crlMoid, "TerminalFarAdvanced");
				this.hideAttribute(crlMoid, "CapLicenseFar");
				this.hideAttribute(crlMoid, "FarEndXpicTab");
				this.hideAttribute((MOID) obj, "Notifications");
				this.hideAttribute(crlMoid, "DCNFar");

			} else {

				this.hideAttribute(crlMoid, "TerminalNearBasic");
				this.showAttribute(crlMoid, "TerminalNearAdvanced");
				this.hideAttribute(crlMoid, "CapLicenseNear");
				this.hideAttribute(crlMoid, "NearEndXpicTab");
				this.hideAttribute((MOID) obj, "Notifications");
				this.hideAttribute((MOID) obj, "FadeNotificationTimer");
				this.hideAttribute(crlMoid, "DCNNear");


			}
		}	
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "IsMMU2CS" };
	}

	@Override
	public String getDestinationAttributeName() {
		
		return "IsMMU2CS";
	}
}
