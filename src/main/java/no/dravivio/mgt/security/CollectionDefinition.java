package no.dravivio.mgt.security;

/**
 * A named collection of permissions, such as the permissions making up a
 * function of the application. The name is what the audit log records as the
 * function of a checked permission.
 */
public class CollectionDefinition extends NegatablePermissionCollection
{
    static final long serialVersionUID = -1703745019367218415L;

    private String name;

    /**
     * The name is not checked; a null name gives null from getName and
     * "CollectionDefinition[null]" from toString.
     */
    public CollectionDefinition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return "CollectionDefinition[" + name + "]";
    }

}// CollectionDefinition
