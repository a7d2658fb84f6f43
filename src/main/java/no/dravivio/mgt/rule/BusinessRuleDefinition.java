package no.dravivio.mgt.rule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.expr.Expression;
import no.dravivio.common.expr.TraversingVisitor;
import no.dravivio.common.expr.Variable;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.mgt.rule.inf.IBusinessRule;

/**
 * Defines a business rule: the class of the rule, the MBean class it applies to (null for
 * all), its source attributes, its destination attribute with the context of the destination,
 * and its actions.
 */
public class BusinessRuleDefinition implements Serializable {

    private static final long serialVersionUID = -3867532452137719418L;

    private static final Logger log = Logger.getLogger();

    private String ruleClassName;
    private String mbean;
    private String[] sources;
    private String destination;
    private String destinationContext;
    /**
     * Never null; actions are only appended.
     */
    private List<ActionDefinition> actions = new ArrayList<ActionDefinition>();

    /**
     * @param ruleClassName the class of the rule, an {@link IBusinessRule} with a public
     *        constructor without arguments
     */
    public BusinessRuleDefinition(String ruleClassName) {
        this.ruleClassName = ruleClassName;
    }

    public String getRuleClassName() {
        return ruleClassName;
    }

    /**
     * Returns the MBean class the rule applies to, null for all.
     */
    public String getMBean() {
        return mbean;
    }

    public void setMBean(String mbean) {
        this.mbean = mbean;
    }

    public String[] getSources() {
        return sources;
    }

    public void setSources(String[] sources) {
        this.sources = sources;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestinationContext() {
        return destinationContext;
    }

    public void setDestinationContext(String destinationContext) {
        this.destinationContext = destinationContext;
    }

    /**
     * Adds an action.
     */
    public void setAction(ActionDefinition action) {
        actions.add(action);
    }

    /**
     * Returns the actions, in the order added.
     */
    public List<ActionDefinition> getActions() {
        // Returns the live list, not a copy, so changes made through it change this definition.
        return actions;
    }

    /**
     * Makes every variable of the expressions of the actions a source attribute, so that the
     * rule is evaluated again when one of them changes.
     */
    public void checkExpressionVars() {
        // LinkedHashSet keeps the given sources first, in their order, and drops duplicates. For
        // example, sources {a, b} with a when expression using b and c gives {a, b, c}.
        final Set<String> names = new LinkedHashSet<String>();
        if (sources != null) {
            names.addAll(Arrays.asList(sources));
        }
        TraversingVisitor collector = new TraversingVisitor() {
            public void visit(Variable elt) {
                names.add(elt.getName());
            }
        };
        Iterator<ActionDefinition> iter = actions.iterator();
        while (iter.hasNext()) {
            ActionDefinition action = iter.next();
            // Only the when, enabled and visible expressions are scanned, and a null one is
            // skipped.
            Expression[] exps = { action.getWhen(), action.getEnabled(), action.getVisible() };
            for (int i = 0; i < exps.length; i++) {
                if (exps[i] != null) {
                    exps[i].accept(collector);
                }
            }
        }
        // With no sources and no variables, sources keeps its old value, which may be null,
        // instead of becoming an empty array.
        if (!names.isEmpty()) {
            sources = names.toArray(new String[names.size()]);
        }
    }

    /**
     * Creates the rule of this definition.
     *
     * @return the rule, or null if the rule class cannot be made (the failure is logged)
     */
    public IBusinessRule createBusinessRule() {
        try {
            // The class needs a public constructor without arguments. Class.newInstance also
            // passes on checked constructor exceptions undeclared; catching Exception still covers
            // them.
            IBusinessRule rule = (IBusinessRule) Class.forName(ruleClassName).newInstance();
            // The rule gets its definition before it is returned, so it never exists here without
            // one.
            rule.setRuleDefinition(this);
            return rule;
        } catch (Exception e) {
            log.error("Unable to create business rule " + ruleClassName + " for " + mbean, e);
            return null;
        }
    }

    /**
     * Parses an expression of a rule.
     *
     * @return the expression, null if the text is null or empty
     * @throws ParseException if the text is not a valid expression
     */
    public static Expression toExpression(String expression) throws ParseException {
        // Blank text such as three spaces counts as no expression, the same as null.
        if (expression == null || expression.trim().length() == 0) {
            return null;
        }
        return Expression.create(expression);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("rule(").append(ruleClassName).append(") mbean=").append(mbean);
        sb.append(" sources=").append(sources == null ? null : Arrays.asList(sources));
        // Prints as context:destination, or just destination when there is no context.
        sb.append(" destination=").append(destinationContext == null ? "" : destinationContext + ":")
                .append(destination);
        Iterator<ActionDefinition> iter = actions.iterator();
        while (iter.hasNext()) {
            sb.append(' ').append(iter.next());
        }
        return sb.toString();
    }
}
