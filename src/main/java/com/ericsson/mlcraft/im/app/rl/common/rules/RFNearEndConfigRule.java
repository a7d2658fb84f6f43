package com.ericsson.mlcraft.im.app.rl.common.rules;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RFNearEndConfigRule extends AbstractDefaultRule {


    private static final Logger log = Logger.getLogger();
    
    /**
    * Looks up the parent RAU_Near_End of the RF_Near_End context and, when its
    * AdminStatus is out of service, disables the given attributes of the RF_Near_End.
    *
    * @param Object source context, AttributeList source attributes, IContextProvider
    * for notifications, Object userData for extra context information
    * @return always null
    **/
   @Override
   public AttributeList evaluate(Object aContext,
      AttributeList aAttributeList, IContextProvider aProviderInterface,
      Object aUserData) {

      // Assumes the context is a MOID. Any other type throws ClassCastException here, outside the
      // try.
      MOID nearEndRF = (MOID) aContext;
      // The parent RAU_Near_End owns the AdminStatus that decides the state of this RF_Near_End.
      MOID parent = RelationSearchUtil.getParent(nearEndRF,"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End");
      Object adminstatus = null;

      try {
		  if(parent != null)
		  {
			  adminstatus = MgtUtil.getInstance().getAttribute(parent,"AdminStatus");
			  
			  // Matches on the exact display string of the enum value, so a change in that text
			  // would stop the disabling.
			  if(null != adminstatus && adminstatus.toString().equals("Out of Service(2)"))
			  {
				  // Only ever disables. Nothing in this rule re-enables the attributes when the
				  // status leaves "Out of Service(2)".
				  propertyStateChange(nearEndRF,false, null, aAttributeList);
			  }
		  } 
      } catch (Exception e) {
    	  e.printStackTrace();
    	  log.error(e);
      }
      return null;
   }

    public String[] getSourceAttributeNames()
	{
		return new String[] {"AdminStatus","Notifications"};
	}

	public String getDestinationAttributeName()
	{
		return "AdminStatus";
	}
	
	/**
	 * Fires one state-change event per attribute in atl, all for contextId with the same boolean
	 * and user data. An empty list fires nothing.
	 */
	public void propertyStateChange(Object contextId, boolean value, Object userData, AttributeList atl){
		AttributeStateChangeEvent event = null;
		
		for (Attribute tempAttribute : atl)
		{   
			event = new AttributeStateChangeEvent(contextId, tempAttribute.getName(), null, new Boolean(value));
			event.setUserData(userData);
			firePropertyChange(event);
		}
	}
}
