package no.dravivio.coreim.sysmgt;

import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

/**
 * A row of the {@link PersistentPropTable}: one persistent property of the system, with the
 * attributes Property, Value, Comment and LastUpdate, kept by the resource of the row.
 */
public class PersistentProperty extends DefaultDynamicMBean {

    private static final long serialVersionUID = 7146095342116934521L;

    /**
     * All attribute handling is inherited from DefaultDynamicMBean, as described by info.
     */
    public PersistentProperty(MBeanInfo info) {
        super(info);
    }
}
