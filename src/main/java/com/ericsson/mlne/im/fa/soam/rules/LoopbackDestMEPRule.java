/*
 * Decides whether DestMEP can be edited in a loopback test row. DestMEP can be edited only when
 * DestIsMepId is true and TestStatus is not 1, and it is disabled in every other case.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LoopbackDestMEPRule extends EnhancedAbstractDefaultRule{

	public AttributeList evaluate(Object sourceContext,
			AttributeList supportingAttributes,
			IContextProvider contextProvider, Object ruleExtra) {
		// DestIsMepId, the first source name, selects the branch. TestStatus must also be in the
		// supporting list, since its value is cast and read without a null check.
		Boolean isMEP = supportingAttributes.getAttribute(getSourceAttributeNames()[0]).getBooleanValue();
		Attribute testStatusAttribute = supportingAttributes.getAttribute("TestStatus");
        AxxColorEnum testStatusAxxColorEnum = (AxxColorEnum)testStatusAttribute.getValue();

		if (isMEP) {
		    // Example: DestIsMepId true with status 0 enables DestMEP, and the same with status 1
		    // disables it.
		    if(testStatusAxxColorEnum.value() == 1){
		        disableAttributes(sourceContext, getDestinationAttributeName());
		    }else{
		        enableAttributes(sourceContext, getDestinationAttributeName());
		    }
		}else{
			disableAttributes(sourceContext, getDestinationAttributeName());
		}
		return null;
	}

	public String getDestinationAttributeName() {

		return "DestMEP";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"DestIsMepId"};
	}

}
