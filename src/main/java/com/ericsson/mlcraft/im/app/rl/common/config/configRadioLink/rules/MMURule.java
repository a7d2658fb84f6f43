/*
 * When IsFarEndMMU is true, hides the far-end rack slot info, capacity license, XPIC tab and DCN
 * elements on the ConfigRadioLink context. Near-end elements are not touched, and nothing is shown
 * again when the value is false.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MMURule extends RLAbstractRule {
	public AttributeList evaluate(Object obj, AttributeList list,
			IContextProvider callback, Object object) {
		MOID crlMoid = null;
		MOID moid;
		// Contexts are not null-checked here, so a null array throws. The last ConfigRadioLink
		// context found is kept.
		for (int i = 0; i < callback.getContexts().length; i++) {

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
		Attribute attribute = list
				.getAttribute(this.getSourceAttributeNames()[0]);
		// A null or non-Boolean value makes this line throw.
		boolean isMMU = ((Boolean) attribute.getValue()).booleanValue();

		if (isMMU) {
			this.hideAttribute(crlMoid, "FarEndrackSlotInfo");
			this.hideAttribute(crlMoid, "CapLicenseFar");
			this.hideAttribute(crlMoid, "FarEndXpicTab");
			this.hideAttribute(crlMoid, "DCNFar");

		}
		return null;
	}

	@Override
	public String getDestinationAttributeName() {

		return "";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "IsFarEndMMU" };
	}
}
