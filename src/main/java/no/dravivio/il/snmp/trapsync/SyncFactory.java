/*
 * Service contract for building the TrapSync of one SNMP unit from its resource id, trap mapper,
 * ip, SNMP resource, notification listener and alarm loader.
 */
package no.dravivio.il.snmp.trapsync;

import no.dravivio.common.as.BaseService;
import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.TrapMapper;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NotificationListener;

public interface SyncFactory extends BaseService {
    TrapSync getSyncer(
            RID rid, TrapMapper mapper, String ip, 
            SnmpResource snmpResource, 
            NotificationListener nh, AlarmStatusLoader alarmLoader);
}
