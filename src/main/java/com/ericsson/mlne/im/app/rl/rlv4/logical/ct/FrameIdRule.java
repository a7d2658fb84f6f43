/*
 * Reacts to RadioFrameId. Far-end evaluation stops unless the far end is in contact, and
 * CtTabRuleHelper can also cancel it. The form's Frame Id node for this CT is found by the CT
 * index in its MOID when any near-end RLT reports CT auto selection. Otherwise it is found by its
 * position, taken from the DistinguishedName. A frame id of 0 or an edited node hides the groups,
 * and any other state shows them.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules.CtTabRuleHelper;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Shows or hides the CT detail and advanced groups depending on the Frame Id value,
 * and removes the "Not Configured" value from the Frame Id constraint once a
 * non zero Frame Id is set.
 * 
 */
public class FrameIdRule extends EnhancedAbstractDefaultRule {
	private static final String NEAR_END_ADVANCED_GROUP = "NearEndAdvanced";
	private static final String FAR_END_ADVANCED_GROUP = "FarEndAdvanced";
	private static final String NEAR_END_DETAIL_GROUP = "NearEndDetail";
	private static final String FAR_END_DETAIL_GROUP = "FarEndDetail";
	private static final String DESCRIPTION = "Label";
	/**
	 * Set at the start of each evaluate; isFarEnd and getFrameIdNodes read it, so they answer for
	 * the most recent evaluation's context.
	 */
	private MOID ctxMoid;
	
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list,
            IContextProvider callback, Object userData) {
    	this.ctxMoid = (MOID)sourceContext;
    	AxxFormModel model = (AxxFormModel)callback;
    	
    	AxxFormNode farEndInContactNode = model.getNode("FarEndInContact");
    	// A far-end CT is skipped when the FarEndInContact node is missing or holds false; a
    	// non-Boolean value does not skip.
    	if(isFarEnd() && (farEndInContactNode == null || (farEndInContactNode.getValue() instanceof Boolean && !(Boolean)farEndInContactNode.getValue()))){
    		return null;
    	}
    	// Any exception from CtTabRuleHelper is dropped and evaluation continues as if it could
    	// not be skipped.
    	try{
	    	CtTabRuleHelper ctTabRuleHelper = new CtTabRuleHelper(callback, sourceContext, list);
	    	if (ctTabRuleHelper.canSkipEvaulation()){
	    		//cancel evaluation for CarrierTermination
	    		return null;
	    	}
    	}catch(Exception e){
    	}
        Attribute frameIdAttr = list.getAttribute("RadioFrameId");
        AxxEnum frameId = (AxxEnum)(frameIdAttr.getValue());
        if (frameId != null) {
            // Without a DistinguishedName the CT number cannot be derived, so nothing is changed.
            if (list.getAttribute("DistinguishedName") == null) {
                return null;
            }
            int ctNumber = -1;
            List<AxxFormNode> frameIdNodes = getFrameIdNodes(model);
            int pos = -1;
			AxxFormNode frameIdNode = null;
            if(isCTAutoSelectionSupported()){
            	int ctIndex = Integer.valueOf(MOIDUtil.getIndexAt(ctxMoid, 1));
            	frameIdNode = getFrameIdNode(frameIdNodes, ctIndex);

            }else{
            	// The third slash-separated part of the DN is taken as the CT number; "a/b/2"
            	// gives 2.
            	ctNumber = Integer.valueOf(list.getAttribute("DistinguishedName").getValue().toString().split("\\/")[2]);
	            //if only one node is in the nodes list, then it should be the tree view node
            	//with index 0 and do not need to distinguish index
            	pos = (frameIdNodes.size() == 1) ? 0 : (ctNumber - 1);
            	frameIdNode = frameIdNodes.get(pos);
            }
            // When auto selection finds no node for this index, frameIdNode is null and only the
            // value decides; 0 hides both groups and anything else shows them.
            if (frameId.value() == 0 || (frameIdNode != null && frameIdNode.isEdited())) {
                // Label is disabled only for the near end, while the else branch enables it for
                // either end.
                if (!isFarEnd()) {
                    this.disableAttributes(sourceContext, DESCRIPTION);
                }
                hideAttributes(sourceContext, (isFarEnd() ? FAR_END_DETAIL_GROUP : NEAR_END_DETAIL_GROUP));
                hideAttributes(sourceContext, (isFarEnd() ? FAR_END_ADVANCED_GROUP : NEAR_END_ADVANCED_GROUP));
            } else {
            	this.enableAttributes(sourceContext, DESCRIPTION);
                showAttributes(sourceContext, (isFarEnd() ? FAR_END_DETAIL_GROUP : NEAR_END_DETAIL_GROUP));
                showAttributes(sourceContext, (isFarEnd() ? FAR_END_ADVANCED_GROUP : NEAR_END_ADVANCED_GROUP));
            }

            // Runs in both branches but changes something only when the value is non-zero and 0 is
            // still allowed.
            resetFrameIdCons(frameId, sourceContext);
        }
        return null;
    }

    /**
     * Nodes whose staticStatus is "legacy" go to the far-end list, and all others, including nodes
     * without the property, go to the near-end list. The list for the current end is returned.
     */
    private List<AxxFormNode> getFrameIdNodes(AxxFormModel model) {
        List<AxxFormNode> frameIdNE = new ArrayList<AxxFormNode>();
        List<AxxFormNode> frameIdFE = new ArrayList<AxxFormNode>();
        for (AxxFormNode node : model.getNodes("RadioFrameId")) {
            String staticStatus = (String) node.getProperty("staticStatus");
            if (staticStatus instanceof String && "legacy".equals(staticStatus)) {
                frameIdFE.add(node);
            } else {
                frameIdNE.add(node);
            }
        }
        return isFarEnd() ? frameIdFE : frameIdNE;
    }

    /**
     * Finds the Frame Id node whose MOID has the given CT index.
     */
	private AxxFormNode getFrameIdNode(List<AxxFormNode> frameIdNodes, int ctIndex) {
		AxxFormNode frameIdNode = null;
		for(AxxFormNode formNode : frameIdNodes){
			MOID formNodeMoid = formNode.getMOID();
			int formNodeCtIndex = Integer.valueOf(MOIDUtil.getIndexAt(formNodeMoid, 1));
			if(formNodeCtIndex == ctIndex){
				frameIdNode = formNode;
				break;
			}
		}
		return frameIdNode;
	}

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "RadioFrameId" };
    }

    @Override
    public String getDestinationAttributeName() {        
        // Reports only the near-end advanced group as the destination, although evaluate also
        // changes the detail groups and the far-end groups.
        return NEAR_END_ADVANCED_GROUP;
    }

    /**
     * @return false, near end CT;
     *         true, far end CT;
     */
    protected boolean isFarEnd() {
        // A null context counts as near end.
        return ctxMoid == null?false:ctxMoid.getObjectId().toString().startsWith("farEnd:");
    }

    /**
     * Synchronized on the rule instance. The constraint is cloned before value 0 is removed, so
     * the original object keeps its values. The attribute is then replaced with the same value
     * under the reduced constraint; frame id 5 with {0,5,7} becomes 5 with {5,7}.
     */
    private synchronized void resetFrameIdCons(AxxEnum frameId, Object sourceContext) {
        AxxEnumConstraint temp = (AxxEnumConstraint)frameId.getConstraint();
        if (frameId.value() != 0 && temp.containsValue(0)) {
            AxxEnumConstraint cons = (AxxEnumConstraint)frameId.getConstraint().clone();
            cons.removeValue(0);

            AxxEnum newFrameId = new AxxEnum(frameId.value(), cons);
   
            setAttributeValue(sourceContext, "RadioFrameId", frameId, newFrameId);
        }
    }

	/**
	 * Checks near-end RLTs in map order. The first one whose Capability.CTAutoSelectionSupported
	 * reads without an exception decides the result, and a failed read moves on to the next. The
	 * result is false when no read succeeds or the map is empty.
	 */
	private boolean isCTAutoSelectionSupported() {
		boolean isSupported = false;
		Map<String, IRadioLinkTermNode> rlts = RadioLinkModelStructure.getInstance().getRLTs();
		for(Map.Entry<String, IRadioLinkTermNode> entry : rlts.entrySet()){
			IRadioLinkTermNode rlt = entry.getValue();
			if(rlt == null || rlt.isFarEnd()){
				continue;
			}
			MOID moid = rlt.getMOID();
			String attribute = "Capability.CTAutoSelectionSupported";
			try {
				isSupported = (Boolean)MgtUtil.getInstance().getAttribute(moid, attribute);
				break;  //break the loop if attribute is found
			} catch (Exception e) {
				continue;
			}
		}
		return isSupported;
	}

}
