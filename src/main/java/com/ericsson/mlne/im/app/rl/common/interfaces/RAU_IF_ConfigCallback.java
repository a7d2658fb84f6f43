/*
 * Adds two steps to the inherited admin-status check callback. validate refuses a save when any
 * edited object's ConnectTo value has a description containing "Unavailable", and postSave pauses
 * 200 ms after the inherited post-save work.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.config.AbstractAdminStatusCheckCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MoAttributeList;

public class RAU_IF_ConfigCallback extends AbstractAdminStatusCheckCallback implements IMC {

  private static final String TEXT_SERVICE_UNAVAILABLE_ERROR =
      "ERROR!\n" +
      "The selected service is unavailable.\n\n" +
      "Probable cause is that the unit providing\n" +
      "the service is out of service.";
  private static final String RAU_IF_CONF_ERROR = "Configure RAU IF - Error";
  
  @Override
  public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
    super.postSave(appContext, list);
    
    // Wait 200 msec after saving
    try {
      // The calling thread blocks for the pause; an interruption is only logged, and the method
      // returns normally.
      Thread.sleep(200);
    }
    catch (InterruptedException e) {
      Logger.getLogger().error("RAU_IF_ConfigCallback postSave", e);
    }
  }
  
  @Override
  public boolean validate(ApplicationContext context, MoAttributeList[] list) {
      // The inherited check runs first, and the first unavailable ConnectTo ends the loop with a
      // single dialog.
      if (!super.validate(context,list)){
          return false;
      }
      
      for (MoAttributeList mlist : list){
          AxxEnum connectTo = (AxxEnum) mlist.getAttribute("ConnectTo").getValue();
          // A null ConnectTo value is skipped, so it never blocks the save.
          if (connectTo != null){
              String connectToDescr = connectTo.getDescription();
              if (connectToDescr.contains("Unavailable")){
                  context.showErrorDialog(RAU_IF_CONF_ERROR,TEXT_SERVICE_UNAVAILABLE_ERROR);
                  return false;
              }
          }
      }
      return true;
  }
}
