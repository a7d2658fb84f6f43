package no.dravivio.client.gui.map.layer;

import java.util.EventListener;

/**
 * Listens to the layers of a map.
 * @see MapLayers#addMapLayerListener
 */
public interface MapLayerListener extends EventListener {

    /**
     * A layer was added after the others.
     * @param e Holds the index of the new layer.
     */
    void layerAdded(MapLayerEvent e);

    /**
     * A layer was removed; the layers after it moved down one place.
     * @param e Holds the index the layer had.
     */
    void layerRemoved(MapLayerEvent e);

    /**
     * The layers were reordered, merged or read anew.
     */
    void layersChanged();
}
