/*
 * Narrows the allowed choices of the NetworkPcpSelection enum according to PriorityMappingType and
 * the bridge mode. evaluate reads both source attributes and, on first use, caches the scheme
 * labels from the incoming constraint. It then reads BridgeMode from the BridgeConfigAndStatus
 * bean that shares the source's resource id and builds a new range. A change event fires only when
 * CompareAxxEnum finds that the value or the range text differs. The label fields and the
 * firstTime flag are static, so all instances share one cached label set.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class QoSConfigPCPSelectionRule extends AbstractDefaultRule implements IMC {
	/**
	 * Label text for each scheme code, filled from labels 1 to 5 of the attribute's own constraint
	 * on the first evaluation, so rebuilt ranges keep the same wording.
	 */
	private static String PCP_SCHEME__8P0D = "";
	private static String PCP_SCHEME__7P1D = "";
	private static String PCP_SCHEME__6P2D = "";
	private static String PCP_SCHEME__5P3D = "";
	private static String PCP_SCHEME__8P8D = "";
	
	/**
	 * Static and volatile, so the labels are read once for all rule instances; it stays true when
	 * the first constraint seen is not an enum constraint, so that call returns early and the next
	 * call tries again.
	 */
	private static volatile boolean firstTime = true;
	private static Logger log = Logger.getLogger();
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list,
			IContextProvider callback, Object userData) {
        
        Attribute NetworkPcpSelectionAt = list.getAttribute("NetworkPcpSelection");
        AxxEnum NetworkPcpSelection = (AxxEnum) NetworkPcpSelectionAt.getValue();
        Attribute PriorityMappingTypeAt = list.getAttribute("PriorityMappingType");
        AxxEnum PriorityMappingType = (AxxEnum) PriorityMappingTypeAt.getValue();
        AxxEnum newNetworkPcpSelection = null;
        // Unboxes the mapping type code that selects the switch branch below; the value must be an
        // Integer for this cast.
        int pmyValue = (Integer) PriorityMappingType.getValue();

        AxxEnumConstraint oldEnumConstraint = null;
        AxxValueConstraint oldConstraint = NetworkPcpSelection.getConstraint();
        if(firstTime) {
			if(!(oldConstraint instanceof AxxEnumConstraint))
				return null;
			oldEnumConstraint = (AxxEnumConstraint) oldConstraint;
			PCP_SCHEME__8P0D = oldEnumConstraint.getLabel(1);
			PCP_SCHEME__7P1D = oldEnumConstraint.getLabel(2);
			PCP_SCHEME__6P2D = oldEnumConstraint.getLabel(3);
			PCP_SCHEME__5P3D = oldEnumConstraint.getLabel(4);
			PCP_SCHEME__8P8D = oldEnumConstraint.getLabel(5);
			firstTime = false;
        }
        
        // Finds the bridge config bean with the same resource id as the source context and reads
        // BridgeMode from the first match.
        MOIDList switches = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", null, ((MOID)sourceContext).getResourceId()));
        MOID bridgeConfigAndStatusMoid = switches.get(0);
        // Stays null when the read throws or returns null, and then code 5 is left out of the new
        // range.
        Integer bridgeModeNum = null; 
        try {
        	AxxEnum bridgeMode = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(bridgeConfigAndStatusMoid, "BridgeMode");
        	if(bridgeMode!=null){
        		bridgeModeNum=(Integer)bridgeMode.getValue();
        	}
        } catch (OperationException e) {
        	log.error(e);
        } catch (MBeanException e) {
        	log.error(e);
        }
        
		// Example: mapping type 1 with bridge mode 3 gives the range {1, 5}, and mapping type 2
		// with mode 3 gives {1, 2, 3, 4, 5}; any mode other than 3 drops code 5.
		switch (pmyValue) {
	        case 1: // D_STANDARD(1)
				// change NETWORK_PCP_SELECTION's range to: {1=8P0D;} (plus 5=8P8D when bridge mode is 3)
				AxxEnumConstraint constrait1 = new AxxEnumConstraint("PCP_SCHEME");
				constrait1.addValue(1, PCP_SCHEME__8P0D, "");
				if(bridgeModeNum!=null && bridgeModeNum==3){
					constrait1.addValue(5, PCP_SCHEME__8P8D, "");
				}
				// Keeps the current selection value and only swaps the range, so the selected code
				// itself is not changed by this rule.
				newNetworkPcpSelection = new AxxEnum(((Integer)NetworkPcpSelection.getValue()).intValue(), constrait1);
				// Fires only when the value or the range text differs from the current attribute.
				if (!CompareAxxEnum(newNetworkPcpSelection, NetworkPcpSelection)) {
	                AttributeValueChangeEvent event1 = new AttributeValueChangeEvent(sourceContext, getDestinationAttributeName(), null, newNetworkPcpSelection);
	                event1.setUserData(null);
	                firePropertyChange(event1);
	            }
	            break;
	        default: // Q_STANDARD(2), USER_DEFINED(3)
				// change NETWORK_PCP_SELECTION's range to: {1=8P0D, 2=7P1D, 3=6P2D, 4=5P3D} (plus 5=8P8D when bridge mode is 3)
	        	AxxEnumConstraint constrait2 = new AxxEnumConstraint("PCP_SCHEME");
	    		constrait2.addValue(1, PCP_SCHEME__8P0D, "");
	    		constrait2.addValue(2, PCP_SCHEME__7P1D, "");
	    		constrait2.addValue(3, PCP_SCHEME__6P2D, "");
	    		constrait2.addValue(4, PCP_SCHEME__5P3D, "");
	    		if(bridgeModeNum!=null && bridgeModeNum==3){
	    			constrait2.addValue(5, PCP_SCHEME__8P8D, "");
				}
	    		newNetworkPcpSelection = new AxxEnum(((Integer)NetworkPcpSelection.getValue()).intValue(), constrait2);
	    		if (!CompareAxxEnum(newNetworkPcpSelection, NetworkPcpSelection)) {
	                AttributeValueChangeEvent event1 = new AttributeValueChangeEvent(sourceContext, getDestinationAttributeName(), null, newNetworkPcpSelection);
	                event1.setUserData(null);
	                firePropertyChange(event1);
	            }
	            break;
		}
		// Returns null on every path; the new range reaches the framework only through
		// firePropertyChange.
		return null;
	}

	/**
	 * Treats two enums as equal when their values match and both constraints are null or have the
	 * same toString text; a null enum gives false, and the casts expect enum-type constraints.
	 */
	private boolean CompareAxxEnum(AxxEnum first, AxxEnum second){
    	boolean result = false;
    	
    	if(first!=null && second!=null && first.getValue().equals(second.getValue())){
    		AxxEnumConstraint firstConstraint = (AxxEnumConstraint) first.getConstraint();
    		AxxEnumConstraint secondConstraint = (AxxEnumConstraint) second.getConstraint();
    		
    		if(firstConstraint!=null && secondConstraint!=null){
    			result = firstConstraint.toString().equals(secondConstraint.toString());
    		}else if(firstConstraint==null && secondConstraint==null){
    			result = true;
    		}
    	}
    	
    	return result;
    }

	@Override
	public String getDestinationAttributeName() {
		return "NetworkPcpSelection";
	}

	@Override
	public String[] getSourceAttributeNames() {
		// Both the selection and the mapping type are inputs, so a change to either one
		// re-evaluates the range.
		return new String[]{"NetworkPcpSelection", "PriorityMappingType"};
	}
}
