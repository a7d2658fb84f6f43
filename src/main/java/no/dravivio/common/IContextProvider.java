package no.dravivio.common;

/**
 * Callback interface to get the current context
 */
public interface IContextProvider 
{
  /**
   * The meaning of the action argument is left to each implementation.
   */
  public String getContext(String action);
}
