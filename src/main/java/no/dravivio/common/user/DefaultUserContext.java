package no.dravivio.common.user;

import javax.security.auth.Subject;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.as.SubjectUtil;

/**
 * A user context holding a name and a callback.
 * <p>
 * Each new context becomes the default context of the process, used where no user is known. The
 * context of the current user is the one put among the public credentials of the current subject.
 */
public class DefaultUserContext implements UserContext, ICleanUp
{
  private static DefaultUserContext defaultUserContext;

  private String name;
  private CallbackObject callback;

  public DefaultUserContext(String name, CallbackObject callback)
  {
    this.name = name;
    this.callback = callback;
    synchronized (DefaultUserContext.class)
    {
      // The context created last wins, even if an earlier one is still in use.
      defaultUserContext = this;
    }
  }

  /**
   * @return the context of the current subject (see SubjectUtil.getSubject), or null when there is
   *         no subject or it holds no context
   */
  public static UserContext getUserContext()
  {
    UserContext result = null;
    Subject subject = SubjectUtil.getSubject();
    if (subject != null)
    {
      result = (UserContext) SubjectUtil.getPubCred(subject, UserContext.class);
    }
    return result;
  }

  /**
   * @return the context created last, or null when none exists or it was cleaned up
   */
  public static synchronized UserContext getDefaultUserContext()
  {
    return defaultUserContext;
  }

  public String getName()
  {
    return name;
  }

  public CallbackObject getCallback()
  {
    return callback;
  }

  /**
   * Drops the callback, so the user is no longer reached through this context, and stops this
   * context from being the default.
   */
  public void cleanUp()
  {
    // From now on getCallback returns null, which UserContext allows.
    callback = null;
    synchronized (DefaultUserContext.class)
    {
      // Only the current default clears itself, so cleaning up an older context leaves a newer
      // default in place.
      if (defaultUserContext == this)
      {
        defaultUserContext = null;
      }
    }
  }
}
