package no.dravivio.im.common.pm;

/**
 * A collector could not collect the PM data asked for.
 */
public class PMDataException extends Exception {

    private static final long serialVersionUID = -8417936026430551204L;

    /**
     * @param message what failed
     */
    public PMDataException(String message) {
        // Only the message is carried; no cause is attached.
        super(message);
    }
}
