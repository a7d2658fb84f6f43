package no.dravivio.mgt.relation;

/**
 * A relation type has no role type with the given name.
 */
public class RoleTypeNotFoundException extends RelationException {

    private static final long serialVersionUID = 6413893911046214893L;

    /**
     * @param message what went wrong
     */
    public RoleTypeNotFoundException(String message) {
        // Thrown by RelationType.getRoleType when none of its role types has the name.
        super(message);
    }
}
