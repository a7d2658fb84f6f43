/*
 * Form callback for the software upgrade preference form. Before saving it asks for confirmation
 * when the integrity check has been switched off, and it drops a VersionControl attribute set to
 * true from the data to be saved.
 */
package com.ericsson.mlne.im.common.software.upgrade;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.utils.ValidationFailedException;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MoAttributeList;

public class SoftwareUpgradePreferenceCallback implements IFormCallback
{
  private static String SU_INTEGRITY_CHECK_OFF_WARNING = "The software upgrade integrity check is disabled, this \r\n"
                                                           + "may cause security issues. Do you want to continue?";
  private static String ERROR_MSG_TITLE = "Software Upgrade Preference";

  /**
   * Returns true when every check passes; a ValidationFailedException is shown as an error dialog
   * under the preference title and blocks the save by returning false.
   */
  @Override
  public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
  {
    try
    {
      validateSuAttributes(appContext, list);
      return true;
    }
    catch (ValidationFailedException e)
    {
      Util.showErrorMsg(appContext, ERROR_MSG_TITLE, e.getErrorMsg());
    }
    return false;
  }

  @Override
  public void preSave(ApplicationContext appContext, MoAttributeList[] list)
  {
    // Only the first attribute list is inspected; a true VersionControl is removed so it is not
    // written, while a false value is kept.
    Attribute versionCtrl = list[0].getAttribute("VersionControl");
    if (versionCtrl != null && versionCtrl.getBooleanValue())
    {
      list[0].removeAttribute("VersionControl");
    }
  }

  @Override
  public void postSave(ApplicationContext appContext, MoAttributeList[] list)
  {
  }

  private void validateSuAttributes(ApplicationContext appContext, MoAttributeList[] list)
      throws ValidationFailedException
  {

    validateSuIntegrityCheck(appContext);
  }

  private void validateSuIntegrityCheck(ApplicationContext appContext) throws ValidationFailedException
  {
    // The cast through Object lets the compiler accept the desktop window as the form viewer; a
    // window of another type still fails with ClassCastException at run time.
    MLCraftFormViewer viewer = (MLCraftFormViewer) (Object) appContext.getDesktopWindow();
    AxxFormModel model = viewer.getModel();
    AxxFormNode swIntegrityCheck = model.getNode("SwUpgradeIntegrityCheck");
    // Only an edited node whose new value is false triggers the warning, and a dialog result of 1
    // aborts validation.
    if (swIntegrityCheck != null && swIntegrityCheck.isEdited() && !((Boolean) swIntegrityCheck.getValue()).booleanValue())
    {
      if (appContext.showWarningDialog(SU_INTEGRITY_CHECK_OFF_WARNING, ERROR_MSG_TITLE, ApplicationContext.TYPE_OK_CANCEL) == 1)
      {
        throw new ValidationFailedException(null);
      }
    }

  }

}
