package no.dravivio.client.gui.map.layer;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxLayers;

import javax.swing.event.EventListenerList;

import no.dravivio.client.gui.map.AxxMap;

/**
 * The layers of an {@link AxxMap}: numbered from 0, each with a name, shown or hidden in the
 * map's view. A top level component lies on one or more layers; new components go to the
 * default layer.
 * <p>
 * The names and the shown layers are kept in the layer set of the view (LxLayers), so they are
 * saved with the map data.
 */
public class MapLayers {

    /**
     * Highest number of layers looked for when the layers are read from the view.
     */
    private static final int MAX_LAYERS = 32;

    private AxxMap map;
    /**
     * One past the highest layer in use; refresh never sets it below 1.
     */
    private int count = 1;
    private int defaultLayer = 0;
    private EventListenerList listenerList = new EventListenerList();

    /**
     * @param map The map whose layers these are.
     */
    public MapLayers(AxxMap map) {
        this.map = map;
    }

    /**
     * @return The map whose layers these are.
     */
    public AxxMap getMap() {
        return map;
    }

    /**
     * Reads the layers from the view, after a map was read; a layer counts when it is shown or
     * has a name. The default layer becomes the first one.
     */
    public void refresh() {
        LxLayers layers = map.getView().getLayers();
        count = 1;
        // A hidden, unnamed layer below a used one still counts. For example, with layers 0 and 3
        // shown, count is 4.
        for (int i = 0; i < MAX_LAYERS; i++) {
            if (layers.getLayer(i) || layers.getLayerName(i) != null) {
                count = i + 1;
            }
        }
        // Reset, since the old default may not exist in the map just read.
        setDefaultLayer(0);
        fireLayersChanged();
    }

    public int getLayerCount() {
        return count;
    }

    /**
     * @param index Index of the layer.
     * @return The name of the layer, "Layer n" (counting from 1) when it has none.
     */
    public String getLayerName(int index) {
        String name = map.getView().getLayers().getLayerName(index);
        // Index 0 with no name gives "Layer 1".
        return name != null ? name : "Layer " + (index + 1);
    }

    public void setLayerName(int index, String name) {
        LxLayers layers = map.getView().getLayers();
        layers.setLayerName(index, name);
        map.getView().setLayers(layers);
        map.setModified(true);
    }

    /**
     * @return true when the components of the layer are shown.
     */
    public boolean isVisible(int index) {
        return map.getView().getLayers().getLayer(index);
    }

    public void setVisible(int index, boolean visible) {
        LxLayers layers = map.getView().getLayers();
        layers.setLayer(index, visible);
        map.getView().setLayers(layers);
    }

    /**
     * @return Index of the layer new components are put on.
     */
    public int getDefaultLayer() {
        return defaultLayer;
    }

    /**
     * @param index Index of the layer new components are put on.
     */
    public void setDefaultLayer(int index) {
        defaultLayer = index;
        LxLayers layers = new LxLayers(true);
        layers.setLayer(index, true);
        map.setDefaultLayers(layers);
    }

