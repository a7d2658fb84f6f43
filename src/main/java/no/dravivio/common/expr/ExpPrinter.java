/*
 * Visitor that renders an expression tree as text into one reusable buffer. Operator visits
 * delegate to op, which recurses into the children. Literals append their evaluated values,
 * strings are single-quoted, and variables print by name. Call reset between trees, because the
 * buffer keeps accumulating across visits.
 */
package no.dravivio.common.expr;

public class ExpPrinter implements ExpVisitor {
  private StringBuffer sb = new StringBuffer();

  public void reset() {
    sb.setLength(0);
  }

  public String toString() {
    return sb.toString();
  }

  public void visit(Add elt) {
    op(elt, "+");
  }

  public void visit(And elt) {
    op(elt, "and");
  }

  public void visit(Div elt) {
    op(elt, "/");
  }

  public void visit(Equal elt) {
    op(elt, "==");
  }

  public void visit(Exist elt) {
    op(elt, "exists");
  }

  public void visit(Greater elt) {
    op(elt, ">");
  }

  public void visit(GreaterOrEq elt) {
    op(elt, ">=");
  }

  public void visit(In elt) {
    op(elt, "in");
  }

  public void visit(Less elt) {
    op(elt, "<");
  }

  public void visit(LessOrEq elt) {
    op(elt, "<=");
  }

  public void visit(Mul elt) {
    op(elt, "*");
  }

  public void visit(NotEqual elt) {
    op(elt, "!=");
  }

  public void visit(Not elt) {
    op(elt, "!");
  }

  public void visit(Or elt) {
    op(elt, "or");
  }

  public void visit(Sub elt) {
    op(elt, "-");
  }

  public void visit(BoolVal elt) {
    // Literals are evaluated with a null variable map, which their evaluate methods ignore.
    sb.append(elt.evaluate(null));
  }

  public void visit(DoubleVal elt) {
    sb.append(elt.evaluate(null));
  }

  public void visit(IntVal elt) {
    sb.append(elt.evaluate(null));
  }

  public void visit(LongVal elt) {
    sb.append(elt.evaluate(null));
  }

  public void visit(StringVal elt) {
    sb.append("'");
    sb.append(elt.evaluate(null));
    sb.append("'");
  }

  public void visit(Null elt) {
    sb.append("NULL");
  }

  public void visit(Variable elt) {
    sb.append(elt.getName());
  }


  private void op(Operator elt, String name) {
    // The outermost node is detected by an empty buffer, so only nested binary operators get
    // parentheses. Tracing a+b*c gives "a +  ( b * c ) ".
    boolean outter = sb.length() == 0;
    if( elt instanceof BinaryOp ) {
      if (!outter)
        sb.append(" ( ");
      Expression left = ((BinaryOp)elt).getLeft();
      Expression right = ((BinaryOp)elt).getRight();
      left.accept(this);
      sb.append(" ").append(name).append(" ");
      right.accept(this);
      if (!outter)
        sb.append(" ) ");
    } else {
      sb.append(name);
      ((UnaryOp)elt).getArg().accept(this);
    }
  }
}
