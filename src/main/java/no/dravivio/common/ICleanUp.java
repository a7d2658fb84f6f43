package no.dravivio.common;

/**
 * Simple interface for objects that needs some cleanup before being ereased from memory
 */
public interface ICleanUp 
{
  /** Cleans up the object so it will not be maintained by other objects
   */
  public void cleanUp(); 
}
