package no.dravivio.mgt.relation;

/**
 * Properties of a role type.
 */
public class RoleProp {

    /** No property. */
    public static final int NONE = 0;

    /**
     * The object having the role cannot be deleted as long as the relation exists.
     */
    public static final int STRICT_REL_DEPENDENCY = 1;

    /**
     * The constructor is private so this holder of constants is never instantiated.
     */
    private RoleProp() {
    }
}
