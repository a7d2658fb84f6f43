/*
 * Validates the Ethernet status-and-configuration form before saving. After the inherited
 * validation, every attribute list is checked according to its MOID class. WAN lists must have
 * hold-off and wait-to-restore times allowed by the step constraints their values carry, and LAN
 * lists must have a valid manual speed. The first failure shows one translated dialog and returns
 * false. Lists of other classes are skipped, and true is returned once all lists pass.
 */
package com.ericsson.mlne.im.fa.ethernet.callback;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class EthernetStatusAndConfigCallback extends FormSaveCallback {

	private static final String ATTR_HOLDOFFTIME = "HoldOffTime";
	private static final String ATTR_WAITTORESTORE = "WaitToRestore";
	
	@Override
	public boolean validate(final ApplicationContext appContext, final MoAttributeList[] list) {
		if(!super.validate(appContext,list))
			return false;
			
		MOID moid;

		for (MoAttributeList attributeList : list) {
			moid = attributeList.getMOID();
			if (moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig")){
				// Both time attributes must be present here; each value is cast to a step double,
				// and its own constraint supplies the legal range.
				Object o = attributeList.getAttribute(ATTR_HOLDOFFTIME).getValue();
				AxxStepDouble holdoffTime = (AxxStepDouble)o;
				AxxDoubleStepConstraint holdoffTimeLimits = 
					(AxxDoubleStepConstraint)holdoffTime.getConstraint();
				o = attributeList.getAttribute(ATTR_WAITTORESTORE).getValue();
				AxxStepDouble waitToRestore = (AxxStepDouble)o;
				AxxDoubleStepConstraint waitToRestoreLimits = 
					(AxxDoubleStepConstraint)waitToRestore.getConstraint();
				
				// Hold-off time is checked first, so when both times are out of range only its
				// error is shown; the dialog text is formatted with the constraint's minimum and
				// maximum.
				if( !holdoffTimeLimits.isLegal( holdoffTime.doubleValue()) )
				{
					double minHoldOffTime = holdoffTimeLimits.getMinValue();
					double maxHoldOffTime = holdoffTimeLimits.getMaxValue();					
					TranslationManager tm = TranslationManager.getInstance();
					appContext.showErrorDialog(tm.getFormattedString("$ETHERNET.HOLD_OFF_TIME_ERROR", new Double[] {
						new Double(minHoldOffTime), new Double(maxHoldOffTime) }));
					return false;
    			   }
				if( !waitToRestoreLimits.isLegal( waitToRestore.doubleValue() ) ) {
						double minWaitToRestore = waitToRestoreLimits.getMinValue();
						double maxWaitToRestore = waitToRestoreLimits.getMaxValue();					
				    	TranslationManager tm = TranslationManager.getInstance();
    					appContext.showErrorDialog(
    							tm.getFormattedString("$ETHERNET.WAIT_TO_RESTORE_TIME_ERROR_WITH_STEP",
    								new Double[] { new Double(minWaitToRestore), new Double(maxWaitToRestore)}) );
						return false;
    			   }
				}
				else if("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig".equals(moid.getClassname())) {
					Attribute speed = attributeList.getAttribute("ManualConfigSpeed");
					AxxEnum se = (AxxEnum) speed.getValue();
					// A speed enum that reports itself as not valid is rejected with a fixed
					// message that gives no range.
					if( !se.isValid() ) {
					    appContext.showErrorDialog(TranslationManager.getInstance()
								.getString("$ETHERNET.LAN_INTERFACE_INVALID_SPEED"));
					    return false;
					}
				}
			}
		return true;
	}
}
