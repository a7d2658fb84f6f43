/*
 * Makes UnlockedQty read-only for a fixed set of license numbers. The constructor puts the numbers
 * in a list shared by all instances. evaluate, for any context that is not a MOID, disables
 * UnlockedQty when the row's Number matches one of them.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MonitoringLicenseQtyRule extends EnhancedAbstractDefaultRule implements IMC {

	public MonitoringLicenseQtyRule() {
		super();
		uneditableLicenses.add("FAL1241127");
		uneditableLicenses.add("FAL1241479");
		uneditableLicenses.add("FAL1241480");
	}

	private static final List<String> uneditableLicenses = new ArrayList<>();
	
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		if (!(sourceContext instanceof MOID)) {
			Object license = list.getAttribute("Number").getValue();
			if (license instanceof String) {
				// The number is upper-cased before matching, so fal1241127 matches too; a Number
				// that is not a String is ignored.
				if (uneditableLicenses.contains(((String) license).toUpperCase())) {
					disableAttributes(sourceContext, "UnlockedQty");
				}
			}
		}
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "UnlockedQty" };
	}

	@Override
	public String getDestinationAttributeName() {
		return "UnlockedQty";
	}
}
