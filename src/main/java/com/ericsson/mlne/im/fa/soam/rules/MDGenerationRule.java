/*
 * Ties CfmMdName to CfmMdFormat, the rule's only source attribute. When the format's string form
 * is exactly "None(1)", any name other than a single space is replaced by " " and the name field
 * is disabled. For any other format, a " " name becomes "DEFAULT" and the field is enabled. A null
 * source context is resolved to the context before the first empty map. The method always returns
 * null.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MDGenerationRule extends EnhancedAbstractDefaultRule implements IMC{

	
	
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAtt,
			IContextProvider callback, Object userObject) {
		
		Object[] mas = callback.getContexts();
		if (mas==null)
		{
			return null;
		}
		if (sourceContext == null)
		{
			for (int i=0; i<mas.length; i++)
			{
				Map map = (Map)mas[i];
				if (map.size() == 0)
				{
					sourceContext = mas[i-1];
					break;
				}
			}
		}
		Attribute cfmMDFormat = srcAtt.getAttribute("CfmMdFormat");
		Object value = cfmMDFormat.getValue();
		if (value.toString().compareTo("None(1)") == 0)
		{
			// The destination name is set only on this branch.
			setDestAttName("CfmMdName");
			if(srcAtt.getAttribute("CfmMdName")!=null)
			{
				// A single space stands for an empty name, so the event fires only when a real
				// name is present.
				if (!srcAtt.getAttribute("CfmMdName").getValue().toString().equals(" "))
				{
					AttributeValueChangeEvent ev = 
						new AttributeValueChangeEvent(sourceContext, "CfmMdName", srcAtt.getAttribute("CfmMdName"), " ");
					ev.setUserData(userObject);
					firePropertyChange(ev);
				}
			}
			disableAttributes(sourceContext, "CfmMdName");
		}
		else
		{
			if(srcAtt.getAttribute("CfmMdName")!=null)
			{
				if (srcAtt.getAttribute("CfmMdName").getValue().toString().equals(" "))
				{
					AttributeValueChangeEvent ev = 
						new AttributeValueChangeEvent(sourceContext, "CfmMdName", srcAtt.getAttribute("CfmMdName"), "DEFAULT");
					ev.setUserData(userObject);
					firePropertyChange(ev);
				}
			}
			enableAttributes(sourceContext,  "CfmMdName");
		}
		
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"CfmMdFormat"};
	}

}
