/*
 * Checks the MSP protection table of each submitted form before saving: the units in rows 0 and 1
 * must share the same STM1AdminStatus and have different ActiveRx values, and a shared status
 * value of 1 needs the user's confirmation. The first failing entry ends validation with false, so
 * later entries are not checked.
 */
package com.ericsson.mlne.im.app.ltu.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MoAttributeList;

public class ConfigureMSPProtectionCallback extends FormSaveCallback {

  private final String CONFIRM_ERROR = "Protection Configure - Error";
  private final String CONFIRM_WARNING = "Protection Configure - Warning";
  private final String ERROR_ADMIN_STATUS = "Both units must be changed from status MSP 1+1 VC-12";
  private final String ERROR_ACTIVE_LINE = "Only one unit can be active";
  private final String WARNING_DELETE_PROTECTION = "Setting status to Not Configured will delete the MSP protection and destroy all traffic.\nDo you want to continue?";
  
  @Override
  public boolean validate(final ApplicationContext context, final MoAttributeList[] list) {

    if (!super.validate(context, list)) {
      return false;
    }

    for (int i = 0; i < list.length; i++) {

      //retrieve the MSPProtectionConfigTable table from present form
      final AxxMBTableModel table =
          (AxxMBTableModel) list[i].getAttribute("MSPProtectionConfigTable").getValue();
      //retrieve the columns from table
      final Object[] adminStatus = table.getColumnArray("STM1AdminStatus");
      // Both columns must have at least two rows, since rows 0 and 1 are compared with equals.
      final Object[] activeLine = table.getColumnArray("ActiveRx");
      // check the adminStatus of the two units
      if (!adminStatus[0].equals(adminStatus[1])) {
        context.showErrorDialog(CONFIRM_ERROR, ERROR_ADMIN_STATUS);
        return false;
      }
      //veriy administrative state of the ports
      if (((AxxEnum) adminStatus[0]).value() == 1) {
        final int res =
            context.showWarningDialog(WARNING_DELETE_PROTECTION, CONFIRM_WARNING, ApplicationContext.TYPE_OK_CANCEL);
        if (res != 0) {
          return false;
        }
      }
      // check the AciveLine field of the two units
      if (activeLine[0].equals(activeLine[1])) {
        context.showErrorDialog(CONFIRM_ERROR, ERROR_ACTIVE_LINE);
        return false;
      }

    }
    return true;
  }
}
