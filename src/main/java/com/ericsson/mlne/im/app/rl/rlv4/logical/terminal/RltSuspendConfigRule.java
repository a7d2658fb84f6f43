/*
 * Disables five RLT attributes on a near-end context whose MMU is out of service. The near end is
 * detected by "nearend" in the context's text, and the MMU is checked by the numeric index part of
 * the context's MOID. It always returns null, so its only effect is disabling attributes.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules.AbstractOoSRule;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RltSuspendConfigRule extends AbstractOoSRule
{

  public RltSuspendConfigRule()
  {
  }

  public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
  {
    // The index part must be numeric, or parseInt throws NumberFormatException.
    if(sourceContext.toString().contains("nearend"))
    	{int rltIndex = Integer.parseInt(MOIDUtil.getIndexPart((MOID)sourceContext));
	    	if(MMUUtil.isMmuOoS(rltIndex)){
	    			disableAttributesEx((MOID)sourceContext,constructDisabledRltAttrNames());
	    	}
    	}
    return null;
  }

  public String[] getSourceAttributeNames()
  {
    return (new String[] {"RltMode"});
  }

  public String getDestinationAttributeName()
  {
    return "RltId";
  }
   
  private void disableAttributesEx(MOID m, List<String> attributes) {
    if(m != null)
    	disableAttributes(m,attributes);
  }
  
  /**
   * Builds a new list on each call, so the caller may change it freely.
   */
  private List<String> constructDisabledRltAttrNames(){
	  List<String> names = new ArrayList<String>();
	  names.add("RltId");
	  names.add("RltExpectedFarEndId");
	  names.add("RltFarEndIdCheck");
	  names.add("RltMode");
	  names.add("NearEndTDM");
	  return names;	  
  }
}
