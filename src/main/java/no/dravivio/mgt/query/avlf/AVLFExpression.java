package no.dravivio.mgt.query.avlf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * An attribute value list filter: a sequence of attribute comparisons
 * ({@link AVLFOperator}) that must all hold (type AND) or of which one must hold (type OR).
 */
public class AVLFExpression implements Serializable {

    private static final long serialVersionUID = 5305484264155569054L;

    /** All comparisons must hold. */
    public static final int AND = 1;
    /** One of the comparisons must hold. */
    public static final int OR = 2;

    /** The comparisons, in the order added. */
    protected Collection<AVLFOperator> expression_sequence = new ArrayList<AVLFOperator>();

    private int expressionType;

    /**
     * Creates an expression without comparisons.
     *
     * @param type {@link #AND} or {@link #OR}
     */
    public AVLFExpression(int type) {
        this.expressionType = type;
    }

    /**
     * Adds a comparison.
     */
    public void add(AVLFOperator op) {
        expression_sequence.add(op);
    }

    public Collection<AVLFOperator> getExpressionSequence() {
        return expression_sequence;
    }

    public int getExpressionType() {
        return expressionType;
    }

    /**
     * Returns the expression as text, e.g. <code>Name = 'x' AND Index &gt; 3</code>.
     */
    public String getExpression() {
        StringBuffer bf = new StringBuffer();
        Iterator<AVLFOperator> iter = expression_sequence.iterator();
        while (iter.hasNext()) {
            if (bf.length() > 0) {
                bf.append(expressionType == AND ? " AND " : " OR ");
            }
            bf.append(createOperatorStatement(iter.next()));
        }
        return bf.toString();
    }

    /**
     * Returns a comparison as text; "???" when the operator is not known here.
     */
    protected String createOperatorStatement(AVLFOperator op) {
        String opText;
        switch (op.getOperatorType()) {
            case AVLFOperator.OP_EQ:
                opText = " = ";
                break;
            case AVLFOperator.OP_NEQ:
                opText = " <> ";
                break;
            case AVLFOperator.OP_LT:
                opText = " < ";
                break;
            case AVLFOperator.OP_LTE:
                opText = " <= ";
                break;
            case AVLFOperator.OP_GT:
                opText = " > ";
                break;
            case AVLFOperator.OP_GTE:
                opText = " >= ";
                break;
            default:
                return "???";
        }
        Object val = op.getValue();
        String valText = (val instanceof Number || val instanceof Boolean)
                ? String.valueOf(val) : "'" + val + "'";
        return op.getIdentifier() + opText + valText;
    }

    public String toString() {
        return getExpression();
    }
}
