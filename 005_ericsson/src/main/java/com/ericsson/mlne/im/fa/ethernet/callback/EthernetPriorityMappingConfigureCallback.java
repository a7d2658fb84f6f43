/*
 * Checks the network priority and traffic class mapping tables of an EplConfigureQoS attribute
 * list before the form saves. validate picks the first list of that class and runs the priority
 * check, then the traffic class check. The first bad row stops the check, shows a translated error
 * dialog through ShowError and makes validate return false. preSave and postSave do nothing, so
 * all of the checking happens in validate.
 */
package com.ericsson.mlne.im.fa.ethernet.callback;

import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

/**
 * This class validates the priority and traffic class mappings
 * when the 'Priority Mapping Configuration' form is saving.
 */
public class EthernetPriorityMappingConfigureCallback implements IFormCallback{
	
	// Predefined EPL attribute names
	private static final String ATTR_PRIORITYMAPPING = "PriorityMapping";
	private static final String ATTR_TRUSTEDPORT = "TrustedPort";
	private static final String ATTR_TRAFFICCLASSMAPPING = "TrafficClassMapping";
	private static final String ATTR_PCPSELECTION = "PcpSelection";

	/**
	 * Only the first EplConfigureQoS list is examined, because the method returns as soon as it
	 * has checked one.
	 */
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {

	    for(MoAttributeList attributeList : list)
	    {
	    	if(attributeList.getMOID().getClassname().equals("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS"))
	    	{    		 
	    		// The && short-circuits, so the traffic class table is checked only when the
	    		// priority table passes, and at most one error dialog appears.
	    		boolean checkResult = validatePriorityMapping(appContext, attributeList) &&
	    							  validateTrafficClassMapping(appContext, attributeList); 
	    		return checkResult;
	    	}
	    }
		// With no EplConfigureQoS list in the array, validation fails without showing any dialog.
		return false;

	};
	
	
	/**
	 * Checks the PriorityMapping table only when TrustedPort is an enum whose integer value
	 * selects network priority. Otherwise it returns true without reading the table.
	 */
	private boolean validatePriorityMapping(ApplicationContext appContext, MoAttributeList attributeList) {
		Attribute trustedPortAttr = attributeList.getAttribute(ATTR_TRUSTEDPORT);
		Integer trustedPort = null;
		// If the attribute is missing, null or not an AxxEnum, trustedPort stays null and the
		// table check below is skipped.
		if(trustedPortAttr!=null && trustedPortAttr.getValue() != null && (trustedPortAttr.getValue() instanceof AxxEnum)) 
		{
			AxxEnum trustedPortEnum = (AxxEnum)trustedPortAttr.getValue();
			trustedPort = (Integer) trustedPortEnum.getValue();
		}
		// Only trusted port modes above 0, except mode 1, use the network priority mapping
		if(trustedPort!=null && trustedPort>0 && !trustedPort.equals(1)) 
		{
			Attribute priorityMappingAttr = attributeList.getAttribute(ATTR_PRIORITYMAPPING);
			if(priorityMappingAttr!=null && priorityMappingAttr.getValue() != null && (priorityMappingAttr.getValue() instanceof AxxMBTableModel)) 
			{
				AxxMBTableModel priorityMapping = (AxxMBTableModel)priorityMappingAttr.getValue();

				// Analyze the entries in the table
				for(Map<?,?> row : priorityMapping.getRows())
				{
					// Is the Network Priority legal,i.e. between 0 and 7
					Integer np = (Integer)row.get("NetworkPriority");
					// For example, a row with NetworkPriority 8 is rejected, while 0 or 7 passes.
					if(np<0 || np>7)
					{
						ShowError(appContext, "Network Priority must be in the interval 0-7");
						return false;
					}					
		    	}				
			}
		}
		return true;
	}
	
	
	
	/**
	 * Every TrafficClass row must be non-negative. The upper bound of 7 applies only when
	 * PcpSelection is an enum with value 1.
	 */
	private boolean validateTrafficClassMapping(ApplicationContext appContext, MoAttributeList attributeList) {
		Attribute pcpSelectionAttr = attributeList.getAttribute(ATTR_PCPSELECTION);
		Integer pcpSelection = null;
		if(pcpSelectionAttr!=null && pcpSelectionAttr.getValue() != null && (pcpSelectionAttr.getValue() instanceof AxxEnum)) 
		{
			AxxEnum pcpSelectionEnum = (AxxEnum)pcpSelectionAttr.getValue();
			pcpSelection = (Integer) pcpSelectionEnum.getValue();
		}

		Attribute trafficClassMappingAttr = attributeList.getAttribute(ATTR_TRAFFICCLASSMAPPING);
		if(trafficClassMappingAttr!=null && trafficClassMappingAttr.getValue() != null && (trafficClassMappingAttr.getValue() instanceof AxxMBTableModel)) 
		{
			AxxMBTableModel trafficClassMapping = (AxxMBTableModel)trafficClassMappingAttr.getValue();

			// Analyze the entries in the table
			for(Map<?,?> row : trafficClassMapping.getRows())
			{
				// Is the Traffic Class legal, i.e. greater or equal to 0, and also smaller or equal to 7
				// if PcpSelection is 1
				Integer tc = (Integer)row.get("TrafficClass");
				// A negative value is rejected whatever PcpSelection is, so this test comes before
				// the PcpSelection-dependent one.
				if(tc<0)
				{
					ShowError(appContext, "Traffic Class must be greater than -1");
					return false;
				}
				// For example, TrafficClass 9 fails when PcpSelection is 1, but passes when
				// PcpSelection is 2 or could not be read (null).
				if(tc>7 && pcpSelection!=null && pcpSelection.equals(1))
				{					
					ShowError(appContext, "Traffic Class must be in the interval 0-7");
					return false;
				}
			}
		}
		return true;
	}

	
/**
 * Both the dialog title and the message are passed through TranslationManager as lookup keys
 * before they are shown.
 */
private void ShowError(ApplicationContext appContext, String inString){
		TranslationManager tm = TranslationManager.getInstance();
		appContext.showErrorDialog(tm.getString("Ethernet - Configure Priority Mapping"), tm.getString(inString));
	}
	
	/**
	 * Intentionally empty: this callback only validates and does nothing around the save itself.
	 */
	public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
	}

	public void preSave(ApplicationContext appContext, MoAttributeList[] list) {
	}
       
}
