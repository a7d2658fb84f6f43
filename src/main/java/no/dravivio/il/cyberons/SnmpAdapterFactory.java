/*
 * Hands out connected SNMP adapters, reusing one per user, password and IP key, and sets up each
 * adapter's value converter and retransmit interval settings for its equipment type. Depending on
 * configuration, it may also wrap the adapter in a caching adapter. startup loads the shared MIB
 * container once and sets up the cache manager. It then registers ReconnectCleaner on its own
 * thread; when notified, ReconnectCleaner shuts down and forgets every adapter. getAdapter creates
 * or reuses the adapter, and prepareValueConvertor configures it. Converters and retransmit
 * settings are built from config containers on first use and then reused per type.
 */
package no.dravivio.il.cyberons;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.il.snmp.AbstractSnmpAdapter;
import no.dravivio.il.snmp.CachedSNMPAdapter;
import no.dravivio.il.snmp.RetransmitIntervalSettings;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpConfigEntry;
import no.dravivio.il.snmp.SnmpFactory;
import no.dravivio.il.snmp.SnmpProperties;
import no.dravivio.il.snmp.SnmpValueConverter;
import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.NeMgtFilter;

public class SnmpAdapterFactory extends DefaultBaseService implements SnmpFactory {

    private static Logger log = Logger.getLogger();

    /**
     * Static, so every factory instance shares this map; ReconnectCleaner reaches it from a
     * notification thread, and both sides guard it by locking the map itself.
     */
    private static Map<String, SnmpAdapter> snmpAdapters = new HashMap<String, SnmpAdapter>();
    /**
     * Holds only "STD.axd", added by the constructor; getSTDMibs returns this same list, so
     * changes made through it show up here.
     */
    private ArrayList<String> stdMibs = new ArrayList<String>();
    /**
     * One converter per equipment type, filled lazily by getValueConverter.
     */
    private Map<String, SnmpValueConverter> valueConverters;
    /**
     * Memo of getRetransmitIntervalSettings keyed by type; several types can map to the same
     * settings object.
     */
    private Map<String, RetransmitIntervalSettings> retransSettingsByType =
            new HashMap<String, RetransmitIntervalSettings>();
    /**
     * Memo keyed by container, so one container yields exactly one settings object however many
     * types fall back to it.
     */
    private Map<ConfigContainer, RetransmitIntervalSettings> retransSettingsByContainer =
            new HashMap<ConfigContainer, RetransmitIntervalSettings>();
    /**
     * createNewAdapter passes this to every CybAdapter, so startup has to run before getAdapter
     * for adapters to receive a loaded container.
     */
    private static MIBContainer mibs;

    public SnmpAdapterFactory() {
        stdMibs.add("STD.axd");
        valueConverters = new HashMap<String, SnmpValueConverter>();
    }

    /**
     * A property that is absent leaves the SnmpProperties default in place; a present but
     * non-numeric one makes Integer.parseInt throw NumberFormatException out of this method.
     */
    public SnmpProperties getDefaultProperties() {
        Properties props = getProperties();

        String pingRetries = props.getProperty("SNMP.PingRetries");
        String pingTimeout = props.getProperty("SNMP.PingTimeout");
        String retries = props.getProperty("SNMP.Retries");
        String timeout = props.getProperty("SNMP.Timeout");
        String sleepInterval = props.getProperty("SNMP.SleepInterval");
        String sleepTimeout = props.getProperty("SNMP.SleepTimeout");

        SnmpProperties config = new SnmpProperties(null, "public", props);

        if (pingRetries != null) {
            config.setPingRetries(Integer.parseInt(pingRetries));
        }

        if (pingTimeout != null) {
            config.setPingTimeout(Integer.parseInt(pingTimeout));
        }

        if (timeout != null) {
            config.setTimeout(Integer.parseInt(timeout));
        }

        if (retries != null) {
            config.setRetries(Integer.parseInt(retries));
        }

        if (sleepInterval != null) {
            config.setSleepInterval(Integer.parseInt(sleepInterval));
        }

        if (sleepTimeout != null) {
            config.setSleepTimeout(Integer.parseInt(sleepTimeout));
        }

        // Copy all properties into the config
        config.putAll(props);

        return config;
    }

