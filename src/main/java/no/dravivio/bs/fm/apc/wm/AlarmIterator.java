package no.dravivio.bs.fm.apc.wm;

import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.security.AxxAccessController;
import no.dravivio.mgt.security.MBeanPermission;

/**
 * Iterator that contains alarms.
 */
public class AlarmIterator extends AbstractAxxIterator {
    private Collection collection = null;
    private NotificationFilter filter = null;
    private Iterator it = null;

    /**
     * Creates an iterator over the given alarms.
     * @param filter optional filter the alarms must match, may be null
     * @param collection the alarms, must not be null
     */
    public AlarmIterator(NotificationFilter filter, Collection collection) {
        if (collection == null) throw new IllegalArgumentException("The AlarmIterator " +
                "collection can not be null");
        
        this.filter = filter;
        this.collection = collection;
        
        it = collection.iterator();
    }
    
    public Object[] next_n(int n) {
        if (collection != null) {
            List retList = new ArrayList(n);
            AlarmNotification alarm;
            int num = 0;
            
            // Loop through the alarms
            while(it.hasNext() && num < n) {
                alarm = (AlarmNotification)it.next();
                
                // Look if the alarm matches the filter
                if (alarm != null && (filter == null || filter.match(alarm))) {
                    // Check read permission; an alarm the caller may not read is left out
                    MBeanPermission perm = new MBeanPermission(
                            alarm.getMOID().getClassname(),
                            "read"
                    );
                    
                    try {
                        AxxAccessController.getAccessController().checkPermission(perm);
                        
                        retList.add(alarm); num++;
                    } catch (AccessControlException ace) {
                    }
                }
            }
            
            // Return the data we have found
            return retList.toArray();
        } else {
            throw new IllegalStateException("The iterator is closed");
        }
    }

    public boolean hasNext() {
        if (collection != null) {
            return it.hasNext();
        } else {
            throw new IllegalStateException("The iterator is closed");
        }
    }

    /**
     * @return the number of alarms, or -1 if a filter is set
     */
    public int size() {
        if (filter != null) {
            return -1;
        }
        
        if (collection != null) {
            return collection.size();
        } else {
            throw new IllegalStateException("The iterator is closed");
        }
    }

    public void close() {
        collection.clear();
        collection = null;
        
        filter = null;
        it = null;
    }
}
