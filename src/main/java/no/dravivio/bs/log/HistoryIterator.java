/*
 * Combines the history iterators of the Alarms MBeans found on the ManagementServer into one
 * iterator, optionally narrowed by a RID filter. init picks the history operation from the
 * notification type, invokes it on each matching MBean and chains the results. next_n then pulls
 * batches from that chain and keeps only the notifications the filter matches. hasNext, close and
 * getPreferredBatchSize delegate to the chain.
 */
package no.dravivio.bs.log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.ChainedAxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.filter.RIDFilter;

/**
 * Provides an <code>AxxIterator</code> on top of the history <code>AxxIterator</code>s
 * of all Alarms instances.
 */
public class HistoryIterator extends AbstractAxxIterator
{
    private Logger log = Logger.getLogger("bs.log.HistoryIterator");
    private ChainedAxxIterator chain = null;
    private ManagementServer server;
    private RIDFilter query;

    HistoryIterator()
    {
    	// With no filter and type -1 the switch falls to its default, so the "getHistory"
    	// operation is used.
    	init( null, -1 );
    }
    public HistoryIterator(RIDFilter query, int notifType)
    {
    	init( query, notifType );
    }

    private void init( RIDFilter query, int notifType) 
    { 
    	String beanCommand = "getHistory";
    	// For example notifType 7 selects "getAlarmHistory"; any value not listed keeps
    	// "getHistory".
    	switch( notifType )
    	{
    	case 7:
    		beanCommand = "getAlarmHistory";
    		break;
    	case 5:
    		beanCommand = "getProtectionSwitchHistory";
    		break;
    	case 9:
    		beanCommand = "getEventHistory";
    		break;
		default:
    	}
    	this.query = query;
        ServiceLocator loc = ServiceLocator.getInstance();
        server = (ManagementServer) loc.lookup("ManagementServer",false);

        chain = new ChainedAxxIterator();

        // ask each instance of Alarm for the history, and combine them
		if(server != null){
            MOID moid = new MOID("no.dravivio.im.Alarms",null,(RID)null);
            MOIDList moidList = server.queryMBeans(moid);
            // The filter is applied twice: here to choose which MBeans are asked, and again per
            // notification in next_n.
            if( query != null )
            	moidList = query.match(moidList);
            // When the server or the list is null the chain stays empty, so hasNext is false and
            // next_n returns an empty array.
            if(moidList == null) log.fatal("Alarms not installed");
            else{
			    Object[] args = new Object[0];
			    String[] sigs = new String[0];
                for(Iterator iter = moidList.iterator();iter.hasNext();){
                    MOID imoid = (MOID)iter.next();
                    try {
                        // An MBean whose call throws is logged and skipped, so the chain holds
                        // only the other histories.
                        AxxIterator it = (AxxIterator)server.invoke(imoid,beanCommand,args,sigs);
						chain.add( it );
					} catch (OperationException e) {
						log.error("Exception in HistoryIterator contructor: ", e);
					} catch (MBeanException e) {
						log.error("Exception in HistoryIterator contructor: ", e);
					}
				}
			}
		} else log.fatal("Could not connect to ManagementServer");

    }
    
    public Object[] next_n(int n)
    {
        List retlist = new ArrayList();
        int num = 0;

        // Filtered-out items do not count towards n, so the chain may be asked again; with n=10
        // and 4 matches in the first batch, the next request is for 6.
        while(chain.hasNext() && num < n) {
        	// get more notifications from the chained iterators
        	int max_needed = n - num;
        	Object[] objs = chain.next_n(max_needed);

            //	select only the notifications that match the filter in memory
            for (int i=0; objs != null && i<max_needed && i<objs.length; i++) {
            	Notification notif = (Notification)objs[i];
            	if ( query == null || query.match(notif) ) {
            		retlist.add( notif );
            		num++;
            	}
            }
        }
        // May hold fewer than n items, and none once the chain is exhausted.
        return retlist.toArray();
    }

    /**
     * @return <code>true</code> if the chained iterators have more elements
     */
    public boolean hasNext()
    {
        return chain.hasNext();
    }

    /**
     * @return <code>-1</code>, the size is not known
     */
    public int size()
    {
        return -1;
    }
    
    
	/**
	 * @see no.dravivio.common.AxxIterator#close()
	 */
	public void close()
	{
		chain.close();
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.AxxIterator#getPreferredBatchSize()
	 */
	public int getPreferredBatchSize()
	{
		return chain.getPreferredBatchSize();
	}
}
