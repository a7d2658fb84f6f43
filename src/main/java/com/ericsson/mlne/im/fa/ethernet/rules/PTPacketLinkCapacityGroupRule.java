/*
 * Shows the far-end packet link capacity group when a far-end attribute changes and the far-end
 * terminal's modem unit has exactly the far-end POD class. evaluate finds the last far-end
 * RadioTerminal context, derives its hop and terminal, fetches the MMU through RLMoidHelper, then
 * requests a visibility change with true on the last ConfigRadioLink context. evaluate returns
 * null on every path, so the visibility request is its only effect.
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
 * This rule is triggered when the "FarEndInContact" attribute changes.
 * 
 * If the far-end radio terminal is a PT configuration, the "FarEndPacketLinkCapacityGroup"
 * group is made visible on the ConfigRadioLink context.
 */
public class PTPacketLinkCapacityGroupRule extends AbstractDefaultRule {
	
	/**
	 * Despite its name, the constant holds the packet link capacity group name, which
	 * getDestinationAttributeName returns.
	 */
	private static final String GRP_PT_OUTPUT_POWER = "FarEndPacketLinkCapacityGroup";
	
	private final Logger log = Logger.getLogger();
	
	public AttributeList evaluate(Object userData, AttributeList attrs,
			IContextProvider context, Object feature) {
		
		boolean isFarEnd = ((MOID)userData).getObjectId().getId().indexOf(":farEnd")>0;
		if (isFarEnd) {  //If the attribute is part of the FarEnd
			MOID crlMoid = null;
			MOID contextMoid = null;
			// Keeps the last far-end RadioTerminal among the contexts; if none is found, or the
			// array is null, evaluate returns null.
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
						// Without a ConfigRadioLink context, the RadioTerminal MOID remains the
						// target.
						crlMoid = currentMOID;
					}
				}
				
				//Apply the rule
				propertyVisibilityChange(crlMoid, true, null);
			}
		}
		return null;
	}

	public String getDestinationAttributeName() {
		return GRP_PT_OUTPUT_POWER;
	}

	public String[] getSourceAttributeNames() {
		// A new array is built on each call, holding the single source attribute.
		return new String[]{"FarEndInContact"};
	}

	/**
	 * Needs an exact class name match: the far-end POD class when isFarEnd is true, else the
	 * near-end one; a null MMU gives false.
	 */
	private boolean isPT(MOID radioTerminalMoid, boolean isFarEnd) {
		String cls = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0";
		if(isFarEnd){
			cls = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End";
		}
		
		MOID mmuMoid = getMMUMoid(radioTerminalMoid, isFarEnd, false);
		
		if (mmuMoid != null && mmuMoid.getClassname().equals(cls)) {
			return true;
		}
		return false;
	}
	
	private MOID getMMUMoid(MOID radioTerminalMoid, boolean isFarEnd, boolean typeIsInternal) {
		return (RLMoidHelper.getMMUMoid(this.getRLXFMLTNTermMOID(radioTerminalMoid),isFarEnd,typeIsInternal));
	}	
	
	private MOID getRLXFMLTNTermMOID(MOID rlMoid) {
		String index = rlMoid.getObjectId().getId();
		// E.g. id "T:3:farEnd" becomes ":3:farEnd" and then ":3", giving hop id
		// "Radio_Link_Hop:3"; an id without a colon makes substring throw.
		index = index.substring(index.indexOf(":"));
		index = index.substring(0,index.lastIndexOf(":"));
		MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop","Radio_Link_Hop"+index,rlMoid.getResourceId());
		String className = "";
		if (isFarEnd(rlMoid)) {
			className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End";
		} else {
			className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
		}
		// Only the first child found is used; an empty list logs an error and yields null.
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
