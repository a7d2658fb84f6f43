/*
 * Depth-first walker over the expression tree: each typed visit forwards to a helper for its node
 * category, and the helpers recurse through accept into the operands. Subclasses can override a
 * typed visit to act on that kind of node.
 */
package no.dravivio.common.expr;

public class TraversingVisitor implements ExpVisitor
{
    /**
     * The casts select the protected overload; overriding one of these without forwarding to the
     * helper stops descent below that node.
     */
    public void visit(Add elt) {visit((BinaryOp)elt);}
    public void visit(And elt) {visit((BinaryOp)elt);}
    public void visit(Div elt) {visit((BinaryOp)elt);}
    public void visit(Equal elt) {visit((BinaryOp)elt);}
    public void visit(Sub elt) {visit((BinaryOp)elt);}
    public void visit(Greater elt) {visit((BinaryOp)elt);}
    public void visit(GreaterOrEq elt) {visit((BinaryOp)elt);}
    public void visit(Less elt) {visit((BinaryOp)elt);}
    public void visit(LessOrEq elt) {visit((BinaryOp)elt);}
    public void visit(Mul elt) {visit((BinaryOp)elt);}
    public void visit(Or elt) {visit((BinaryOp)elt);}
    public void visit(NotEqual elt) {visit((BinaryOp)elt);}
    public void visit(Not elt) {visit((UnaryOp)elt);}
    public void visit(Exist elt) {visit((UnaryOp)elt);}
    public void visit(In elt) {visit((UnaryOp)elt);}
    public void visit(StringVal elt) {visit((Value)elt);}
    public void visit(Null elt) {visit((Value)elt);}
    public void visit(Variable elt) {visit((Value)elt);}
    public void visit(BoolVal elt) {visit((Value)elt);}
    public void visit(IntVal elt) {visit((Value)elt);}
    public void visit(LongVal elt) {visit((Value)elt);}
    public void visit(DoubleVal elt) {visit((Value)elt);}

    /**
     * The left subtree is fully visited before the right one.
     */
    protected void visit (BinaryOp elt) {
        elt.getLeft().accept(this);
        elt.getRight().accept(this);
    }

    protected void visit (UnaryOp elt) {
        elt.getArg().accept(this);
    }

    /**
     * Leaves have no children, so traversal ends here.
     */
    protected void visit (Value elt) {
    }
}
