package no.dravivio.bs.fm;

import java.io.Serializable;

/**
 * Response of an alarm management operation (acknowledge, comment, remove). The result is 0 when the
 * operation went as requested.
 */
public class MgtOpResp implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, so a response whose result is never set reports that the operation went as
     * requested.
     */
    private int result = 0;

    /**
     * @return The result code; 0 means the operation went as requested.
     */
    public int getResult() {
        return result;
    }

    /**
     * @param result The result code.
     */
    public void setResult(int result) {
        this.result = result;
    }
}
