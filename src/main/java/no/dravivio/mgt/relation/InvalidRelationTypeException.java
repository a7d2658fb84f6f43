package no.dravivio.mgt.relation;

/**
 * A relation type is already defined, or is not well formed.
 */
public class InvalidRelationTypeException extends RelationException {

    /**
     * The version of the serialized form; change it only when the fields change incompatibly.
     */
    private static final long serialVersionUID = 1736431963718606213L;

    /**
     * @param message what went wrong
     */
    public InvalidRelationTypeException(String message) {
        super(message);
    }
}
