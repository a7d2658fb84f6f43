/*
 * Enables or disables the EnableAutoRemoveLoop attribute whenever RadioFrameId changes, and makes
 * it visible on the two loops form pages. evaluate runs only when the callback is an AxxFormModel.
 * It first lets CtTabRuleHelper end the evaluation early, then combines three checks: a nonzero
 * frame id, the radio unit reported in service by MMUUtil, and isAssignedCtUnderSelectedRlt. Index
 * 2 of the carrier terminal MOID in sourceContext finds the radio unit, and index 1 finds the
 * carrier terminal in RadioLinkModelStructure.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules.CtTabRuleHelper;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class AutoRemoveRLLoopsRule extends EnhancedAbstractDefaultRule {
    
    /**
     * These are the paths isOnRL4LoopsPage compares against the viewer's current address, and only
     * an exact string match counts.
     */
    private static final String RL4LOOPS_FORM = "../res/forms/RL4Loops.form";
    private static final String RL4LOOPS_SINGLECARRIERTRML_FORM = "../res/forms/RL4Loops_SingleCarrierTerminal.form";
    
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
        if (callback instanceof AxxFormModel) {
            // If building CtTabRuleHelper throws, the exception is ignored and evaluation goes on
            // as though it could not be skipped.
            try {
                CtTabRuleHelper ctTabRuleHelper = new CtTabRuleHelper(callback, sourceContext, list);
                if (ctTabRuleHelper.canSkipEvaulation()) {
                    return null;
                }
            } catch(Exception e) {
            }
            
            // list must carry RadioFrameId with an AxxEnum value, because the value is read and
            // cast with no null check.
            Attribute frameIdAttr = list.getAttribute("RadioFrameId");
            AxxEnum frameId = (AxxEnum) frameIdAttr.getValue();
        
            Boolean isMMUorRauinService = !MMUUtil.isMMUOrRauOoS(RFUtils.getRfMoid(MOIDUtil.getIndexAt((MOID)sourceContext, 2)));
            // The attribute is enabled only when all three checks hold, so frame id 0 disables it
            // whatever the unit state. Because && short-circuits, the CT lookup runs only after
            // the first two checks pass.
            changeAttributesState(sourceContext, 
                    frameId.value() != 0 && isMMUorRauinService && isAssignedCtUnderSelectedRlt((MOID) sourceContext), 
                    getDestinationAttributeName());
            
            // Visibility is only ever set to true here, and on any other page it is left as it
            // was.
            if (isOnRL4LoopsPage()){
                changeAttributesVisibility(sourceContext, true, getDestinationAttributeName());
            }
        }      
            
        return null;
    }

    private boolean isOnRL4LoopsPage() {
    	// Reads the path of the form that the application's MLCraftFormViewer is showing now.
    	MLCraftFormViewer formViewer = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
    	String currentFormPath = formViewer.getAddress().getPath();
    	return currentFormPath.equals(RL4LOOPS_FORM) || currentFormPath.equals(RL4LOOPS_SINGLECARRIERTRML_FORM);
    }
    
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "RadioFrameId" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "EnableAutoRemoveLoop";
    }
    
    /**
     * Returns true when the CT's parent RLT index equals the object id of the MMU's
     * SelectedRltMoidInMap. For example, parent index 2 with object id "2" gives true, and with
     * "3" gives false. It also returns true when no MMU ancestor exists or any lookup or parse
     * throws, so in those cases the other two checks decide.
     */
    private boolean isAssignedCtUnderSelectedRlt(MOID ctMoid){
        boolean isAssignedCT = true;
        // Walks up from the radio unit MOID to its MMU ancestor.
        MOID mmuMoid = RelationSearchUtil.getParent(RFUtils.getRfMoid(MOIDUtil.getIndexAt(ctMoid, 2)), 
                                                    "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        if(mmuMoid == null){
            return isAssignedCT;
        }
        try {
            MOID selectedRlt = (MOID) MgtUtil.getInstance().getAttribute(mmuMoid, "SelectedRltMoidInMap");
    
            RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
            ICarrierTermNode ctNode = rlms.getCT(Integer.valueOf(MOIDUtil.getIndexAt(ctMoid, 1)));
            // The selected RLT's object id text is parsed as an integer before it is compared.
            isAssignedCT = ctNode.getFatherRLT().getIndex() == 
                             Integer.valueOf(selectedRlt.getObjectId().toString()).intValue();
        } catch(Exception e) {

        }
        return isAssignedCT;
    }
}
