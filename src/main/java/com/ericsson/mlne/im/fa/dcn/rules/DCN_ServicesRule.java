/*
 * Enables ConfigChangedTimer while SendAlarmsAndEvents is true and disables it otherwise.
 */
package com.ericsson.mlne.im.fa.dcn.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class DCN_ServicesRule extends EnhancedAbstractDefaultRule implements IMC {

    public AttributeList evaluate(Object sourceContext, AttributeList srcAttrs, IContextProvider callback, Object userData) {
        // SendAlarmsAndEvents is the only source attribute, so the timer field follows each change
        // to it. This relies on the attribute being present in srcAttrs.
        if (!srcAttrs.getAttribute("SendAlarmsAndEvents").getBooleanValue()) {
        	disableAttributes(sourceContext, "ConfigChangedTimer");
        } else {
        	enableAttributes(sourceContext, "ConfigChangedTimer");
        }
        return null;
    }
    
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {"SendAlarmsAndEvents"};
	}
	
}
