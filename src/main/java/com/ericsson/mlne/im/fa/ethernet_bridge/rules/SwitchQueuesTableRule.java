/*
 * Adjusts the cells of one SwitchQueuesTable row on the form, hiding or disabling the columns that
 * do not apply or filling them with "N/A". evaluate acts only when both userData and sourceContext
 * are non-null. It first caches the context, attribute list, provider, QoS MIB flag and row MOID
 * in fields that every helper then reads. With the new QoS MIB it hides the legacy columns,
 * freezes the new ones and handles Aging; otherwise it hides the new columns and gates
 * ColorDropEnable and YellowLimit by the bridge's NetworkPcpSelection. Both paths then disable the
 * row when NetworkPriority is "N/A" and blank the weight under strict priority.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * 
 * The switchQueuesTableRule is used to show current allAgingEnabled status in aging column
 * of Switch QueuesTable. The aging column shows different information under two scenarios:
 * 1) when allAgingEnabled is set to true, the Aging column is enabled and shows the current value
 * 2) when allAgingEnabled is set to false, the Aging column shows "N/A" and is not editable
 *  
 */
public class SwitchQueuesTableRule extends EnhancedAbstractDefaultRule implements IMC
{
	/**
	 * Form id of the queues table, used both to hide columns and to look up the table component
	 * that holds the column constraints.
	 */
	private static final String SWITCH_QUEUES_TABLE = "SwitchQueuesTable";

	/**
	 * Digits searched for inside the NetworkPriority text when deciding whether ColorDropEnable
	 * and YellowLimit stay editable.
	 */
	private static final String NETWORK_PRIORITY_VALUE_4_STR = "4";
	private static final String NETWORK_PRIORITY_VALUE_2_STR = "2";
	private static final String NETWORK_PRIORITY_VALUE_0_STR = "0";

	/**
	 * Per-call state written by initCallbackParams at the start of each evaluate; the helpers read
	 * these fields instead of taking parameters, so they hold valid values only after that call.
	 */
	private Object srcCtx = null;
	private IContextProvider callback = null;
	private AttributeList attrList = null;
	private Logger log = Logger.getLogger();
	private boolean isNewQoSMibSupported = false;
	
	protected AxxMBTableModel switchQsTableModel;
	/**
	 * Row identity taken from the context map's "Id" entry; its resource id locates the related
	 * SwitchConfigureQoS object.
	 */
	private MOID switchQsTabMoid = null;

	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
	{
		// initialisation
		if (userData != null && sourceContext != null)
		{
			// Must run before any helper below, since they all read the fields it sets.
			initCallbackParams(sourceContext, list, callback);

			if (isNewQoSMibSupported)
			{
				enableAgingColumnAccd2AgingEnabled();

				// Remove unnecessary attrs from SwitchQueuesTable 
				UIUtils.hideColumnInTable(SWITCH_QUEUES_TABLE, "WredEnable", "YellowLimit", "ColorDropEnable",
						"WfqWeight");

				disableAttributes(srcCtx, "SchedulerType", "WfqWeight", "DropType", "WredProfile", "YellowWredProfile",
						"QsetYellowLimit");

				// Marks the constraints of these columns non-editable in the table view.
				setColumnHeadersFont2Plain("QsetYellowLimit", "WredProfile", "YellowWredProfile", "DropType", "Weight",
						"SchedulerType");
				
				// Has an effect only when NetworkPriority is exactly "N/A".
				displayNaStrWhenNwPrioIsNa("Weight", "DropType", "WredProfile", "YellowWredProfile", "QsetYellowLimit");

			}
			else
			{
				// Remove unnecessary attrs from SwitchQueuesTable 
				UIUtils.hideColumnInTable(SWITCH_QUEUES_TABLE, "DropType", "QsetYellowLimit", "Weight");

				disableColorDpAndYellowLmAccd2NwPrio();
			}

			// Disable Rows in SwitchQueuesTable by Network Priority Value
			disableAllRowsAccd2NwPrio();

			// Weight field should be disabled if the "SchedulerType" is Strict Priority
			displayNA4WeightIfSchedulerTypeSp();
		}

		// All effects go through the show, hide, disable and set calls on the form; no attributes
		// are returned.
		return null;
	}