    /**
     * Adds a shown layer after the others.
     * @param name Name of the new layer.
     */
    public void add(String name) {
        // The new layer takes index count, one past the last. Count grows before listeners are
        // told.
        int index = count++;
        LxLayers layers = map.getView().getLayers();
        layers.setLayer(index, true);
        layers.setLayerName(index, name);
        map.getView().setLayers(layers);
        map.setModified(true);
        MapLayerEvent e = new MapLayerEvent(this, index);
        MapLayerListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].layerAdded(e);
        }
    }

    /**
     * Removes the layer and the components that lie on no other layer; the layers after it move
     * down one place.
     * @param index Index of the layer.
     */
    public void remove(int index) {
        // An index out of range does nothing.
        if (index < 0 || index >= count) {
            return;
        }
        // Components are only taken off this layer. Those left on no other layer are removed from
        // the map.
        LxComponent[] comps = map.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].getLayer(index)) {
                comps[i].setLayer(index, false);
                if (!onAnyLayer(comps[i])) {
                    map.remove(comps[i]);
                }
            }
        }
        LxLayers layers = map.getView().getLayers();
        // Each later layer moves down with its shown flag, name and components. For example, with
        // count 4, removing 1 moves 2 to 1 and 3 to 2. Then 3 is cleared and count becomes 3.
        for (int i = index; i < count - 1; i++) {
            layers.setLayer(i, layers.getLayer(i + 1));
            layers.setLayerName(i, layers.getLayerName(i + 1));
            moveMembers(i + 1, i);
        }
        layers.setLayer(count - 1, false);
        layers.setLayerName(count - 1, null);
        count--;
        map.getView().setLayers(layers);
        // A default after the removed layer moves down with it. A default on the removed layer
        // keeps its index, which now holds the next layer, or drops to the new last one. For
        // example, count 3, default 2, remove 2: the default becomes 1.
        if (defaultLayer > index) {
            setDefaultLayer(defaultLayer - 1);
        } else if (defaultLayer >= count || defaultLayer == index) {
            setDefaultLayer(Math.max(0, Math.min(defaultLayer, count - 1)));
        }
        map.setModified(true);
        // Fired after the view, count and default are updated.
        MapLayerEvent e = new MapLayerEvent(this, index);
        MapLayerListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].layerRemoved(e);
        }
    }

    /**
     * Moves the layer one place towards the first.
     * @param index Index of the layer.
     */
    public void moveUp(int index) {
        // Layer 0 cannot move up; an index out of range does nothing.
        if (index > 0 && index < count) {
            swap(index, index - 1);
            fireLayersChanged();
        }
    }

    /**
     * Moves the layer one place towards the last.
     * @param index Index of the layer.
     */
    public void moveDown(int index) {
        if (index >= 0 && index < count - 1) {
            swap(index, index + 1);
            fireLayersChanged();
        }
    }

    /**
     * Puts the components of the given layers on the first of them and removes the others.
     * @param indexes Indexes of the layers, in ascending order.
     */
    public void merge(int[] indexes) {
        if (indexes == null || indexes.length < 2) {
            return;
        }
        // With ascending indexes the target is the lowest and never moves. The decrement keeps it
        // on the same layer when a lower layer is removed.
        int target = indexes[0];
        // From the last one, so the indexes still to be handled stay valid.
        for (int i = indexes.length - 1; i > 0; i--) {
            moveMembers(indexes[i], target);
            // The layer is empty by now, so removing it drops no components. For example, for
            // {1,3,4} with count 5, layer 4 goes first, then 3, and count ends at 3.
            removeEmptyLayer(indexes[i]);
            if (target > indexes[i]) {
                target--;
            }
        }
        map.setModified(true);
        fireLayersChanged();
    }

    /**
     * Puts all components on the first layer and removes the other layers.
     */
    public void flatten() {
        // Each pass removes the current last layer, so no later layers have to shift.
        for (int i = count - 1; i > 0; i--) {
            moveMembers(i, 0);
            removeEmptyLayer(i);
        }
        map.setModified(true);
        fireLayersChanged();
    }

    public void addMapLayerListener(MapLayerListener l) {
        listenerList.add(MapLayerListener.class, l);
    }

    private MapLayerListener[] getListeners() {
        return listenerList.getListeners(MapLayerListener.class);
    }

    private void fireLayersChanged() {
        MapLayerListener[] l = getListeners();
        for (int i = 0; i < l.length; i++) {
            l[i].layersChanged();
        }
    }

    /**
     * True when the component lies on one of the layers.
     */
    private boolean onAnyLayer(LxComponent comp) {
        // Only layers below count are looked at; a mark on a higher index counts as no layer.
        for (int i = 0; i < count; i++) {
            if (comp.getLayer(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the components of layer from on layer to instead.
     */
    private void moveMembers(int from, int to) {
        LxComponent[] comps = map.getComponents();
        for (int i = 0; i < comps.length; i++) {
            // A component already on the target layer stays there.
            if (comps[i].getLayer(from)) {
                comps[i].setLayer(from, false);
                comps[i].setLayer(to, true);
            }
        }
    }

    /**
     * Removes a layer that has no components; the layers after it move down.
     */
    private void removeEmptyLayer(int index) {
        LxLayers layers = map.getView().getLayers();
        for (int i = index; i < count - 1; i++) {
            layers.setLayer(i, layers.getLayer(i + 1));
            layers.setLayerName(i, layers.getLayerName(i + 1));
            moveMembers(i + 1, i);
        }
        layers.setLayer(count - 1, false);
        layers.setLayerName(count - 1, null);
        count--;
        map.getView().setLayers(layers);
        // A default on the removed layer keeps its index, which now holds the next layer.
        if (defaultLayer > index) {
            setDefaultLayer(defaultLayer - 1);
        } else if (defaultLayer >= count) {
            setDefaultLayer(count - 1);
        }
    }

    /**
     * Swaps two layers: their names, whether they are shown, and their components.
     */
    private void swap(int a, int b) {
        // Only the names and shown flags change in the view here; the components are swapped
        // below.
        LxLayers layers = map.getView().getLayers();
        String nameA = layers.getLayerName(a);
        boolean shownA = layers.getLayer(a);
        layers.setLayerName(a, layers.getLayerName(b));
        layers.setLayer(a, layers.getLayer(b));
        layers.setLayerName(b, nameA);
        layers.setLayer(b, shownA);
        map.getView().setLayers(layers);

        LxComponent[] comps = map.getComponents();
        for (int i = 0; i < comps.length; i++) {
            boolean onA = comps[i].getLayer(a);
            boolean onB = comps[i].getLayer(b);
            // Components on both layers or neither need no change.
            if (onA != onB) {
                comps[i].setLayer(a, onB);
                comps[i].setLayer(b, onA);
            }
        }
        // The default follows its layer to the new index.
        if (defaultLayer == a) {
            setDefaultLayer(b);
        } else if (defaultLayer == b) {
            setDefaultLayer(a);
        }
        map.setModified(true);
    }
}
