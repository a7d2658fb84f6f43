package no.dravivio.common.as;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * MethodMap with fast access by method name but
 * slower lookup through several possible
 * overloaded matches of pure methods names or
 * matching if they are equal to given signature
 *
 */
public class MethodMap extends HashMap {

    /**
     * Get a registered method by name only.
     * If overloaded methods exist they are indistinguishable
     * and the first registered match is given
     * @param name name of the method to get
     */
    public Method getMethod(String name) {
        // Each entry holds either a single Method or, once a name is overloaded, a Collection of
        // Methods.
        Method result = null;
        Object obj = get(name);
        if (obj != null) {
            if (obj instanceof Method) {
                result = (Method)obj;
            } else {
                Collection c = (Collection)obj;
                if (!c.isEmpty()) {
                    result = (Method)c.iterator().next();
                }
            }
        }
        return result;
    }

    /**
     * Get a registered method by name.
     * If overloaded methods exist they are separated on equals of 
     * the signature
     * @param name name of the method to get
     * @param sig array of method classes in signature to match
     */
    public Method getMethod(String name, Class[] sig) {
        // A name with a single registered Method is returned without checking the signature, so a
        // call with other parameter types still matches it.
        Method result = null;
        Object obj = get(name);
        if (obj != null) {
            if (obj instanceof Method) {
                result = (Method)obj;
            } else {
                Collection c = (Collection)obj;
                Iterator methods = c.iterator();
                while (methods.hasNext()) {
                    Method method = (Method)methods.next();
                    Class[] methodSig = method.getParameterTypes();
                    // Parameter types must match exactly, so a subclass argument type does not
                    // match a supertype parameter.
                    if (Arrays.equals(methodSig, sig)) {
                        result = method;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Add methods declared on interface and all super interfaces
     */
    public void addAll(Class[] intf) {
        // The set removes interfaces reachable through several paths, so shared super-interface
        // methods are added only once.
        Set all = new HashSet();
        for (int i = 0; i < intf.length; i++) {
            Class class1 = intf[i];
            getInterfaces(all, class1);
        }

        this.add((Class[])all.toArray(new Class[all.size()]));
    }

    /**
     * Recursive getting all this and super interfaces
     */
    private Set getInterfaces(Set set, Class intf) {
        if (set == null) {
            set = new HashSet();
        }
        set.add(intf);
        // Recursion ends at interfaces with no super-interfaces; a class that is seen again is
        // walked again, but the set keeps one copy.
        Class[] sup = intf.getInterfaces();
        for (int i = 0; i < sup.length; i++) {
            Class class1 = sup[i];
            this.getInterfaces(set, class1);
        }
        return set;
    }

    /**
     * Add the interface classes methods to the map
     * @param intf the interface classes to add
     */
    public void add(Class[] intf) {
        for (int i = 0; i < intf.length; i++) {
            Class cl = intf[i];
            add(cl);
        }
    }

    /**
     * Add the interface class methods to the map
     * @param intf the interface class to add
     */
    public void add(Class intf) {
        // Only methods declared on this class are read; inherited ones are added only when their
        // interface is passed in too, as addAll does.
        Method[] ms = intf.getDeclaredMethods();
        for (int j = 0; j < ms.length; j++) {
            Method meth = ms[j];
            String name = meth.getName();
            Object existing = super.get(name);
            if (existing == null) {
                //case 1: single entry
                super.put(name,meth);
            } else if (existing instanceof Collection) { 
                //case 2: multiple entries
                ((Collection)existing).add(meth);
            } else {
                // case 3: replace existing entry with collection
                Collection c = new ArrayList();
                // The existing Method keeps first place, which is the one getMethod(name) returns.
                c.add(existing);
                c.add(meth);
                super.put(name,c);
            }
        }
    }
}
