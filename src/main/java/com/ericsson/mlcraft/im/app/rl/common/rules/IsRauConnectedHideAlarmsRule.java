/*
 * Returns IsAvailable unchanged as the visibility, so RadioConnected follows that value directly.
 */
package com.ericsson.mlcraft.im.app.rl.common.rules;

public class IsRauConnectedHideAlarmsRule extends IsRauConnectedAbstractRule {

    @Override
    public String getDestinationAttributeName() {
        return "RadioConnected";
    }

    public Boolean setVisibilityDependingOnIsAvaileble(Boolean isRauConnected) {
        return isRauConnected;
    }

}
