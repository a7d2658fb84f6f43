package no.dravivio.common.user;

import no.dravivio.common.msg.Msg;

/**
 * Callback for use where no user interface is present: messages and callback objects are written
 * to standard output. It does not log through log4j, since log output itself may be passed to a
 * callback.
 */
public class DefaultCallback implements CallbackObject
{
  public void msg(Msg msg)
  {
    // The text is the message's toString; a null message prints "null".
    System.out.println(msg);
  }

  public void callback(Object object)
  {
    System.out.println(object);
  }
}
