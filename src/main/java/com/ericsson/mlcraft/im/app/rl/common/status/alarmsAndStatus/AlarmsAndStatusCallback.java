/*
 * Checks the alarms and status form before it is saved. After the base check, it looks through the
 * submitted attribute lists for the near-end terminal and for any true transmitter status on it.
 * If a transmitter is being turned on, radio link settings validation decides the result.
 * Otherwise the save is blocked while a spectrum diagnostics scan is running on the hop, and an
 * error dialog is shown.
 */
package com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.im.app.rl.common.utils.SpectrumDiagValidationHelper;
import com.ericsson.mlne.utils.MMUUtil;
import com.ericsson.mlne.utils.ValidationFailedException;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * Customized callback implementation for the alarm and status form.
 *
 */
public class AlarmsAndStatusCallback extends FormSaveCallback {
   private static final String ALARMS_AND_STATUS_TITLE = "Alarms and Status - Error";
   
   /**
    * Set on each validate call so showErrorMsg can open its dialog in the same context.
    */
   private ApplicationContext appCtx;
   
   protected Logger log = Logger.getLogger();
   /*
    * (non-Javadoc)
    * 
    * @see com.ericsson.mlcraft.common.license.FormSaveCallback#validate(no.dravivio.client.gui.ApplicationContext,
    *      no.dravivio.mgt.MoAttributeList[])
    */
   @Override
   public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
      appCtx = appContext;
      if (!super.validate(appContext, list))
         return false;
      
      boolean transmitter = false;
      MOID hopMoid = null;
      MOID asTerminalNearEndMoid = null;
      // The break only leaves the inner attribute loop, so later near-end lists still overwrite
      // asTerminalNearEndMoid; hopMoid is the terminal MOID whose transmitter status was found
      // true.
      for (int i = 0 ; i < list.length ; i++) {
         if (list[i].getMOID().getClassname().equals(AlarmsAndStatusTerminal.class.getName())
               && list[i].getMOID().getObjectId().getId().endsWith("nearEnd")) {
            asTerminalNearEndMoid = list[i].getMOID();
            for (int j = 0 ; j < list[i].size() ; j++) {
               Attribute tempAttr = list[i].getAttribute(j);
               // Either slot counts; the null check keeps getBooleanValue from running on an unset
               // value.
               if ((tempAttr.getName().equals("LowSlotTransmitterStatus") || tempAttr
                     .getName().equals("HighSlotTransmitterStatus"))
                     && tempAttr.getValue() != null && tempAttr.getBooleanValue()) {
                  transmitter = true;
                  hopMoid =  list[i].getMOID();
                  break;
               }
            }
         }
      }
      
      if (transmitter) {
         // When a transmitter is being turned on, this validation alone decides the result and the
         // spectrum diagnostics check is skipped.
         return MMUUtil.validateRadioLinkSettings(hopMoid, "Turn transmitter(s) on");
      }
      else {
         try {
            // Relies on asTerminalNearEndMoid having been set by the loop above; if no near end
            // terminal was in the list, the spectrum diagnostics check is skipped.
            if (asTerminalNearEndMoid != null)
               validateIfSpectrumDiagOngoing(asTerminalNearEndMoid);
            return true;
         }
         catch (ValidationFailedException e) {
            showErrorMsg(e.getErrorMsg());
            return false;
         }
      }
   }
   
   private void validateIfSpectrumDiagOngoing(MOID asTerminalNearEndMoid) throws ValidationFailedException {
      // The hop id is the terminal id up to its last ':', so "H1:nearEnd" gives "H1".
      String radioLinkHopOidStr = asTerminalNearEndMoid.getObjectId().getId().substring(0, asTerminalNearEndMoid.getObjectId().getId().lastIndexOf(":"));
      if(SpectrumDiagValidationHelper.isScanOngoing(radioLinkHopOidStr)) {
         throw new ValidationFailedException("The Spectrum Diagnostics is ongoing.\n Please wait or cancel the process and then save the changes.");
      }
   }

   private void showErrorMsg(String message) {
      // With a null message no dialog is shown, but validate still returns false.
      if (null == message) {
         return;
      }
      appCtx.showErrorDialog(ALARMS_AND_STATUS_TITLE, message);
   }

}
