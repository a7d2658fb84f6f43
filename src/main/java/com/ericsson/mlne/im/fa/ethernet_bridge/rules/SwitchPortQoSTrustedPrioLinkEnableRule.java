/*
 * For every row context in the table, enables the TrustedUserPriorityConfig link when TrustedPort
 * is not 1 and LagUsage is not 3, and disables it otherwise.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;

import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Enables the TrustedUserPriorityConfig link of each row depending on TrustedPort and LagUsage.
 * The link is disabled if TrustedPort is 1 or LagUsage is 3.
 *
 */
public class SwitchPortQoSTrustedPrioLinkEnableRule 
extends AbstractDefaultRule
implements IMC
{	
	public AttributeList evaluate ( Object sourceContext, AttributeList expression,IContextProvider contextProvider,Object userData) 
	{
		AxxEnum trustedPort;
		AxxEnum lagUsage;
		Map<?,?> row;
		// Each context is a table row map keyed by column name.
		Object[] rows = contextProvider.getContexts();
		if(rows == null) return null; 


		for(int i = 0; i < rows.length; i++) {
			row = (Map<?,?>)rows[i];

			// Skip empty rows
			if(row.size() <= 0) continue;

			// Source index 0 is TrustedPort and index 1 is LagUsage.
			trustedPort = (AxxEnum)row.get(getSourceAttributeNames()[0]);
			lagUsage = (AxxEnum)row.get(getSourceAttributeNames()[1]);		
			// For example, TrustedPort 2 with LagUsage 1 enables the link; TrustedPort 1 disables
			// it whatever LagUsage is.
			if( trustedPort.value() != 1 && lagUsage.value() != 3) {
				// Enable link
				propertyStateChange(row,true,null);
			} else {
				// Disable link
				propertyStateChange(row,false,null);
			}	
		}

		return null;
	}

	public String getDestinationAttributeName()
	{
		// Keeps only the part after the last dot, giving "TrustedUserPriorityConfig".
		return "com.ericsson.mlne.im.fa.ethernet_bridge.TrustedUserPriorityConfig".substring("com.ericsson.mlne.im.fa.ethernet_bridge.TrustedUserPriorityConfig".lastIndexOf('.')+1);
	}

	public String[] getSourceAttributeNames()
	{
		return new String[] { "TrustedPort", "LagUsage" };
	}


}
