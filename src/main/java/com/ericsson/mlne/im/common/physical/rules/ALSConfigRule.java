/*
 * Drives the ALS configuration page from three listed attributes, read by position from
 * getSourceAttributeNames: ALSAvailable, ALSMode and ALSOperStatus. evaluate shows or hides the
 * ALSConfig group from ALSAvailable and, while it is shown, also reads the live ALSMode and
 * ALSOperStatus of the ALS managed object through the management service. The restart button group
 * is shown only when the listed mode is 3, and enabled only when the listed and live modes are
 * both 3, the listed and live operational statuses are both 4, and SFP.isActiveLan() holds. Every
 * change leaves as an event through firePropertyChange.
 */
package com.ericsson.mlne.im.common.physical.rules;

import com.ericsson.mlne.im.common.physical.ALS;
import com.ericsson.mlne.im.common.physical.SFP;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * <code>ALSConfigRule</code> is responsible for set the value which
 * represents defined the ALS configuration type
 * 
 * 
 */
public class ALSConfigRule extends AbstractDefaultRule {

	private static final Logger log = Logger.getLogger();

	/**
	 * Group id for the ALS restart buttons.
	 */
	private static final String restartButtonGroupId = "ALSRestart";
	
	/**
	 * Evaluates the given <code>AttributeList</code> if dependent source and
	 * destination attributes exist.
	 * 
	 * @param sourceContext
	 * @param attributes
	 * @param callback
	 * @param userData
	 * 
	 * @return nothing
	 */
	public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData) {
		// Index 0 is ALSAvailable and index 1 is ALSMode, so reordering getSourceAttributeNames
		// changes what these read.
		Attribute alsAvailableAttr = attributes.getAttribute(getSourceAttributeNames()[0]);
		Attribute alsModeAttr = attributes.getAttribute(getSourceAttributeNames()[1]);
		MOID moid=null;
		MOID alsMoid=null;
		
		// If there are no contexts or either attribute is missing, no event is fired at all.
		if(callback.getContexts()!= null && alsAvailableAttr!=null && alsModeAttr!=null ){

			
			// The ALS MOID is the context whose class name equals ALS exactly; when several match,
			// the last one wins.
			for (int i=0; i< callback.getContexts().length; i++){
				moid = (MOID)callback.getContexts()[i];
				if(moid.getClassname().compareTo(ALS.class.getName())==0)	
					alsMoid=(MOID)callback.getContexts()[i];
				
			}
			
		   boolean visible = alsAvailableAttr.getBooleanValue();
	
		   // The ALSConfig group visibility always follows ALSAvailable, so the group is hidden
		   // again when ALS becomes unavailable.
		   AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(sourceContext, "ALSConfig", null, new Boolean(visible));
		   event.setUserData(userData);
		   firePropertyChange(event);
		   
		   if(visible){
			   //alsModeAttr - get value configuration desired Attribute
			   AxxEnum alsModeConfig = (AxxEnum)alsModeAttr.getValue();
			   //alsModeReal - get current value alsModeReal Attribute
			   AxxEnum alsModeReal = new AxxEnum();
			   AxxEnum alsOpeConfigValReal = new AxxEnum();
			   //alsOpeConfigAttribute - get value alsOpeConfig Attribute
			   Attribute alsOpeConfigAttribute = attributes.getAttribute(getSourceAttributeNames()[2]);
			   // Index 2 is ALSOperStatus; its value is an AxxEnum wrapping an Integer, which is
			   // compared with 4 further down.
			   Integer alsOpeConfigVal = (Integer)(((AxxEnum)alsOpeConfigAttribute.getValue()).getValue());
			   
			   // If either read fails, the error is logged and the freshly built AxxEnum
			   // placeholders stay in place, so the live values do not match the ones listed.
			   try {
					alsModeReal = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(alsMoid, "ALSMode");
					alsOpeConfigValReal=(AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(alsMoid, "ALSOperStatus");

				} catch (OperationException e) {
					log.error(e);
				} catch (MBeanException e) {
					log.error(e);
				}
				
			   
			   // The buttons are visible only for mode value 3; for any other mode they are hidden
			   // and their enable state is left untouched.
			   boolean buttonsVisible = ((Integer)alsModeConfig.getValue()).intValue() == 3;
			  
			   final AttributeVisibilityChangeEvent buttonEvent = new AttributeVisibilityChangeEvent(sourceContext, restartButtonGroupId, null, new Boolean(buttonsVisible));
			   
			   event.setUserData(userData);
			   firePropertyChange(buttonEvent);
			   
			   if(buttonsVisible){
				   
				   // Both the listed and the live values must agree. For example, listed mode 3,
				   // live mode 3, listed status 4 and live status 2 gives false, so the buttons
				   // are disabled.
				   boolean buttonsEnable = ((Integer)alsModeConfig.getValue()).intValue() == 3 && 
				   							Integer.valueOf(3).equals(alsModeReal.getValue()) &&
				   								alsOpeConfigVal.equals(4) && 
				   									Integer.valueOf(4).equals(alsOpeConfigValReal.getValue());

				   // Even with all four values matching, the buttons are disabled unless the SFP
				   // is on the active LAN.
				   if(buttonsEnable && SFP.isActiveLan()) {
			    		 enableAttributes(sourceContext, restartButtonGroupId);			    		 
			    	}else
			    		disableAttributes(sourceContext, restartButtonGroupId);
				  
			   	}
			   
		   }
		}
	   return null;
	}
	
	/*
	 * @see no.dravivio.mgt.rule.inf.IRule#isMandatoryAttributesAvailable(no.dravivio.mgt.AttributeList)
	 */
	public boolean isMandatoryAttributesAvailable(AttributeList list) {
						
		// Returns false as soon as any source attribute is absent or has a null value; an empty
		// name array would give true.
		String[] attributes = getSourceAttributeNames();
		for (int i = 0; i < attributes.length; i++) {
			Attribute mandatoryAttribute = list.getAttribute(attributes[i]);
			if (mandatoryAttribute == null || mandatoryAttribute.getValue() == null)
				return false;
		}
		return true;
	}


	/*
	 * @see no.dravivio.mgt.rule.inf.IRule#getDestinationAttributeName()
	 */
	public String getDestinationAttributeName() {
		return "ALSMode";
	}

	/*
	 * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
	public String[] getSourceAttributeNames() {
		// The order here is the index contract used by evaluate: 0, 1 and 2.
		return new String[] { "ALSAvailable", "ALSMode", "ALSOperStatus" };
	}
	
	  /**
	  * Disable state of the attributes names entered.
	  * 
	  * @param source context for the attributes.
	  * @param attributes as attribute names
	  */
	  protected void disableAttributes(Object sourceContext, String ... attributes) {
	    // Each name gets its own state event with FALSE and no user data; passing no names fires
	    // nothing.
	    for (String attribute : attributes) {
	      AttributeStateChangeEvent event = new AttributeStateChangeEvent(sourceContext, attribute, null, Boolean.FALSE);
	      event.setUserData(null);
	      firePropertyChange(event);
	    }
	  }

	  /**
	  * Enable state of the attributes names entered.
	  * 
	  * @param source context for the attributes.
	  * @param attributes as attribute names
	  */
	  protected void enableAttributes(Object sourceContext, String ... attributes) {
	    // This mirrors disableAttributes but sends TRUE, one event per name.
	    for (String attribute : attributes) {
	      AttributeStateChangeEvent event = new AttributeStateChangeEvent(sourceContext, attribute, null, Boolean.TRUE);
	      event.setUserData(null);
	      firePropertyChange(event);
	    }
	  }
	
	
}
