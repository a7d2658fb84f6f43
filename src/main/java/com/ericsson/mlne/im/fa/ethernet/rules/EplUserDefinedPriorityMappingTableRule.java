/*
 * For one row of an EPL user-defined priority mapping table, sets TrafficClass to "N/A" and
 * disables the row when the network PCP selection rules out its integer NetworkPriority. The check
 * runs only when the EplService ConfigVariant is at least 4. It uses the PCP selection read from
 * the EplConfigureQoS MBean that is derived from the first context's MOID.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class EplUserDefinedPriorityMappingTableRule extends EnhancedAbstractDefaultRule
{

	@SuppressWarnings("unchecked")
	public AttributeList evaluate(Object sourceContext, AttributeList list,
			IContextProvider callback, Object userData)
	{
		int pcp, networkPriority;
		// With null userData nothing is read and the row is left unchanged.
		if (userData != null) {
			Object[] contexts = callback.getContexts();
			// A ConfigVariant below 4, or a failed read, leaves the row unchanged.
			if (!QoSSupported(callback.getMOID(contexts[0])))
				return null;
			pcp = getNetworkPcpSelection(callback.getMOID(contexts[0]));
			// Here NetworkPriority is an Integer, unlike the string priority in the queues table.
			networkPriority = ((Integer) list.getAttribute("NetworkPriority").getValue()).intValue();
			// PCP 2 rules out priority 5, PCP 3 rules out 3 and 5, and PCP 4 rules out 1, 3 and 5.
			// For example, PCP 4 with priority 3 is disabled, while priority 2 stays editable.
			switch (pcp)
			{
				// PCP 1 and 5 leave every row editable. Any other value, including -1 after a
				// failed read, returns at once.
				case 1:
				case 5:
					break;
				case 2:
					switch (networkPriority)
					{
						case 5:
							// The destination name is set before propertyValueChange so that "N/A"
							// is written to TrafficClass, and both cells are then disabled.
							setDestAttName("TrafficClass");
							propertyValueChange(sourceContext, "N/A", null, userData);
							disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
							break;
						default:
							break;
					}
					break;
				case 3:
					switch (networkPriority)
					{
						case 3:
							setDestAttName("TrafficClass");
							propertyValueChange(sourceContext, "N/A", null, userData);
							disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
							break;
						case 5:
							setDestAttName("TrafficClass");
							propertyValueChange(sourceContext, "N/A", null, userData);
							disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
							break;
						default:
							break;
					}
					break;
				case 4:
					switch (networkPriority)
					{
						case 1:
							setDestAttName("TrafficClass");
							propertyValueChange(sourceContext, "N/A", null, userData);
							disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
							break;
						case 3:
							setDestAttName("TrafficClass");
							propertyValueChange(sourceContext, "N/A", null, userData);
							disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
							break;
						case 5:
							setDestAttName("TrafficClass");
							propertyValueChange(sourceContext, "N/A", null, userData);
							disableAttributes(sourceContext, "NetworkPriority", "TrafficClass");
							break;
						default:
							break;
					}
					break;
				default:

					return null;
			}
		}
		return null;
	}

	public String[] getSourceAttributeNames()
	{
		return new String[] {"NetworkPriority"};
	}
	private boolean QoSSupported(MOID mbeanArg)
	{
		// The EplService MOID has a fixed object id and takes its resource id from the context
		// MOID.
		MOID mbean = new MOID("com.ericsson.mlne.im.fa.ethernet.EplService", "EplService", mbeanArg.getResourceId());
		Integer QoSGUIType = -1;
		try
		{
			// The value is cast to Integer. On either exception it stays -1, so a ConfigVariant of
			// 4 or more returns true and 3 returns false.
			QoSGUIType = ((Integer) MgtUtil.getInstance().getMgtService()
					.getAttribute(mbean, "ConfigVariant"));
		}
		catch (OperationException e)
		{
			Logger.getLogger().warn(e);
		}
		catch (MBeanException e)
		{
			Logger.getLogger().warn(e);
		}
		if (QoSGUIType.intValue() >= 4)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	private int getNetworkPcpSelection(MOID mbeanArg)
	{
		// Strips everything up to ':' and then the last dot segment. For example, "Q:1.2.3"
		// becomes "1.2".
		String oid = mbeanArg.getObjectId().toString();
		int index = oid.indexOf(':');
		oid = oid.substring(index + 1);
		index = oid.lastIndexOf('.');
		oid = oid.substring(0, index);
		MOID mbean = new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS", oid, mbeanArg.getResourceId());

		// Stays -1 if the read throws, so evaluate takes its default return.
		Integer networkPcpSelection = -1;
		try
		{
			networkPcpSelection = ((AxxEnum) MgtUtil.getInstance().getMgtService()
					.getAttribute(mbean, "PcpSelection")).value();
		}
		catch (OperationException e)
		{
			Logger.getLogger().warn(e);
		}
		catch (MBeanException e)
		{
			Logger.getLogger().warn(e);
		}
		return networkPcpSelection;
	}
}
