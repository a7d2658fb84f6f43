package no.dravivio.client.gui.map;

import no.dravivio.bs.dyndata.DataChangeReport;

/**
 * A change of the data a map object is bound to, handed to the object's behavior.
 */
public class DynamicMapEvent {

    private AxxMap source;
    private MapObject object;
    private DataChangeReport event;

    /**
     * @param source The map holding the object.
     * @param object The object whose data changed.
     * @param event The change: managed object, source id and new value.
     */
    public DynamicMapEvent(AxxMap source, MapObject object, DataChangeReport event) {
        // Stored as given, without null checks; there are no setters, so the event keeps these
        // references for its whole life.
        this.source = source;
        this.object = object;
        this.event = event;
    }

    /**
     * @return The map holding the object.
     */
    public AxxMap getSource() {
        return source;
    }

    /**
     * @return The object whose data changed.
     */
    public MapObject getObject() {
        return object;
    }

    /**
     * @return The change.
     */
    public DataChangeReport getEvent() {
        return event;
    }
}
