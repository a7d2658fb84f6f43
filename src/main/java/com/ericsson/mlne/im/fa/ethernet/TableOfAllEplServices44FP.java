package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Table row bean for the EPL services with QoS and layer 2 control protocols.
 */
public class TableOfAllEplServices44FP extends EplStatusAndConfigL1 {
    private static final long serialVersionUID = 4484925113270186321L;

    public TableOfAllEplServices44FP(MBeanInfo info) {
        super(info);
    }

    /**
     * Creates a link to the EplConfigureQoS bean with the same index.
     * @return AttRef
     */
    public AttRef getEplConfigureQoS() {
        // The QoS bean and the layer 2 protocol bean are reached with this row's index string and
        // resource id. A change to how rows are indexed must keep the three classes in step.
        MOID qos = new MOID("com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS", getIndexString(), this.resource.getRID());
        return new AttRef(qos);
    }

    /**
     * Creates a link to the EplLayer2ControlProtocol bean with the same index.
     * @return AttRef
     */
    public AttRef getEplLayer2ControlProtocol() {
        MOID protocols = new MOID("com.ericsson.mlne.im.fa.ethernet.EplLayer2ControlProtocol", getIndexString(), this.resource.getRID());
        return new AttRef(protocols);
    }
}
