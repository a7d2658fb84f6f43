/*
 * Fills in the connection-lost form only when the restart reason stored on the network element is
 * non-zero. In that case it retitles the form, shows the reason inside an HTML message, makes the
 * links node visible and may reveal one warning chosen by the restart type. It then commits the
 * model. When the reason is null or zero, the form is left as it is and nothing is committed. Both
 * reason and type are read through ConnectionLostHelper, which keeps them as attributes of the
 * current network element.
 */
package com.ericsson.mlcraft.common.session.connectionlost;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;

public class ConnectionLostHandler implements IFormHandler {

  @Override
  public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
    AxxFormModel model = form.getModel();

    AxxEnum restartReason = ConnectionLostHelper.getRestartReason();

    // When NE restartReason value is non-ZERO,
    // it indicates that it is the case of Expected Disconnection from the NE.
    if (restartReason == null || restartReason.value() == 0) {
      return;
    }

    model.getNode("FormTitle").setProperty("title", "The Network Element Is Restarting");
    model.getNode("RestartReasonLabel")
        .setProperty("text", decorateExpectedRestartReason(restartReason.getLabel()));
    model.getNode("LinksId").setProperty("visible", true);

    AxxEnum restartType = ConnectionLostHelper.getRestartType();
    // Only the lost-configuration type and the remain-but-not-auto-connect type change the form;
    // RESTARTTYPE_REMAINCFG or any other value leaves both warnings hidden.
    if (restartType.value() == ConnectionLostHelper.RESTARTTYPE_LOSTCFG) {
      model.getNode("LostCfgWarning").setProperty("visible", true);
    } else if (restartType.value() == ConnectionLostHelper.RESTARTTYPE_REMAINCFG_NOTAUTOCONNECT) {
      model.getNode("RemainCfgButNotAutoDisconnectWarning").setProperty("visible", true);
    }

    try {
      // A failing commit is logged and swallowed, so installing the handler does not throw.
      model.commit(appContext);
    } catch (Exception e) {
      Logger.getLogger().error(e);
    }
  }

  @Override
  public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
  }

  /**
   * Puts the reason label in blue inside an h3 message; the label is inserted as is, without HTML
   * escaping, so a label "X" yields "...after performing <font color="blue">X</font> manually."
   */
  private String decorateExpectedRestartReason(String restartReason) {
    StringBuilder expectedRestartReasonMsg = new StringBuilder("<html><h3>");
    expectedRestartReasonMsg.append("Please wait for a moment, this is an expected disconnection from network element after performing ");
    expectedRestartReasonMsg.append("<font color=\"blue\">").append(restartReason).append("</font>");
    expectedRestartReasonMsg.append(" manually.</h3></html>");
    return expectedRestartReasonMsg.toString();
  }

}
