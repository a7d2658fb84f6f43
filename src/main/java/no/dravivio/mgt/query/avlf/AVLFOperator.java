package no.dravivio.mgt.query.avlf;

import java.io.Serializable;

/**
 * One comparison of an {@link AVLFExpression}: an attribute (object field identifier), an
 * operator and a value.
 */
public class AVLFOperator implements Serializable {

    private static final long serialVersionUID = -2357745393608066404L;

    /** The attribute equals the value. */
    public static final int OP_EQ = 1;
    /** The attribute differs from the value. */
    public static final int OP_NEQ = 2;
    /** The attribute is less than the value. */
    public static final int OP_LT = 3;
    /** The attribute is less than or equal to the value. */
    public static final int OP_LTE = 4;
    /** The attribute is greater than the value. */
    public static final int OP_GT = 5;
    /** The attribute is greater than or equal to the value. */
    public static final int OP_GTE = 6;

    /**
     * Not checked here; with the parser's own convertToExpression, a type outside OP_EQ to OP_GTE
     * drops the comparison.
     */
    private int operatorType;
    private String identifier;
    /**
     * The parser keeps String, Integer, Long, Double and Boolean as typed values; anything else is
     * compared as it is.
     */
    private Object value;

    /**
     * @param op the operator, one of the OP_ constants
     * @param an the attribute
     * @param val the value
     */
    public AVLFOperator(int op, String an, Object val) {
        this.operatorType = op;
        this.identifier = an;
        this.value = val;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Object getValue() {
        return value;
    }
}
