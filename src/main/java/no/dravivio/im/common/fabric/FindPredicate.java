package no.dravivio.im.common.fabric;

import no.dravivio.mgt.MOID;

import org.apache.commons.collections.Predicate;

/**
 * True for the class name of the given MOID, for finding the class of a MOID in a collection of
 * supported class names.
 */
public class FindPredicate implements Predicate {

    private final String classname;

    /**
     * @param moid the MOID whose class is looked for
     */
    public FindPredicate(MOID moid) {
        this.classname = (moid == null) ? null : moid.getClassname();
    }

    public boolean evaluate(Object o) {
        // A null MOID or class name matches nothing. Only a String element equal to the class name
        // matches.
        return classname != null && classname.equals(o);
    }
}
