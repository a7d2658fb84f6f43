package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus;
import com.ericsson.mlne.AC;

import java.util.Properties;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Sets the visibility of the "Open FarEnd" links on the far end form depending on the terminal type. <br>
 * Links:
 * "Open FarEnd - MSM" - shown for MSM/MLEA terminal types when not in remote mode. <br>
 * "Open FarEnd - MLEA"- shown for MSM/MLEA terminal types in remote mode. <br>
 * "Open FarEnd" - hidden for MSM/MLEA terminal types and for secure launch. <br>
 *
 */
public class FarEndRule extends EnhancedAbstractDefaultRule implements AC
{
    
    /** SourceAttribute. */
    private static final String ATTR_FAR_END_NAME = "FarEndName";
    
    /** Launch MSM link. */
    private static final String LAUNCH_MSM_LINK = "OpenFarEndMSMLink";
    
    /** Launch MLEA link. */
    private static final String LAUNCH_MLEA_LINK = "OpenFarEndMLEALink";
    
    /** Launch MLCRAFT link. */
    private static final String LAUNCH_MLCRAFT_LINK = "OpenFarEndLink";
    
    /** Remote mode enabled indicator. */
    private static final String ATTR_IS_REMOTE_MODE = "IsRemoteMode";
    
    /** Default constructor. */
    public FarEndRule()
    {
    }
    
  	/**
     * The purpose of this rule is to enable the correct open_peer link form given by terminal type
     * selection.
     * This rule will hide ATTR_FAR_END_NAME for MSM and MLEA terminal types.
     * 
     * @param sourceContext Attribute value is currently changed, get MOID.
     */    	
    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback, Object userData){
    	// Acts only when called from a form model; otherwise it does nothing.
    	if (!(callback instanceof AxxFormModel)){
    		return null;
    	}

        MOID aasMoid;
        // if it is farEnd
        if (((MOID)sourceContext).getObjectId().toString().indexOf(":farEnd") != -1) {
	        
	        aasMoid = null;
	        if (callback.getContexts() != null) {
		        for (int i=0; i < callback.getContexts().length; i++) {
		            MOID moid = (MOID) callback.getContexts()[i];
		            // Stops at the first AlarmsAndStatus context, unlike the other rules, which
		            // keep the last one.
		            if (moid.getClassname().compareTo(AlarmsAndStatus.class.getName())==0) {
		                aasMoid = moid;
		                break;
		            }
		        }
	        }
	        
	        Properties commandLine = ApplicationRunner.getCommandLineProperties();
	        // Secure launch is detected by the presence of the "secure" command line key, whatever
	        // its value.
	        boolean secureLaunch = commandLine.containsKey("secure");
	        
	        // For secure launch: hide OpenFarEndLink
	        if (secureLaunch && aasMoid!=null) {
	            changeAttributesVisibility(aasMoid, false, LAUNCH_MLCRAFT_LINK);
	        }
	        
	        AttributeVisibilityChangeEvent event;
	        
	        AxxEnum termType = (AxxEnum)attributes.getAttribute("TermType").getValue();
	        if(termType!=null){
	        	// Term types 2 and 3 hide the general far end link and show exactly one of the MSM
	        	// and MLEA links.
	        	if((termType.value() == 2)||(termType.value() == 3)){
	        		if(aasMoid!=null){
	        			event = new AttributeVisibilityChangeEvent(aasMoid, LAUNCH_MLCRAFT_LINK, null, new Boolean(false));	                
	        			firePropertyChange(event);
	        			
                        //the MSM link is shown outside remote mode, the MLEA link in remote mode
                        Boolean isRemoteMode =  (Boolean)attributes.getAttribute(ATTR_IS_REMOTE_MODE).getValue();
                        // A null IsRemoteMode value throws here when unboxed.
                        if (!isRemoteMode){
                            //show MSM_LINK only when we are not in remote mode
        	                event = new AttributeVisibilityChangeEvent(aasMoid, LAUNCH_MSM_LINK, null, new Boolean(true));
    	                    firePropertyChange(event);               
                        }else{
                            //show MLEA_LINK only when we are in remote mode
                            event = new AttributeVisibilityChangeEvent(aasMoid, LAUNCH_MLEA_LINK, null, new Boolean(true));
                            firePropertyChange(event);               
                        }	                
	        		}
	        	}
	        	
	        	if(termType.value() == 2 || 
	        			termType.value() == 3){
	            	// For the same term types the far end name is hidden on the source context,
	            	// whether or not an AlarmsAndStatus form was found.
	            	event = new AttributeVisibilityChangeEvent(sourceContext, ATTR_FAR_END_NAME, null, new Boolean(false));
	            	firePropertyChange(event);
	        	}
	        }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String[] getSourceAttributeNames(){
        return new String[]{"TermType"};
    }

	/**
	 * {@inheritDoc}
	 */
	public String getDestinationAttributeName(){
		return ATTR_FAR_END_NAME;
	}
	
    
}
