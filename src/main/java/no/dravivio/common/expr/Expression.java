/*
 * Base of the expression tree. Nodes evaluate against a variable map and accept visitors. Trees
 * are built from SQL-like text by SqlExprParser through create, and toString renders a tree
 * through ExpressionWriter.
 */
package no.dravivio.common.expr;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Map;

import no.dravivio.common.expr.parser.SqlExprParser;
import no.dravivio.common.javacc.ParseException;

public abstract class Expression implements Serializable {
  public abstract Object evaluate(Map vars);

  /**
   * Evaluates with a null map, for nodes that read no variables.
   */
  public Object evaluate() {
    return evaluate((Map) null);
  }

  /** Evaluate an expression as an object of the type of the given value.
   */
  public Object evaluateConverted(Object typedVal, Map vars) {
    return evaluate(vars);
  }

  public abstract void accept(ExpVisitor visitor);

  public static Expression create(String exp) throws ParseException {
    SqlExprParser parser = new SqlExprParser(new StringReader(exp));
    Expression expr = parser.SQLExpression();
    return expr;
  }

  public String toString() {
    ExpressionWriter writer = new ExpressionWriter();
    accept(writer);
    return writer.toString();
  }


}
