/*
 * Builds the dynamic constraints a carrier-termination form's fields need when the form handler is
 * installed. It follows the form's NearEndCT reference and reads that CT's RadioFrameId. For the
 * near-end CT index it then builds, in order, the Frame ID, minimum ACM, maximum ACM and reference
 * SEC constraints. Any exception ends the sequence without a message, so the constraints after the
 * failing step are not built.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * Form handler to set form field dynamical constraints
 */
public class ConfigureCarrierTerminationHandler implements IFormHandler {
	
	@Override
	public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
		MOID ctMoid = form.getModel().getMOID();
		AttRef nearEndCt = null;
		AxxEnum frameId = null;
        try{
	        nearEndCt = (AttRef) MgtUtil.getInstance().getAttribute(ctMoid, "NearEndCT");
	        MOID nearEndMoid = nearEndCt.getMoid();
	        frameId = (AxxEnum) MgtUtil.getInstance().getAttribute(nearEndMoid, "RadioFrameId");
	        // Index 1 of the near-end MOID is the CT index that keys every constraint built below.
	        String nearEndCtIndex = MOIDUtil.getIndexAt(nearEndMoid, 1);
	        FrameIdConstraintsHelper.buildCons(MLNEUtil.getSnmpResource(), nearEndCtIndex);
	        ACMProfileHelper.buildMinAcmCons(nearEndCtIndex,frameId.value());
	        // The maximum ACM constraint is built here without a selected minimum;
	        // SelectMaxAcmRule rebuilds it with one when SelectedMinACM changes.
	        ACMProfileHelper.buildMaxAcmCons(null, nearEndCtIndex);
	        CarrierTerminationUtils.buildReferenceSecCons(nearEndCtIndex,frameId.value());
        }catch (Exception e){		
		}			
	}

	@Override
	public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
	}
}
