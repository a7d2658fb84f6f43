/*
 * Validates edited form attributes against conditional rules. Each rule has a "when" expression
 * that decides whether it applies and a criteria expression that must hold, plus optional info,
 * warning and error texts. Rules are added with addValidationCriteria and checked in that order by
 * validate, which reports through dialogs on the application context. The save hooks do nothing.
 */
package no.dravivio.client.gui.forms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.expr.Expression;
import no.dravivio.mgt.MoAttributeList;

public class ExpressionValidationCallback implements IFormCallback {

    /**
     * Insertion order is evaluation order, and validate stops at the first failing rule.
     */
    private List<ValidationExpression> criterias = new ArrayList<>();

    /**
     * This method finds the proper validation expression and performs the evaluation of the expression.
     *
     * @param appContext context used to show messages
     * @param list       list of attributes with modified values
     * @return true if all validations takes place without violations.
     */
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {

        boolean valid = true;
        Map<String, Object> atts = new HashMap<>();

        // All lists are merged into one map, so when two lists carry the same key, the later
        // list's value overwrites the earlier one.
        for (MoAttributeList moAttributeList : list) {
            atts.putAll(moAttributeList.getMap());
        }

        // With no rules the loop does nothing and validate returns true.
        for (ValidationExpression criteria : criterias) {
            if (criteria.matchesWhen(atts)) {
                if (criteria.isValid(atts)) {
                    // A passing rule with an info text shows it and evaluation continues, so
                    // several info dialogs can appear before a failure.
                    if (criteria.getInfoMsg() != null) {
                        appContext.showMessageDialog(criteria.getInfoMsg());
                    }
                } else {
                    valid = false;
                    // The failure dialog uses the error text first, then the warning text, then a
                    // generic message quoting the criteria expression. The break means at most one
                    // failure dialog per call, and later rules go unchecked.
                    if (criteria.getErrorMsg() != null) {
                        appContext.showErrorDialog(criteria.getErrorMsg());
                    } else if (criteria.getWarnMsg() != null) {
                        appContext.showWarningDialog(criteria.getWarnMsg());
                    } else {
                        appContext.showMessageDialog("The form attribute values did not match the validation criteria: \n" + criteria.getCriteria());
                    }
                    break;

                }
            }
        }

        return valid;
    }

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] attributeLists) {
    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] attributeLists) {
    }


    public void addValidationCriteria(Expression when, Expression criteria, String warnMsg, String infoMsg, String errorMsg) {
        ValidationExpression validationExpression = new ValidationExpression(when, criteria, warnMsg, infoMsg, errorMsg);
        criterias.add(validationExpression);
    }

    public boolean isEmpty() {
        return criterias.isEmpty();
    }

    public int size() {
        return criterias.size();
    }

    public static class ValidationExpression {

        private Expression when;
        private Expression criteria;
        private final String warnMsg;
        private final String infoMsg;
        private final String errorMsg;

        public ValidationExpression(Expression when, Expression expression, String warnMsg, String infoMsg, String errorMsg) {
            this.when = when;
            criteria = expression;
            this.warnMsg = warnMsg;
            this.infoMsg = infoMsg;
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public Expression getWhen() {
            return when;
        }

        public Expression getCriteria() {
            return criteria;
        }

        public String getWarnMsg() {
            return warnMsg;
        }

        public String getInfoMsg() {
            return infoMsg;
        }

        public boolean matchesWhen(Map<String, Object> atts) {
            boolean matches;

            // A missing when expression makes the rule apply to every attribute set. Otherwise the
            // expression must yield a Boolean, because the result is cast and then unboxed.
            if (when == null) {
                matches = true;
            } else {
                Boolean result = (Boolean) when.evaluate(atts);
                matches = result;
            }

            return matches;
        }

        public boolean isValid(Map<String, Object> atts) {

            boolean result = true;

            // A rule without a criteria expression always passes, so it can only show its info
            // text.
            if (criteria != null) {
                Boolean valid = (Boolean) criteria.evaluate(atts);
                result = valid;
            }

            return result;
        }

    }
}
