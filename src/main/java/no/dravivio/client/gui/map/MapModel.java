package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Registry of MapObjects for one MapGraph, keyed by LxComponent; a component maps to at most one
 * MapObject, and a later add replaces the earlier entry.
 */
public class MapModel {
    /** Reference to the map that created this model. */
    private MapGraph map;

    /** All objects in the model. MapObjects are stored, LxComponents are used as keys */
	private HashMap data = new HashMap();

	public MapModel(MapGraph map) {
		this.map = map;
	}

    /** Create new object from specified LxComponent */

	public MapObject createObject(LxComponent element) {
        MapObject object = new MapObject();
        object.setComponent(element);
        add(object);
		return object;
	}

    /** Add object to model */

    public MapObject add(MapObject object) {
        data.put(object.getComponent(), object);
        return object;
    }

    /** Add specified array of MapObjects to model */

    public void add(MapObject[] objects) {
        for (int i = 0; i < objects.length; i++)
            add(objects[i]);
    }

    /**
     * Add all objects from specified model to the present model.
     * This will correctly deal with naming conflicts which may occur.
     *
     * @param   model   Model which shall be added to the present model
     */

    public void add(MapModel model) {
        Iterator iter  = model.values().iterator();
        while (iter.hasNext()) {
			MapObject object = (MapObject)iter.next();
            //
            // Correctly deal with naming conflicts
            //
            String base = object.getName();
            String name = base;
            LxComponent comp = object.getComponent();
            int i = 1;
            // Renames until the map accepts the name, so "pipe" becomes "pipe.1", then "pipe.2",
            // and so on; the suffix is always added to the original base, never stacked.
            while (!map.isUniqueName(comp, name))
                object.setName(name = base+"."+i++);
            add(object);
        }

    }


	/**
	 * Remove Map Object from internal map.
	 */
	 
	public void remove(LxComponent object) {
		data.remove(object);
	}	
	
    /** Remove all objects from model */

    public void removeAll() {
        data.clear();
    }

    /**
     * Get MapObject for given LxComponent
     *
     * @param   comp    LxComponent
     * @return  MapObject
     */

	public MapObject get(LxComponent comp) {
		return (MapObject)data.get(comp);
	}
	
    /**
     * Get all MapObject for specified LxComponent, including
     * child objects of the component.
     *
     * @param   comp    LxComponent
     * @return  array of MapObject
     */
	 
	public MapObject[] getAll(LxComponent comp) {
        ArrayList list = new ArrayList();
        addSubs(list, comp);
        if (!list.isEmpty()) {
            MapObject[] array = new MapObject[list.size()];
            for (int i = 0; i < list.size(); i++)
                array[i] = (MapObject)list.get(i);
            return array;
        }
        // Returns null rather than an empty array when neither the component nor any descendant is
        // registered.
        return null;
	}

    /**
     * Get map to which this belongs
     *
     * @return  MapGraph  Reference to map
     */

    MapGraph getMap() {
        return map;
    }

    /**
     * Add subcomponents of specified object.
     *
     * @param   comp    LxComponent whose components shall be added to list.
     */

    private void addSubs(ArrayList list, LxComponent comp) {
        // Children are collected before the component itself, so in the result descendants come
        // before their container.
        if (comp instanceof LxContainer) {
            LxComponent[] comps = ((LxContainer)comp).getComponents();
            for (int i = 0; i < comps.length; i++)
                addSubs(list, comps[i]);
        }
        MapObject object = get(comp);
        if (object != null)
            list.add(object);
	}

    /**
     * Check if specified component has a hyperlink.
     *
     * @param   comp    LxComponent
     * @return  true if component has a hyperlink
     */

    public boolean hasHyperlink(LxComponent comp) {
        MapObject object = get(comp);
        if (object != null)
            return object.getHyperlink() != null;
        return false;
    }

	/**
	 * Get a Map Object with the given name.
	 */
	 
	public MapObject get(String id) {
        try {
            Iterator iter  = data.values().iterator();
            while (iter.hasNext()) {
    			MapObject object = (MapObject)iter.next();
                // Returns the first match in hash order, so with duplicate names the result is
                // arbitrary.
                if (object.getName().equals(id))
                    return object;
            }
            return null;
        } catch (ConcurrentModificationException cme) {
            // If the map changes while it is being scanned, the search starts over; each retry is
            // a fresh recursive call, so steady concurrent changes deepen the stack.
            return get(id);
        }
	}


    /**
     * Get all Map Objects with specified MOID.
     *
     * @param   moid    MOID
     * @return  ArrayList   Matching MapObject
     */
	 
