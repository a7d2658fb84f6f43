/*
 * Supplies trap synchronisers for SNMP equipment by pairing an EventTrapSync with a TrapRefetch
 * read from the management server. getSyncer passes the listener and alarm loader straight to
 * EventTrapSync. It obtains the refetch object through getTrapRefetch, which looks up the
 * no.dravivio.im.Alarms MBeans registered for the equipment's RID, reads the Refetch attribute of
 * the first one and configures it with the trap mapper, RID, IP and SNMP resource. The lifecycle
 * methods do nothing, and isReady always reports true.
 */
package no.dravivio.il.snmp.eventsynch;

import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.TrapMapper;
import no.dravivio.il.snmp.trapsync.SyncFactory;
import no.dravivio.il.snmp.trapsync.TrapRefetch;
import no.dravivio.il.snmp.trapsync.TrapSync;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NotificationListener;

public class EventSyncFactory implements SyncFactory {

    private static Logger log = Logger.getLogger();

    /**
     * Any EnvironmentException from the refetch lookup propagates before the synchroniser is
     * created.
     */
    public TrapSync getSyncer(RID rid, TrapMapper trapMapper, String ip, SnmpResource snmpResource, NotificationListener nh, AlarmStatusLoader alarmLoader) {
        return new EventTrapSync(nh, alarmLoader, getTrapRefetch(trapMapper, rid, ip, snmpResource));
    }

    private TrapRefetch getTrapRefetch(TrapMapper trapMapper, RID rid, String ip, SnmpResource snmpResource) {
        ServiceLocator loc = ServiceLocator.getInstance();
        ManagementServer server = (ManagementServer)loc.lookup("ManagementServer", false);
        MOID moid = new MOID("no.dravivio.im.Alarms", null, rid);
        MOIDList moidList = server.queryMBeans(moid);
        // A null result and an empty result are both fatal, each with its own log and exception
        // message, so callers never get a synchroniser without an alarms MBean.
        if (moidList == null) {
            log.fatal("no.dravivio.im.Alarms not installed. Query returned 'null'.");
            throw new EnvironmentException("no.dravivio.im.Alarms not installed. Query returned 'null'.");
        }
        if (moidList.size() == 0) {
            log.fatal("no.dravivio.im.Alarms not installed. Query returned empty MOIDList.");
            throw new EnvironmentException("no.dravivio.im.Alarms not installed. Query returned empty MOIDList.");
        }
        // Several matches only produce a warning, and the first entry in the returned list is
        // used.
        if (moidList.size() > 1) {
            log.warn("Multiple Alarms no.dravivio.im.Alarms for rid " + rid);
        }
        TrapRefetch tr;
        // Any failure here, such as a non-TrapRefetch attribute value or an exception from
        // setParams, is wrapped in EnvironmentException with the cause kept.
        try {
            tr = (TrapRefetch)server.getAttribute(moidList.get(0), "Refetch");
            tr.setParams(trapMapper, rid, ip, snmpResource);
            return tr;
        } catch (Exception e) {
            throw new EnvironmentException("Could not get reference to TrapRefetch implementation", e);
        }
    }


    /**
     * The properties are ignored, and this method, startup and shutdown have no effect.
     */
    public void init(Properties properties) {
    }

    public boolean isReady() {
        return true;
    }

    public void shutdown() {
    }

    public void startup() {
    }
}
