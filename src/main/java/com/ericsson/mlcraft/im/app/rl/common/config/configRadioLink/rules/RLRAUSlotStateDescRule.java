/*
 * Shows or hides the major and critical RAU slot state description attributes on the
 * ConfigRadioLink context. It is driven by the integer severity in RLRAUSlotStateDesc, which is
 * both the source and the destination attribute. The two checks are independent, so at most one
 * description is visible at a time.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;
import com.ericsson.mlne.AC;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Shows the major or critical RAU slot state description depending on the reported severity.
 */

public class RLRAUSlotStateDescRule extends EnhancedAbstractDefaultRule implements AC, ConfigureRadioLinkConstants, IMC
{
   public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData)
   {
	  MOID radioConfMoid = null;
	  // The null check sits in the loop condition, so a null context array leaves radioConfMoid
	  // null and the method returns null. With several matching contexts, the last one wins.
	  for ( int i = 0; callback.getContexts() != null && i < callback.getContexts().length; i++ ) {
		   MOID tempMoid = (MOID)callback.getContexts()[i];
              if ( tempMoid.getClassname().compareTo( "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink" ) == 0 ) {
                  radioConfMoid = tempMoid;
              }

        }
        if ( radioConfMoid == null ) return null;
		
		Attribute rLRAUSlotStateDesc = attributes.getAttribute( "RLRAUSlotStateDesc" );
		
		int severity = rLRAUSlotStateDesc.getIntValue();
		// Example: severity 4 shows Major and hides Critical, 5 does the reverse, and any other
		// value such as 0 hides both.
		if(severity == 4){
			showAttributes(radioConfMoid, "RAUSlotStateDescMajor");
		}else{
			hideAttributes(radioConfMoid, "RAUSlotStateDescMajor");
		}
		
		if(severity == 5){
			showAttributes(radioConfMoid, "RAUSlotStateDescCritical");
		}else{
			hideAttributes(radioConfMoid, "RAUSlotStateDescCritical");
		}
		return null;
	}


   public String getDestinationAttributeName()
   {
	   return "RLRAUSlotStateDesc";
   }


	
	public String[] getSourceAttributeNames()
	   {
	      return new String[] {"RLRAUSlotStateDesc"};
	   }
}
