package no.dravivio.bs.fm;

/**
 * Response of the comment operation.
 */
public class CommentResp extends MgtOpResp {
    /**
     * Adds no fields; the response carries only the result code of MgtOpResp.
     */
    private static final long serialVersionUID = 1L;
}
