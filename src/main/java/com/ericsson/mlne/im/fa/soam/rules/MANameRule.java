/*
 * Reacts to changes of CfmMaNetFormat. When the string form of the format equals ITY-TY.1731(2),
 * it points the rule's destination at CfmMaNetName. Any other format leaves the destination as it
 * is.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MANameRule extends EnhancedAbstractDefaultRule implements IMC{

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList supportingAttributes, IContextProvider contextProvider,
			Object ruleExtra) {
		
		Object[] contexts = contextProvider.getContexts();
		// When the provider gives no contexts, the rule returns early without acting.
		if (contexts==null) {
			return null;
		}
		
		Attribute manameOperation = supportingAttributes.getAttribute("CfmMaNetFormat");		
		Object value = manameOperation.getValue();
		// The value is compared through its toString, so CfmMaNetFormat must have a non-null
		// value.
		if ((value.toString().compareTo("ITY-TY.1731(2)"))==0) {
			Attribute delimiterAttr = new Attribute("Delimiter", "      -      ");
			AttributeList attrList = new AttributeList(13);
			attrList.add(0, delimiterAttr);
			// The destination switches to CfmMaNetName only on this format.
			setDestAttName("CfmMaNetName");
		}
		
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"CfmMaNetFormat"};
	}

}
