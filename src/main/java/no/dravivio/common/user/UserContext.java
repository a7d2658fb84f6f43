package no.dravivio.common.user;

/**
 * The user on whose behalf work is done, and the way to reach that user.
 */
public interface UserContext
{
  /**
   * @return the name of the user
   */
  public String getName();

  /**
   * @return the callback that reaches the user, or null
   */
  public CallbackObject getCallback();
}
