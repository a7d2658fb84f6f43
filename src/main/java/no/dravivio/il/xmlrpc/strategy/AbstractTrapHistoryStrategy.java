/*
 * Turns a managed resource's alarm, event and protection-switch logs into one lazy stream of
 * notifications. createEntry reads the rootClass and logClass settings into a TrapMappingEntry.
 * get uses that entry's log class to pick which logs to read, and reads all three when none is
 * set. Each chosen log iterator is wrapped with a NotificationTransformer, which maps raw rows
 * through the cached BaseTrapMapper when the stream is read, not when get runs. The wrapped logs
 * are chained and returned inside a TrapIterator. Rows that cannot be mapped come out as
 * placeholder notifications with MOID.NULL instead of null.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.ChainedAxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.il.xmlrpc.XmlRpcResource;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.notification.AlarmNotificationFactory;
import no.dravivio.mgt.notification.EventNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.ProtectionSwitchNotification;

import org.apache.commons.collections4.Transformer;

public abstract class AbstractTrapHistoryStrategy extends AbstractXmlRpcMappingStrategy {

    private Logger log = Logger.getLogger();
    /**
     * Cached mapper together with the equipment type it was built for; both fields are read and
     * written only inside the synchronized getTrapMapper, so transformers on several threads share
     * one consistent pair.
     */
    private BaseTrapMapper trapMapper = null;
    private String trapMapperContId = null;

    

    /**
     * Maps one MoAttributeList row to a Notification of the kind given by nt. It never returns
     * null, because a row that fails to map is replaced by an empty notification of that kind.
     */
    protected class NotificationTransformer implements Transformer {

        /**
         * Holds one of the NotificationType constants; it chooses both the mapper method and the
         * placeholder type.
         */
        private int nt = -1;
        private String rootClazz = null;
        private String eqType = null;

        public NotificationTransformer(int nt, String rootClazz, String eqType) {
            this.nt = nt;
            this.rootClazz = rootClazz;
            this.eqType = eqType;
        }

        @Override
        public Object transform(Object input) {
            // The cast sits outside the try, so a row of any other type throws ClassCastException
            // to whoever is reading the stream.
            MoAttributeList next_list = (MoAttributeList) input;
            Notification notif = null;
            boolean errorReported = false;
            try {
                switch (nt) {
                    case NotificationType.NT_EVENT:
                        // The mapper is fetched for each row, so it is rebuilt only when the
                        // equipment type differs from the last one cached.
                        notif   = getTrapMapper(eqType).mapEventEntry(next_list, rootClazz);
                    break;
                    case NotificationType.NT_ALARM:
                        notif   = getTrapMapper(eqType).mapAlarmEntry(next_list, rootClazz);
                    break;
                    case NotificationType.NT_PROTECTION_SWITCH:
                        notif   = getTrapMapper(eqType).mapPsEventEntry(next_list, rootClazz);
                    break;
                    default:
                        // An unknown type leaves notif null; the fallback below then builds an
                        // alarm placeholder.
                        log.error("No handler for NotificationType=" + nt);
                    break;
                }
            } catch(NullPointerException npe) {
                log.error("Failed to map notification:" + next_list, npe);
                errorReported = true;
            }
            if(notif == null) {
                // Skips a second log line when the catch above has already logged this row.
                if(!errorReported) {
                    log.error("Unable to map to notif:\n " + next_list.toColumnString());
                }
                // Placeholder built with MOID.NULL and -1L as its second argument, so the row
                // still takes up one slot in the stream.
                MOID rt = MOID.NULL;
                switch (nt) {
                    case NotificationType.NT_EVENT:
                        notif   = new EventNotification(rt, -1L);
                    break;
                    case NotificationType.NT_ALARM:
                        notif   = AlarmNotificationFactory.createNotification(rt, -1L);
                    break;
                    case NotificationType.NT_PROTECTION_SWITCH:
                        notif   = new ProtectionSwitchNotification(rt, -1L);
                    break;
                    default:
                        notif   = AlarmNotificationFactory.createNotification(rt, -1L);
                    break;
                }
            }
            return notif;
        }

    } /* inner class NotificationTransformer */

    /**
     * Wraps an AxxIterator, delegating all calls to it, with a preferred
     * batch size of 50.
     */
    protected class TrapIterator extends AbstractAxxIterator {

        /**
         * Delegate that receives every call; only the batch size is decided here.
         */
        private AxxIterator iterator = null;

        public TrapIterator(AxxIterator iter) {
            this.iterator = iter;
        }

        @Override
        public Object[] next_n(int n) {
            return this.iterator.next_n(n);
        }

        @Override
        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public int size() {
            return this.iterator.size();
        }

        @Override
        public void close() {
            this.iterator.close();
        }

        @Override
        public int getPreferredBatchSize() {
            return 50;
        }

    } /* inner class TrapIterator */

    /**
     * The mapper is built for the contId given and reused until a different contId is seen.
     */
    private synchronized BaseTrapMapper getTrapMapper(String contId) {
        // Objects.equals also matches two null types. Calls with types A, A, B, A build four...
        // no: they build three mappers (A, B, A again), because only the last type is remembered.
        if(trapMapper == null || !Objects.equals(contId, trapMapperContId)) {
            trapMapper = new BaseTrapMapper(contId);
            trapMapperContId = contId;
        }
        return trapMapper;
    }
    
    /**
     * Log class names supplied by subclasses; get compares them with the entry's logClass and
     * passes them to getIterator.
     */
    protected abstract String getAlarmLogClassname();
    protected abstract String getEventLogClassname();
    protected abstract String getProtectionSwitchLogClassname();

    @Override
    public XmlRpcMappingEntry createEntry(String mbean, String attribute, Map fields) {
        /* rootClass */
        String rootClazz = null;
        String logClazz = null;
        // Each field is a Hashtable whose "value" key holds the setting. A missing rootClass is
        // logged but the entry is still created with a null root class.
        Hashtable values = (Hashtable) fields.get("rootClass");
        if (values == null) {
            log.error("rootClass not define for " + mbean + "." + attribute);
        } else {
            rootClazz = (String) values.get("value");
        }
        // logClass is optional; leaving it null makes get read all three logs.
        values = (Hashtable) fields.get("logClass");
        if (values != null) {
            logClazz = (String) values.get("value");
        }
        return new TrapMappingEntry(rootClazz, logClazz, attribute, this);
    }

    @Override
    public Object get(MOID moid, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
        ServiceLocator locator = ServiceLocator.getInstance();
        MBeanContainer container = (MBeanContainer) locator.lookup("MBeanContainer", false);
        // The resource id inside the MOID selects the resource; an unknown id returns null before
        // any log is opened.
        ManagedResource resource = container.getMResource(moid.getResourceId());
        if (resource == null) {
            this.log.error("get: ManagedResource was null in MBeanContainer");
            return null;
        }
        // The equipment type picks the BaseTrapMapper each transformer uses.
        String eqtype = resource.getEquipmentType();
        TrapMappingEntry trapEntry = (TrapMappingEntry) entry;

        String rootClazz = trapEntry.getRootClazz();
        String queryClass = trapEntry.getLogClazz();

        String almLogClass = this.getAlarmLogClassname();
        String evtLogClass = this.getEventLogClassname();
        String protLogClass = this.getProtectionSwitchLogClassname();
        
        boolean readAlmLog = false;
        boolean readEvtLog = false;
        boolean readProtLog = false;
        
        // A logClass that matches none of the three names leaves every flag false, so get returns
        // an empty chain inside a TrapIterator.
        if(queryClass == null) { //read all
            readAlmLog = true;
            readEvtLog = true;
            readProtLog = true;
        } else if(queryClass.equals(almLogClass)) {
            readAlmLog = true;
        } else if(queryClass.equals(evtLogClass)) {
            readEvtLog = true;
        } else if(queryClass.equals(protLogClass)) {
            readProtLog = true;
        }

        try {
            ChainedAxxIterator all = new ChainedAxxIterator();
            AxxIterator almLog = null;
            AxxIterator evtLog = null;
            AxxIterator protLog = null;

            if (readAlmLog) {
                // The cast to XmlRpcResource and getIterator can throw; the catch below then
                // returns EmptyIterator for the whole call.
                almLog = ((XmlRpcResource) resource).getIterator(almLogClass, null, null, null);
                Transformer t = new NotificationTransformer(NotificationType.NT_ALARM, rootClazz, eqtype);
                AxxIteratorWrapper almLogWrap = new AxxIteratorWrapper(almLog, t);
                all.add(almLogWrap);
            }
            if (readEvtLog) {
                evtLog = ((XmlRpcResource) resource).getIterator(evtLogClass, null, null, null);
                Transformer t = new NotificationTransformer(NotificationType.NT_EVENT, rootClazz, eqtype);
                AxxIteratorWrapper evtLogWrap = new AxxIteratorWrapper(evtLog, t);
                all.add(evtLogWrap);
            }
            if (readProtLog) {
                protLog  = ((XmlRpcResource) resource).getIterator(protLogClass, null, null, null);
                Transformer t = new NotificationTransformer(NotificationType.NT_PROTECTION_SWITCH, rootClazz, eqtype);
                AxxIteratorWrapper protLogWrap = new AxxIteratorWrapper(protLog, t);
                all.add(protLogWrap);
            }
            // The logs are added in alarm, event, protection-switch order. The TrapIterator passes
            // size, close and batching through to the chain.
            return new TrapIterator(all);
        } catch (Exception ex) {
            // Unlike the missing-resource case, which returns null, a failure here returns an
            // empty iterator.
            this.log.error("Unhandled exception in get! RID=" + resource, ex);
            return EmptyIterator.getInstance();
        }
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
