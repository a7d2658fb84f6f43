/*
 * Factory for pass-through syncers. Each DummyTrapSync forwards notifications directly to its
 * listener with a null second argument, reports success for both resyncs, and holds its own
 * TrapCacheImpl. The factory's lifecycle methods do nothing, and isReady always answers true.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.List;
import java.util.Properties;

import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.TrapMapper;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;

public class DummyTrapSyncFactory implements SyncFactory {

    private class DummyTrapSync implements TrapSync {
        /**
         * Stays null when built through getSyncer(); in that case both process methods drop every
         * notification.
         */
        private NotificationListener nh = null;
        private TrapCacheImpl tc = new TrapCacheImpl();
        
        public DummyTrapSync() {
        }

        public DummyTrapSync(NotificationListener nh) {
            this.nh = nh;
        }
        
        public void processNotification(Notification notif) {
            if (nh != null) {
                nh.handleNotification(notif, null);
            }
        }

        public void processNotifications(List notifs) {
            if (nh != null) {
                nh.handleNotifications(notifs, null);
            }
        }

        public boolean softResync() {
            return true;
        }

        public boolean hardResync() {
            return true;
        }
        
        public TrapCacheImpl getCache() {
            return tc;
        }

        public void shutdown(boolean removeActiveAlarms) {
        }
        
        /**
         * Defaults to removing active alarms, though shutdown(boolean) here does nothing with the
         * flag.
         */
        public void shutdown() {
            shutdown(true);
        }
    }
        
    public TrapSync getSyncer() {
        return new DummyTrapSync();
    }

    public void init(Properties properties) {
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

   /**
    * Every argument except nh is ignored; SyncDistributor uses this path for units that have no
    * alarm loader.
    */
   public TrapSync getSyncer(RID rid, TrapMapper mapper, String ip, SnmpResource snmpResource, NotificationListener nh, AlarmStatusLoader alarmLoader) {
        return new DummyTrapSync(nh);
    }
}
