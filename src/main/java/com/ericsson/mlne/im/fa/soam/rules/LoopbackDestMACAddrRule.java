/*
 * Decides whether DestMACAddr can be edited in a loopback test row, based on DestIsMepId and
 * TestStatus. The MAC field can be edited only when the destination is not given as a MEP id and
 * TestStatus is not 1. It mirrors the DestMEP rule.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LoopbackDestMACAddrRule extends EnhancedAbstractDefaultRule{

	public AttributeList evaluate(Object sourceContext,
			AttributeList supportingAttributes,
			IContextProvider contextProvider, Object ruleExtra) {
		// The name read here comes from getSourceAttributeNames, so changing the source there also
		// changes which attribute is read.
		Boolean isMEP = supportingAttributes.getAttribute(getSourceAttributeNames()[0]).getBooleanValue();
		Attribute testStatusAttribute = supportingAttributes.getAttribute("TestStatus");
        AxxColorEnum testStatusAxxColorEnum = (AxxColorEnum)testStatusAttribute.getValue();
		// When the destination is a MEP id, the MAC address is disabled whatever the status.
		if (isMEP) {
			disableAttributes(sourceContext, getDestinationAttributeName());
		}else{
		    if(testStatusAxxColorEnum.value() == 1) {
                disableAttributes(sourceContext, getDestinationAttributeName());
		    }
            else {
                enableAttributes(sourceContext, getDestinationAttributeName());
            }
		    
		}
		return null;
	}

	public String getDestinationAttributeName() {

		return "DestMACAddr";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"DestIsMepId"};
	}

}
