/*
 * Returns the negated IsAvailable value, so NoRadioConnected is visible exactly when IsAvailable
 * is false.
 */
package com.ericsson.mlcraft.im.app.rl.common.rules;

public class IsRauConnectedShowMessageRFRule extends IsRauConnectedAbstractRule {

    @Override
    public String getDestinationAttributeName() {
        return "NoRadioConnected";
    }

    @Override
    public Boolean setVisibilityDependingOnIsAvaileble(Boolean isRauConnected) {
        return !isRauConnected;
    }

}