    /**
     * The null check on the static container means the default MIB file is loaded once per
     * process, even when several factories start.
     */
    public synchronized void startup() {
        if (mibs == null) {
            mibs = MIBContainer.getInstance();
            mibs.loadDefaultFileAXD();
        }
        CacheManagerHandler.getManager("../res/config/DEFAULT.ehcache.xml", null);
        super.startup();

        // Registration runs on a separate thread, so startup returns without waiting for the
        // service lookup.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                NotificationHandler nh =
                        (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
                nh.addNotificationListener(ReconnectCleaner.INSTANCE, new NeMgtFilter(MOID.NULL, 13), "ReConnect");
            }
        });
        thread.start();
    }

    /**
     * The method lock serialises calls on this factory; the inner lock on the shared map also
     * keeps ReconnectCleaner from clearing the map halfway through.
     */
    public synchronized SnmpAdapter getAdapter(SnmpProperties prop) throws CommunicationException {
        synchronized (snmpAdapters) {

            SnmpAdapter adapter = null;

            // Try to find a cached entry
            String key = prop.getUser() + prop.getPassword() + prop.getIp();
            SnmpConfigEntry entry = prop.getSnmpConfigEntry();

            if (snmpAdapters.containsKey(key)) {
                adapter = snmpAdapters.get(key);
                // A reused adapter takes the properties of the current call each time.
                adapter.setConfig(prop);

                // A caching wrapper was fully configured when it was stored, so it is returned at
                // once; a plain adapter runs through prepareValueConvertor again on every call.
                if (adapter instanceof SimplifiedCachedSNMPAdapter || adapter instanceof CachedSNMPAdapter) {
                    return adapter;
                }
            } else {
                // Generate a new one
                try {
                    adapter = createNewAdapter(prop);
                    // ReconnectCleaner sets this back to false when it clears the map.
                    CybAdapter.allow_get = true;
                    // Stored before configuration; prepareValueConvertor may replace this entry
                    // with a caching wrapper under the same key.
                    snmpAdapters.put(key, adapter);
                } catch (IOException e) {
                    // On IOException no adapter is created and null is returned.
                    log.error("Create new snmp adapter failed because of IOException.");
                    // A CommunicationException from connect is not caught here and leaves nothing
                    // stored.
                    return null;
                }
            }
            // before we return, setting valueconverter if necessary.
            adapter = prepareValueConvertor(prop, adapter, key, entry);

            return adapter;
        }
    }

    /**
     * The casts assume the adapter is an AbstractSnmpAdapter; any other SnmpAdapter raises
     * ClassCastException. With a config entry, the adapter may be wrapped and is written back to
     * the map. Without one, it is only configured, using type "STD" when no equipment id is set.
     */
    private SnmpAdapter prepareValueConvertor(SnmpProperties prop, SnmpAdapter adapter, String key, SnmpConfigEntry entry) {
        Object result = adapter;

        // Set converter for special cases

        String type = prop.getEqId();
        if (entry != null) {

            SnmpValueConverter vc = getValueConverter(type);
            ((AbstractSnmpAdapter) result).setConverter(vc);
            ((AbstractSnmpAdapter) result).setRetransmitIntervalSettings(getRetransmitIntervalSettings(type));
            // Only checked for null, to decide whether a CachedSNMPAdapter is used.
            Object cacheConfig = ConfigManager.Default.lookup().getTypeManager("cacheconfig").getContainer(type, true);

            // For type "X" this is "../res/config/X/X.ehcache.xml", resolved against the working
            // directory; when present it takes precedence over the cacheconfig container.
            File ehcacheConfigFile = new File("../res/config/" + type + "/" + type + ".ehcache.xml");
            if (ehcacheConfigFile.exists()) {
                result = new SimplifiedCachedSNMPAdapter((SnmpAdapter) result, type, prop);
            } else if (cacheConfig != null) {
                result = new CachedSNMPAdapter((SnmpAdapter) result, type, prop);
            }
            // Storing the wrapper means the next getAdapter for this key returns it early.
            snmpAdapters.put(key, (SnmpAdapter) result);

        } else {
            // Use STD converter if none specified
            if (type == null) {
                type = "STD";
            }
            SnmpValueConverter stdValueConverter = getValueConverter(type);
            ((AbstractSnmpAdapter) result).setConverter(stdValueConverter);
            ((AbstractSnmpAdapter) result).setRetransmitIntervalSettings(getRetransmitIntervalSettings(type));
        }
        return (SnmpAdapter) result;
    }

    /**
     * Any value of useSnmpV3Only, even "false", turns on v3-only mode, because only its presence
     * is tested.
     */
    private SnmpAdapter createNewAdapter(SnmpProperties prop) throws IOException, CommunicationException {
        CybAdapter adapter = new CybAdapter(prop, mibs);
        String useSnmpV3Only = ApplicationRunner.getCurrentProfile().getProperty("useSnmpV3Only");
        if (useSnmpV3Only != null) {
            adapter.setUseSnmpV3Only();
        }
        adapter.connect();
        return adapter;
    }

    /**
     * Looks first for a container named type plus "." plus getName(), such as "STD.cyberons", and
     * otherwise uses the container named "cyberons".
     */
    private RetransmitIntervalSettings getRetransmitIntervalSettings(String type) {

        // Built once per type and kept for later calls with the same type.
        RetransmitIntervalSettings retransIntervalSettings = retransSettingsByType.get(type);
        if (retransIntervalSettings == null) {
            ConfigManager confmgr = ConfigManager.Default.lookup();

            ConfigTypeManager vctypeTypemgr = confmgr.getTypeManager("retransmit_interval");
            String adapterType = getName();

            String contName = type + "." + adapterType;

            ConfigContainer timeoutSettingsContainer = vctypeTypemgr.getContainer(contName);

            if (timeoutSettingsContainer == null) {
                timeoutSettingsContainer = vctypeTypemgr.getContainer(adapterType, true);
            }
            // Built once per container, as building takes the default entry out of it; types
            // without a container of their own share the settings of the adapter container.
            retransIntervalSettings = retransSettingsByContainer.get(timeoutSettingsContainer);
            if (retransIntervalSettings == null) {
                retransIntervalSettings = new RetransmitIntervalSettingsImpl(timeoutSettingsContainer);
                retransSettingsByContainer.put(timeoutSettingsContainer, retransIntervalSettings);
            }
            retransSettingsByType.put(type, retransIntervalSettings);
        }
        return retransIntervalSettings;
    }

    /**
     * Package-private so TrapEventCreator can call it directly. The converter combines the
     * "valueconverter" container for the type, which maps attribute names to converter ids, with
     * the "types" container for type.cyberons, or for "cyberons" when that container is missing.
     * Each type gets its own converter instance even when the types container is shared.
     */
    SnmpValueConverter getValueConverter(String type) {
        SnmpValueConverter valueConverter = valueConverters.get(type);

        if (valueConverter == null) {
            ConfigManager confmgr = ConfigManager.Default.lookup();

            ConfigTypeManager vcTypemgr = confmgr.getTypeManager("valueconverter");
            // Find the id for the value converter to use

            ConfigContainer<String> vcCont = vcTypemgr.getContainer(type, true);

            ConfigTypeManager vctypeTypemgr = confmgr.getTypeManager("types");

            String adapterType = getName();

            String contName = type + "." + adapterType;
            ConfigContainer<ValueConverter> vctypeCont = vctypeTypemgr.getContainer(contName);

            if (vctypeCont == null) {
                vctypeCont = vctypeTypemgr.getContainer(adapterType, true);
            }
            valueConverter = new SnmpValueConverterImpl(vcCont, vctypeCont);

            valueConverters.put(type, valueConverter);
        }
        return valueConverter;
    }

    /**
     * Used as the suffix and fallback name when looking up config containers.
     */
    public String getName() {
        return "cyberons";
    }

    public List<String> getSTDMibs() {
        return stdMibs;
    }


    /**
     * A single shared instance, registered by startup.
     */
    private static class ReconnectCleaner implements NotificationListener {

        private static ReconnectCleaner INSTANCE = new ReconnectCleaner();

        /**
         * The notification's content is not read: every notification that passes the filter shuts
         * down all adapters and empties the map, so the next getAdapter connects afresh.
         */
        public void handleNotification(Notification notification, Object handback) {
            synchronized (snmpAdapters) {
                for (SnmpAdapter adapter : snmpAdapters.values()) {
                    if (adapter != null) {
                        adapter.shutdown();
                    }
                }
                CybAdapter.allow_get = false;
                snmpAdapters.clear();
            }
        }

        /**
         * Each notification repeats the full cleanup; after the first, the map is already empty.
         */
        public void handleNotifications(List<Notification> notifications, Object handback) {
            for (Notification notif : notifications) {
                handleNotification(notif, handback);
            }
        }
    }
}
