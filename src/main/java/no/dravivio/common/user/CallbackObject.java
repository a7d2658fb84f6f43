package no.dravivio.common.user;

import no.dravivio.common.msg.Msg;

/**
 * Receives what the system has to tell a user: messages (log output, results) and callback objects
 * such as questions the user has to answer.
 */
public interface CallbackObject
{
  /**
   * A message for the user.
   */
  public void msg(Msg msg);

  /**
   * An object for the user to act on; receivers ignore objects they do not know.
   */
  public void callback(Object object);
}
