/*
 * Rule bound to the VLANFilter source attribute; its evaluate performs no action and always
 * returns null.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class VLanFilterRule extends AbstractDefaultRule implements IMC
{
	/**
	 * Names of the three forwarding tables, filled once by the static block below.
	 */
	private static final List<String> TABLE_LIST = new ArrayList<String>(3);
	
	static
	{
		TABLE_LIST.add("DynamicUnicastForwardingTable");
		TABLE_LIST.add("StaticUnicastForwardingTable");
		TABLE_LIST.add("StaticMulticastForwardingTable");
	}

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
	{
		
		return null;
	}

	@Override
	public String[] getSourceAttributeNames()
	{
		
		return new String[] { "VLANFilter" };
	}

}
