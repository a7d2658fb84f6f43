/*
 * TrustedPort is enabled only when neither BandwidthProfileTarget nor LagUsage equals 3; either
 * one being 3 disables it.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Disable attribute "TrustedPort" if BandwidthProfileTarget is 3
 * or LagUsage is 3.
 *
 */
public class SwitchPortQoSTrustedPortEnableRule
        extends EnhancedAbstractDefaultRule
        implements IMC
{
	public AttributeList evaluate(Object sourceContext,AttributeList expression,IContextProvider callback,Object userData) {
		// Source index 0 is BandwidthProfileTarget and index 1 is LagUsage.
		AxxEnum bandwithProfileTarget = (AxxEnum)expression.getAttribute(getSourceAttributeNames()[0]).getValue();
		AxxEnum lagUsage = (AxxEnum)expression.getAttribute(getSourceAttributeNames()[1]).getValue();

		// For example, target 2 with LagUsage 1 enables the field, while target 2 with LagUsage 3
		// disables it.
		if( bandwithProfileTarget.value() != 3 && lagUsage.value() != 3) {
			// Enable attribute
			enableAttributes(sourceContext,getDestinationAttributeName());
		} else {
			// Disable attribute
			disableAttributes(sourceContext,getDestinationAttributeName());
		}
		return null;
		
	}

	@Override
	public String getDestinationAttributeName() {
		return "TrustedPort";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {"BandwidthProfileTarget","LagUsage"};
	}
	

}
