package com.ericsson.mlne.im.fa.ces;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Models the basic configurable attributes of pw that exist on pw.
 */
public class PwBasicConfigTable extends PwBasicConfig {

    private static final long serialVersionUID = 7569273778104795029L;

    public PwBasicConfigTable(final MBeanInfo info) {
        super(info);
    }

    /**
     * Builds a reference to the PwAttref MBean that shares this row's object id on the same
     * resource.
     */
    public AttRef getPwAttref() {
        // Get the AttRef to the MBean.

        // Get MOID for PwAttref with the same object id.
        MOID pwMoid = new MOID("com.ericsson.mlne.im.fa.ces.PwAttref", moid.getObjectId().toString(), resource.getRID());

        // Create the AttRef.
        return new AttRef(pwMoid);
    }
}
