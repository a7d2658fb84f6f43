package no.dravivio.client.appl.errorlog;

import no.dravivio.client.gui.ApplicationContext;

/**
 * The error log's action that the error log form's buttons run by name (ErrorLog.form's upload
 * and delete): the context "ErrorLog".
 */
public class ErrorLogApplicationContext extends ApplicationContext {

  public ErrorLogApplicationContext() {
    // "ErrorLog" is the name the form's buttons use to find this action.
    super("ErrorLog", ErrorLogApplicationContext.class);
  }

  @Override
  public void initialize() {
    add(new SetErrorLogCommandAction());
  }
}
