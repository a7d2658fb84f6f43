/*
 * Double-dispatch contract over the expression node types. Each node's accept calls the visit
 * overload for its own class, so a visitor implements one method per node type and decides for
 * itself whether to recurse into children.
 */
package no.dravivio.common.expr;

public interface ExpVisitor {

  public void visit(Add elt);

  public void visit(And elt);

  public void visit(BoolVal elt);

  public void visit(Div elt);

  public void visit(Equal elt);

  public void visit(Exist elt);

  public void visit(Greater elt);

  public void visit(GreaterOrEq elt);

  public void visit(Variable elt);

  public void visit(IntVal elt);

  public void visit(LongVal elt);

  public void visit(DoubleVal elt);

  public void visit(In elt);

  public void visit(Less elt);

  public void visit(LessOrEq elt);

  public void visit(Mul elt);

  public void visit(NotEqual elt);

  public void visit(Not elt);

  public void visit(Or elt);

  public void visit(StringVal elt);

  public void visit(Sub elt);

  public void visit(Null elt);

}
