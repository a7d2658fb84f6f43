package no.dravivio.mgt.relation;

/**
 * No relation has the given id, or matches the given criteria.
 */
public class RelationNotFoundException extends RelationException {

    private static final long serialVersionUID = 2407312081917406625L;

    /**
     * @param message what went wrong
     */
    public RelationNotFoundException(String message) {
        // Extends RelationException, so a handler of the base class catches this one too.
        super(message);
    }
}
