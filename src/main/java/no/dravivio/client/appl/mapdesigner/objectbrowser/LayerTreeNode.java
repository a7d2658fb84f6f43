package no.dravivio.client.appl.mapdesigner.objectbrowser;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxLayers;

import no.dravivio.client.gui.map.layer.MapLayers;
import no.dravivio.client.gui.tree.AxxTreeNode;

/**
 * Tree node for one map layer; its children are the map components on that layer, built the first
 * time isLeaf is asked.
 */
public class LayerTreeNode extends AxxTreeNode {

    private MapLayers layers;
    private int index;
    private boolean cached = false;

    public LayerTreeNode(MapLayers layers, int index) {
        this.layers = layers;
        this.index = index;
    }

    public boolean isLeaf() {
        // Children are only added once; flush removes them and clears the flag, so the next call
        // builds them again.
        if (!cached) {
            // We have not cached our children. Add a node for
            // every map component that lies on this layer:
            cached = true;
            LxComponent[] comps = layers.getMap().getComponents();

            // A layer set with only this index enabled, so isOnLayer tests membership in this one
            // layer.
            LxLayers layerSet = new LxLayers(true);
            layerSet.setLayer(index, true);
            for (int i = 0; i < comps.length; ++i) {
                if (comps[i].isOnLayer(layerSet)) { add(new LxComponentTreeNode(comps[i])); }
            }
        }
        // Leaf status comes from the children just added: a layer with no components shows as a
        // leaf.
        return super.isLeaf();
    }

    /**
     * Only changes which layer this node refers to; cached children are not rebuilt.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setLayerName(String name) {
        layers.setLayerName(index, name);
    }

    public int getIndex() {
        return index;
    }

    public String getLayerName() {
        return layers.getLayerName(index);
    }

    public boolean isVisible() {
        return layers.isVisible(index);
    }

    public void setVisible(boolean b) {
        layers.setVisible(index, b);
    }

    public String toString() {
        return getLayerName();
    }

    public void flush() {
        removeAllChildren();
        cached = false;
    }
}
