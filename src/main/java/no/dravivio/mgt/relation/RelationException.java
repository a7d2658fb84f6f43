package no.dravivio.mgt.relation;

/**
 * Base of the exceptions of the relation service.
 */
public class RelationException extends Exception {

    private static final long serialVersionUID = -6620163522815744153L;

    /**
     * @param message what went wrong
     */
    public RelationException(String message) {
        // This is a checked exception, so callers of the relation service must catch or declare
        // it.
        super(message);
    }
}
