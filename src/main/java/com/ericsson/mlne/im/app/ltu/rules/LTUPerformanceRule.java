/*
 * Shows or hides two form attributes depending on the unit identifier: a UnitId containing "ANSI"
 * hides "msrs" and shows "linesection", and any other value does the reverse.
 */
package com.ericsson.mlne.im.app.ltu.rules;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class LTUPerformanceRule extends AbstractDefaultRule {
    public AttributeList evaluate(Object sourceContext, AttributeList list,
                                  IContextProvider callback, Object modelRequester) {
		Attribute unitId = list.getAttribute("UnitId");
		// A null UnitId value takes the else branch, so "msrs" is shown by default.
		if (unitId.getValue() != null
			&& unitId.getValue().toString().contains("ANSI")) 
		{
		    // Each visibility change is fired as its own event, one per attribute, so both
		    // attributes are updated on every evaluation.
		    AttributeVisibilityChangeEvent avcEvent = new AttributeVisibilityChangeEvent(
			    sourceContext, "msrs", null, false);
		    this.firePropertyChange(avcEvent);
		    avcEvent =  new AttributeVisibilityChangeEvent(
			    sourceContext, "linesection", null, true);
		    this.firePropertyChange(avcEvent);
		}
		else
		{
		    AttributeVisibilityChangeEvent avcEvent = new AttributeVisibilityChangeEvent(
			    sourceContext, "msrs", null, true);
		    this.firePropertyChange(avcEvent);
		    avcEvent =  new AttributeVisibilityChangeEvent(
			    sourceContext, "linesection", null, false);
		    this.firePropertyChange(avcEvent);

		}
        // Returns null because all results reach the form through the fired events, not through a
        // returned attribute list.
        return null;
    }                                  
}
