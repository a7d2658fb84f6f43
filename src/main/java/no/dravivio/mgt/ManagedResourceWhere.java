/*
 * Row filter passed where an IWhere is expected: it stores an index filter string, a row limit and
 * AVLF expressions joined by AND or OR. createAVFLPredicate turns the expressions into a
 * commons-collections Predicate through a parser made on first use. The inner ExpressionPredicate
 * evaluates that expression against each row given as a Map or AttributeList. getStatement renders
 * the same expressions as text.
 */
package no.dravivio.mgt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.expr.Expression;
import no.dravivio.common.expr.IWhere;
import no.dravivio.mgt.query.avlf.AVLFExpression;
import no.dravivio.mgt.query.avlf.AVLFExpressionParser;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;

public class ManagedResourceWhere implements IWhere {
    /**
     * Values for type; getStatement joins with " AND " only for AVLF_AND and with " OR " for any
     * other value.
     */
    public static int AVLF_AND = 1;
    public static int AVLF_OR = 2;

    protected String idx_filter = null;
    protected int maxRows = -1;
    /**
     * Null until the first add or set; getAVLFExpressions hides that by returning an empty list.
     */
    protected Collection<AVLFExpression> avlf_expressions = null;
    protected int type = AVLF_AND;
    /**
     * Built once by initExpressionParser, which subclasses may override, and then reused.
     */
    protected AVLFExpressionParser parser = null;

    public void setIndexFilter(String idx_filter) {
        this.idx_filter = idx_filter;
    }

    public String getIndexFilter() {
        return idx_filter;
    }

    public void setMaxRows(int max) {
        this.maxRows = max;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void addAVLFExpression(AVLFExpression exp) {
       if (avlf_expressions == null) avlf_expressions = new ArrayList<AVLFExpression>();
        avlf_expressions.add(exp);
    }

    public void clearAVLFExpression() {
        avlf_expressions = null;
    }

    /**
     * Stores the given collection itself, not a copy, so later adds go into it.
     */
    public void setAVLFExpression(Collection<AVLFExpression> expressions) {
        avlf_expressions = expressions;
    }

    public Collection<AVLFExpression> getAVLFExpressions() {
        return avlf_expressions == null ? Collections.<AVLFExpression>emptyList() : avlf_expressions;
    }

    public void setAVLFExpressionType(int type) {
        this.type = type;
    }

    public int getAVLFExpressionType() {
        return type;
    }

    public Predicate createAVFLPredicate() {
        // No expressions means a predicate that accepts every row.
        if (avlf_expressions == null || avlf_expressions.size() == 0) return PredicateUtils.truePredicate();
       
        Expression exp = null;
        try {
        	if (parser == null) parser = initExpressionParser();
            exp = parser.create(type, avlf_expressions);
        } catch(Exception ex) {
            // On a parse failure the resulting predicate rejects every row.
            ex.printStackTrace();
            return PredicateUtils.falsePredicate();
        }

        return new ExpressionPredicate(exp);
    }

    protected AVLFExpressionParser initExpressionParser() {
        return new AVLFExpressionParser();
    }
    
    /**
     * Two expressions whose text is "a=1" and "b=2", with type AVLF_OR, give "(a=1) OR (b=2)"; no
     * expressions give an empty string.
     */
    public String getStatement() {
        StringBuffer bf = new StringBuffer();
        Iterator<AVLFExpression> iter = getAVLFExpressions().iterator();
        while(iter.hasNext()) {
            if (bf.length() > 0) bf.append((type == AVLF_AND) ? " AND " : " OR ");
            bf.append("(");
            AVLFExpression next_exp = iter.next();
            bf.append(next_exp.getExpression());
            bf.append(")");
        }
        return bf.toString();
    }

    class ExpressionPredicate implements Predicate {
        private Expression exp = null;
        public ExpressionPredicate(Expression exp) {
            this.exp = exp;
        }

        @Override
		@SuppressWarnings("unchecked")
        public boolean evaluate(Object row) {
            if (exp == null) return true;

            try {
                Map adapter_values = null;
                // Any other row type leaves the map null, and null is handed to the expression.
                if (row instanceof Map) adapter_values = (Map)row;
                else if (row instanceof AttributeList) adapter_values = ((AttributeList)row).getMap();

                Object res = exp.evaluate(adapter_values);
                // Only a Boolean result can accept the row; any other result, or any Throwable
                // from evaluation, rejects it.
                return !(res instanceof Boolean) ? false : ((Boolean)res);
            } catch(Throwable t) {
            }

            return false;
        }

    }
    
    
}
