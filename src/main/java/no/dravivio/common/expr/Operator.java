/*
 * Abstract base shared by operator nodes, adding nothing to Expression.
 */
package no.dravivio.common.expr;

public abstract class Operator extends Expression {

  public Operator() {
  }

}
