package com.ericsson.mlne.im.app.sxu.common;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MoAttributeList;

/**
 * A CallBack class for the Save Properties.
 * After saving the TU12_TU3 properties, the unsaved values of the MO are
 * removed when the Structure value is unchanged.
 */
public class TU12_TU3ConfigCallBack extends FormSaveCallback {


  private static final Logger log = Logger.getLogger();
    
  /**
   * Called after save properties. 
   * 
   * @param appContext the getApplicationContext() object.
   * @param list the attribute lists for all changed objects in the form.
	 */
  @Override
	  public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
		  // When Structure keeps the value it already had on the MO, the MO's unsaved values are
		  // deleted after saving. Structure value 3 skips this.
		  super.postSave(appContext, list);
		  if (list.length > 0) { 
			  if (list[0].getAttribute("Structure") == null) return;
			  AxxEnum changedValue = (AxxEnum)list[0].getAttribute("Structure").getValue();
			  // Returns above if the change set has no Structure attribute.
			  if(changedValue.value() == 3) return;
			  try {
			      // read unsaved values first

			      Object savedValue = MgtUtil.getInstance().getAttribute(list[0].getMOID(), "Structure");
				  // A null saved value keeps the unsaved values.
				  if(savedValue != null)
				      if(changedValue.toString().equals(savedValue.toString()))
					  MgtUtil.getInstance().delete(list[0].getMOID());
			  } catch(Exception e) {
				  log.warn(e);
			  }
		  }
	  }
}
