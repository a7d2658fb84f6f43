/*
 * Visitor that writes an expression tree back as SQL-like text into a StringBuffer, recursing left
 * operand, operator, right operand for binary nodes. Arithmetic operators and AND are written with
 * surrounding spaces, comparisons without. Only OR wraps itself in parentheses. The buffer is
 * protected so that subclasses such as ExpressionTokenizer can append to it. It is never cleared,
 * so each instance should write one tree.
 */
package no.dravivio.common.expr;

import java.util.Iterator;
import java.util.List;

public class ExpressionWriter implements ExpVisitor {
  protected StringBuffer sb = new StringBuffer();

  public String toString() {
    return sb.toString();
  }

  public void visit(Add elt) {
    elt.getLeft().accept(this);
    sb.append(" + ");
    elt.getRight().accept(this);
  }

  public void visit(And elt) {
    elt.getLeft().accept(this);
    sb.append(" AND ");
    elt.getRight().accept(this);
  }

  public void visit(BoolVal elt) {
  }

  public void visit(Div elt) {
    elt.getLeft().accept(this);
    sb.append(" / ");
    elt.getRight().accept(this);
  }

  public void visit(Equal elt) {
    elt.getLeft().accept(this);
    sb.append("=");
    elt.getRight().accept(this);
  }

  public void visit(Exist elt) {
  }

  public void visit(Greater elt) {
    elt.getLeft().accept(this);
    sb.append(">");
    elt.getRight().accept(this);
  }

  public void visit(GreaterOrEq elt) {
    elt.getLeft().accept(this);
    sb.append(">=");
    elt.getRight().accept(this);
  }

  public void visit(Variable elt) {
    sb.append(elt.getName());
  }

  public void visit(IntVal elt) {
    sb.append(elt.evaluate());
  }

  public void visit(LongVal elt) {
    sb.append(elt.evaluate());
  }

  public void visit(DoubleVal elt) {
    sb.append(elt.evaluate());
  }

  /**
   * The target is written first, then the comma-separated list, e.g. x IN ('a', 'b').
   */
  public void visit(In elt) {
    elt.getArg().accept(this);
    sb.append(" IN (");
    List list = elt.getArgumentList();
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      Expression exp = (Expression) iter.next();
      exp.accept(this);
      if (iter.hasNext())
        sb.append(", ");
    }
    sb.append(")");
  }

  public void visit(Less elt) {
    elt.getLeft().accept(this);
    sb.append("<");
    elt.getRight().accept(this);
  }

  public void visit(LessOrEq elt) {
    elt.getLeft().accept(this);
    sb.append("<=");
    elt.getRight().accept(this);
  }

  public void visit(Mul elt) {
    elt.getLeft().accept(this);
    sb.append(" * ");
    elt.getRight().accept(this);
  }

  public void visit(NotEqual elt) {
    elt.getLeft().accept(this);
    sb.append("!=");
    elt.getRight().accept(this);
  }

  public void visit(Not elt) {
    // NOT prefixes its argument and adds no parentheses of its own.
    sb.append("NOT ");
    Expression exp = elt.getArg();
    exp.accept(this);
  }

  public void visitNotEqual(Not elt) {
  }

  public void visit(Or elt) {
    // The parentheses preserve grouping when an OR sits under an AND, as in a=1 AND (b=2 OR c=3).
    sb.append("(");
    elt.getLeft().accept(this);
    sb.append(" OR ");
    elt.getRight().accept(this);
    sb.append(")");
  }

  /**
   * String literals are wrapped in single quotes, as in SQL.
   */
  public void visit(StringVal elt) {
    sb.append("'" + elt.evaluate() + "'");
  }

  public void visit(Sub elt) {
    elt.getLeft().accept(this);
    sb.append(" - ");
    elt.getRight().accept(this);
  }

  public void visit(Null elt) {
    sb.append("NULL");
  }

}
