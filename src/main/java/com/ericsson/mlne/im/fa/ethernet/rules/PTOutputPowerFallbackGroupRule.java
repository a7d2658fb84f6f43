/*
 * Hides the far-end ATPC output-power-fallback group when the far-end MMU is a POD or PT2020 type.
 * The rule is driven by the low-slot ATPC fallback enable and output-power attributes. evaluate
 * acts only when the source id contains ":farEnd" after its first character. It takes a far-end
 * RadioTerminal from the contexts, resolves its hop, terminal and low-slot MMU, and on a matching
 * MMU class hides the ConfigRadioLink context. evaluate always returns null.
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

@SuppressWarnings("serial")
public class PTOutputPowerFallbackGroupRule extends AbstractDefaultRule {

	private final Logger  log = Logger.getLogger();
	private static final String GRP_PT_OUTPUT_POWER_FALLBACK_FE = "FAR_ATPC_OUTPUT_POWER_FALLBACK";
	private static final String ATTR_PT_ENABLE_LS_ATPC_FALLBACK = "EnableLowSlotATPCFallback";
	private static final String ATTR_PT_LS_OPP_FALLBACK = "LowSlotOutputPowerFallback";


	public String[] getSourceAttributeNames() {
		return new String[] {ATTR_PT_ENABLE_LS_ATPC_FALLBACK, ATTR_PT_LS_OPP_FALLBACK};
	}

	public String getDestinationAttributeName() {	
		return GRP_PT_OUTPUT_POWER_FALLBACK_FE;
	}

	public AttributeList evaluate(Object sourceContext, AttributeList attr, IContextProvider callback,
			Object userData) {

		// This test uses > 0 while isFarEnd uses >= 0, so an id that begins with ":farEnd" is not
		// handled here.
		boolean isFarEnd = ((MOID)sourceContext).getObjectId().getId().indexOf(":farEnd") > 0;
		if(isFarEnd){

		// Finding the far end RadioTerminal MOID
		MOID crlMoid = null;
		// If several far-end RadioTerminal contexts exist, the last one wins. A null context array
		// leaves crlMoid null and ends evaluation.
		for(int i = 0; callback.getContexts() != null && i < callback.getContexts().length; i++) {
			MOID contextMoid = (MOID)callback.getContexts()[i];
			if(contextMoid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal") == 0) {
				if(isFarEnd(contextMoid)) crlMoid = contextMoid;
			}
		}
		
		if(crlMoid == null) return null;
		
		// isFarEnd is always true at this point, so isPT takes its far-end branch.
		if(isPT(crlMoid, isFarEnd) ){
			// Hiding the group
			for(int i = 0; i < callback.getContexts().length; i++) {
				MOID moid = (MOID)callback.getContexts()[i];
				if(moid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") == 0) {
					// The check holds unless a subclass overrides getDestinationAttributeName.
					// Without a ConfigRadioLink context, the RadioTerminal itself is hidden.
					if(getDestinationAttributeName().equals(GRP_PT_OUTPUT_POWER_FALLBACK_FE) )  crlMoid = moid; 
				}
			}
			this.propertyVisibilityChange(crlMoid, false, null);
		}
		}
		return null;
	}



	/**
	 * Far-end MMUs match when their class name contains either the POD or PT2020 far-end name. The
	 * near-end test needs an exact match with the POD class. The lookup always uses the low slot.
	 */
	private boolean isPT(MOID  radioTerminalMoid ,boolean farEnd ) { 
		
		boolean returnValue = false;
		MOID mmuMoid = getMMUMoid( radioTerminalMoid,  farEnd  , false  );
		if( farEnd && mmuMoid != null  ) {
			if(mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End")  ||  
					mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End") ) {	
				returnValue = true;
			}
		} else {
			if(mmuMoid != null && mmuMoid.getClassname().equals( "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0")   ) return true;
		}
		return  returnValue;
	}

	private MOID getMMUMoid( MOID  radioTerminalMoid, boolean farEnd, boolean highSlot ){

		return RLMoidHelper.getMMUMoid(getRLXFMLTNTermMOID( radioTerminalMoid ),  farEnd,  highSlot );
	}

	private MOID getRLXFMLTNTermMOID( MOID  radioTerminalMoid ) {
		String index = radioTerminalMoid.getObjectId().getId();

		//First strip off everything before :
		index = index.substring(index.indexOf(":"));
		//Then strip off from the last :
		index = index.substring(0,index.lastIndexOf(":"));

		MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop" + index, radioTerminalMoid.getResourceId());

		String className = "";
		if(isFarEnd(radioTerminalMoid)){
			className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End"; }
		else{ className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal"; }

		// Takes the first child found of the chosen terminal class. If there is none, the error is
		// logged and null is returned, and that null goes on to RLMoidHelper.
		MOIDList list = RelationSearchUtil.getChildren(hopMoid, className, 1);
		if(list.size()>0){
			return list.get(0); 
		}else{  log.error("getRLXFMLTNTermMOID: " + "Could not find any terminal with index " + index); }
		return null;
	}

	/**
	 * ":farEnd" may appear anywhere in the id here, including at its start.
	 */
	protected boolean isFarEnd(Object sourceContext){
		return ((MOID)sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
	}

}
