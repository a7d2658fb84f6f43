/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;

/**
 * A set of numbered layers with optional names. A component uses it to tell the layers it lies
 * on, a view to tell the layers it shows. The layer count is the highest layer set plus one, so
 * setting the layer just past the count adds one and clearing the last removes it. Reading a
 * layer or a name past the end gives false or null.
 */
public class LxLayers implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private BitSet layers = new BitSet();
    private ArrayList<String> names = new ArrayList<String>();

    /**
     * @param empty true for a set with no layer, false for a set holding layer 0
     */
    public LxLayers(boolean empty) {
        if (!empty)
            layers.set(0);
    }

    public void setLayer(int index, boolean on) {
        layers.set(index, on);
    }

    public boolean getLayer(int index) {
        return index >= 0 && layers.get(index);
    }

    public int getLayerCount() {
        return layers.length();
    }

    public void setLayerName(int index, String name) {
        while (names.size() <= index)
            names.add(null);
        names.set(index, name);
    }

    public String getLayerName(int index) {
        return index >= 0 && index < names.size() ? names.get(index) : null;
    }

    /** True when the two sets share a layer. */
    boolean intersects(LxLayers other) {
        return other != null && layers.intersects(other.layers);
    }

    @SuppressWarnings("unchecked")
    public Object clone() {
        try {
            LxLayers copy = (LxLayers)super.clone();
            copy.layers = (BitSet)layers.clone();
            copy.names = (ArrayList<String>)names.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
