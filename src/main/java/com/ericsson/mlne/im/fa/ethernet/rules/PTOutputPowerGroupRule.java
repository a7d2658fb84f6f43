/*
 * Hides a far-end output-power group when the changed attribute belongs to a far-end object whose
 * radio terminal sits on a PT modem unit. evaluate picks the far-end RadioTerminal from the rule
 * contexts and maps its id to a Radio_Link_Hop MOID. It then finds the hop's terminal child, asks
 * RLMoidHelper for the MMU and tests its class name. On a match it requests a visibility change
 * with false on the last ConfigRadioLink context, and every path returns null.
 */
package com.ericsson.mlne.im.fa.ethernet.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule is triggered when the "LowSlotTxAttenuator" attribute changes.
 * 
 * If the far-end radio terminal is a PT configuration, the "OutputPowerGroupFar" group
 * is hidden on the ConfigRadioLink context.
 */
public class PTOutputPowerGroupRule extends AbstractDefaultRule {

	private static final String ATTR_PT_TX_ATTENUATOR = "LowSlotTxAttenuator";
	private static final String GRP_PT_OUTPUT_POWER = "OutputPowerGroupFar";
	
	private final Logger log = Logger.getLogger();
	
	public AttributeList evaluate(Object userData, AttributeList attrs,
			IContextProvider context, Object feature) {
		
		// The user data must be a MOID, or the cast throws a ClassCastException.
		boolean isFarEnd = ((MOID)userData).getObjectId().getId().indexOf(":farEnd")>0;
		if (isFarEnd) {  //If the attribute is part of the FarEnd
			MOID crlMoid = null;
			MOID contextMoid = null;
			// Scans every context and keeps the last far-end RadioTerminal, so with two matches
			// the later one wins; a null context array skips the loop and evaluate returns null
			// below.
			for (int i=0;context.getContexts()!=null&&i<context.getContexts().length;i++) {
				contextMoid = (MOID)context.getContexts()[i];
				if (contextMoid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal")==0 && isFarEnd(contextMoid)){
					crlMoid = contextMoid;
				}					
			}
	
			if (crlMoid == null) {
				return(null);
			} else if (isPT(crlMoid, isFarEnd)) {   //If it is a dynamic pt
				//Use the last ConfigRadioLink context as the target
				for (int i=0;i<context.getContexts().length;i++) {
					MOID currentMOID = (MOID)context.getContexts()[i];
					if (currentMOID.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink")==0) {
						// If no ConfigRadioLink context exists, the RadioTerminal MOID found above
						// stays the target of the visibility change.
						crlMoid = currentMOID;
					}
				}
				
				propertyVisibilityChange(crlMoid, false, null);
			}
		}
		return null;
	}

	public String getDestinationAttributeName() {
		return GRP_PT_OUTPUT_POWER;
	}

	/**
	 * Builds a new array on each call, so a caller altering it cannot change the rule's source
	 * list.
	 */
	public String[] getSourceAttributeNames() {
		return new String[]{ATTR_PT_TX_ATTENUATOR};
	}

	/**
	 * The far-end branch matches by substring, so any class name containing either far-end MMU
	 * name counts, while the near-end branch needs an exact name; a null MMU gives false.
	 */
	private boolean isPT(MOID radioTerminalMoid, boolean isFarEnd) {	
		boolean returnValue = false;
		MOID mmuMoid = getMMUMoid(radioTerminalMoid,isFarEnd,false);
		
		if(isFarEnd && mmuMoid != null){
			if(mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End") ||
			   mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End")){
				returnValue = true;
			}
		} else {
			if (mmuMoid != null && mmuMoid.getClassname().equals("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0")) {
				return true;
			}
		}
		return returnValue;
	}
	
	private MOID getMMUMoid(MOID radioTerminalMoid, boolean isFarEnd, boolean typeIsInternal) {
		return (RLMoidHelper.getMMUMoid(this.getRLXFMLTNTermMOID(radioTerminalMoid),isFarEnd,typeIsInternal));
	}	
	
	/**
	 * Takes the hop index from the id between the first and last colon, e.g. "T:3:farEnd" gives
	 * ":3" and hop id "Radio_Link_Hop:3"; an id without a colon makes substring throw. Returns the
	 * first terminal child of the matching end, or null after logging.
	 */
	private MOID getRLXFMLTNTermMOID(MOID rlMoid) {
		String index = rlMoid.getObjectId().getId();
		index = index.substring(index.indexOf(":"));
		index = index.substring(0,index.lastIndexOf(":"));
		MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop","Radio_Link_Hop"+index,rlMoid.getResourceId());
		String className = "";
		if (isFarEnd(rlMoid)) {
			className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End";
		} else {
			className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
		}
		MOIDList lst = RelationSearchUtil.getChildren(hopMoid,className,1);
		if (lst.size()>0) {
			return lst.get(0); 
		} else {
			log.error("getRLXFMLTNTermMOID: Could not find any terminal with index "+index);
		}	
		return null;
	}
	
	protected boolean isFarEnd(Object context) {
		return (((MOID)context).getObjectId().getId().indexOf(":farEnd")>=0);
	}
}
