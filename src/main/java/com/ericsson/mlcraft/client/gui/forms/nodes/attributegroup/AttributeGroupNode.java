/*
 * A tree node for an attribute group form: each node keeps its XML tag, a map of string
 * attributes, its child nodes and a link back to its parent. The parser builds the tree through
 * the package-private add and setProperties. AttributeGroupModel walks it with getChildrenCount
 * and getChild, and turns getProperties back into DOM attributes.
 */
package com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import no.dravivio.client.gui.forms.AxxFormNode;

/**
 * Basic form node class.
 */
public class AttributeGroupNode extends AxxFormNode {
    private String tag;

    private boolean edited;

    /**
     * Created lazily by add, so a leaf holds null here; getChildrenCount and isContainer rely on
     * that null to report zero children and leaf status.
     */
    private Vector<AttributeGroupNode> children;

    private AttributeGroupNode parent;

    /**
     * Never null after construction, because setProperties swaps a null argument for an empty map.
     * The given map is stored as is, so the parser's attribute map becomes this node's storage.
     */
    private Map<String, String> properties;

    /**
     * Kept apart from the "value" property; AttributeGroupModel sets and reads this field.
     */
    private Object value;

    /**
     * @see #AttributeGroupNode(String, Map)
     */
    public AttributeGroupNode(String tag) {
        this(tag, null);
    }

    /**
     * Creates a new form node instance.
     * 
     * @param tag the tag
     * @param properties the properties map
     */
    public AttributeGroupNode(String tag, Map<String, String> properties) {
        setTag(tag);
        setProperties(properties);
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Sets the child's parent link before appending, so getParent and
     * AttributeGroupModel.hasParentId can walk upward from any added node.
     */
    void add(AttributeGroupNode node) {
        if (children == null) {
            children = new Vector<AttributeGroupNode>();
        }
        node.setParent(this);
        children.add(node);
    }

    /**
     * Returns a map of object properties.
     * 
     * @return the map containing the properties key and values
     */
    public Map<String, Object> getProperties() {
        // Builds a fresh HashMap on each call, so changes to the returned map don't reach the
        // node; setProperty is the way to change a value.
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> it = properties.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, properties.get(key));
        }
        return map;
    }

    void setProperties(Map<String, String> properties) {
        if (properties != null) {
            this.properties = properties;
        } else {
            this.properties = new HashMap<String, String>();
        }
    }

    @Override
    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void remove(AttributeGroupNode item) {
        children.remove(item);
    }

    public void removeAll() {
        children.clear();
    }

    @Override
    public int getChildrenCount() {
        if (children != null) {
            return children.size();
        }
        return 0;
    }

    @Override
    public AttributeGroupNode getChild(int index) {
        return children.get(index);
    }

    @Override
    public AttributeGroupNode getParent() {
        return parent;
    }

    private void setParent(AttributeGroupNode parent) {
        this.parent = parent;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isEdited() {
        return edited;
    }

    /**
     * Turns true on the first add and stays true even after removeAll, since removal empties the
     * vector but keeps it.
     */
    public boolean isContainer() {
        return (children != null);
    }
}
