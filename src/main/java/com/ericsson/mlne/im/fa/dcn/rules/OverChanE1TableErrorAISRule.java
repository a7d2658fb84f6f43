/*
 * Registers ErrorAIS as the destination of the E1, Framing and AssignedE1 columns, but evaluate
 * returns null without changing any attribute.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class OverChanE1TableErrorAISRule extends EnhancedAbstractDefaultRule {
    private static final String[] SOURCE_ATTRS  = { "E1", "Framing", "AssignedE1" };

    private static final String DESTINATION_ATTR = "ErrorAIS";

    public OverChanE1TableErrorAISRule() {
        super(DESTINATION_ATTR, SOURCE_ATTRS);
    }
    
    public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributeList, IContextProvider contextProvider, Object userData) {
        return null;
    }	

    @SuppressWarnings("unused")
	private void disableColumn(Object sourceContext, AttributeList sourceAttributeList, Object userData) {
        // AssignedE1 is read as an Integer. A value of 0 disables the ErrorAIS column through
        // propertyStateChange, and any other value leaves its state untouched.
        Integer assignedE1 = (Integer)sourceAttributeList.getAttribute("AssignedE1").getValue();
        if (assignedE1.intValue() == 0) {
            propertyStateChange(sourceContext, false, userData);
        }
    }
}
