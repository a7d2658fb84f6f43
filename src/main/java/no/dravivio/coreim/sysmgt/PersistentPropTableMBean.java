package no.dravivio.coreim.sysmgt;

import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.Mo;

/**
 * Management interface of the table of the system's persistent properties, one
 * {@link PersistentProperty} row for each.
 */
public interface PersistentPropTableMBean extends Mo, AxxMBTableMBean {
}
