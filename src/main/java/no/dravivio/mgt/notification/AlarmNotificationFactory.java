package no.dravivio.mgt.notification;

import no.dravivio.mgt.MOID;

/**
 * Creates the alarm notifications of the mappers and synchronizers.
 */
public class AlarmNotificationFactory {

    /**
     * Holds only static methods and is never instantiated.
     */
    private AlarmNotificationFactory() {
    }

    /**
     * Creates an alarm of indeterminate severity.
     */
    public static AlarmNotification createNotification(MOID source, long seqno) {
        // Clearable, with no previous alarm and a new management info, as the constructor sets.
        return new AlarmNotification(source, seqno);
    }

    /**
     * Creates an alarm.
     *
     * @see AlarmNotification#AlarmNotification(MOID, long, Severity, String, boolean)
     */
    public static AlarmNotification createNotification(MOID source, long seqno, Severity severity,
            String probableCause, boolean clearable) {
        return new AlarmNotification(source, seqno, severity, probableCause, clearable);
    }
}
