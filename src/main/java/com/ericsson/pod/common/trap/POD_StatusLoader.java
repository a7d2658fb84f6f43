/*
 * Subclass of the base status loader whose only change is that getEqClassname returns the POD
 * equipment class name.
 */
package com.ericsson.pod.common.trap;

import com.ericsson.mlcraft.common.trap.MLNE_StatusLoader;

public class POD_StatusLoader extends MLNE_StatusLoader 
{
    /**
     * {@inheritDoc}
     * @see com.ericsson.mlcraft.common.trap.MLNE_StatusLoader#getEqClassname()
     */
    @Override
    public String getEqClassname()
    {
        return "com.ericsson.pod.im.POD";
    }
}
