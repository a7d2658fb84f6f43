/*
 * Toggles which DCN group pair is visible on the ConfigRadioLink context when PtPEnabled changes.
 * The far-end or near-end pair is picked by whether the source MOID's id contains ":farEnd". With
 * PtPEnabled true, the second name of the pair is shown and the first is hidden; false does the
 * reverse.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.rules.RLAbstractRule;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class PtPEnabledRule extends RLAbstractRule
{
	private static final String[] NEAR_END_GROUPS = {"DCN_NearEnd","DCN_NearEndNoDCN"};
	private static final String[] FAR_END_GROUPS = {"DCN_FarEnd","DCN_FarEndNoDCN"};
	
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
	{
		// This is a substring test on the object id, so an id with ":farEnd" anywhere in it
		// selects the FAR_END_GROUPS pair.
		boolean isFarEnd = ((MOID)sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
		MOID aasMoid = null;
		if(callback.getContexts() != null)
		{
			// If several contexts have the ConfigRadioLink class name, the loop keeps the last
			// one.
			for(int i=0; i <callback.getContexts().length; i++)
			{
				MOID moid = (MOID)callback.getContexts()[i];
				if(moid.getClassname().compareTo("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink") ==0 )
				{
					aasMoid = moid;
				}
			}
			
			String defVisibleElem = null;
			String ptpVisibleElem = null;
			if (isFarEnd)
			{
				defVisibleElem = FAR_END_GROUPS[0];
				ptpVisibleElem = FAR_END_GROUPS[1];
			}
			else
			{
				defVisibleElem = NEAR_END_GROUPS[0];
				ptpVisibleElem = NEAR_END_GROUPS[1];
			}
			
			Attribute ptpEnabledAttr = list.getAttribute("PtPEnabled");
			// When PtPEnabled is absent from the list, both groups are left untouched; the rule
			// returns null either way.
			if (ptpEnabledAttr != null)
			{
				boolean ptpEnabledNew = (Boolean) ptpEnabledAttr.getValue();
				if (ptpEnabledNew) {
					showAttribute(aasMoid, ptpVisibleElem);
					hideAttribute(aasMoid, defVisibleElem);
				} else {
					showAttribute(aasMoid, defVisibleElem);
					hideAttribute(aasMoid, ptpVisibleElem);
				}
			}
			
			return null;
		}
		return null;
	}

	@Override	
	public String getDestinationAttributeName()
	{
		return "PtPEnabled";
	}

	@Override
	public String[] getSourceAttributeNames()
	{
		return new String[] {"PtPEnabled"};
	}
	
}
