/*
 * Raises TestStatus to value 1 when a loopback parameter changes while IsTesting is not 2 and
 * TestStatus is still 0. It does this by firing an attribute change event instead of returning a
 * list, so the rule's listeners receive the new status.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * LoopbackTestStatusRule sets the test status to 1 when IsTesting is not 2 <br>
 * and the current test status is 0.
 *
 */
public class LoopbackTestStatusRule extends EnhancedAbstractDefaultRule
{
    

    public AttributeList evaluate(Object sourceContext,
                                  AttributeList supportingAttributes,
                                  IContextProvider contextProvider, Object ruleExtra)
    {
        
        Attribute isTesting = supportingAttributes.getAttribute("IsTesting");
        Attribute testStatus = supportingAttributes.getAttribute("TestStatus");
        AxxColorEnum statusEnum = (AxxColorEnum)testStatus.getValue();
        
        // Both conditions must hold. For example, IsTesting 0 with status 0 fires the event, while
        // IsTesting 2, or a status already at 1, does nothing.
        if ((isTesting.getIntValue() != 2) && (0 == ((Integer) statusEnum.getValue()).intValue()))
        {

            // The event goes to the source context with no old value and a new AxxColorEnum built
            // from value 1 and the LB_LT_TEST_STATUS string.
            AttributeValueChangeEvent evt = new AttributeValueChangeEvent(sourceContext, getDestinationAttributeName(), null,new AxxColorEnum(1, "LB_LT_TEST_STATUS"));
            
            evt.setUserData(null);
            this.firePropertyChange(evt);
        }

        return null;
    }

    public String getDestinationAttributeName()
    {

        return "TestStatus";
    }

    @Override
    public String[] getSourceAttributeNames()
    {
        // TestStatus and IsTesting are not in this list, so a change to either of them alone does
        // not trigger the rule.
        return new String[] {  "DestMACAddr", "DestMEP", "DestIsMepId", "LBMsTransmitNumber", "LBMTransmissionInterval", "LBMPriority", "LBMDropEligible", "TLVLength"};
    }

}
