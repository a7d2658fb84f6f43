package no.dravivio.bs.util;

import no.dravivio.mgt.rule.BusinessRuleDefinition;
import no.dravivio.mgt.rule.DefaultCompositeRule;
import no.dravivio.mgt.rule.inf.IBusinessRule;

/**
 * Helpers for the business services.
 */
public class BSUtil {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private BSUtil() {
    }

    /**
     * Creates the business rule of a set of rule definitions: one composite rule holding the rule of
     * each definition, in the order given. A later definition for the same destination replaces an
     * earlier one.
     *
     * @param brds The rule definitions.
     * @return The composite rule.
     * @throws Exception if a rule can not be created.
     */
    public static IBusinessRule getBusinessRule(BusinessRuleDefinition[] brds) throws Exception {
        DefaultCompositeRule compRule = new DefaultCompositeRule();
        // An empty array gives a composite that holds no rules.
        for (int i = 0; i < brds.length; i++) {
            IBusinessRule rule = brds[i].createBusinessRule();
            // A definition that yields no rule stops the whole build, so a partly filled composite
            // is never returned.
            if (rule == null) {
                throw new Exception("Could not create business rule " + brds[i].getRuleClassName());
            }
            compRule.addSimpleRule(rule, true);
        }
        return compRule;
    }
}
