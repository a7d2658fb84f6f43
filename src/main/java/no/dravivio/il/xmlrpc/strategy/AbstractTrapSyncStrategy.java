/*
 * Runs an alarm resynchronization for one managed resource and delivers the result to the
 * NotificationHandler. get returns null on each of its returns. It builds start and end
 * NeMgtNotification markers with message codes 4 and 5 and fresh sequence numbers. In between, it
 * maps the subclass's current-alarm rows through the cached BaseTrapMapper and copies the
 * subclass's TMN alarm notifications with new sequence numbers. Nothing is sent until both reads
 * finish; then start, mapped alarms, TMN alarms and end are handed over in that order.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.SequenceNumberGenerator;

public abstract class AbstractTrapSyncStrategy extends AbstractXmlRpcMappingStrategy {

    protected static final Logger log = Logger.getLogger();
    



    /**
     * This field is protected, so subclasses can read it, but getTrapMapper replaces it whenever
     * the equipment type changes.
     */
    protected BaseTrapMapper trapMap = null;

    private String trapMapContId = null;

    /**
     * Built for the equipment type given and reused until a resource of another type is seen.
     */
    private synchronized BaseTrapMapper getTrapMapper(String contId) {
        // Objects.equals lets a null type match a null cache key. Alternating types A and B
        // rebuild the mapper on every call.
        if (trapMap == null || !Objects.equals(contId, trapMapContId)) {
            trapMap = new BaseTrapMapper(contId);
            trapMapContId = contId;
        }
        return trapMap;
    }

    /**
     * Must return MoAttributeList rows, because get casts each element to that type.
     */
    protected abstract AxxIterator getCurrentAlarmsIterator(ManagedResource mr);

    /**
     * Must return AlarmNotification objects; each one is cloned before it is sent.
     */
    protected abstract AxxIterator getTMNAlarmsIterator(ManagedResource mr);

    @Override
    public XmlRpcMappingEntry createEntry(String mbean, String attribute, Map fields) {
        /* rootClass */
        String rootClazz = null;
        String logClazz = null;
        Hashtable values = (Hashtable) fields.get("rootClass");
        if (values == null) {
            log.error("rootClass not define for " + mbean + "." + attribute);
        } else {
            rootClazz = (String) values.get("value");
        }
        values = (Hashtable) fields.get("logClass");
        if (values != null) {
            logClazz = (String) values.get("value");
        }
        return new TrapMappingEntry(rootClazz, logClazz, attribute, this);
    }

    @Override
    public Object get(MOID moid, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
        // While disconnected, get sends nothing at all, not even the start and end markers.
        if (!adapter.isConnected()) {
            return null;
        }
        ServiceLocator locator = ServiceLocator.getInstance();
        MBeanContainer container = (MBeanContainer) locator.lookup("MBeanContainer", false);
        NotificationHandler nh = (NotificationHandler) locator.lookup("NotificationHandler", false);
        ManagedResource resource = container.getMResource(moid.getResourceId());
        if (resource == null) {
            log.error("get: ManagedResource was null in MBeanContainer");
            return null;
        }
        List<Notification> holder = new ArrayList<Notification>();
        TrapMappingEntry trapEntry = (TrapMappingEntry) entry;
        String rootClazz = trapEntry.getRootClazz();
        // Start, end and every mapped alarm use the root class from the entry, with "eqroot" and
        // the resource id, as their source.
        MOID theSource = new MOID(rootClazz, "eqroot", moid.getResourceId());

        // sync start message
        int startMsg = 4;
        // The start marker draws its sequence number before any TMN clone or the end marker draws
        // one. The timestamp is wall-clock milliseconds since the epoch.
        long startSeq = SequenceNumberGenerator.getInstance().getSequnceNumber();
        long startTs = Calendar.getInstance().getTime().getTime();
        NeMgtNotification start = new NeMgtNotification(startMsg, theSource, startSeq, startTs);
        start.setMeMoid(theSource);
        // If this read fails partway, the alarms mapped so far are kept and the sync still
        // completes with the TMN alarms and the end marker.
        try {
            AxxIterator iter = getCurrentAlarmsIterator(resource);
            while (iter.hasNext()) {
                // Rows are read 25 at a time; the TMN alarms below are read 10 at a time.
                Object[] next_n = iter.next_n(25);
                for (int i = 0; i < next_n.length; i++) {
                    MoAttributeList next_list = (MoAttributeList) next_n[i];
                    Notification notif = null;
                    BaseTrapMapper mapper = getTrapMapper(resource.getEquipmentType());
                    try {
                        notif = mapper.mapAlarmEntry(next_list, rootClazz);
                    } catch (NullPointerException npe) {
                        log.error("Failed to map notification:" + next_list, npe);
                    }
                    if (notif != null) {
                        holder.add(notif);
                    }
                }
            }
        } catch (Exception ex) {
            log.error("get: failed!", ex);
        }

        List<Notification> tmn_alarms_holder = new ArrayList<Notification>();
        AlarmNotification clone;
        try {
            AxxIterator tmn_alarms_iterator = getTMNAlarmsIterator(resource);
            while (tmn_alarms_iterator.hasNext()) {
                Object[] next_n = tmn_alarms_iterator.next_n(10);
                for (int j = 0; j < next_n.length; j++) {
                    AlarmNotification next = (AlarmNotification) next_n[j];
                    // Changing the sequence number on a clone leaves the iterator's own
                    // notification objects unchanged.
                    clone = (AlarmNotification) next.clone();
                    clone.setSequenceNumber(SequenceNumberGenerator.getInstance().getSequnceNumber());
                    tmn_alarms_holder.add(clone);
                }
            }
        } catch (Exception ex) {
            log.error("Unable to sync TMN alarms [" + moid.getResourceId() + "]", ex);
        }

        // sync end message
        int endMsg = 5;
        long endSeq = SequenceNumberGenerator.getInstance().getSequnceNumber();
        long endTs = Calendar.getInstance().getTime().getTime();
        NeMgtNotification end = new NeMgtNotification(endMsg, theSource, endSeq, endTs);
        end.setMeMoid(theSource);

        // Both lists are passed even when empty, so the handler always sees a start and end pair
        // around the alarms.
        nh.handleNotification(start, null);
        nh.handleNotifications(holder, null);
        nh.handleNotifications(tmn_alarms_holder, null);
        nh.handleNotification(end, null);

        return null;
    }

    @Override
    public void set(MOID moid, String attribute, XmlRpcMappingEntry entry, XmlRpcAdapter adapter, Object value) throws AttributeOperationException {
        throw new UnsupportedOperationException("Method set() not implemented.");
    }

    @Override
    public String getAttributeId(MOID mbean, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
        throw new UnsupportedOperationException("Method getAttributeId() not implemented.");
    }

}
