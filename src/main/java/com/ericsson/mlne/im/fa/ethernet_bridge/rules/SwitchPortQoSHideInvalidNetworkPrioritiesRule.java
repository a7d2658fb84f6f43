/*
 * Narrows the choices in the NetworkPriority enum to those allowed by the bridge's
 * NetworkPcpSelection, which it reads from the device. Selection 2 drops value 5, selection 3
 * drops 5 and 3, and selection 4 drops 5, 3 and 1. Any other selection leaves the list as it is. A
 * dropped value that is the current selection stays in the list with an "(N/A)" label and is
 * marked invalid, so the field still shows it. The rule runs only when userData is non-null and
 * QoS is supported on the resource of the first context. It returns null, and its only effect is
 * the change it makes in place to the enum's constraint.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule is responsible for showing just the network priorities, which are
 * valid for the selected network PCP selection.
 * 
 *
 */
public class SwitchPortQoSHideInvalidNetworkPrioritiesRule extends EnhancedAbstractDefaultRule{
	/**
	 * The result is always null; callers see the effect only through the mutated constraint object
	 * on NetworkPriority.
	 */
	public AttributeList evaluate(Object sourceContext,AttributeList expression,IContextProvider callback,Object userData) {

		AxxEnumConstraint networkPriorityConstraint = null;
        // With null userData nothing is checked or changed.
        if(userData != null){
        	Object contexts[] = callback.getContexts();
        	// Both device reads use the resource id of the first context only; if QoS is
        	// unsupported the constraint is left untouched.
        	if(!isQoSSupported(callback.getMOID(contexts[0]))){
        		return null;
        	}
        	// A failed read yields -1, which falls to the default branch and leaves every value
        	// selectable.
        	int networkPcpSelection = getNetworkPcpSelection(callback.getMOID(contexts[0]));
        	
        	AxxEnum networkPriority = (AxxEnum)expression.getAttribute("NetworkPriority").getValue();
        	switch (networkPcpSelection) {
				case 2:
					networkPriorityConstraint = (AxxEnumConstraint)networkPriority.getConstraint();
					// The current value cannot simply vanish, so it is removed and re-added with
					// an "(N/A)" label and flagged invalid; for example, when the current value is
					// 5 the list still shows "5 (N/A)", while any other current value just loses
					// 5.
					if(networkPriority.value()==5){
						networkPriorityConstraint.removeValue(5);
						networkPriorityConstraint.addValue(5,"5 (N/A)",null);
						networkPriorityConstraint.setValid(5, false);
					}else{
						networkPriorityConstraint.removeValue(5);
					}
					break;
				// Cumulative with selection 2: value 5 is handled the same way and 3 is handled
				// too; for example, when the current value is 3, entry 5 is removed and entry 3
				// becomes "3 (N/A)".
				case 3:
					networkPriorityConstraint = (AxxEnumConstraint)networkPriority.getConstraint();
					if(networkPriority.value()==5){
						networkPriorityConstraint.removeValue(5);
						networkPriorityConstraint.addValue(5,"5 (N/A)",null);
						networkPriorityConstraint.setValid(5, false);
					}else{
						networkPriorityConstraint.removeValue(5);
					}
					if(networkPriority.value()==3){
						networkPriorityConstraint.removeValue(3);
						networkPriorityConstraint.addValue(3,"3 (N/A)",null);
						networkPriorityConstraint.setValid(3, false);
					}else{
						networkPriorityConstraint.removeValue(3);
					}
					break;
				// The widest restriction: values 5, 3 and 1 each get the same remove-or-flag
				// treatment.
				case 4:
					networkPriorityConstraint = (AxxEnumConstraint)networkPriority.getConstraint();
					if(networkPriority.value()==5){
						networkPriorityConstraint.removeValue(5);
						networkPriorityConstraint.addValue(5,"5 (N/A)",null);
						networkPriorityConstraint.setValid(5, false);
					}else{
						networkPriorityConstraint.removeValue(5);
					}
                    
					if(networkPriority.value()==3){
						networkPriorityConstraint.removeValue(3);
						networkPriorityConstraint.addValue(3,"3 (N/A)",null);
						networkPriorityConstraint.setValid(3, false);
					}else{
						networkPriorityConstraint.removeValue(3);
					}
					if(networkPriority.value()==1){
						networkPriorityConstraint.removeValue(1);
						networkPriorityConstraint.addValue(1,"1 (N/A)",null);
						networkPriorityConstraint.setValid(1, false);
					}else{
						networkPriorityConstraint.removeValue(1);
					}
					break;
				default:
					break;
				}
        }
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"UserPriority"};
	}
	
	
	/**
	 * Reads the enum's integer value from the EthernetSwitch instance of BridgeConfigAndStatus on
	 * the same resource as the given MOID.
	 */
	private int getNetworkPcpSelection(MOID mbeanArg) {
		MOID mbean = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
				"BridgeConfigAndStatus.EthernetSwitch",
				mbeanArg.getResourceId());				
		// Stays -1 when either management exception is caught, which evaluate treats as no
		// restriction.
		Integer networkPcpSelection = -1;
		try {
			networkPcpSelection = ((AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(mbean, "NetworkPcpSelection")).value() ;
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		
		return networkPcpSelection;
	}
	/**
	 * Any exception while reading QoSSupported is logged, and the result is then false.
	 */
	private boolean isQoSSupported(MOID mbeanArg) {
		MOID searchBean = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
				"*",
				mbeanArg.getResourceId());
		Boolean supported  = null;
		try {
			supported = (Boolean)MgtUtil.getInstance().getAttribute(
					searchBean, "QoSSupported");
		} catch(Exception e){
			Logger.getLogger().warn(e);
		}
		// An unreadable attribute counts as not supported
		return supported != null && supported;
	}

}
