/*
 * Adjusts one row of an EPL queues table according to its NetworkPriority, the PCP selection read
 * from the matching EplConfigureQoS MBean, and the scheduler type. evaluate stores the context,
 * callback and userData in fields, then runs the N/A-row check, the colour-drop check and the
 * scheduler check in that order. displayValueStrNA2Attr, which these checks share, sets the
 * destination attribute name, pushes "N/A" into that cell and then disables it.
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

public class EplQueuesTableRule extends EnhancedAbstractDefaultRule
{
	/**
	 * These fields are copied on each evaluate that has non-null userData, so the helpers may run
	 * only after that.
	 */
	private Object srcCtx = null;
	private Object userData = null;
	private IContextProvider callback =null;
	private static final Logger log = Logger.getLogger();
	private static final String NOT_AVAILABLE_STR = "N/A";
	private static final String NETWORK_PRIORITY_VALUE_4_STR = "4";
	private static final String NETWORK_PRIORITY_VALUE_2_STR = "2";
	private static final String NETWORK_PRIORITY_VALUE_0_STR = "0";	
	@SuppressWarnings("unchecked")
	public AttributeList evaluate(Object sourceContext, AttributeList list,
			IContextProvider callback, Object userData)
	{
		// With null userData the row is left unchanged.
		if (userData != null)
		{
			srcCtx = sourceContext;
			this.userData = userData;
			this.callback = callback;
			
			// NetworkPriorityColumnValue
			String networkPriority = (String) list.getAttribute("NetworkPriority").getValue();
			// For an N/A row the colour-drop check still runs next. "N/A" contains none of "4",
			// "2" or "0", so for PCP 2 to 4 ColorDropEnable and YellowLimit are also shown as N/A.
			disableAllRowsIfNwPrioIsNA(networkPriority);
			disableColorDpAndYellowLmAccd2NwPrio(networkPriority);
			
			//SchedulerColumnValue
			AxxEnum scheduler = (AxxEnum) list.getAttribute("SchedulerType").getValue();
			disableWeightAccd2Scheduler(scheduler);
		}
		return null;
	}
	
	private void disableAllRowsIfNwPrioIsNA(String networkPriority){
		if (networkPriority.equals(NOT_AVAILABLE_STR)){
			disableAttributes(srcCtx, "NetworkPriority", "SchedulerType", 
					"BufferSize", "TC", "WredEnable", "ColorDropEnable", "YellowLimit");				
			displayValueStrNA2Attr("WfqWeight");
		}
	}
	
	private void disableColorDpAndYellowLmAccd2NwPrio(String networkPriority){
		if (false == isColorDpYellowLmEnabledAccd2NwPrio(networkPriority)){
			displayValueStrNA2Attr("ColorDropEnable");
			displayValueStrNA2Attr("YellowLimit");
		}
	}
	
	private boolean isColorDpYellowLmEnabledAccd2NwPrio(String networkPriority){
		boolean isColorDroppingYellowLimitEnabled = false; 
		Object[] contexts = callback.getContexts();
		// The PCP selection is looked up from the MOID of the first context that the callback
		// returns.
		int pcp = getNetworkPcpSelection(callback.getMOID(contexts[0]));
		
		// PCP 2 needs "4" in the priority, PCP 3 needs "4" or "2", PCP 4 needs "4", "2" or "0",
		// and PCP 5 always qualifies. Any other value, including -1 after a failed read, disables
		// both fields. For example, PCP 3 with priority "2" stays enabled, and with "6" both
		// fields become N/A.
		switch(pcp){
			case 2:
				if (networkPriority.contains(NETWORK_PRIORITY_VALUE_4_STR)){
					isColorDroppingYellowLimitEnabled = true;
				}			
				break;
			case 3:
				if (networkPriority.contains(NETWORK_PRIORITY_VALUE_4_STR) ||
					networkPriority.contains(NETWORK_PRIORITY_VALUE_2_STR)){
					isColorDroppingYellowLimitEnabled = true;
				}	
				break;
			case 4:
				if (networkPriority.contains(NETWORK_PRIORITY_VALUE_4_STR) ||
					networkPriority.contains(NETWORK_PRIORITY_VALUE_2_STR) ||
					networkPriority.contains(NETWORK_PRIORITY_VALUE_0_STR)){
					isColorDroppingYellowLimitEnabled = true;
				}	
				break;
			case 5:
				isColorDroppingYellowLimitEnabled = true;
				break;
			default:
				break;
		}
		return isColorDroppingYellowLimitEnabled;
	}
	
	private void disableWeightAccd2Scheduler(AxxEnum scheduleType){
		//scheduler type 1 has no WFQ weight
		if (scheduleType.value() == 1){
			displayValueStrNA2Attr("WfqWeight");
		}
	}
	
	@SuppressWarnings("unchecked")
	private void displayValueStrNA2Attr(String attriName){
		// The destination name must be set before propertyValueChange so that "N/A" goes to this
		// attribute. It stays set to the last name used.
		setDestAttName(attriName);
		propertyValueChange(srcCtx, NOT_AVAILABLE_STR, null, userData);
		disableAttributes(srcCtx, attriName);
	}
	
	public String[] getSourceAttributeNames(){
		return new String[]{"NetworkPriority"};
	}
	
	private int getNetworkPcpSelection(MOID mbeanArg)
	{
		// Keeps the text up to and including ':' and drops the first and last dot segments after
		// it. For example, "Q:1.2.3" becomes "Q:2".
		String oid = mbeanArg.getObjectId().toString();
		int index1 = oid.lastIndexOf('.');
		int index2 = oid.indexOf('.');
		int index3 = oid.indexOf(':');
		String name = oid.substring(0, index3 + 1);
		oid = oid.substring(index2 + 1, index1);
		oid = name + oid;
		MOID mbean = new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS", oid, mbeanArg.getResourceId());

		// Stays -1 if the read throws, which the switch treats as the default case.
		Integer networkPcpSelection =  -1;
		try {
			networkPcpSelection = ((AxxEnum) MgtUtil.getInstance().getMgtService()
					.getAttribute(mbean, "PcpSelection")).value();
		} catch (OperationException e) {
			log.error(e);
		} catch (MBeanException e) {
			log.error(e);
		}
		return networkPcpSelection;
	}
}
