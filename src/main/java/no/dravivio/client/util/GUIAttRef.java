package no.dravivio.client.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.rule.inf.IBusinessRule;

/**
 * A <i>Graphical</i> AttRef: a reference to a managed object together with a cache
 * of some of its attributes, as shown in the GUI (e.g. the attributes of a complex
 * attribute shown in a form, or the name of a linked object shown in a table).
 * <p>
 * The attributes to be shown are registered with add(name); fetch loads their
 * values, set changes a value locally and commit writes the changed values back.
 * An attribute that is a table is held as an AxxMBTableModel of that table.
 */
public class GUIAttRef extends AttRef implements Comparable<GUIAttRef> {

    static final long serialVersionUID = 1L;

    private boolean table;
    private List<String> names = new ArrayList<String>();
    private Map<String, Object> values = new HashMap<String, Object>();
    private Map<String, Object> edited = new HashMap<String, Object>();
    /**
     * Constraints, rules and fetch state are not serialized; a deserialized reference reports not
     * fetched.
     */
    private transient Map constraints;
    private transient Map<MOID, Object> businessRules;
    private transient boolean fetched;
    private transient MOID fetchedMoid;

    /**
     * @param ref the reference; a TableRef makes a table reference
     */
    public GUIAttRef(AttRef ref) {
        this(ref.getMoid(), ref instanceof TableRef);
    }

    /**
     * @param moid the referenced object (may be null)
     * @param table true if the reference is a table reference
     */
    protected GUIAttRef(MOID moid, boolean table) {
        super(moid);
        this.table = table;
    }

    /**
     * Ordered by the referenced object, as AttRef is equal (the form's detail groups keep the
     * references of a row in a sorted set).
     */
    public int compareTo(GUIAttRef other) {
        // A null MOID sorts as empty text, so before all others.
        String a = getMoid() == null ? "" : getMoid().toString();
        String b = other.getMoid() == null ? "" : other.getMoid().toString();
        return a.compareTo(b);
    }

    /**
     * @return true if this is a reference to a table
     */
    public boolean isTable() {
        return table;
    }

    /**
     * Register an attribute to be fetched.
     *
     * @param name the name of the attribute
     */
    public void add(String name) {
        // Each name is registered once, in the order first added.
        if (!names.contains(name)) {
            names.add(name);
        }
    }

    /**
     * Register an attribute with a known value (not an edit).
     *
     * @param name the name of the attribute
     * @param value its value
     */
    public void add(String name, Object value) {
        add(name);
        // Put in the fetched values, not the edits, so commit does not write it.
        values.put(name, value);
    }

    /**
     * @param name the name of an attribute
     * @return the (changed) value of the attribute, null if unknown
     */
    public Object get(String name) {
        // containsKey lets an edit to null win over the fetched value.
        if (edited.containsKey(name)) {
            return edited.get(name);
        }
        return values.get(name);
    }

    /**
     * Change the value of an attribute; it is written by commit.
     *
     * @param name the name of the attribute
     * @param value the new value
     */
    public void set(String name, Object value) {
        add(name);
        edited.put(name, value);
    }

    /**
     * @param name the name of an attribute
     * @return true if the attribute has been changed and not committed
     */
    public boolean isEdited(String name) {
        return edited.containsKey(name);
    }

    /**
     * @param name the name of an attribute
     * @return the object holding the attribute
     */
    public MOID getMOID(String name) {
        // Only dotted names go through the management lookup; if it fails the reference's own
        // object is used.
        if (name.indexOf('.') != -1 && getMoid() != null) {
            try {
                return MgtUtil.getInstance().getMOID(getMoid(), name);
            } catch (Exception e) {
                return getMoid();
            }
        }
        return getMoid();
    }

    /**
     * @param name the name of an attribute
     * @return its constraint, null if not known (see resolveContext)
     */
    public PropertyConstraint getPropertyConstraint(String name) {
        return constraints != null ? (PropertyConstraint) constraints.get(name) : null;
    }

    /**
     * Load the constraints of the attributes of the referenced object.
     *
     * @throws Exception if the constraints cannot be read
     */
    public void resolveContext() throws Exception {
        MOID moid = getMoid();
        // With no referenced object there are no constraints and the loop below adds none.
        constraints = moid != null ? MgtUtil.getInstance().getConstraints(moid) : null;
        // a name "a.b" is the attribute b of the object the reference a leads to
        for (String name : names) {
            int dot = name.lastIndexOf('.');
            if (constraints != null && dot != -1) {
                MOID ref = MgtUtil.getInstance().getMOID(moid, name);
                // For "a.b" the constraint "b" of the object reached through "a" is stored under
                // "a.b".
                Object pc = ref != null ? MgtUtil.getInstance().getConstraints(ref).get(name.substring(dot + 1)) : null;
                if (pc != null) {
                    constraints.put(name, pc);
                }
            }
        }
    }

    /**
     * @return true if the registered attributes have been fetched for the referenced object
     */
    public boolean isFetched() {
        // A fetch counts only while the referenced MOID equals the one fetched for.
        return fetched && (fetchedMoid == null ? getMoid() == null : fetchedMoid.equals(getMoid()));
    }

