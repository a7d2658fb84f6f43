package no.dravivio.coreim.usermgt;

import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.Mo;

/**
 * Management interface of the table of the functions recorded in the audit log, one
 * {@link AuditConfigEntry} row for each.
 */
public interface AuditConfigTableMBean extends Mo, AxxMBTableMBean {
}
