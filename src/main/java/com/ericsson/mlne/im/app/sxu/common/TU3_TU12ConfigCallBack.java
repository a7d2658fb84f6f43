package com.ericsson.mlne.im.app.sxu.common;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MoAttributeList;

/**
 * A CallBack class for the Save Properties.
 * After saving the TU3_TU12 properties, the unsaved values of the MO are
 * removed when the Structure value is unchanged.
 */
public class TU3_TU12ConfigCallBack extends FormSaveCallback {

  private static final Logger log = Logger.getLogger();

  @Override
	  public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
		  super.postSave(appContext, list);
			if (list.length > 0) {
			  // Returns if the change set has no Structure attribute.
			  if (list[0].getAttribute("Structure") == null) return;
			  AxxEnum changedValue = (AxxEnum) list[0].getAttribute("Structure").getValue();
			  if (changedValue.value() == 2)
			    return;
			  try {
			    // read unsaved values first
			    Object savedValue = MgtUtil.getInstance().getAttribute(list[0].getMOID(), "Structure");
			    if (savedValue != null) {
			      if (changedValue.toString().equals(savedValue.toString())) {

                // if value is unchanged remove unsaved values...
			        MgtUtil.getInstance().delete(list[0].getMOID());

			      }
			    }
			  } catch (Exception e) {
			    log.warn(e);
			  }
			}
	  }
}
