/*
 * For a row being added (null source context), forces CreationType to "manual". It finds the new
 * row's context as the one before the first empty LinkedHashMap. If the CreationType attribute's
 * string form is not "manual", it pushes "manual" through propertyValueChange. The attribute list
 * comes back unchanged whenever contexts exist.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.LinkedHashMap;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MIPsCreationTypeRule extends EnhancedAbstractDefaultRule{

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAtt,
			IContextProvider callback, Object userObject) {
		
		Object[] mas = callback.getContexts();
		if (mas==null)
		{
			return null;
		}
		
		// for adding context
		if (sourceContext == null)
		{
			// assume the size of contexts array is big enough
			for (int i=0; i<mas.length; i++)
			{
				// Each context must be a LinkedHashMap, or the cast throws ClassCastException.
				LinkedHashMap map = (LinkedHashMap)mas[i];
				if (map.size() == 0)
				{
					sourceContext = mas[i-1];
					break;
				}
			}
			
			Attribute creationType = srcAtt.getAttribute("CreationType");
			if(creationType!=null){
				// The check uses the Attribute object's own toString, not its value.
				if(!creationType.toString().equals("manual")){
					propertyValueChange(sourceContext, "manual", "manual", userObject);
				}
			}
			
			return srcAtt;
		}else{
			return srcAtt;
		}
	}

	    @Override
	    public String getDestinationAttributeName() {
	        return "CreationType";
	    }

	    @Override
	    public String[] getSourceAttributeNames() {
	        return new String[]{"CreationType"};
	    }

}
