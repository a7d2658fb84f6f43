package no.dravivio.mgt.relation;

/**
 * A role value does not fit the role type of the relation type.
 */
public class InvalidRoleValueException extends RelationException {

    /**
     * The version of the serialized form; change it only when the fields change incompatibly.
     */
    private static final long serialVersionUID = -5097151117656418232L;

    /**
     * @param message what went wrong
     */
    public InvalidRoleValueException(String message) {
        super(message);
    }
}
