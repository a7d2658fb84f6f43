/*
 * A form save callback that prints how many attribute lists it received and the label of
 * SelectedE1 in the first list, then returns the result of the superclass validation unchanged.
 */
package com.ericsson.mlne.im.app.sxu.common;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MoAttributeList;

@SuppressWarnings("serial")

public class SXU3Callback extends FormSaveCallback implements IMC {


	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		System.out.println("List has " + list.length +" elements.");
		// This line assumes list holds at least one entry and that the entry has a SelectedE1
		// attribute.
		AxxEnum SelectedE1 = (AxxEnum) list[0].getAttribute("SelectedE1").getValue();
		System.out.println("Selected E1 is " + SelectedE1.getLabel());
		if(!super.validate(appContext,list)){
		
			return false;
		}else
		    return true;
	}

}
