package no.dravivio.mgt.relation;

/**
 * No relation type has the given name.
 */
public class RelationTypeNotFoundException extends RelationException {

    private static final long serialVersionUID = -4346367311307342546L;

    /**
     * @param message what went wrong
     */
    public RelationTypeNotFoundException(String message) {
        // Declared by getRelationType on both RelationService and RelationServiceDB.
        super(message);
    }
}
