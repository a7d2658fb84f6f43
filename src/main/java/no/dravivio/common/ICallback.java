package no.dravivio.common;

/**
 * Simple callback interface Use this interface to get callbacks from the Operation class
 */
public interface ICallback 
{
  /**
   * Receives whatever Operation.execute() returned, which may be null.
   */
  public void call(Object result);
}
