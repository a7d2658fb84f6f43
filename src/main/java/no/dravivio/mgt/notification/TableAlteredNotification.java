package no.dravivio.mgt.notification;

import java.util.Map;

import no.dravivio.mgt.MOID;

/**
 * A row of a table MBean has been created or deleted. The source is the table.
 */
public class TableAlteredNotification extends Notification {

    private static final long serialVersionUID = 3011617466418960262L;

    public static final String ROW = "Row";
    public static final String ALTERATION = "Alteration";

    private MOID row;
    /** 0 row created, 1 row deleted. */
    private int alteration;

    public TableAlteredNotification(MOID table, MOID row, int alteration, long seq) {
        super(NotificationType.NT_TABLE_ALTERED, table, seq);
        this.row = row;
        this.alteration = alteration;
    }

    protected Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        putIfSet(map, ROW, row);
        // The alteration is always in the map, as 0 for a created row or 1 for a deleted one.
        map.put(ALTERATION, Integer.valueOf(alteration));
        return map;
    }
}
