/*
 * Declares the "FillGradient" action; execute only posts a warning through the application context
 * and returns OK, leaving the map unchanged.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class FillGradientAction extends AxxAction
{

  public FillGradientAction()
  {
    super("FillGradient","Gradient Fill","draw/FillGradient.gif",
      "Set the gradient fill",'g');
  }
  
  public AxxResult execute(AxxParam params)
  {
    appContext.warn("FillGradientAction is not implemented");
    return OK;
  }

}
