package no.dravivio.bs.log;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.msg.DatabaseException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.notification.filter.TypeFilter;

/**
 * Actual implementation class for the ProtectionSwitch log. It extends the functionality provided
 * by <code>AbstractLog</code> by implementing some basic reporting functions, but mainly adds the correct
 * types to listen for.
 */
public class ProtectionLog extends AbstractLog implements ProtectionLogMBean
{
	   /**
     * @param filter the filter to be used
     * @return an AxxIterator over the protection switch notifications matching the criteria
	 * @throws MBeanException 
     */
    public AxxIterator getProtectionSwitchNotifications(NotExprFilter filter) throws MBeanException 
    {
        try {
        	IDataview dataview = getDataview();
        	AxxIterator it = dataview.query(filter.getFilter());
        	// Results are wrapped with the same permission the event log uses, so both logs check
        	// the same access right.
        	AxxIteratorWrapper wrapperIt = new AxxIteratorWrapper(it, AbstractEventStorage.PERMISSION);
        	return wrapperIt;
		} catch (DatabaseException e) {
			log.error("Query '" + filter.getFilter() + "' could not be executed", e);
			throw new MBeanException(e);
		}
    }
    
    /* (non-Javadoc)
	 * @see no.dravivio.bs.log.ProtectionLogMBean#getStoredNetworkElements()
	 */
	public MOIDList getStoredNetworkElements() throws MBeanException {
		try {
	        IDataview dataview = getDataview();
			// Reads the "queryDistNe" entry from this log's own dataview, which is chosen by
			// getStorageId, so it holds protection log data and not event log data.
			MOIDList l = (MOIDList) dataview.get("queryDistNe");
			return l;
		} catch (DatabaseException e) {
			throw new MBeanException(e);
		}		
	}
	
	/**
	 * @return the storage id for this log
	 */
	public String getStorageId()
	{
		// Names the storage that this log's dataview is loaded from; changing it points the log at
		// a different store.
		return "protectionlog";
	}
	
	/**
	 * @return the <code>NotificationFilter</code> used for this log
	 */
	public NotificationFilter getNotificationFilter()
	{
		return new TypeFilter(NotificationType.NT_PROTECTION_SWITCH);
	}
		
}
