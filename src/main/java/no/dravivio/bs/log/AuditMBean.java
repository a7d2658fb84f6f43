package no.dravivio.bs.log;

import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * Management interface giving access to the records stored in the audit log.
 */
public interface AuditMBean extends Mo {

    /**
     * Queries the audit log with the given filter.
     * @return AxxIterator Could be empty
     * @throws MBeanException
     */
    public AxxIterator getAuditRecords(NotExprFilter filter) throws MBeanException;

    /**
     * @return Sorted list of the function names in the audit log.
     * @throws MBeanException
     */
    public List getFunctionSet() throws MBeanException;
}
