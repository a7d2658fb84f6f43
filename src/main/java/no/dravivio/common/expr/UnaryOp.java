/*
 * Base for one-operand operators; arg holds the operand that getArg returns.
 */
package no.dravivio.common.expr;

public abstract class UnaryOp extends Operator
{
	protected Expression arg;

    public UnaryOp (Expression arg) {
        this.arg = arg;
    }

    public Expression getArg () {
        return arg;
    }
}
