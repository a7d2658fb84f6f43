package no.dravivio.mgt.query.avlf;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.expr.And;
import no.dravivio.common.expr.BoolVal;
import no.dravivio.common.expr.DoubleVal;
import no.dravivio.common.expr.Equal;
import no.dravivio.common.expr.ExpVisitor;
import no.dravivio.common.expr.Expression;
import no.dravivio.common.expr.Greater;
import no.dravivio.common.expr.GreaterOrEq;
import no.dravivio.common.expr.IntVal;
import no.dravivio.common.expr.Less;
import no.dravivio.common.expr.LessOrEq;
import no.dravivio.common.expr.LongVal;
import no.dravivio.common.expr.NotEqual;
import no.dravivio.common.expr.Null;
import no.dravivio.common.expr.Or;
import no.dravivio.common.expr.StringVal;
import no.dravivio.common.expr.Value;
import no.dravivio.common.expr.Variable;

/**
 * Turns AVLF expressions into an {@link Expression} evaluated against the attribute values of
 * an object (a map from attribute names to values).
 */
public class AVLFExpressionParser {

    /**
     * Combines the expressions, each made of its own comparisons, with AND ({@link
     * AVLFExpression#AND}) or OR ({@link AVLFExpression#OR}). Comparisons with operators not
     * known ({@link #convertToExpression(AVLFOperator)} returns null) are left out. With no
     * comparisons left, the result is true.
     */
    public Expression create(int type, Collection<AVLFExpression> expressions) {
        // Stays null until a comparison converts, so an empty collection, or one with only unknown
        // operators, gives true.
        Expression result = null;
        Iterator<AVLFExpression> iter = expressions.iterator();
        while (iter.hasNext()) {
            AVLFExpression avlf = iter.next();
            Expression exp = null;
            Iterator<AVLFOperator> ops = avlf.getExpressionSequence().iterator();
            while (ops.hasNext()) {
                // Comparisons are joined from left to right by the expression's own type: a, b, c
                // give (a op b) op c.
                exp = combine(avlf.getExpressionType(), exp, convertToExpression(ops.next()));
            }
            // An expression whose comparisons were all dropped yields null, and combine skips it.
            result = combine(type, result, exp);
        }
        return result == null ? BoolVal.TRUE : result;
    }

    private static Expression combine(int type, Expression left, Expression right) {
        if (left == null) {
            return right;
        }
        if (right == null) {
            return left;
        }
        // Any type other than OR is treated as AND.
        return type == AVLFExpression.OR ? (Expression) new Or(left, right)
                : (Expression) new And(left, right);
    }

    /**
     * Returns the comparison as an expression, or null if the operator is not known here.
     */
    protected Expression convertToExpression(AVLFOperator op) {
        // Subclasses may override this to accept more operators; a null return drops the
        // comparison.
        Variable var = new Variable(op.getIdentifier());
        Expression val = toValue(op.getValue());
        switch (op.getOperatorType()) {
            case AVLFOperator.OP_EQ:
                return new Equal(var, val);
            case AVLFOperator.OP_NEQ:
                return new NotEqual(var, val);
            case AVLFOperator.OP_LT:
                return new Less(var, val);
            case AVLFOperator.OP_LTE:
                return new LessOrEq(var, val);
            case AVLFOperator.OP_GT:
                return new Greater(var, val);
            case AVLFOperator.OP_GTE:
                return new GreaterOrEq(var, val);
            default:
                return null;
        }
    }

    /**
     * Returns the value of a comparison as an expression.
     */
    private static Expression toValue(Object val) {
        // e.g. OP_EQ with a null value becomes Equal(attribute, Null).
        if (val == null) {
            return new Null();
        }
        if (val instanceof String) {
            return new StringVal((String) val);
        }
        if (val instanceof Integer) {
            // Only Integer, Long and Double keep numeric value types; other numbers such as Short
            // or Float fall through to ObjectVal.
            return new IntVal((Integer) val);
        }
        if (val instanceof Long) {
            return new LongVal((Long) val);
        }
        if (val instanceof Double) {
            return new DoubleVal((Double) val);
        }
        if (val instanceof Boolean) {
            return ((Boolean) val).booleanValue() ? BoolVal.TRUE : BoolVal.FALSE;
        }
        return new ObjectVal(val);
    }

    /**
     * A value of another type, compared as it is.
     */
    private static class ObjectVal extends Value {

        private static final long serialVersionUID = -5817722689307567108L;

        private final Object val;

        ObjectVal(Object val) {
            this.val = val;
        }

        public Object evaluate(Map vars) {
            return val;
        }

        public void accept(ExpVisitor visitor) {
            // A visitor sees the value's string form, while evaluate returns the object itself.
            visitor.visit(new StringVal(String.valueOf(val)));
        }
    }
}
