package no.dravivio.mgt.notification;

import java.util.Map;

import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;

/**
 * The definitions of the alarms and events of the NEs, by alarm or event id: description
 * (probable cause), type and whether an alarm is clearable. The definitions are the trap
 * definition configuration (type {@link ConfigManager#TYPE_TRAP_DEFINITION}, container
 * "DEFAULT"), read by {@link NotificationDictionaryLoader}.
 */
public class NotificationDictionary {

    /** Id of the configuration container holding the definitions. */
    public static final String CONTAINER_ID = "DEFAULT";

    private static NotificationDictionary instance;

    private NotificationDictionary() {
    }

    /**
     * The instance holds no state; every lookup reads the configuration anew, so changes show on
     * the next call.
     */
    public static synchronized NotificationDictionary getInstance() {
        if (instance == null) {
            instance = new NotificationDictionary();
        }
        return instance;
    }

    /**
     * Tells whether the id is defined.
     */
    public boolean hasConfigEntry(String id) {
        return getEntry(id) != null;
    }

    /**
     * Returns the description of the id, null if it is not defined.
     */
    public String getDescription(String id) {
        Map<String, String> entry = getEntry(id);
        return entry == null ? null : entry.get(NotificationDictionaryLoader.DESCRIPTION);
    }

    /**
     * Returns the alarm or event type of the id, null if it is not defined.
     */
    public String getType(String id) {
        Map<String, String> entry = getEntry(id);
        return entry == null ? null : entry.get(NotificationDictionaryLoader.TYPE);
    }

    /**
     * Tells whether the alarm with the id is clearable; false if it is not defined.
     */
    public boolean getIsClearable(String id) {
        Map<String, String> entry = getEntry(id);
        // Boolean.valueOf is true only for "true", in any case; null or any other text gives
        // false.
        return entry != null
                && Boolean.valueOf(entry.get(NotificationDictionaryLoader.CLEARABLE)).booleanValue();
    }

    private Map<String, String> getEntry(String id) {
        // A null id is treated as not defined without touching the configuration.
        if (id == null) {
            return null;
        }
        ConfigManager cm = ConfigManager.Default.lookup();
        // With no configuration manager or container, every id reads as not defined.
        if (cm == null) {
            return null;
        }
        ConfigContainer container =
                cm.getContainer(ConfigManager.TYPE_TRAP_DEFINITION, CONTAINER_ID, true);
        if (container == null) {
            return null;
        }
        // Unchecked cast. The container holds the maps built by NotificationDictionaryLoader, and
        // a value of another type fails only where it is used.
        return (Map<String, String>) container.get(id);
    }
}
