/*
 * Contract for anything that can supply a statement string.
 */
package no.dravivio.common.expr;

public interface IWhere {
  public String getStatement();
}
