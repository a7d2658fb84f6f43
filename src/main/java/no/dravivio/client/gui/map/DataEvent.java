package no.dravivio.client.gui.map;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The data source of a map object: the managed object (class, object id and resource id), the kind
 * of event (NONE, ALARM, AVC, AVAILABILITY or PROTECTION), the attribute of an AVC event and the
 * aggregation of an ALARM event (OBJECT, ME, DEFINED, TOPOLOGYLINK or TOPOLOGYTRUNK).
 * <p>
 * In a map file it is the <code>sourceevent</code> element of the object, read by the graphical
 * view provider to subscribe to the data:
 * <pre>
 * &lt;sourceevent type="ALARM" enable="true" useparentrid="false"&gt;
 *   &lt;source class="..." oid="..." rid="..." id="..." aggregationtype="OBJECT"/&gt;
 * &lt;/sourceevent&gt;
 * </pre>
 */
public class DataEvent implements Cloneable {

    private static final String SOURCEEVENT = "sourceevent";
    private static final String SOURCE = "source";
    private static final String NONE = "NONE";

    /**
     * No field is ever null: every constructor and setter passes strings through value, so the
     * length checks below cannot fail on null.
     */
    private String classname = "";
    private String objectId = "";
    private String resourceId = "";
    private String type = "";
    private String attribute = "";
    private String aggregation = "";
    private String notificationSwitch = "";
    private boolean enabled;
    private boolean useParentRID;

    /**
     * An event for the managed object, of no type yet; enabled when the object is given.
     * @param moid The managed object, may be null.
     */
    public DataEvent(MOID moid) {
        setMOID(moid);
        // Enabled only when a managed object is given.
        enabled = moid != null;
    }

    /**
     * @param classname Class of the managed object.
     * @param objectId Object id of the managed object.
     * @param resourceId Resource id of the managed object, or %PARENT_RID%.
     * @param type Kind of event.
     * @param attribute Attribute of an AVC event.
     * @param aggregation Aggregation of an ALARM event.
     * @param notificationSwitch Notification switch of the source, empty for the map's.
     * @param enabled true to subscribe to the event.
     */
    public DataEvent(String classname, String objectId, String resourceId, String type,
            String attribute, String aggregation, String notificationSwitch, boolean enabled) {
        // This constructor leaves useParentRID false.
        this.classname = value(classname);
        this.objectId = value(objectId);
        this.resourceId = value(resourceId);
        this.type = value(type);
        this.attribute = value(attribute);
        this.aggregation = value(aggregation);
        this.notificationSwitch = value(notificationSwitch);
        this.enabled = enabled;
    }

    /**
     * Reads the event from its <code>sourceevent</code> element.
     * @param element The element.
     */
    public DataEvent(Element element) {
        type = value(element.getAttribute("type"));
        // Only the exact text "true" enables. A missing attribute reads as the empty string, so it
        // gives false.
        enabled = "true".equals(element.getAttribute("enable"));
        useParentRID = "true".equals(element.getAttribute("useparentrid"));
        // Searches all descendants and takes the first source element; without one, the managed
        // object, attribute, aggregation and switch stay empty.
        NodeList list = element.getElementsByTagName(SOURCE);
        if (list.getLength() > 0) {
            Element source = (Element) list.item(0);
            classname = value(source.getAttribute("class"));
            objectId = value(source.getAttribute("oid"));
            resourceId = value(source.getAttribute("rid"));
            attribute = value(source.getAttribute("id"));
            aggregation = value(source.getAttribute("aggregationtype"));
            notificationSwitch = value(source.getAttribute("notificationSwitch"));
        }
    }

    private static String value(String s) {
        return s != null ? s : "";
    }

    /**
     * @return The managed object, or null when class and object id are not both given.
     */
    public MOID getMOID() {
        // A new MOID is made on each call; an empty resource id gives a MOID without one.
        if (classname.length() == 0 || objectId.length() == 0) {
            return null;
        }
        return new MOID(classname, objectId, resourceId.length() > 0 ? new RID(resourceId) : null);
    }

    /**
     * Takes class, object id and resource id of the managed object; null empties them.
     * @param moid The managed object.
     */
    public void setMOID(MOID moid) {
        if (moid == null) {
            classname = objectId = resourceId = "";
        } else {
            classname = value(moid.getClassname());
            objectId = moid.getObjectId() != null ? value(moid.getObjectId().getId()) : "";
            resourceId = moid.getResourceId() != null ? value(moid.getResourceId().getId()) : "";
        }
    }

    public String getClassname() {
        return classname;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = value(resourceId);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = value(type);
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = value(attribute);
    }

    public String getAggregation() {
        return aggregation;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return true when the resource id is taken from the MOID of the enclosing group when the
     *         map is saved.
     */
    public boolean getUseParentRID() {
        return useParentRID;
    }

    public void setUseParentRID(boolean useParentRID) {
        this.useParentRID = useParentRID;
    }

    /**
     * @return true when the event names neither a managed object nor a kind of event.
     */
    public boolean isEmpty() {
        // Attribute, aggregation and the enabled flag do not count; a type of NONE in any letter
        // case counts as no type.
        return classname.length() == 0 && objectId.length() == 0 && resourceId.length() == 0
                && (type.length() == 0 || NONE.equalsIgnoreCase(type));
    }

    /**
     * Writes the event as a <code>sourceevent</code> element.
     * @param document The document to create the element in.
     * @return The element.
     */
    public Element getDOM(Document document) {
        Element element = document.createElement(SOURCEEVENT);
        // An empty type is written as NONE, so after reading back the type is "NONE" rather than
        // empty; isEmpty treats both alike.
        element.setAttribute("type", type.length() > 0 ? type : NONE);
        element.setAttribute("enable", String.valueOf(enabled));
        // Written only when true, and an absent attribute reads back as false; the notification
        // switch below is handled the same way.
        if (useParentRID) {
            element.setAttribute("useparentrid", "true");
        }
        Element source = document.createElement(SOURCE);
        source.setAttribute("class", classname);
        source.setAttribute("oid", objectId);
        source.setAttribute("rid", resourceId);
        source.setAttribute("id", attribute);
        source.setAttribute("aggregationtype", aggregation);
        if (notificationSwitch.length() > 0) {
            source.setAttribute("notificationSwitch", notificationSwitch);
        }
        element.appendChild(source);
        return element;
    }

    /**
     * The copy shares only strings and booleans, which cannot change, so changing one copy leaves
     * the other as it was.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, as the class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }

    public String toString() {
        return "DataEvent(" + type + ", " + classname + "," + objectId + "," + resourceId + ", " + attribute + ")";
    }
}
