/*
 * Performance data bean that appends ".1" to its object id after the parent's onCreate, so later
 * reads such as ValidData use that id. The data counts as valid only when ValidData is the integer
 * 1.
 */
package com.ericsson.mlcraft.im.common.performance.rl.mc;

import com.ericsson.mlcraft.im.common.performance.PerformanceData;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class Previous15Min extends PerformanceData
{
    private static final long serialVersionUID = -8807955101134417216L;

    public Previous15Min (MBeanInfo info)
    {
        super (info);
    }

    @Override
    public void onCreate ()
    {
        super.onCreate ();
        // Example: an object id "4" becomes "4.1".
        moid = new MOID (moid.getClassname (), moid.getObjectId ().getId () + ".1", moid
                .getResourceId ());
    }

    @Override
    public Boolean getValidData ()
    {
        Integer test = (Integer) resource.getAttribute (moid, "ValidData");
        return new Boolean (new Integer (1).equals (test));
    }
}
