/*
 * Builds an AlarmStatusLoader by reflection from a class name and gives it the adapter and RID.
 */
package no.dravivio.il.snmp;

import no.dravivio.common.Logger;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.mgt.RID;

public class AlarmStatusLoaderFactory {

    static Logger log = Logger.getLogger("mgt.snmp.AlarmStatusLoaderFactory");

    /**
     * Missing or empty arguments are logged and give null. A class that cannot be loaded,
     * instantiated through its no-argument constructor or cast is rethrown as EnvironmentException
     * naming the class.
     */
    public static AlarmStatusLoader createLoader(String className, SnmpAdapter adapter, RID rid) {
        AlarmStatusLoader alarmLoader = null;
        if (className == null || className.equals("") || adapter == null || rid == null) {
            log.error("Invalid AlarmStatusLoader arguments");
            return null;
        }
        try {
            Class cls = Class.forName(className);
            alarmLoader = (AlarmStatusLoader) cls.newInstance();

            if (!(alarmLoader instanceof AlarmStatusLoader)) {
                log.error("AlarmLoader not instance of AlarmStatusLoader");
                alarmLoader = null;
                throw new Exception("AlarmLoader not instance of AlarmStatusLoader");
            }
            alarmLoader.setAdapter(adapter);
            alarmLoader.setRID(rid);

        } catch (Exception ex) {
            throw new EnvironmentException("Unable to create alarmStatusLoader: " + className, ex);
        }
        return alarmLoader;
    }
}
