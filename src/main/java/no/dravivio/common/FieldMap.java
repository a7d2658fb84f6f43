package no.dravivio.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <code>FieldMap</code> implements the <code>Map</code> interface for any object. Each field in the 
 * object maps to a key - value in the <code>Map</code> interface. 
 * The fields are transfromed on the fly between the <code>Map</code> and the object.<br>
 * <p>
 * Example:<br>
 * <code><pre>
 * class Object {
 *				public String name;
 *				public String password;
 *				}
 *Object object = new Object();
 *FieldMap m = new FieldMap (object);
 *m.put ("name", "someone");
 *m.put ("password", "secret");
 *String name = (String)m.get ("name");
 *</pre></code>
 *</p>
 */
public class FieldMap extends AbstractMap {

    private Object object;
    private Set set = new HashSet();
    private boolean firstUpper = false;

    /**
     * Constructor.
     */
    public FieldMap() {
        // With no argument the map reflects its own public fields, which is how subclasses such as
        // Test expose theirs.
        setObject(this);
    }

    /**
     * Constructor.
     * @param o The object are operating on (other than the FieldMap object its self)
     */
    public FieldMap(Object o) {
        setObject(o);
    }

    /**
     * Constructor
     * @param firstUpper <code>true</code> makes the first letter of the field names uppercase.
     */
    public FieldMap(boolean firstUpper) {
        this.firstUpper = firstUpper;
        setObject(this);
    }

    /**
     * Set the object to work on.
     */
    public void setObject(Object o) {
        object = o;
        set.clear();
        Class cls = o.getClass();
        Field fields[] = cls.getFields();
        if (fields != null) {
            for (int i = 0;
                    i < fields.length;
                    i++) {
                if ((fields[i].getModifiers() & Modifier.STATIC) == 0)
                    set.add(new FieldEntry(fields[i]));
            }
        }
    }

    /**
     * Return object being worked on.
     */
    public Object getObject() {
        return object;
    }
    
    /**
     * The entry set is built once in setObject from public instance fields; static fields are left
     * out. Adding or removing entries through this set changes the map view only, not the object's
     * fields.
     */
    @Override
    public Set entrySet() {
        return set;
    }

    @Override
    public Object put(Object key, Object value) {
        for (Object e : set) {
            Map.Entry entry = (Map.Entry) e;
            if (entry.getKey().equals(key))
                return entry.setValue(value);
        }
        return super.put(key, value);
    }


    public static void main(String args[]) {
        Test v = new Test();
        System.out.println(v);
    }

    static class Test extends FieldMap {

        public int size = 10;
        public String alotta = "Yeah";
        public boolean used = true;
    }

    class FieldEntry implements Map.Entry {

        String key;
        Field field;

        public FieldEntry(Field field) {
            this.field = field;
        }

        /**
         * The key is cached on first use, so firstUpper must be set before keys are read. For
         * example "size" becomes "Size" and a single-letter name "x" becomes "X".
         */
        public Object getKey() {
            if (key == null) {
                key = field.getName();
                if (firstUpper) {
                    if (key.length() > 1)
                        key = Character.toUpperCase(key.charAt(0)) + key.substring(1);
                    else
                        key = key.toUpperCase();
                }
            }
            return key;
        }

        /**
         * Access failures are printed and reported as null, so null can mean either a null field
         * or a read failure.
         */
        public Object getValue() {
            try {
                return field.get(object);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * The old value is read before writing; if the set fails, the field is unchanged but the
         * old value is still returned.
         */
        public Object setValue(Object value) {
            Object old = getValue();
            try {
                field.set(object, value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return old;
        }

        /**
         * Entries compare by key only; a non-FieldEntry argument throws ClassCastException.
         */
        public boolean equals(Object o) {
            return getKey().equals(((FieldEntry) o).getKey());
        }

        public int hashCode() {
            return getKey().hashCode();
        }
    }
}