	public ArrayList get(MOID moid) {
        ArrayList list = new ArrayList();
        Iterator iter  = data.values().iterator();
        while (iter.hasNext()) {
			MapObject object = (MapObject)iter.next();
            MOID objectMoid = object.getMOID();
            if (objectMoid != null && objectMoid.equals(moid))
                list.add(object);
        }
		return list;
	}
	

	/**
	 * Get a Collection of all the map objects in the model.
	 *
	 * @return   The map objects
	 */
	public Collection values() {
		return data.values();
	}

    public Set keySet() {
        return data.keySet();
    }

    /**
     * Only the first vararg is used as the parent; passing none leaves every object without a
     * parent.
     */
    public static MapModel createModelFromDOM(NodeList objects, MapGraph map, MapObject ... parent) {
        MapModel model = new MapModel(map);

        for (int i = 0; i < objects.getLength(); i++) {
			Element object = (Element)objects.item(i);
            String id = object.getAttribute("id");

            // Each element's id must name a component already present in the map; the MapObject
            // takes its name from that component.
            LxComponent comp = map.getComponent(id);
            MapObject mapObject = new MapObject(comp);

            //
            // If parent object is specified, set it as parent of this object
            //
            if (parent != null && parent.length > 0)
                mapObject.setParent(parent[0]);

            String feature = object.getAttribute("featureid");
            if (feature != null && !feature.equals(""))
                mapObject.setFeature(feature);

            //
            // Check if it is a propagating group
            //
            if (comp instanceof MapGroup) {
                String value = object.getAttribute("propagate");
                if (value != null && value.equals("false"))
                    ((MapGroup)comp).setPropagate(false);
            }


            //
            // Check if dynamic links are enabled
            //
            String value = object.getAttribute("dynamicLinksEnabled");
            if (value != null && value.equals("true"))
                mapObject.setDynamicLinksEnabled(true);

            //
            // Check menu
            //
            value = object.getAttribute("menu");
            if (value != null && !value.equals(""))
                mapObject.setMenu(value);

            //
            // Read default coloring template
            //
            NodeList handlers = object.getElementsByTagName("handlers");
            String template = "";
            if (handlers != null && handlers.getLength() > 0)
                template = ((Element)handlers.item(0)).getAttribute("template");

            //
            // Read events
            //
            NodeList list = object.getElementsByTagName("event");
            // Every event element replaces the behavior set by the one before it, so only the last
            // class that loads survives; all share the first handlers template.
            for (int j = 0; j < list.getLength(); j++) {
                Element element = (Element)list.item(j);
                String cls = element.getAttribute("class");
                //
                // Instantiate behavior object
                //

                try {
                    Class behaviorClass = Class.forName(cls, false, MapModel.class.getClassLoader());
                    IBehavior behavior = (IBehavior)behaviorClass.asSubclass(IBehavior.class).newInstance();
                    behavior.setTemplate(template);
                    mapObject.setBehavior(behavior);
                } catch (Throwable t) {
                    Logger.getLogger().error("Enable to instantiate behavior "+cls, t);
                }
            }

            //
            // Read tooltip
            //
            list = object.getElementsByTagName("tooltip");
            if (list.getLength() > 0) {
                Element node = (Element)list.item(0);
                if (node.getChildNodes().getLength() > 0) {
                    // Only the first child node is read, so text split across several nodes, for
                    // example by a CDATA section, is cut short.
                    String tooltip = node.getChildNodes().item(0).getNodeValue();
                    mapObject.setTooltip(tooltip);
                }
            }
            
            //
            // Read hyperlink
            //
            list = object.getElementsByTagName("hyperlink");
            if (list.getLength() > 0) {
                Element node = (Element)list.item(0);
                if (node.getChildNodes().getLength() > 0) {
                    String hyperlink = node.getChildNodes().item(0).getNodeValue();
                    mapObject.setHyperlink(hyperlink);
                }
            }
            //
            // Read source data
            //
            list = object.getElementsByTagName("sourceevent");
            if (list.getLength() > 0) {
                DataEvent event = new DataEvent((Element)list.item(0));
                mapObject.setDataEvent(event);
            }

            model.add(mapObject);
        }

        return model;
    }

    /**
     * Search for parent MOIDs and update LxRIDs where child are using parent RID.
     *
     * @param   comps   Components to search
     * @param   moid    MOID of parent object
     */

