/*
 * Shows the priority-to-traffic-class mapping table that fits the bridge mode: BridgeMode 3 shows
 * the provider bridge table, while any other mode or a failed read shows PriorityToTCMappingTable.
 * evaluate finds the bridge object on the source MOID's resource and reads its BridgeMode.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class UserDefPrioMappingRule extends EnhancedAbstractDefaultRule implements IMC
{
	private static Logger log = Logger.getLogger();

	@Override
	public String getDestinationAttributeName()
	{
		// No destination attribute; the rule only toggles table visibility.
		return null;
	}

	@Override
	public String[] getSourceAttributeNames()
	{
		return new String[] { "BridgeMode" };
	}

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
	{
		// BridgeMode 3 shows PriorityToTCMappingProviderBridgeTable, any other mode shows PriorityToTCMappingTable.

		// Fetch the bridge mode.
		MOID destUnirc = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", null,
				((MOID)sourceContext).getResourceId());
		MOIDList switches = MgtUtil.getInstance().getMgtService().queryMBeans(destUnirc); // The resourceid is kept on
																							// the passed moid in the
																							// queryMBeans request
		MOID bridgeConfigAndStatusMoid = switches.get(0);
		// Stays null when the attribute is null or when either management exception is logged,
		// which selects the default table.
		Integer bridgeModeNum = null;
		try
		{
			AxxEnum bridgeMode = (AxxEnum)MgtUtil.getInstance().getMgtService()
					.getAttribute(bridgeConfigAndStatusMoid, "BridgeMode");
			if (bridgeMode != null)
			{
				// Expects the enum value to be an Integer; any other type fails this cast.
				bridgeModeNum = (Integer)bridgeMode.getValue();
			}
		}
		catch (OperationException e)
		{
			log.error(e);
		}
		catch (MBeanException e)
		{
			log.error(e);
		}

		// Each branch only calls showAttributes; the visibility of the other table is not changed
		// here.
		if (bridgeModeNum != null && bridgeModeNum == 3)
		{
			// PriorityToTCMappingProviderBridgeTable
			showAttributes((MOID)sourceContext, "PriorityToTCMappingProviderBridgeTable");
		}
		else
		{
			// PriorityToTCMappingTable
			showAttributes((MOID)sourceContext, "PriorityToTCMappingTable");
		}
		
		return null;
	}

}
