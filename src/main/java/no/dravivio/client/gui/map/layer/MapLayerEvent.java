package no.dravivio.client.gui.map.layer;

import java.util.EventObject;

/**
 * A layer of a map was added or removed.
 */
public class MapLayerEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * For a removal, the index the layer had before the later layers moved down.
     */
    private int index;

    /**
     * @param source The layers of the map.
     * @param index Index of the layer added or removed.
     */
    public MapLayerEvent(MapLayers source, int index) {
        super(source);
        this.index = index;
    }

    /**
     * @return Index of the layer added or removed.
     */
    public int getIndex() {
        return index;
    }
}
