/*
 * Extends the form save callback so that editing the configured specific problem or probable
 * cause, without touching severity, still writes a severity after saving. validate records the
 * current ConfiguredSeverity value and a flag in fields, and postSave reads them. postSave
 * therefore relies on validate having run first on the same instance. postSave runs the parent's
 * post-save only for objects without an SAU3 parent.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

public class UserInputCallback extends FormSaveCallback implements IMC{
	private static final Logger log = Logger.getLogger();
	private boolean setSeverity = false;
	private int severity = 0;
		
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		if(!super.validate(appContext, list))
			return false;
		
		MLCraftFormViewer mlcfv = (MLCraftFormViewer) (Object) appContext.instantiateApplication();
		AxxFormModel mdl = mlcfv.getModel();
		
		// The severity is captured only when severity itself was left unedited while the specific
		// problem or the probable cause was edited. The value is taken from the first attribute
		// list.
		if (!mdl.getNode("ConfiguredSeverity").isEdited() && (mdl.getNode("ConfiguredSpecificProblem").isEdited() ||
				mdl.getNode("ConfiguredProbableCause").isEdited())) {
			severity = ((AxxEnum)list[0].getAttribute("ConfiguredSeverity").getValue()).value();
			setSeverity = true;
		}
					
		return true;
	}
	
	@Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] moList) {
		//SAU 3 has its own post save
		if(moList != null && moList.length > 0){
			// A null parent means the object is not under an SAU3, so the shared post-save runs;
			// objects under an SAU3 skip it.
			MOID sauMoid = RelationSearchUtil.getParent(moList[0].getMOID(), "com.ericsson.mlne.im.app.sau.physical.SAU3");
			if(sauMoid == null)
				super.postSave(appContext, moList);
		}
		
		if (setSeverity && moList != null && moList.length > 0)
			setSeverity(severity, moList[0].getMOID());	
	}
	
	/**
	 * Set the Severity attribute for configured probable cause/specific problem
	 * 
	 * @param value new severity
	 * @param moid of the saved object
	 */
	private void setSeverity(int value, MOID moid) {
		try {
			// Any exception is logged and swallowed, so postSave returns normally even if the
			// write fails.
			MgtUtil.getInstance().setAttribute(moid, "Severity", value);
		} catch (Exception e) {
			log.error(e);
		}
	}

}
