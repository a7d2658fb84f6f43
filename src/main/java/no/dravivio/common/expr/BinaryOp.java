package no.dravivio.common.expr;

/**
 * Base for operators that take a left and a right operand. Subclasses read the operands directly,
 * visitors reach them through getLeft and getRight.
 */
public abstract class BinaryOp extends Operator
{
    protected Expression left;
    protected Expression right;

    /**
     * Leaves both operands null; getLeft and getRight return null until a subclass sets left and
     * right.
     */
    public BinaryOp () {
    }

    public BinaryOp (Expression left, Expression right) {
        this.left = left;
        this.right = right;
    }

    public Expression getLeft () {
        return left;
    }

    public Expression getRight () {
        return right;
    }
}