    private void resolveParentRIDs(LxComponent[] comps, MOID moid) {
        // The incoming MOID is restored after each sibling, so a group's own MOID reaches only its
        // own subtree and not the siblings that follow it.
        MOID org = moid;
        for (int i = 0; i < comps.length; i++) {
            MapObject object = get(comps[i]);
            //
            // Check if this is a group propagating MOID to its childs
            // If no parent MOID is set, use the MOID of the group itself
            //
            if (comps[i] instanceof LxAbstractGroup) {
                // An explicit parent MOID takes precedence; a group's own MOID is used only when
                // no outer MOID exists.
                if (moid == null && object != null)
                    moid = object.getMOID();
                resolveParentRIDs(((LxAbstractGroup)comps[i]).getComponents(), moid);
            }
            if (object != null && moid != null) {
                DataEvent event = object.getDataEvent();
                if (event != null && event.getUseParentRID())
                    event.setResourceId(moid.getResourceId().toString());
            }
            moid = org;
        }
    }

    public Document getDOM(String id, Dimension prefSize) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();

        Document document = builder.newDocument();

        // Assumes the map is an AxxMap; any other MapGraph throws ClassCastException.
        String help = ((AxxMap)map).getHelp();
        Element root = document.createElement("map");
        root.setAttribute("version", "1.0");
        root.setAttribute("id", id);
        root.setAttribute("title", map.getName());
        root.setAttribute("width", String.valueOf(prefSize.width));
        root.setAttribute("height", String.valueOf(prefSize.height));
        root.setAttribute("background", String.valueOf(map.getBackground().getRGB()));
        if (help != null)
            root.setAttribute("help", help);
        document.appendChild(root);

        //
        // Update parent MOIDs
        //

        resolveParentRIDs(map.getComponents(), null);

        //
        // Write all objects
        //

        Iterator iter = data.values().iterator();
		while (iter.hasNext()) {
			MapObject mapObject = (MapObject)iter.next();
            LxComponent comp = mapObject.getComponent();
            // Objects whose name no longer resolves to a component on the map are skipped, so
            // removed shapes are not written.
            if (map.getComponent(mapObject.getName()) != null) {
                Element object = document.createElement("object");
                String name = mapObject.getName();
                object.setAttribute("id", name);
                root.appendChild(object);
                Element behavior = document.createElement("behavior");
                object.appendChild(behavior);

                //
                // If object is a non-propagating group, set property
                //
                if (comp instanceof MapGroup && !((MapGroup)comp).isPropagate())
                    object.setAttribute("propagate", "false");

                //
                // Check if dynamic linking is enabled. Write if set
                //
                if (mapObject.isDynamicLinksEnabled())
                    object.setAttribute("dynamicLinksEnabled", "true");

                //
                // Check if there is a menu set. Write if set
                //

                if (mapObject.getMenu() != null)
                    object.setAttribute("menu", mapObject.getMenu());

                String value;
                if ((value = mapObject.getFeature()) != null && !value.equals(""))
                    object.setAttribute("featureid", value);

                IBehavior beh = mapObject.getBehavior();
                if (beh != null) {
                    Element handlers = document.createElement("handlers");
                    handlers.setAttribute("template", beh.getTemplate());
                    Element element = document.createElement("event");
                    element.setAttribute("class", beh.getClass().getName());
                    handlers.appendChild(element);
                    behavior.appendChild(handlers);
                }

                if ((value = mapObject.getTooltip()) != null) {
                    Element element = document.createElement("tooltip");
                    element.appendChild(document.createTextNode(value));
                    behavior.appendChild(element);
                }

                if ((value = mapObject.getHyperlink()) != null) {
                    Element element = document.createElement("hyperlink");
                    element.appendChild(document.createTextNode(value));
                    behavior.appendChild(element);
                }

                DataEvent event;
                if ((event = mapObject.getDataEvent()) != null && !event.isEmpty())
                    behavior.appendChild(event.getDOM(document));
            }
        }

        //
        // Temporarily un-ghost ghosted components so they are included in the map data
        //

        ArrayList locked = new ArrayList();
        LxComponent[] comps = map.getComponents();
        for (int i = 0; i < comps.length; i++) {
            // Only top-level components are checked; ghosted components nested inside groups stay
            // ghosted.
            if (comps[i].isGhost()) {
                locked.add(comps[i]);
                comps[i].setGhost(false);
            }
        }

        //
        // Write MapData (jloox format)
        //


        ByteArrayOutputStream out = new ByteArrayOutputStream();
        map.saveAsJLX(out);
        out.close();
        Element mapData = document.createElement("mapdata");
        root.appendChild(mapData);
        // Decodes the bytes with the platform default charset, so non-ASCII content depends on the
        // JVM's settings.
        String data = out.toString();
        mapData.appendChild(document.createTextNode(data));

        //
        // Restore ghost state of those components
        //

        for (int i = 0; i < locked.size(); i++)
            ((LxComponent)locked.get(i)).setGhost(true);

        return document;
    }


}
