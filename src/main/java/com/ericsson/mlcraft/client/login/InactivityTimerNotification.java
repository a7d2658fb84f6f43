/*
 * Notification of type 35 that carries a new inactivity limit, in minutes, under the key
 * new_value; InactivityTimerModule filters on this type and reads that key.
 */
package com.ericsson.mlcraft.client.login;

import no.dravivio.mgt.notification.Notification;

public class InactivityTimerNotification extends Notification {
    
    private static final long serialVersionUID = 1132901789739230072L;
    
    public static final String NEW_VALUE = "new_value";

    public InactivityTimerNotification(int newValue, Object source, long seq) {
        super(35, source, seq);
        this.put(NEW_VALUE, newValue);
    }

}
