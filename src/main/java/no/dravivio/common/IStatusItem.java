/*
 * Declares an object that holds one status value through a setter and getter.
 */
package no.dravivio.common;

public interface IStatusItem 
{
  public void setStatus(Object status);
  public Object getStatus();
}
