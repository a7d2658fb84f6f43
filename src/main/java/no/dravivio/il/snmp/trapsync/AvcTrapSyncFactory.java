/*
 * Builds AVC trap syncers. The no-argument getSyncer returns null. The full variant always returns
 * an AvcTrapSyncImpl rooted at the eqroot object id, with a fixed poll interval of 30.
 */
package no.dravivio.il.snmp.trapsync;

import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.il.snmp.TrapMapper;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NotificationListener;

public class AvcTrapSyncFactory extends TrapSyncFactory {

    public TrapSync getSyncer() {
        return null;
    }   
    
    public TrapSync getSyncer(
            RID rid, TrapMapper mapper, String ip, 
            ManagedResource snmpResource, 
            NotificationListener nh, AlarmStatusLoader alarmLoader) {
        OID oid = new OID("eqroot");
        return new AvcTrapSyncImpl(
                rid, mapper, ip, snmpResource, nh, alarmLoader, oid, 30);
    }
}
