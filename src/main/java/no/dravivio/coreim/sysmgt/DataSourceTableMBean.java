package no.dravivio.coreim.sysmgt;

import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.Mo;

/**
 * Management interface of the table of the system's data sources, one {@link DataSourceEntry}
 * row for each.
 */
public interface DataSourceTableMBean extends Mo, AxxMBTableMBean {
}
