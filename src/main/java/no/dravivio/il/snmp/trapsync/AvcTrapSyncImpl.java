/*
 * Extends the base trap syncer so that attribute-value-change notifications pass through a
 * SyncManager instead of going straight to the base class. processNotifications splits each
 * incoming list. Type 33 items are removed and handed to the SyncManager. Type 22 management
 * notifications set or clear the manager's connection-lost flag. Everything left goes to the base
 * class. This object is given to the SyncManager as both source and listener. The manager pulls
 * history entries through get and getLast, which read the managed resource, and it pushes events
 * back through handleEvents, which forwards them via sendNotifications.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.eventsynch.SyncException;
import no.dravivio.common.eventsynch.SyncListener;
import no.dravivio.common.eventsynch.SyncManager;
import no.dravivio.common.eventsynch.SyncSource;
import no.dravivio.common.eventsynch.Syncable;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.TrapMapper;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.impl.AbstractManagedResource;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;

public class AvcTrapSyncImpl
        extends TrapSyncImpl
        implements SyncSource, SyncListener {

    public static final String ENTRY_CLASS
            = "no.dravivio.im.common.avc.AvcHistoryEntry";
    public static final String A_LAST_SEQ_ID = "LastSequenceId";
    
    // Attribute names in AvcHistoryEntry
    public static final String A_SEQ_ID = "SequenceId";
    public static final String A_CL_ID = "ClassId";
    public static final String A_INST_ID = "InstanceId";
    public static final String A_CH_TYPE = "ChangeType";
    public static final String A_UDF = "Udf";
    private SyncManager syncManager;
    /**
     * Entry-class MOID with no instance id and no resource id; getLast reads LastSequenceId from
     * it.
     */
    private MOID lastSeqMoid = new MOID(ENTRY_CLASS, null, null);
    /**
     * Attributes read for each history entry in get. ClassId and InstanceId are taken out to build
     * the source MOID, and whatever remains travels in the AVCNotification.
     */
    private String[] ENTRY_ATTS = {A_SEQ_ID, A_CL_ID, A_INST_ID, A_CH_TYPE, A_UDF};
    
    /**
     * The SyncManager is named "AVC-" followed by ip. When the resource is an
     * AbstractManagedResource, its thread group is also passed to the manager.
     */
    public AvcTrapSyncImpl(
            RID rid, TrapMapper mapper, String ip, 
            ManagedResource snmpResource, 
            NotificationListener nh, AlarmStatusLoader alarmLoader,
            OID baseSync, int pollInterval) {
        super(rid, mapper, ip, snmpResource, nh, alarmLoader,
                baseSync, pollInterval);
        // Get thread group if snmpResource allows it
        if (snmpResource instanceof AbstractManagedResource) {
            ThreadGroup tGroup = 
                    ((AbstractManagedResource)snmpResource).getThreadGroup();
            syncManager = new SyncManager(this, this, "AVC-" + ip, tGroup);
        } else {
            syncManager = new SyncManager(this, this, "AVC-" + ip);
        }
    }
    
    /**
     * Stops the base syncer first, then the SyncManager.
     */
    public void shutdown(boolean removeActiveAlarms) {
        super.shutdown(removeActiveAlarms);
        if (syncManager != null) {
            syncManager.shutdown();
        }
    }
    
    /**
     * Mutates the caller's list: type 33 items are removed so the base class never sees them. Type
     * 22 items stay in the list and also reach the base class. Management subtypes other than 1
     * and 2 cause no flag change.
     */
    public synchronized void processNotifications(List notifs, boolean outst) {
        List avcNotifs = new ArrayList();
        Iterator iter = notifs.iterator();
        while (iter.hasNext()) {
            Notification notif = (Notification) iter.next();
            switch (notif.getTypeId()) {
            case 22 :
                NeMgtNotification neMgt = (NeMgtNotification)notif;
                switch (neMgt.getMgtNotifType()) {
                case 1 :
                    // communication lost
                    syncManager.setConnectionLost(true, false);
                    break;
                case 2 :
                    // communication restored
                    syncManager.setConnectionLost(false, false);
                    break;
                }
                break;
                // AVC items should be handled by Sync Manager
            case 33 : 
                // Removing through the iterator keeps the loop valid while shrinking the list
                // passed on to the base class.
                iter.remove();
                avcNotifs.add(notif);
            }
        }
        // Send list to sync manager
        if (!avcNotifs.isEmpty()) {
            syncManager.handleEvents(avcNotifs, null);
        }
        // Call base class (handle all other notifs)
        super.processNotifications(notifs, outst);
    }
    
    /**
     * Rebuilds history entry seqNum as an AVCNotification whose source MOID is built from the
     * entry's ClassId and InstanceId on this resource. It throws SyncException when an
     * SnmpResource has no adapter, when ClassId comes back null or as an Exception, or on any
     * other throwable. A CommunicationException is wrapped with itself kept as the cause.
     */
    public Syncable get(long seqNum) throws SyncException {
        try {
            ManagedResource mr = getManagedResource();
            if (mr instanceof SnmpResource) {
                SnmpResource snmpRes = (SnmpResource)mr;
                if (snmpRes.getAdapter() == null) {
                    throw new SyncException(
                            "No Adapter for " + mr.getRID());
                }
            }
            // MOID with only sequence number identifier
            MOID queryMoid = new MOID(ENTRY_CLASS, ":" + seqNum, null);
            AttributeList alist = mr.getAttributes(queryMoid, ENTRY_ATTS);
            Object clObj = alist.removeAttribute(A_CL_ID).getValue();
            // An Exception stored as the attribute value marks a failed read and is logged as the
            // cause; for a null value the log carries no cause.
            if (clObj instanceof Exception || clObj == null) {
                String msg = "Caught throwable when refetching " + seqNum;
                log.error(msg, ((Exception) clObj));
                throw new SyncException(msg);
            }
            String cl = (String) clObj;
            String oid = (String) alist.removeAttribute(A_INST_ID).getValue();
            MOID source = new MOID(cl, oid, mr.getRID());
            AVCNotification result =
                    new AVCNotification(source, seqNum, alist);
            return result;            
        } catch (CommunicationException ce) {
            SyncException se = new SyncException(ce.getMessage());
            se.initCause(ce);
            throw se;
        } catch (SyncException se) {
            throw se;
        } catch (Throwable t) {
            String msg = "Caught throwable when refetching " + seqNum;
            log.error(msg, t);
            throw new SyncException(msg);
        }
    }

    /**
     * Returns the device's newest sequence id. Any Number is accepted, e.g. an Integer 7 gives 7L.
     * A missing adapter, a null value or a CommunicationException all end in SyncException.
     */
    public long getLast() throws SyncException {
        long seqNr;
        ManagedResource mr = getManagedResource();
        if (mr instanceof SnmpResource) {
            SnmpResource snmpRes = (SnmpResource)mr;
            if (snmpRes.getAdapter() == null) {
                throw new SyncException(
                        "No Adapter for " + mr.getRID());
            }
        }
        try {
            Object val = mr.getAttribute(lastSeqMoid,
                    AvcTrapSyncImpl.A_LAST_SEQ_ID);
            if (val == null) {
                throw new SyncException(
                        "Failed obtaining last sequence number from " +
                        getManagedResource().getRID());
            }
            seqNr = ((Number)val).longValue();
            return seqNr;
        } catch (CommunicationException ce) {
            SyncException se = new SyncException(ce.getMessage());
            se.initCause(ce);
            throw se;
        }
    }

    /**
     * Both SyncListener callbacks hand the events to the base class's sendNotifications; this form
     * passes a null name.
     */
    public void handleEvents(List events) {
        sendNotifications(events, null);
    }
    
    public void handleEvents(List events, String name) {
        sendNotifications(events, name);
    }
    
    /**
     * Lost events are given no handling here.
     */
    public void lostEvents(String name) {}
}
