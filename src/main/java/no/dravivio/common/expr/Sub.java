/*
 * Subtraction node: evaluates both operands, unwraps any AxxValue through getValue, then subtracts
 * in the numeric type of the left operand.
 */
package no.dravivio.common.expr;

import java.util.Map;

import no.dravivio.common.val.AxxValue;

public class Sub extends BinaryOp
{
    public Sub (Expression left, Expression right) {
        super(left,right);
    }

	public Object evaluate (Map vars) {
		Object result = null;
		Object lval = left.evaluate(vars);
		Object rval = right.evaluate(vars);
		if (lval instanceof AxxValue)
			lval = ((AxxValue)lval).getValue();
		if (rval instanceof AxxValue)
			rval = ((AxxValue)rval).getValue();
		
		// The right side is narrowed to the left's type, so Integer 5 minus Double 2.7 gives
		// Integer 3; a right side that is not a Number fails the cast.
		if (lval instanceof Integer)
			result = new Integer(((Integer)lval).intValue() - ((Number)rval).intValue());
		else if (lval instanceof Long)
			result = new Long(((Long)lval).longValue() - ((Number)rval).longValue());
		else if (lval instanceof Double)
			result = new Double(((Double)lval).doubleValue() - ((Number)rval).doubleValue());
		else
			throw new IllegalArgumentException("Cannot subtract" + rval + " from " + lval);
		return result;
	}

    public void accept (ExpVisitor visitor) {
        visitor.visit(this);
    }
}
