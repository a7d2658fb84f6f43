/*
 * Bundles the notification info, protection display and preferred Rx/Tx radio rules into one
 * composite rule, registered in that order by the constructor.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.rules;

import no.dravivio.mgt.rule.DefaultCompositeRule;

/**
 * Composite rule for control protection form
 */
public class CompositeControlProtectionRules extends DefaultCompositeRule {

    public CompositeControlProtectionRules() {
        addSimpleRule(new NotifInfoRule());
        addSimpleRule(new ProtectionDisplayRule());
        addSimpleRule(new PreferredRxTxRadioRule());
    }

}
