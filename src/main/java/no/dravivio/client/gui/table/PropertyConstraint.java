package no.dravivio.client.gui.table;

import java.util.Map;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxValue;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxUnit;
import no.dravivio.mgt.TableRef;

/**
 * Describes one property (attribute, table column) as shown in the GUI: the value
 * constraint and type of the property, whether it may be edited, whether it is a
 * table or a complex attribute, and its labels, unit and default value.
 * <p>
 * The constraint is an AxxValueConstraint, a prototype value of a built-in type
 * (String, Integer, Long, Boolean) or the class of the value.
 */
public class PropertyConstraint implements Cloneable {

    private static Logger log = Logger.getLogger(PropertyConstraint.class);

    /**
     * An AxxValueConstraint, a String, Integer, Long or Boolean prototype, a Class, or null;
     * getConstraintValue handles each kind.
     */
    private Object constraint;
    private String type;
    private boolean editable;
    private boolean complex;
    private boolean table;
    private boolean creatable;
    /**
     * Enabled and visible start true; every other flag starts false.
     */
    private boolean enabled = true;
    private boolean visible = true;
    private boolean tableHasAdd;
    private boolean tableHasDelete;
    private String description;
    private AxxUnit unit;
    private Object defaultValue;
    private String userLabel;
    private String shortUserLabel;
    private String icon;
    private Map tableConstraints;

    /**
     * A constraint without value constraint and type, not editable; set what is needed.
     */
    public PropertyConstraint() {
        this(null, null, false, false, false, false);
    }

    /**
     * @param constraint the value constraint (AxxValueConstraint, a prototype value or the value class)
     * @param type the class name of the values of the property
     * @param editable true if the property may be changed
     * @param complex true if the property is a complex attribute
     * @param table true if the property is a table
     * @param creatable true if the property may be given when a row is created
     */
    public PropertyConstraint(Object constraint, String type, boolean editable, boolean complex, boolean table, boolean creatable) {
        this.constraint = constraint;
        this.type = type;
        this.editable = editable;
        this.complex = complex;
        this.table = table;
        this.creatable = creatable;
    }

    /**
     * A new value for the property: a copy of the default value, or else a value
     * made by the constraint (without one, by the class of the property's values).
     *
     * @param pc the property constraint
     * @return the value, or null if none can be made
     */
    public static Object getConstraintValue(PropertyConstraint pc) {
        Object c = pc.getConstraint();
        Object def = pc.defaultValue;
        // The checks run in this order, so an AxxValue default wins over any constraint and is
        // handed out through clone().
        if (def instanceof AxxValue) {
            return ((AxxValue) def).clone();
        }
        // The value constraint makes the value, starting from the default, which may be null.
        if (c instanceof AxxValueConstraint) {
            return ((AxxValueConstraint) c).createValue(def);
        }
        // Any other default is returned as is, so every caller gets the same object; it wins over
        // the prototype and the class.
        if (def != null) {
            return def;
        }
        if (c instanceof String || c instanceof Integer || c instanceof Long || c instanceof Boolean) {
            // Prototype of a built-in type; the object cannot be changed, so it may be shared
            return c;
        }
        // The type is used only when there is no constraint at all, never to replace a constraint
        // of another kind.
        if (c == null && pc.type != null) {
            // no value constraint: a value of the property's class, as for a value class constraint
            try {
                c = Class.forName(pc.type);
            } catch (ClassNotFoundException ex) {
                log.warn("Unknown class of values " + pc.type);
            }
        }
        // getConstructor finds only a public constructor without arguments.
        if (c instanceof Class) {
            try {
                return ((Class) c).getConstructor().newInstance();
            } catch (NoSuchMethodException ex) {
                // a class without an empty value, such as the MOID of a row not yet made
                return null;
            } catch (Exception ex) {
                log.warn("Unable to create value of " + c, ex);
            }
        }
        // Also reached for a constraint of any other kind and for a type whose class cannot be
        // loaded.
        return null;
    }

    public Object getConstraint() {
        return constraint;
    }

    public void setConstraint(Object constraint) {
        this.constraint = constraint;
    }

    /**
     * @return the class name of the values of the property
     */
    public String getType() {
        return type;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isComplex() {
        return complex;
    }

    public boolean isTable() {
        return table;
    }

    public boolean isCreatable() {
        return creatable;
    }

    /**
     * @return true if the values of the property are references to other objects
     *         (AttRef, TableRef, GUIAttRef), shown as hyperlinks
     */
    public boolean isHyperlink() {
        // Exact class name match on type, so subclasses of these are not shown as hyperlinks.
        return AttRef.class.getName().equals(type)
                || TableRef.class.getName().equals(type)
                || GUIAttRef.class.getName().equals(type);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getTableHasAdd() {
        return tableHasAdd;
    }

    public void setTableHasAdd(boolean tableHasAdd) {
        this.tableHasAdd = tableHasAdd;
    }

    public boolean getTableHasDelete() {
        return tableHasDelete;
    }

    public void setTableHasDelete(boolean tableHasDelete) {
        this.tableHasDelete = tableHasDelete;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AxxUnit getUnit() {
        return unit;
    }

    public void setUnit(AxxUnit unit) {
        this.unit = unit;
    }

    /**
     * @param defaultValue the value a new row gets for this property
     */
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(String userLabel) {
        this.userLabel = userLabel;
    }

    public String getShortUserLabel() {
        return shortUserLabel;
    }

    public void setShortUserLabel(String shortUserLabel) {
        this.shortUserLabel = shortUserLabel;
    }

    /**
     * @param icon the name of the image file of the property
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @return the constraints of the columns, for a table property
     */
    public Map getTableConstraints() {
        return tableConstraints;
    }

    /**
     * @param tableConstraints the constraints of the columns (column id to PropertyConstraint), for a table property
     */
    public void setTableConstraints(Map tableConstraints) {
        this.tableConstraints = tableConstraints;
    }

    /**
     * A copy that can be changed (e.g. made read only) without changing this one.
     */
    public PropertyConstraint clone() {
        // Object.clone is shallow: the constraint, unit, default value and table constraints map
        // are shared with the original.
        try {
            return (PropertyConstraint) super.clone();
        } catch (CloneNotSupportedException ex) {
            // Cannot happen, as this class implements Cloneable.
            throw new InternalError(ex.toString());
        }
    }
}