	private void initCallbackParams(Object sourceContext, AttributeList list, IContextProvider callback)
	{
		this.srcCtx = sourceContext;
		this.attrList = list;
		this.callback = callback;
		this.isNewQoSMibSupported = EthernetQoSUtil.isNewQoSMibSupported();
		this.switchQsTableModel = UIUtils.getTableModelByTableIdOnForm(SWITCH_QUEUES_TABLE);
		// Precondition: sourceContext is a LinkedHashMap whose "Id" entry is an MOID; anything
		// else makes this cast fail.
		this.switchQsTabMoid = (MOID)((LinkedHashMap<String, Object>)this.srcCtx).get("Id");
	}

	/**
	 * When AllAgingEnabled reads true, the Aging cell is enabled and loaded from the device;
	 * otherwise the column is made non-editable and the cell shows "N/A".
	 */
	private void enableAgingColumnAccd2AgingEnabled()
	{
		if (isAllAgingEnabled())
		{
			enableAttributes(srcCtx, "Aging");
			setAttributeValue(srcCtx, "Aging", null, getAgingEnum(switchQsTabMoid));
		}
		else
		{
			setColumnHeadersFont2Plain("Aging");
			setAttributeValue(srcCtx, "Aging", null, "N/A");
		}
	}

	private boolean isAllAgingEnabled()
	{
		MOID switchQoSMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchConfigureQoS",
				"SwitchConfigureQoS", switchQsTabMoid.getResourceId());
		// Any failure, including a null attribute value failing to unbox, is logged and treated as
		// aging disabled.
		try
		{
			return (Boolean)MgtUtil.getInstance().getAttribute(switchQoSMoid, "AllAgingEnabled");
		}
		catch (Exception e)
		{
			log.error("Exception when check isAllAgingEnabled", e);
			return false;
		}
	}

	private AxxEnum getAgingEnum(MOID switchQueuesTabMoid)
	{
		// On failure an empty AxxEnum is returned, so the caller still sets a non-null Aging
		// value.
		try
		{
			return (AxxEnum)MgtUtil.getInstance().getAttribute(switchQueuesTabMoid, "Aging");
		}
		catch (Exception e)
		{
			log.error("Exception when getAgingEnum", e);
		}
		return new AxxEnum();
	}

	private void setColumnHeadersFont2Plain(String... columnNames)
	{
		// A column name absent from the constraint map throws a NullPointerException that lands in
		// the catch, so the later names are skipped and the map is not written back.
		try
		{
			Table switchQTabComp = (Table)UIUtils.findComponentInView(SWITCH_QUEUES_TABLE);
			AxxTable switchQAxxTab = switchQTabComp.getTable();
			Map<String, PropertyConstraint> attributeCons = switchQAxxTab.getConstraints();
			for (String colomnName : columnNames)
			{
				PropertyConstraint pc = attributeCons.get(colomnName);
				pc.setEditable(false);
			}
			switchQAxxTab.setConstraints(attributeCons);
		}
		catch (Exception e)
		{
			log.error(e);
		}
	}

	/*
	 * When networkPriority is "N/A", the given cells show only "N/A" and are disabled
	 */
	private void displayNaStrWhenNwPrioIsNa(String... naStrs)
	{
		// NetworkPriority is read as a String and compared exactly; a null value would throw here.
		String networkPriority = (String)attrList.getAttribute("NetworkPriority").getValue();
		if (networkPriority.equals("N/A"))
		{
			for (String attName : naStrs)
			{
				displayStrNa4Attr(attName);
			}
		}		
	}

	private void disableAllRowsAccd2NwPrio()
	{
		String networkPriority = (String)attrList.getAttribute("NetworkPriority").getValue();
		if (networkPriority.equals("N/A"))// disable all fields of the queue
		{
			// Freezes every queue field; WfqWeight also gets the "N/A" text below.
			disableAttributes(srcCtx, "Aging", "NetworkPriority", "WfqWeight", "SchedulerType", "BufferSize", "TC",
					"WredEnable", "ColorDropEnable", "YellowLimit");
			displayStrNa4Attr("WfqWeight");
		}
		
	}

	/**
	 * The ColorDropEnable and YellowLimit fields show "N/A" and are disabled unless the network PCP selection
	 * enables them for this network priority.
	 * 
	 */
	private void disableColorDpAndYellowLmAccd2NwPrio()
	{
		String nwPriority = (String)attrList.getAttribute("NetworkPriority").getValue();
		if (!isColorDpYellowLmEnabledAccd2NwPrio(nwPriority))
		{
			displayStrNa4Attr("ColorDropEnable", "YellowLimit");
		}
	}

	/**
	 * Matches by substring over the priority text. Example: NetworkPcpSelection 3 with priority
	 * "2" gives true, selection 2 with priority "2" gives false, 5 enables every priority, and any
	 * other value, including -1 from a failed read, leaves false.
	 */
	private boolean isColorDpYellowLmEnabledAccd2NwPrio(String networkPriority)
	{
		boolean isColorDroppingYellowLimitEnabled = false;
		Object[] contexts = callback.getContexts();
		// Uses the MOID the provider gives for its first context; only its resource id is used to
		// locate the bridge.
		int pcp = getNetworkPcpSelection(callback.getMOID(contexts[0]));
		switch (pcp)
		{
			case 2 :
				if (networkPriority.contains(NETWORK_PRIORITY_VALUE_4_STR))
				{
					isColorDroppingYellowLimitEnabled = true;
				}
				break;
			case 3 :
				if (networkPriority.contains(NETWORK_PRIORITY_VALUE_4_STR)
						|| networkPriority.contains(NETWORK_PRIORITY_VALUE_2_STR))
				{
					isColorDroppingYellowLimitEnabled = true;
				}
				break;
			case 4 :
				if (networkPriority.contains(NETWORK_PRIORITY_VALUE_4_STR)
						|| networkPriority.contains(NETWORK_PRIORITY_VALUE_2_STR)
						|| networkPriority.contains(NETWORK_PRIORITY_VALUE_0_STR))
				{
					isColorDroppingYellowLimitEnabled = true;
				}
				break;
			case 5 :
				isColorDroppingYellowLimitEnabled = true;
				break;
		}

		return isColorDroppingYellowLimitEnabled;
	}
	
	/**
	 * Weight field should be disabled if the "SchedulerType" is Strict Priority (value 1).
	 * 
	 * Only if it's Strict Priority, the WfqWeight cell will display "N/A" and disabled
	 */
	private void displayNA4WeightIfSchedulerTypeSp()
	{
		int SCHEDULER_TYPE_STRICT_PRIORITY = 1;
		
		AxxEnum schedulerType = (AxxEnum)attrList.getAttribute("SchedulerType").getValue();
		// Value 1 is treated as strict priority; any other scheduler type leaves WfqWeight as it
		// is.
		if (schedulerType.value() == SCHEDULER_TYPE_STRICT_PRIORITY)
		{
			displayStrNa4Attr("WfqWeight");
		}		
	}

	/**
	 * Writes "N/A" into each named cell, then disables all of them in one call.
	 */
	private void displayStrNa4Attr(String ... attriNames)
	{
		for (String attriName : attriNames)
		{
			setAttributeValue(srcCtx, attriName, null, "N/A");
		}
		disableAttributes(srcCtx, attriNames);
	}

	@Override
	public String[] getSourceAttributeNames()
	{
		return new String[] { "NetworkPriority" };
	}

	private int getNetworkPcpSelection(MOID mbeanArg)
	{
		MOID mbean = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
				"BridgeConfigAndStatus.EthernetSwitch", mbeanArg.getResourceId());

		try
		{
			// Returns the enum's integer value; either management exception is logged and -1 is
			// returned, which no case in the switch above matches.
			return ((AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(mbean, "NetworkPcpSelection")).value();
		}
		catch (OperationException | MBeanException e)
		{
			log.error(e);
			return -1;
		}
	}
}
