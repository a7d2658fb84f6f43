/*
 * Form rule that toggles two attribute groups on a managed object based on the form's Moc node.
 * evaluate shows the Normal group and hides the CViewDisabledText group only when the node is not
 * flagged N/A and the Moc value equals "TU-12". In every other case the visibility is reversed. It
 * always returns null; its only effect comes from the show and hide calls.
 */
package com.ericsson.mlne.im.app.sxu.common;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class TU12_TU3_Businessrule extends EnhancedAbstractDefaultRule {

	private String groupNormal = "Normal";
	private String groupViewDisabledText = "CViewDisabledText";
	private String mocName="TU-12";
  private AxxFormModel model;
  private static final Logger log = Logger.getLogger();

  
	
	public AttributeList evaluate(Object sourceContext, AttributeList list,
			IContextProvider callback, Object userData) {

  	  // The callback must be an AxxFormModel, or the cast throws ClassCastException. The model is
  	  // kept in a field.
  	  model = (AxxFormModel)callback;
		// MOID of the evaluated object
		MOID moid = (MOID) sourceContext;
		AxxFormNode node = model.getNode("Moc");
		 // An N/A flag of TRUE takes precedence over whatever the Moc value is.
		 if(node.getProperty("N/A") != null && node.getProperty("N/A")==Boolean.TRUE){
    	hideAttributes(moid, groupNormal); 
    	showAttributes(moid, groupViewDisabledText);
    	log.debug("The Moc of NODE is NULL");
    }
		else{
			if(list.getAttribute("Moc").getValue() != null && list.getAttribute("Moc").getValue().equals(mocName)){
				showAttributes(moid, groupNormal); 
	    	hideAttributes(moid, groupViewDisabledText);
			}
			else{
	    	hideAttributes(moid, groupNormal); 
	    	showAttributes(moid, groupViewDisabledText);
			}
		}		
		return null;
	}

	/**
	 *
	 * @return name of the destination attribute group
	 */
	@Override
	public String getDestinationAttributeName() {
		
		return groupViewDisabledText;
	}

	/**
	 *
	 * @return names of the attributes the rule observes
	 */
	@Override
	public String[] getSourceAttributeNames() {
		// Moc is the only source attribute the rule names, and it is the same value that evaluate
		// reads.
		String [] ret={"Moc"};
		return ret;
	}

}
