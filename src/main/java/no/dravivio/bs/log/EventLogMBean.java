package no.dravivio.bs.log;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.notification.filter.NotExprFilter;

/**
 * Management interface of the event log.
 */
public interface EventLogMBean extends Mo {

    /**
     * @param filter the filter to be used
     * @return an AxxIterator over the events matching the criteria
     * @throws MBeanException
     */
    public AxxIterator getEvents(NotExprFilter filter) throws MBeanException;

    /**
     * @return a list of all the network elements which have stored events in the event log.
     * @throws MBeanException
     */
    public MOIDList getStoredNetworkElements() throws MBeanException;
}