    /**
     * Fetch the values of the registered attributes and the business rule of the
     * referenced object. Changes not committed are kept.
     *
     * @param appContext the application context, for the progress of table loading (may be null)
     * @throws Exception if the values cannot be read
     */
    public void fetch(ApplicationContext appContext) throws Exception {
        MOID moid = getMoid();
        // Reset on each fetch, so after any fetch this map is non-null even when empty.
        businessRules = new HashMap<MOID, Object>();
        if (moid != null && names.size() > 0) {
            MgtUtil util = MgtUtil.getInstance();
            Map<String, Object> attributes = util.getAttributes(moid, new Filter(0, names.toArray()));
            // a name "a.b": read with the other attributes of the object the reference a leads to
            Map<String, List<String>> refs = new HashMap<String, List<String>>();
            for (String name : names) {
                int dot = name.lastIndexOf('.');
                if (dot != -1) {
                    // For "a.b.c" the path is "a.b" and the attribute "c".
                    String path = name.substring(0, dot);
                    if (!refs.containsKey(path)) {
                        refs.put(path, new ArrayList<String>());
                    }
                    refs.get(path).add(name.substring(dot + 1));
                }
            }
            for (Map.Entry<String, List<String>> ref : refs.entrySet()) {
                // getMOID gives the object holding a dotted attribute, so a placeholder last part
                // gives the object the path leads to.
                MOID refMoid = util.getMOID(moid, ref.getKey() + ".x");
                Map<String, Object> refValues = refMoid != null ? util.getAttributes(refMoid, new Filter(0, ref.getValue().toArray())) : null;
                // If the first read gave nothing, the values read through references are dropped
                // too.
                if (refValues != null && attributes != null) {
                    for (Map.Entry<String, Object> value : refValues.entrySet()) {
                        attributes.put(ref.getKey() + "." + value.getKey(), value.getValue());
                    }
                }
            }
            if (attributes != null) {
                for (Iterator<String> i = names.iterator(); i.hasNext();) {
                    String name = i.next();
                    // Names missing from the result keep their earlier values; edits are untouched
                    // as they are held apart.
                    if (attributes.containsKey(name)) {
                        Object value = attributes.get(name);
                        if (value instanceof TableRef) {
                            // A table attribute is held as a loaded table model instead of its
                            // reference.
                            value = loadTable(((TableRef) value).getMoid(), appContext);
                        }
                        values.put(name, value);
                    }
                }
            }
            IBusinessRule rule = util.getBusinessRule(moid);
            if (rule != null) {
                businessRules.put(moid, rule);
            }
        }
        // Set even when there was no object or no name to fetch.
        fetched = true;
        fetchedMoid = moid;
    }

    /**
     * @return the business rule of the referenced object by its MOID, null before fetch
     */
    public Map<MOID, Object> getBusinessRules() {
        return businessRules;
    }

    /**
     * Write the changed attributes to the referenced object and save the tables.
     *
     * @param appContext the application context, for the progress of saving (may be null)
     * @throws Exception if writing fails
     */
    public void commit(ApplicationContext appContext) throws Exception {
        MOID moid = getMoid();
        if (moid != null && edited.size() > 0) {
            Map<String, Object> attributes = new HashMap<String, Object>();
            for (Iterator<String> i = edited.keySet().iterator(); i.hasNext();) {
                String name = i.next();
                Object value = edited.get(name);
                // Table models are not written as attributes; they are saved on their own below.
                if (!(value instanceof AxxMBTableModel)) {
                    attributes.put(name, value);
                }
            }
            for (Iterator<String> i = attributes.keySet().iterator(); i.hasNext();) {
                String name = i.next();
                // Dotted names are written one by one through their reference; the rest go in a
                // single setAttributes call.
                if (name.indexOf('.') != -1) {
                    MgtUtil.getInstance().setAttribute(moid, name, attributes.get(name));
                    i.remove();
                }
            }
            if (attributes.size() > 0) {
                MgtUtil.getInstance().setAttributes(moid, attributes);
            }
            // Edits become fetched values only after all writes succeed; a failed write leaves
            // them edited.
            values.putAll(edited);
            edited.clear();
        }
        DesktopWindow app = appContext != null ? appContext.getDesktopWindow() : null;
        // Tables are saved even when nothing else was edited or there is no referenced object.
        for (Iterator<Object> i = values.values().iterator(); i.hasNext();) {
            Object value = i.next();
            if (value instanceof AxxMBTableModel) {
                AxxMBTableModel model = (AxxMBTableModel) value;
                model.save(app);
                Exception[] exceptions = model.getExceptions();
                if (exceptions.length != 0) {
                    // The first failing table stops the loop; later tables, in unspecified HashMap
                    // order, are not saved.
                    throw exceptions[0];
                }
                // Marks are cleared only after a save without errors, so a failed save keeps them.
                model.clearMarkedRows();
            }
        }
    }

    /**
     * A model of a table, with the constraints of its rows, not loaded.
     *
     * @param tableMoid the table (may be a MOID without object id, for an empty table)
     */
    protected AxxMBTableModel createTableModel(MOID tableMoid) throws Exception {
        Map tableConstraints = MgtUtil.getInstance().getConstraints(tableMoid);
        // Type 0 includes exactly the attributes that have constraints.
        AxxMBTableModel model = new AxxMBTableModel(tableMoid, new Filter(0, tableConstraints));
        model.setConstraints(tableConstraints);
        // the user's changes of the rows are kept for the save, as in a table of the form itself
        model.setMonitorAdd(true);
        return model;
    }

    private AxxMBTableModel loadTable(MOID tableMoid, ApplicationContext appContext) throws Exception {
        AxxMBTableModel model = createTableModel(tableMoid);
        // Without an application context the table loads with no window for progress.
        model.load(appContext != null ? appContext.getDesktopWindow() : null);
        return model;
    }
}
