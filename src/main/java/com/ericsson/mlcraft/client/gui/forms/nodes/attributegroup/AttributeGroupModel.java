package com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The model class for the attribute group form.
 */
public class AttributeGroupModel {
    private Vector<AttributeGroupNode> nodes = new Vector<AttributeGroupNode>();
    protected EventListenerList listenerList = new EventListenerList();

    private MOID moid;

    private String file = null;

    /**
     * Creates a form model
     */
    public AttributeGroupModel() {
        // The no-argument model starts with one empty root node, so getRoot has something to
        // return.
        add(new AttributeGroupNode(AttributeGroupConstants.TAG_ATTRIBUTEGROUP));
    }

    /**
     * Creates a form model
     * 
     * @param file the file which contains the form model
     * @param moid the managed object identifier, can be null
     */
    public AttributeGroupModel(String file, MOID moid) {
        this.file = file;

        if (moid != null) {
            setMOID(moid);
        }

        // Load failures are only logged, so the model can be left empty and getRoot would then
        // throw.
        try {
            load(this.file);
        } catch (Throwable t) {
            Logger.getLogger().error("Unable to load attribute group: " + file,
                    t);
        }
    }

    /**
     * Adds a top-level node; the first one added becomes the root returned by getRoot.
     */
    public void add(com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupNode node) {
        nodes.add(node);
    }

    /**
     * A null parent means the node is added at top level rather than under another node.
     */
    public void add(AttributeGroupNode parent, AttributeGroupNode node) {
        if (parent != null) {
            parent.add(node);
        } else {
            add(node);
        }

    }

    /**
     * Nodes with a parent are removed from that parent's children, others from the top-level list.
     */
    public void remove(com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupNode node) {
        AttributeGroupNode parent = node.getParent();
        if (parent != null) {
            parent.remove(node);
        } else {
            nodes.remove(node);
        }
    }

    public void removeAll() {
        nodes.clear();
    }

    /**
     * Checks if the tree has been edited
     * 
     * @return true if it has been edited, false if not
     */
    public boolean isEdited() {
        // TODO: implement check for node edited
        return false;
    }

    public MOID getMOID() {
        return moid;
    }

    public void setMOID(MOID moid) {
        this.moid = moid;
    }

    public void load(String file) throws Exception {
        AttributeGroupParser parser = new AttributeGroupParser();
        // Clearing first stops a reload from appending a second root after the old one.
        removeAll();
        parser.parseDocument(file, this);
    }

    public com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupNode getRoot() {
        // Only the first top-level node is treated as the root; later top-level nodes are not
        // reached by traversal or DOM output.
        return nodes.get(0);
    }

    public void setValue(AttributeGroupNode node, Object value) {
        Object oldValue = node.getValue();
        // Reference comparison, so an equal but distinct object still replaces the stored value.
        if (oldValue != value) {
            node.setValue(value);
        }
    }

    public Object getValue(AttributeGroupNode node) {
        return node.getValue();
    }

    /**
     * Returns the nodes depth-first, each parent before its children, starting from the root.
     */
    public AttributeGroupNode[] getAllNodes() {
        Vector<AttributeGroupNode> nodes = new Vector<AttributeGroupNode>();
        getAllNodes(getRoot(), nodes);
        AttributeGroupNode[] items = nodes.toArray(new AttributeGroupNode[0]);
        return items;
    }

    private void getAllNodes(AttributeGroupNode parent,
            Vector<AttributeGroupNode> nodes) {
        nodes.add(parent);

        int num = parent.getChildrenCount();
        for (int i = 0; i < num; i++) {
            getAllNodes(parent.getChild(i), nodes);
        }
    }

    public Element getDOM(Document document) {
        Element root = null;
        try {
            // Passing a null parent element makes the root element the only one not attached
            // anywhere; the caller must append it.
            root = createElements(document, null, getRoot());
        } catch (Throwable t) {
            Logger.getLogger().error(
                    "Unable to create DOM model for attribute group model", t);
        }

        // Null when creating the DOM fails.
        return root;
    }

    private Element createElements(Document document, Element element,
            AttributeGroupNode node) {
        Element e = document.createElement(node.getTag());

        int num = node.getChildrenCount();

        Iterator<String> iter = node.getProperties().keySet().iterator();
        while (iter.hasNext()) {
            String name = iter.next();
            Object value = node.getProperty(name);

            // Null and empty properties are left out, so they do not appear as attributes in the
            // output.
            if (value == null || (value instanceof String && "".equals(value))) {
                continue;
            }

            e.setAttribute(name, value.toString());
        }

        if (element != null) {
            element.appendChild(e);
        }

        for (int i = 0; i < num; i++) {
            createElements(document, e, node.getChild(i));
        }

        return e;
    }

    /**
     * Checks if a node has a parent with the specified id and returns true at the first match.
     * 
     * @param node the node
     * @param id the id to check for
     * @return boolean true if the node has a parent with the specified id, false otherwise
     */
    public boolean hasParentId(AttributeGroupNode node, String id) {
        // Only ancestors are checked; the node's own id never counts as a match.
        AttributeGroupNode parent = node.getParent();
        while (parent != null) {
            if (id.equals(parent.getProperty(AttributeGroupConstants.ATTR_ID))) {
                return true;
            }

            parent = parent.getParent();
        }

        return false;
    }

    /**
     * Returns a list of all the nodes with the specified id within a parent node.
     * 
     * @param parentId the id of a possible parent node
     * @param id the id to search for
     * @return a list of nodes that match the specified parent id and id. If node not found, an empty list is returned
     */
    public AttributeGroupNode[] getNodes(String parentId, String id) {
        ArrayList<AttributeGroupNode> list = new ArrayList<AttributeGroupNode>();

        AttributeGroupNode nodes[] = getAllNodes();
        for (int i = 0; i < nodes.length; i++) {
            if (id.equals(nodes[i].getProperty(AttributeGroupConstants.ATTR_ID))) {

                // A null parentId matches every node with the id, whatever its ancestors.
                if (parentId == null || hasParentId(nodes[i], parentId)) {
                    list.add(nodes[i]);
                }
            }
        }
        return list.toArray(new AttributeGroupNode[0]);
    }

    /**
     * Returns a list of all the nodes with the specified id
     * 
     * @param id the id to search for
     * @return a list of nodes that match the specified id. If node not found, an empty list is returned
     */
    public AttributeGroupNode[] getNodes(String id) {
        // The cast picks the String overload rather than the MOID one.
        return getNodes((String) null, id);
    }

    /**
     * Returns a list of all the nodes with the specified moid and id.
     * 
     * @param moid the moid
     * @param id the id
     * @return a list of nodes matching the criteria
     */
    public AttributeGroupNode[] getNodes(MOID moid, String id) {
        ArrayList<AttributeGroupNode> list = new ArrayList<AttributeGroupNode>();

        AttributeGroupNode nodes[] = getAllNodes();
        for (int i = 0; i < nodes.length; i++) {
            // A node's moid property holds a String, so the MOID is compared in its string form.
            if (id.equals(nodes[i].getProperty(AttributeGroupConstants.ATTR_ID))
                    && moid.toString().equals(nodes[i]
                            .getProperty(AttributeGroupConstants.ATTR_MOID))) {
                list.add(nodes[i]);
            }
        }
        return list.toArray(new AttributeGroupNode[0]);
    }
}
