/*
 * Logical OR node that short-circuits: the right operand is evaluated only when the left yields
 * false, and both must yield a Boolean.
 */
package no.dravivio.common.expr;

import java.util.Map;

public class Or extends BinaryOp
{
	public Or () {
	}

    public Or (Expression left, Expression right) {
        super(left,right);
    }
	
	public Object evaluate (Map vars)
	{
		Boolean result = (Boolean)left.evaluate(vars);
		if (!result.booleanValue())
			result = (Boolean)right.evaluate(vars);
		return result;
	}

    public void accept (ExpVisitor visitor) {
        visitor.visit(this);
    }
}
