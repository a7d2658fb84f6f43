/*
 * Notification of type 9 that carries the map of edited traffic-routing rows under "editedRows",
 * with a severity built from value 4. getEditedRows reads the map back.
 */
package com.ericsson.mlne.im.fa.traffic_routing;

import java.util.Map;

import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.Severity;

public class TrafficRoutingNameChangedNotification extends Notification{
	
	private static final String EDITED_ROWS = "editedRows";
	private static final String STR_SEVERITY = "Severity";
	private static final long serialVersionUID = 5484216143290389321L;

	public TrafficRoutingNameChangedNotification(Object source, long seq, Map<?, ?> editedRows) {
		super(9, source, seq);
        put(EDITED_ROWS, editedRows);
        put(STR_SEVERITY, Severity.from_int(4));
	}

	public Map<?, ?> getEditedRows() {
        return (Map) get(EDITED_ROWS);
    }
    
}
