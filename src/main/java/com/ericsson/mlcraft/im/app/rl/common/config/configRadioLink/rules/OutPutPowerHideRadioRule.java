package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Rule for the output power attributes; it makes no changes.
 */
public class OutPutPowerHideRadioRule extends AbstractDefaultRule {

    /**
     * Always returns null, so evaluation never changes any attribute.
     */
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider contextProvider, Object userData) {
        return null;
    }
}
