package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Table row bean for the EPL services QoS.
 */
public class TableOfAllEplServicesQoS extends EplStatusandConfig {
    private static final long serialVersionUID = 5851968625955172889L;
    
    public TableOfAllEplServicesQoS(MBeanInfo info) {
        super(info);
    }
    
    /**
     * Creates a link to the EplConfigureQoS bean with the same index.
     * @return AttRef
     */
    public AttRef getEplConfigureQoS() {
        // The link reuses this row's index under the same resource, so each row opens its own QoS
        // configuration.
        MOID qosMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS", getIndexString(), this.resource.getRID());
        return new AttRef(qosMoid);
    }
}
