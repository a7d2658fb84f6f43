package no.dravivio.coreim.usermgt;

import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;

/**
 * A row of the {@link AuditConfigTable}: one function recorded in the audit log, with the object
 * id "id:" and the function name. Its attributes are kept by the resource of the row.
 */
public class AuditConfigEntry extends DefaultDynamicMBean {

    private static final long serialVersionUID = -2305419387761829064L;

    /**
     * All attribute handling is inherited from DefaultDynamicMBean, as described by info.
     */
    public AuditConfigEntry(MBeanInfo info) {
        super(info);
    }
}
