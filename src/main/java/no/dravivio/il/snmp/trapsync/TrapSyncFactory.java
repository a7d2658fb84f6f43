/*
 * Hands out TrapSyncImpl instances through the SyncFactory interface; its lifecycle methods do
 * nothing and isReady always reports true.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.Properties;

import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.TrapMapper;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NotificationListener;

public class TrapSyncFactory implements SyncFactory {
    /**
     * Stored by init but not read anywhere in this class.
     */
    Properties props;

    public void init(Properties properties) {
        this.props = properties;
    }

    public void startup() {
    }

    public void shutdown() {
    }

    public boolean isReady() {
        return true;
    }

    public TrapSync getSyncer() {
        return new TrapSyncImpl();
    }

    @Override
    public TrapSync getSyncer(RID rid, TrapMapper mapper, String ip, SnmpResource snmpResource, NotificationListener nh, AlarmStatusLoader alarmLoader) {
        // Passes null and 0 for the last two TrapSyncImpl arguments.
        return new TrapSyncImpl(rid, mapper, ip, snmpResource, nh, alarmLoader, null, 0);
    }

}
