/*
 * Checks the traffic class queue table of an EplConfigureQoS attribute list before the form saves.
 * The service variant selects which table is checked. Each row's aging time, weight and queue size
 * are checked in turn. For variants above 0, the numeric weights must also add up to 100. The
 * first failure shows a dialog and returns false. A missing list or table returns false without a
 * message.
 */
package com.ericsson.mlne.im.fa.ethernet.callback;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

/**
 * This class validates the traffic class queue settings
 * when the 'Queue Configuration' form is saving.
 */
public class EthernetPODQueuesConfigureCallback implements IFormCallback{

	// Predefined EPL attribute names
	private static final String ATTR_TRAFFICCLASS = "TrafficClass";

	// Traffic class table used for service variants other than 0
	private static final String POD_ATTR_TRAFFICCLASS = "PODTrafficClass";
	
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		
		// Adds up all the weights across the rows. An 'n/a' string weight counts as 0.
		int weightSum = 0;				
		boolean weightIsValid = true;
		// Stays true until a row with a numeric weight is found. If every weight is 'n/a', the
		// sum-to-100 rule is skipped.
		boolean allWeightIsNA = true;
		// Replaced by each numeric weight's own constraint, so the error message shows the limits
		// of the weight that failed.
		AxxIntConstraint weightLimits = new AxxIntConstraint();
		TranslationManager tm = TranslationManager.getInstance();
		
	    for(MoAttributeList attributeList : list)
	    {
	        if(attributeList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS"))
	        {
	        	Attribute ServiceVariantAttr = attributeList.getAttribute("ServiceVariant");
	        	Attribute trafficClassAttr = null;
	        	Integer variant = (Integer) ServiceVariantAttr.getIntValue();
	        	// A null variant leaves trafficClassAttr null, so the check below returns false.
	        	// That check also guarantees variant is non-null when it is unboxed at the end.
	        	if (variant != null) {
	        		// Variant 0 uses the TrafficClass table; any other variant uses
	        		// PODTrafficClass.
	        		if (variant == 0)
	        			trafficClassAttr = attributeList.getAttribute(ATTR_TRAFFICCLASS);
	        		else trafficClassAttr = attributeList.getAttribute(POD_ATTR_TRAFFICCLASS);
	        	}

	        	if((trafficClassAttr == null) || (trafficClassAttr.getValue() == null) || !(trafficClassAttr.getValue() instanceof AxxMBTableModel)) return false; 
	        	
	        	AxxMBTableModel trafficClass = (AxxMBTableModel)trafficClassAttr.getValue();
	        	for(Map<?,?> row : trafficClass.getRows())
	        	{
	        		int val;
	        		Integer aging = (Integer)row.get("PacketAgingTime");
	        		// The check runs row by row, so a bad aging time stops validation before that
	        		// row's weight and queue size are looked at.
	        		if(aging<0 || aging>100)
	        		{
	        			ShowError(appContext, "Aging must be in the interval 0-100");
	        			return false;
	        		}
	        		Object weight = row.get("Weight");
	        		if (weight != null) {
	        			// A string weight skips the constraint check and does not clear
	        			// allWeightIsNA.
	        			if(weight.getClass().equals(String.class)) {
	        				// String value ('n/a') is returned.
	        				val = 0;
	        			} else {
	        				weightLimits = (AxxIntConstraint)(Object)((AxxInteger)weight).getConstraint();
	        				// Each AxxInteger weight is checked against the constraint it carries,
	        				// not against fixed bounds.
	        				if(!((AxxIntConstraint)(Object)((AxxInteger)weight).getConstraint()).isLegal(((AxxInteger)weight).value()))
	        				{
	        					weightIsValid=false;
	        				}
	        				val = ((AxxInteger)weight).value();
	        				allWeightIsNA = false;
	        			}
	        			weightSum += val;
	        			// The error message is filled in with the constraint's minimum and
	        			// maximum, cast to int.
	        			if(!weightIsValid){
		        			appContext.showErrorDialog(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"),
		        					tm.getFormattedString("$ETHERNET.QOS_INVALID_WEIGHT_ERROR",new Integer[]{(int)(weightLimits.getMinValue()), new Integer((int)(weightLimits.getMaxValue()))}));
		        			return false;
		
		        		}
	        		}
	        		Integer queue = (Integer)row.get("NrOf64kSegments");
	        		// For example, a queue size of 0 or 129 is rejected, while 1 or 128 passes.
	        		if(queue<=0 || queue>128)
	        		{
	        			ShowError(appContext, "Queue Size must be in the interval 1-128");
	        			return false;
	        		}
	        	}
				// For example, weights of 30, 30 and 30 add up to 90, so the error reports 90. If
				// all weights are 'n/a', the sum is 0, but no error is raised.
				if (variant > 0 && weightSum != 100 && !allWeightIsNA) {
					// Weights must sum up to 100 for service variants above 0
	    			appContext.showErrorDialog(tm.getString("$ETHERNET.QOS_ETHERNET_SWITCH_CONFIGURE_QUEUES"),
	    					tm.getFormattedString("$ETHERNET.QOS_INVALID_WEIGHT_100_ERROR",new Integer[]{new Integer(weightSum)}));
	    			return false;
				}
				// Returns as soon as the first EplConfigureQoS list has been checked.
				return true; // Checked the Traffic Class table

	        }
	    }    	
		return false; // Did not check the Traffic Class table

	};
	
	
	/**
	 * The title and message are translation keys looked up through TranslationManager.
	 */
	private void ShowError(ApplicationContext appContext, String inString){
		TranslationManager tm = TranslationManager.getInstance();
		appContext.showErrorDialog(tm.getString("Ethernet - Configure Queues"), tm.getString(inString));
	}
	
	/**
	 * Intentionally empty: the callback has no work to do before or after the save.
	 */
	public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
	}

	public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
	}
       
}
