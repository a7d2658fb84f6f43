package no.dravivio.bs.fm;

/**
 * Response of the acknowledge operation. It counts the alarms that were acknowledged already; the
 * result is then set to 1.
 */
public class AckResp extends MgtOpResp {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0 and changes only through incrementAlreadyAcknowledged, one alarm per call.
     */
    private int numAlreadyAcknowledged = 0;

    /**
     * Counts one more alarm that was acknowledged already.
     */
    public void incrementAlreadyAcknowledged() {
        numAlreadyAcknowledged++;
    }

    /**
     * @return The number of alarms that were acknowledged already.
     */
    public int getNumAlreadyAcknowledged() {
        return numAlreadyAcknowledged;
    }
}
