/*
 * Checks the LineLength attribute before a form save, once the license-form base validation
 * passes, accepting an empty value as 0 and otherwise only whole numbers from 0 to 64000; preSave
 * and postSave do nothing.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.mgt.MoAttributeList;

public class X3ConfigCallback extends FormSaveCallback implements IMC {
	
	private Integer lineLengthValue = 0;
	private Object lineLength = null;
	
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		if (!super.validate(appContext, list)) {
			return false;
		}
		
		try {
			// Any failure reading LineLength from the first list, such as the attribute being
			// absent, is ignored here.
			lineLength = list[0].getAttribute("LineLength").getValue();
		}catch (Exception e) {
			// do nothing
		}
		
		if(lineLength == null || "".equals(lineLength.toString())) {
			lineLengthValue = 0;
		}else{
			// Text longer than five characters is rejected before parsing, so "123456" fails here
			// while "64001" parses and then fails the range check below.
			if(lineLength.toString().length() > 5) {
				appContext.showWarningDialog("LineLength value must between 0 and 64000");
				return false;
			}
			
			// Non-numeric text of up to five characters is rejected with the same warning.
			try {
				lineLengthValue = Integer.valueOf(lineLength.toString());
			} catch (NumberFormatException e) {
				appContext.showWarningDialog("LineLength value must between 0 and 64000");
				return false;
			}
		}
		
		// Negative numbers such as "-1" pass the length and parse steps and are rejected only
		// here.
		if(lineLengthValue < 0 || lineLengthValue > 64000) {
			appContext.showWarningDialog("LineLength value must between 0 and 64000");
			return false;
		}
		
		return true;
	}
	
	@Override
	public void preSave(ApplicationContext appContext,MoAttributeList[] list) {
		 
	}
	
	@Override
	public void postSave(ApplicationContext appContext,MoAttributeList[] list) {
		
	}
	

}
