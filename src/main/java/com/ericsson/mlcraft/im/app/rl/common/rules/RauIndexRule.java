/*
 * Sets whether RAUIndex can be edited and adjusts a few related attributes by node type. evaluate
 * finds the MMU above the source MOID and that MMU's terminal. From the terminal it reads RltMode
 * for a carrier MMU or Protection otherwise, then enables or disables RAUIndex. Node-type checks
 * then hide AdminStatus and Notifications or show the RAURestart task. evaluate always returns
 * null, so it acts only through these calls.
 */
package com.ericsson.mlcraft.im.app.rl.common.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.MLNE;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RauIndexRule extends EnhancedAbstractDefaultRule {

    private static final String RELATED_TASKS = "RAURestart";
    private static final int NOT_AVAILABLE = 0;
    
    public RauIndexRule() {
        super("RAUIndex", "OperStatus");
    }

    public AttributeList evaluate(Object sourceContext, AttributeList list,
            final IContextProvider callback, Object userData) {
        int notAvaliable = 0;

        if (list.getAttribute("RAUIndex") != null && list.getAttribute("RAUIndex").getValue() != null) {

            AxxEnum rauIndex = (AxxEnum) list.getAttribute("RAUIndex").getValue();
            MOID mmuMoid = RelationSearchUtil.getParent( (MOID) sourceContext,"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU",2);
            MOID terminal = null;
            AxxEnum isProtected=null;
            
            // Without an MMU the RAUIndex state is left as it was, but the node-type checks below
            // still run.
            if (mmuMoid != null) {
      
                terminal = RelationSearchUtil.getTerminal(mmuMoid);
                
                if(terminal!=null)
                {
                    try {
                    	if(RelationSearchUtil.isCarrierMMU(mmuMoid)){
                    		isProtected = (AxxEnum)MgtUtil.getInstance()
								.getMgtService().getAttribute(terminal, "RltMode");
                    	} else {
                    		isProtected = (AxxEnum)MgtUtil.getInstance()
								.getMgtService().getAttribute(terminal, "Protection");
                    	}
                    } catch (Exception e) {

                        // A failed lookup only logs a warning, and isProtected stays null.
                        Logger.getLogger().warn(e);
                    }
                    
                }
               
                // The index can only be changed on a protected terminal with an available RAU index
                if(isProtected!=null && isProtected.value() != 2 || rauIndex.value()==NOT_AVAILABLE)
                    disableAttributes(sourceContext, "RAUIndex");
                else
                    enableAttributes(sourceContext, "RAUIndex");

            }

        } else {
            // No RAUIndex value means nothing at all is changed, including the node-type
            // visibility.
            return null;
        }

        MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
 
        if (MLNEUtil.isType(MLNE.NodeType.CN_R0)) {
        	hideAttributes(sourceContext, "AdminStatus");
            hideAttributes(sourceContext, "Notifications");
        }

        if (MLNEUtil.isType(MLNE.NodeType.CN_R2) || MLNEUtil.isLeafNode()) {         
            showAttributes(sourceContext, RELATED_TASKS);
        } 

        return null;
    }
}
