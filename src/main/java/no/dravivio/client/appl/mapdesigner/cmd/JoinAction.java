/*
 * Configures CombineAction with the "Join" strings and 'J'; all combining behaviour is inherited.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

public class JoinAction extends CombineAction
{
  public JoinAction()
  {
    super("Join", "Join Shapes", "Joins the selected shapes", 'J');
  }
}
