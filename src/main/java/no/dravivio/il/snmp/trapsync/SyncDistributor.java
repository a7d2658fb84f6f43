/*
 * Gives each SNMP unit one TrapSync that routes notifications to child syncers, one per object id
 * of the notification's managed element. The SDSyncer constructor creates children for the base
 * object id and for any extra trap roots from an SnmpTrapMapper. When a notification names an
 * object id not yet seen, a child is created on the spot and soft-resynced. Object ids are
 * normalised by fixoid before lookup. Resyncs and shutdown fan out to every child in syncerMap,
 * while units without an alarm loader get a DummyTrapSync instead.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTrapMapper;
import no.dravivio.il.snmp.TrapMapper;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;

public class SyncDistributor implements SyncFactory {
    static Logger log = Logger.getLogger("snmp.trapsync.SyncDistributor");

    /**
     * Poll interval copied into each child syncer when it is made: 60 unless init sets another
     * value.
     */
    private int pollInterval = 60;

    private class SDSyncer implements TrapSync {
        private RID rid;
        private TrapMapper mapper;
        private String ip;
        private SnmpResource snmpResource;
        private NotificationListener nh;
        private AlarmStatusLoader alarmLoader;
        
        private OID baseSync = null;
        /**
         * Normalised OID to child TrapSync; lookups rely on OID equals and hashCode.
         */
        private Map syncerMap = new HashMap();
        
        public SDSyncer(
                RID rid, TrapMapper mapper, String ip, 
                SnmpResource snmpResource, NotificationListener nh, AlarmStatusLoader alarmLoader) {
            this.rid = rid;
            this.mapper = mapper;
            this.ip = ip;
            this.snmpResource = snmpResource;
            this.nh = nh;
            this.alarmLoader = alarmLoader;
            
            // Stays empty unless the mapper is an SnmpTrapMapper.
            String[] additionalRoots = new String[0];
            if (mapper instanceof SnmpTrapMapper) {
                SnmpTrapMapper stm = (SnmpTrapMapper)mapper;
                MOID root = stm.getRootMoid(rid);
                // A null root leaves baseSync null, so the eqroot fallback below takes over.
                if (root != null) {
                    baseSync = root.getObjectId();
                }                
                additionalRoots = stm.getAdditionalTrapOids();
            } else {
                baseSync = snmpResource.getRootMoid().getObjectId();
            }
            
            if (baseSync == null) {
                baseSync = new OID("eqroot");
            }
            
            // mkSyncer stores the default child in syncerMap. Children made here are not
            // soft-resynced, unlike those created lazily in getSyncer.
            TrapSync ts = mkSyncer(baseSync);
            if (log.isDebugEnabled()) {
                log.debug("Making default syncer: " + baseSync);
            }            
            if (ts == null) {
                log.warn("TrapSync from mkSyncer is null");
            }

            // Each extra root string becomes its own child, keyed by the OID built from that
            // string without passing through fixoid.
            for (int i = 0; i < additionalRoots.length; i++) {
                OID o = new OID(additionalRoots[i]);
                TrapSync addTS = mkSyncer(o);
                if (addTS == null) {
                    log.error("Unable to create additional trapsync: " + o);
                }
            }
        }
        
        /**
         * Null maps to baseSync, and the ME ids axxedge and axx155e are replaced by eqroot. Any
         * other id is cut at its first colon, e.g. "slot3:port1" becomes "slot3", while "eqroot"
         * comes back as is.
         */
        private OID fixoid(OID oid_in) {
            if (oid_in == null) {
                return baseSync;
            }
            
            if (oid_in.getId().equals("axxedge") ||
                oid_in.getId().equals("axx155e")) {
                log.error("got ME oid axxedge or axx155e (should be eqroot)");
                return new OID("eqroot");
            }
            
            OID oid;
            int col = oid_in.getId().indexOf(":");
            if (col < 0) {
                oid = oid_in;
            } else {
                oid = new OID(oid_in.getId().substring(0, col));
            }
            
            return oid;
        }
        
        /**
         * Applies fixoid, then returns the stored child for that OID. On a miss it creates one
         * through mkSyncer and soft-resyncs it before the triggering notification is passed to it.
         */
        private TrapSync getSyncer(OID oid_in) {
            
            OID oid = fixoid(oid_in);
            
            if (log.isDebugEnabled()) {
                log.debug("getSyncer: " + oid + " for " + rid + "(" + ip + ")");
            }
            if (syncerMap.containsKey(oid)) {
                return (TrapSync)syncerMap.get(oid);
            }
            
            if (log.isDebugEnabled()) {
                log.debug("SDSyncer not found, calling mkSyncer(" + oid + ")");
            }
            TrapSync ts = mkSyncer(oid);
            if (ts == null) {
                log.error("TrapSync from mkSyncer is null");
            } else {
                ts.softResync();
            }
            return ts;
        }
        
        private TrapSync mkSyncer(OID oid) {
            TrapSync ts = null;
            if (oid.getId().equals("eqroot")) {
                // Only eqroot can get an AvcTrapSyncImpl, and only when the resource's avctraps
                // feature is enabled; every other id gets a plain TrapSyncImpl.
                boolean isAvc = snmpResource.getFeatures(false).isEnabled("avctraps");
                if (isAvc) {
                    ts = new AvcTrapSyncImpl(
                            rid, mapper, ip, snmpResource, nh, alarmLoader, oid, pollInterval);
                } else {
                    ts = new TrapSyncImpl(
                            rid, mapper, ip, snmpResource, nh, alarmLoader, oid, pollInterval);
                }
            } else {
                ts = new TrapSyncImpl(
                        rid, mapper, ip, snmpResource, nh, alarmLoader, oid, pollInterval);
            }
            // Every child made is stored, so resyncs and shutdown reach it later.
            syncerMap.put(oid, ts);
            return ts;
        }
           
        
        public void processNotification(Notification notif) {
            TrapSync ts = getSyncer(fixoid(notif.getMeMoid().getObjectId()));
            ts.processNotification(notif);
        }

        /**
         * Groups notifications per child, keeping arrival order within each group, then makes one
         * call per child. For example, three notifications for eqroot and one for slot3 give one
         * processNotifications call with three items and one processNotification call. The order
         * across children follows the HashMap.
         */
        public void processNotifications(List notifs) {
            Map m = new HashMap();
            Iterator i = notifs.iterator();
            Notification notif;
            while (i.hasNext()) {
                notif = (Notification)i.next();
                TrapSync ts = getSyncer(fixoid(notif.getMeMoid().getObjectId()));
                List l = (List)m.get(ts);
                if (l == null) {
                    l = new ArrayList();
                    m.put(ts, l);
                }
                l.add(notif);
            }
            
            i = m.keySet().iterator();
            while (i.hasNext()) {
                TrapSync ts = (TrapSync)i.next();
                List l = (List)m.get(ts);
                if (l.size() == 1) {
                    ts.processNotification((Notification)l.get(0));
                } else {
                    ts.processNotifications(l);
                }
            }
        }

        public TrapCacheImpl getCache() {
            return null;
        }

        /**
         * Resyncs every child even after a failure; returns false if any child returned false, and
         * true when there are no children.
         */
        public boolean softResync() {
            boolean retval = true;
            Iterator i = syncerMap.keySet().iterator();
            OID key;
            TrapSync ts;
            boolean r;
            while (i.hasNext()) {
                key = (OID)i.next();
                ts = (TrapSync)syncerMap.get(key);
                r = ts.softResync();
                if (!r) {
                    retval = false;
                }
            }
            return retval;
        }

        /**
         * Same fan-out and result rule as softResync.
         */
        public boolean hardResync() {
            boolean retval = true;
            Iterator i = syncerMap.keySet().iterator();
            OID key;
            TrapSync ts;
            boolean r;
            while (i.hasNext()) {
                key = (OID)i.next();
                ts = (TrapSync)syncerMap.get(key);
                r = ts.hardResync();
                if (!r) {
                    retval = false;
                }
            }
            return retval;
        }

        /**
         * Passes the flag on to each child in syncerMap.
         */
        public void shutdown(boolean removeActiveAlarms) {
            Iterator i = syncerMap.values().iterator();
            TrapSync ts;
            while (i.hasNext()) {
                ts = (TrapSync) i.next();
                ts.shutdown(removeActiveAlarms);
            }
        }
    }

    /**
     * Only alarmLoader decides: null gives a DummyTrapSync wired to nh, anything else an SDSyncer
     * that builds its children at once.
     */
    public TrapSync getSyncer(
            RID rid, TrapMapper mapper, String ip, 
            SnmpResource snmpResource, 
            NotificationListener nh, AlarmStatusLoader alarmLoader) {
        TrapSync syncer;
        if (alarmLoader == null) {
            if (log.isDebugEnabled()) {
                log.debug("Adding DummyTrapSync for generic unit " + ip);
            }
            syncer = new DummyTrapSyncFactory().getSyncer(
            		rid, mapper, ip, snmpResource, nh, null);
        } else {
            syncer = new SDSyncer(rid, mapper, ip, snmpResource, nh, alarmLoader);
        }
      
        return syncer;
    }

    public void init(Properties properties) {
        // A non-numeric value makes the Integer constructor throw NumberFormatException. Only
        // syncers created after this call get the new interval.
        String value = properties.getProperty("SyncFactory.pollInterval", "60");
        pollInterval = new Integer(value).intValue();
    }

    public void startup() {
    }

    public void shutdown() {
        shutdown(true);
    }

    public void shutdown(boolean removeActiveAlarms) {
    }

    public boolean isReady() {
        return true;
    }
}
