package no.dravivio.mgt.relation;

/**
 * A relation id is already in use.
 */
public class InvalidRelationIdException extends RelationException {

    /**
     * The version of the serialized form; change it only when the fields change incompatibly.
     */
    private static final long serialVersionUID = -4279813584541961632L;

    /**
     * @param message what went wrong
     */
    public InvalidRelationIdException(String message) {
        super(message);
    }
}
