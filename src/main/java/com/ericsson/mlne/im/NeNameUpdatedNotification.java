/*
 * A notification that carries a new name under the "new_name" key, built with type code 36, a
 * source and a sequence number.
 */
package com.ericsson.mlne.im;

import no.dravivio.mgt.notification.Notification;

public class NeNameUpdatedNotification extends Notification {
    private static final long serialVersionUID = -2913039325043501735L;

    public NeNameUpdatedNotification(String newName, Object source, long seq) {
        super(36, source, seq);
        put("new_name", newName);
    }
}
