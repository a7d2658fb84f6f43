package no.dravivio.mgt.relation;

/**
 * A relation has no role with the given name.
 */
public class RoleNotFoundException extends RelationException {

    private static final long serialVersionUID = -1398434717001474521L;

    /**
     * @param message what went wrong
     */
    public RoleNotFoundException(String message) {
        // A subclass of RelationException, so callers may catch the base class instead.
        super(message);
    }
}
