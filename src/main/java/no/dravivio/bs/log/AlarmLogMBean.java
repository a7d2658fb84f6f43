package no.dravivio.bs.log;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * Management interface of the alarm log, the stored alarms clients can query.
 */
public interface AlarmLogMBean extends Mo {

    /**
     * Queries the alarm log. Only alarms the caller may read are returned.
     * @param exprfilter The filter.
     * @return An iterator over the matching alarms, possibly empty.
     * @throws MBeanException
     */
    public AxxIterator getAlarms(NotExprFilter exprfilter) throws MBeanException;

    /**
     * @return The network elements found in the alarm log, possibly empty.
     * @throws MBeanException
     */
    public MOIDList getStoredNetworkElements() throws MBeanException;

    /**
     * @return The number of alarms stored in the alarm log.
     * @throws MBeanException
     */
    public Integer getStoredAlarms() throws MBeanException;
}
