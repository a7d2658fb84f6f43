package com.ericsson.mlne.im.common.physical.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.common.physical.SFP;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * <code>ALSStatusEnableRule</code> is responsible for enabling or disabling
 * the ALS mode attribute.
 * 
 * 
 */
public class ALSStatusEnableRule extends EnhancedAbstractDefaultRule {

	/*
	 * @see no.dravivio.mgt.rule.inf.IRule#evaluate(java.lang.Object, no.dravivio.mgt.AttributeList,
	 * no.dravivio.mgt.rule.inf.IContextProvider, java.lang.Object)
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData) {
		Attribute als = attributes.getAttribute(getSourceAttributeNames()[0]);
		// No event is fired when contexts or ALSMode are missing.
		if (callback.getContexts() != null && als != null) {
			// If SFP is protected and not on LTU-2, or not the active LAN and not on LTU-2,
			// then disable ALS mode.
			if (SFP.isSFPProtected() && !SFP.isLTU2()) {
				disableAttributes(sourceContext, "ALSMode");
			} else if (SFP.isActiveLan() || SFP.isLTU2()) {
				enableAttributes(sourceContext, "ALSMode" );
			}
			else
				disableAttributes(sourceContext, "ALSMode");
		}
		return null;
	}

	/*
	 * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
	 */
	public String getDestinationAttributeName() {
		return "ALSStatus";
	}

	/*
	 * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
	public String[] getSourceAttributeNames() {
		return new String[] { "ALSMode" };
	}
}
