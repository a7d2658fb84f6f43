/*
 * Rejects a form save in two cases: an SNCP cross-connect or group set to type 2 with all three
 * switch criteria (trace mismatch, excessive error, signal degrade) at value 2, or a group
 * HoldOffTime that breaks its step constraint. validate walks the submitted attribute lists in
 * order and picks the checks from each list's MOID class name. It stops at the first failure after
 * one error dialog, and only when every list passes does it call the inherited FormSaveCallback
 * check.
 */
package com.ericsson.mlne.im.app.sxu.xc.protection;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * The callback is used to validate a MOC form.
 * 
 */
public class SNCPFormCallback extends FormSaveCallback {
	
	/**
	 * Resolved once, when the class loads, and shared by the type checks of both branches.
	 */
	private final static String CON_ERROR_MSG_SNCP_TYPE = TranslationManager.getInstance().getString("$XcClientSxu.STR_SNCP_CONFIG_TYPE_ERR_MSG");
	
	protected static Logger log = Logger.getLogger();
	
	
	/**
	 * {@inheritDoc} 
	 */
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		TranslationManager tm = TranslationManager.getInstance();
		log.debug("Started to validate");
				
		for(int i = 0; i < list.length; i++){
			
			MOID sncpMoid = list[i].getMOID();
			
			// Class names are compared case-insensitively. Cross-connects of the three VC levels
			// use attribute names ending in "A", while the group uses the bare names. Lists of any
			// other class get no check here.
			if (sncpMoid.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC4") ||
					sncpMoid.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC3") ||
					sncpMoid.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC12")){
				
				Attribute sncpType = list[i].getAttribute("SNCP_TypeA");
				
				if (sncpType != null) {
				
					AxxEnum currentType = (AxxEnum)sncpType.getValue();
					
					// Type 2 needs at least one criterion not at 2; e.g. type 2 with all three at
					// 2 is rejected, but type 2 with SignalDegrade at 1 passes.
					if (((Integer)currentType.getValue()).intValue() == 2) {
						
						Attribute TraceMismatch = list[i].getAttribute("TraceMismatchA");
						Attribute ExcessiveError = list[i].getAttribute("ExcessiveErrorA");
						Attribute SignalDegrade = list[i].getAttribute("SignalDegradeA");
						
						if (TraceMismatch != null && ExcessiveError != null && SignalDegrade != null) {
						
							if (((AxxEnum)TraceMismatch.getValue()).value() == 2 &&	((AxxEnum)ExcessiveError.getValue()).value() == 2 &&
									((AxxEnum)SignalDegrade.getValue()).value() == 2) {
								
								appContext.showErrorDialog(CON_ERROR_MSG_SNCP_TYPE);
								return false;
							}
						}
						else{
							
							// A partial set is only logged, and the loop goes on to the next list.
							log.error(" One of the SNCP attributes is null");
						}
						
					}
				}
				
			}
			
			else if (sncpMoid.getClassname().equalsIgnoreCase("com.ericsson.mlne.im.app.sxu.xc.protection.SNCPGroup")) {
				
				Attribute sncpType = list[i].getAttribute("SNCP_Type");
				
				if (sncpType != null) {
				
					AxxEnum currentType = (AxxEnum)sncpType.getValue();
					
					if (((Integer)currentType.getValue()).intValue() == 2) {
						
						Attribute TraceMismatch = list[i].getAttribute("TraceMismatch");
						Attribute ExcessiveError = list[i].getAttribute("ExcessiveError");
						Attribute SignalDegrade = list[i].getAttribute("SignalDegrade");
						
						if (TraceMismatch != null && ExcessiveError != null && SignalDegrade != null) {
						
							if (((AxxEnum)TraceMismatch.getValue()).value() == 2 &&	((AxxEnum)ExcessiveError.getValue()).value() == 2 &&
									((AxxEnum)SignalDegrade.getValue()).value() == 2) {
								
								appContext.showErrorDialog(CON_ERROR_MSG_SNCP_TYPE);
								return false;
							}
						}
						else{
							
							// Unlike the cross-connect branch, this continue also skips the
							// HoldOffTime check for this list.
							log.warn(" One of SNCP attributes is null");
							continue;
						}
						
					}
				}
								
				// The legal range comes from the constraint carried by the value itself, and the
				// dialog quotes that constraint's min and max.
				for (Attribute attribute : list[i]) {
					
					if ("HoldOffTime".equals(attribute.getName())) {
						
						Attribute holdOffTime = attribute;
						
						AxxStepDouble holdOffTimeInteger = (AxxStepDouble)holdOffTime.getValue();
						AxxDoubleStepConstraint holdOffTimeConstraint = (AxxDoubleStepConstraint)holdOffTimeInteger.getConstraint();
						
						boolean valid = holdOffTimeConstraint.isLegal(holdOffTimeInteger.doubleValue());
						
						if (!valid) {
							
							appContext.showErrorDialog(tm.getFormattedString("$MLCraftCommon.XC_SNCPGROUP_HOLDOFFTIME_CONSTRAINT_ERROR", new Double[] {
									new Double(holdOffTimeConstraint.getMinValue()), new Double(holdOffTimeConstraint.getMaxValue()) }));
							return false;
						}
						
					}
				}	
				
			}
		}
		
		if (!super.validate(appContext, list)) {
			
			return false;
		}

		log.debug("Finished validation");
		return true;
	}
}
