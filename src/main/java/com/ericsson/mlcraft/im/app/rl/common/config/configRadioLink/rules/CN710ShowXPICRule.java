package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * This rule is evaluated on RadioTerminals. When the terminal is a FarEnd
 * terminal with an MMU CN 710 mounted, it fetches both the near end and the
 * far end boolean indications to see if xpic is supported by both ends. If
 * supported it will show the group FarEndXpicEnableGroup.
 */
public class CN710ShowXPICRule extends AbstractDefaultRule {

	private final Logger log;
	
	public CN710ShowXPICRule()
	{
    	log = Logger.getLogger();
	}

	public AttributeList evaluate(Object userData, AttributeList attributes,
			IContextProvider callback, Object object) {
		MOID crlMoid = null;
		// Here a match at index 0 is not treated as far end, while isFarEnd below accepts index 0.
		boolean isFarEnd = ((MOID) userData).getObjectId().getId().indexOf(":farEnd") > 0;
		// Evaluation stops unless some context is a far-end RadioTerminal; the last such context
		// wins.
		for(int i = 0; callback.getContexts()!= null && i < callback.getContexts().length; i++)
		{
			
			MOID tempMoid = (MOID) callback.getContexts()[i];
			if (tempMoid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal") == 0)
			{
				if(isFarEnd(tempMoid)){
					crlMoid = tempMoid;
				}
			}
		}
		if(crlMoid==null){
			return null;
		}


		// The far-end terminal found above is then replaced by the last ConfigRadioLink context,
		// which is the element target; if none exists the far-end terminal is used.
		if(isCN710((MOID)userData, isFarEnd))
		{
			for(int i = 0; i < callback.getContexts().length; i++)
			{
				MOID moid = (MOID) callback.getContexts()[i];

				if (moid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") == 0)
				{
					crlMoid = moid;
				}
			}
			if(isFarEnd)
			{
				Attribute isXpicSupportedInNE  = attributes.getAttribute("IsXpicSupportedInNearEnd");
				Attribute isXpicSupportedInFE  = attributes.getAttribute("IsXpicSupportedInFarEnd");
				if(isXpicSupportedInNE != null && isXpicSupportedInFE != null )
				{
					boolean isXpicSupportedInNEVal = isXpicSupportedInNE.getBooleanValue();
					boolean isXpicSupportedInFEVal = isXpicSupportedInFE.getBooleanValue();
					// The group is only ever shown here, never hidden, so once visible it stays so
					// for this rule.
					if(isXpicSupportedInNEVal && isXpicSupportedInFEVal)
					{
						showElement(crlMoid, "FarEndXpicEnableGroup", true);
					}
				}
			}
		}
		return null;
	}

	@Override
	public String getDestinationAttributeName() {
		return "FarEndXpicEnableGroup";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "IsXpicSupportedInFarEnd"};
	}


	/**
	 * Check if a MMU_CN_710 module is mounted as near or far end. 
	 *
	 * @param radioTerminalMoid
	 * @param farEnd
	 * @return a boolean indication if a CN710 is mounted
	 */
	private boolean isCN710(MOID radioTerminalMoid, boolean farEnd)
	{
		String cls = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710"; 

		if(farEnd)
			cls = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End";

		return isCLS_MMU(radioTerminalMoid, farEnd, cls );
	}


	/**
	 * Check if the low slot MMU of the terminal is of the given class.
	 * 
	 * @param radioTerminalMoid
	 * @param farEnd
	 * @param cls
	 * @return
	 */
	private boolean isCLS_MMU(MOID radioTerminalMoid, boolean farEnd, String cls)
	{
		// Only the low slot MMU is checked.
		MOID mmuMoid = getMMUMoid(radioTerminalMoid, farEnd, false);

		if(mmuMoid != null && mmuMoid.getClassname().equals(cls))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * @return 1+1 High/Low Slot MMU MOID
	 */
	private MOID getMMUMoid(MOID radioTerminalMoid, boolean farEnd, boolean highSlot)
	{
		MOID rxftmlntermmoid = getRLXFMLTNTermMOID(radioTerminalMoid);
		return RLMoidHelper.getMMUMoid(rxftmlntermmoid, farEnd, highSlot);
	}

	/**
	 * This method retreives the RL XF MLTN Terminal MOID
	 * 
	 * @param radioTerminalMoid
	 * @return
	 */
	private MOID getRLXFMLTNTermMOID(MOID radioTerminalMoid)
	{
		// For an id like "a:b:c" this yields ":b", kept as the suffix of the hop id
		// "Radio_Link_Hop:b". An id without a colon throws.
		String index = radioTerminalMoid.getObjectId().getId();
		index = index.substring(index.indexOf(":"));
		index = index.substring(0, index.lastIndexOf(":"));

		MOID hopMoid = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop","Radio_Link_Hop"+index, radioTerminalMoid.getResourceId());
		String className = "";
		if (isFarEnd(radioTerminalMoid)) {
			className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End";
		} else {
			className = "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal";
		}

		// Only the first child terminal is used; with none, null is returned and the MMU check
		// fails.
		MOIDList list = RelationSearchUtil.getChildren(hopMoid, className, 1);
		if(list.size()>0){
			return list.get(0);
		}else{
			log.error("getRLXFMLTNTermMOID: Could not find any terminal with index "+index);
		}
		return null;
	}


	/**
	 * Helper method to identify near or far end.
	 * @param sourceContext
	 * @return
	 */
	protected boolean isFarEnd(Object sourceContext){
		// A match at any position, including index 0, counts as far end.
		return ((MOID)sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
	}

	/**
	 * @param sourceContext
	 * @param attribute
	 * @param visible
	 */
	private void showElement(Object sourceContext, String attribute, boolean visible){
		AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, attribute, null, visible);
		event.setUserData(null);
		firePropertyChange(event);
	}
}
