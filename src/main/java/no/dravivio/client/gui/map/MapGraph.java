package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractGraph;
import com.loox.jloox.LxAbstractImage;
import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxAbstractTextArea;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxRotatable;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.PathIterator;

/**
 * A drawing of map objects shown in a {@link MapView}, with the {@link MapModel} that tells the
 * names, sources and behaviors of the objects. Property change listeners get "modelChanged"
 * when the model is replaced.
 */
public abstract class MapGraph extends LxAbstractGraph {

    /**
     * The color of a fill or line that is not drawn.
     */
    public static final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);

    protected MapView view;
    protected MapModel model;

    /**
     * Creates the graph with its view and an empty model.
     */
    public MapGraph() {
        // The model exists before the view is given the graph, so the graph already has its model
        // when the view first holds it.
        model = new MapModel(this);
        view = new MapView();
        view.setGraph(this);
    }

    /**
     * @return The view showing the graph.
     */
    public MapView getView() {
        return view;
    }

    /**
     * @return The map objects of the graph.
     */
    public MapModel getModel() {
        return model;
    }

    /**
     * Replaces the map objects of the graph; property change listeners get "modelChanged".
     *
     * @param model The new model.
     */
    public void setModel(MapModel model) {
        MapModel old = this.model;
        this.model = model;
        firePropertyChange("modelChanged", old, model);
    }

    /**
     * @param comp The component to be named, may be null.
     * @param name The name.
     * @return true when no other component of the graph, also in groups, has the name.
     */
    public boolean isUniqueName(LxComponent comp, String name) {
        return isUniqueName(getComponents(), comp, name);
    }

    /**
     * Walks groups at any depth. The component itself is skipped by identity, but its own members
     * are still checked. name must not be null.
     */
    private static boolean isUniqueName(LxComponent[] comps, LxComponent comp, String name) {
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] != comp && name.equals(comps[i].getName())) {
                return false;
            }
            if (comps[i] instanceof LxContainer
                && !isUniqueName(((LxContainer) comps[i]).getComponents(), comp, name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Names the component, adding ".1", ".2" and so on to the name until it is unique. A
     * component with a map object is renamed through the object, so that the listeners of the
     * map objects hear of it.
     *
     * @param comp The component.
     * @param name The name wanted.
     */
    public void setUniqueName(LxComponent comp, String name) {
        // Suffixes go on the wanted name, not on the last try: with "node" and "node.1" taken, the
        // result is "node.2". Each try walks the whole graph.
        String unique = name;
        int i = 1;
        while (!isUniqueName(comp, unique)) {
            unique = name + "." + i++;
        }
        MapObject object = model.get(comp);
        if (object != null) {
            object.setName(unique);
        } else {
            comp.setName(unique);
        }
    }

    /**
     * Puts a polygon of the same outline, style, name and layers in the place of an element
     * that cannot be rotated, so that it can be. The map object of the element moves to the
     * polygon. Groups, texts, images, links and elements that can be rotated are returned as
     * they are.
     *
     * @param map The map holding the component.
     * @param comp The component.
     * @return The polygon, or the component itself.
     */
    public static LxComponent transformToShape(AxxMap map, LxComponent comp) {
        if (!(comp instanceof LxElement) || comp instanceof LxRotatable
            || comp instanceof LxAbstractLink || comp instanceof LxAbstractTextArea
            || comp instanceof LxAbstractImage) {
            return comp;
        }
        LxContainer container = comp.getParent();
        // A component in no container cannot be replaced and is returned as it is.
        if (container == null) {
            return comp;
        }
        LxElement element = (LxElement) comp;
        MapPolygon polygon = new MapPolygon();
        boolean closed = false;
        Shape[] shapes = element.getShape();
        // Six values hold the three points of a cubic segment, the most any segment gives.
        double[] pt = new double[6];
        for (int i = 0; i < shapes.length; i++) {
            for (PathIterator it = shapes[i].getPathIterator(null); !it.isDone(); it.next()) {
                switch (it.currentSegment(pt)) {
                case PathIterator.SEG_MOVETO:
                    polygon.addPath(pt[0], pt[1], true);
                    break;
                case PathIterator.SEG_LINETO:
                    polygon.addPath(pt[0], pt[1], false);
                    break;
                case PathIterator.SEG_QUADTO:
                    polygon.addPath(pt[0], pt[1], pt[2], pt[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    polygon.addPath(pt[0], pt[1], pt[2], pt[3], pt[4], pt[5]);
                    break;
                // Only SEG_CLOSE is left. One close in any of the shapes makes the whole polygon
                // closed; all shapes go into the one polygon, each move starting a new path.
                default:
                    closed = true;
                }
            }
        }
        polygon.setClosed(closed);
        // Only style, name and layers are carried over to the polygon.
        polygon.setStyle(element.getStyle());
        polygon.setName(element.getName());
        polygon.setLayers(element.getLayers());

        // The index is taken before removal so that the polygon takes the element's place in the
        // order of the container.
        int index = container.getComponentIndex(element);
        container.remove(element);
        container.add(polygon, index);

        MapModel model = map.getModel();
        MapObject object = model.get(element);
        if (object != null) {
            // The model finds objects by component, so the object is removed under the element
            // before its component changes and added back under the polygon.
            model.remove(element);
            object.setComponent(polygon);
            model.add(object);
        }
        return polygon;
    }
}
