package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.mgt.MOID;

/**
 * Base class of FarEndCarrierTerminalRule
 * Contains a method to see if it is a far end CT
 *
 */
public abstract class FarEndCarrierTerminalRule extends EnhancedAbstractDefaultRule {
    
    /**
     * Checks if the MOID is a far end CT
     * @param ctMoid
     * @return true if the MOID is a far end CT, else false
     */
    protected boolean isFarEnd(MOID ctMoid) {
        // Far-end CTs are told apart only by the "farEnd:" prefix on their object id.
        return ctMoid.getObjectId().toString().startsWith("farEnd:");
    }

}
