package no.dravivio.mgt.notification;

import java.io.Serializable;

/**
 * Where on the NE an alarm was raised: slot and port numbers and the CBKLM code, where
 * known. Numbers are 0 and the code null when unknown.
 */
public class AlarmLocation implements Serializable {

    private static final long serialVersionUID = -7018449325162703384L;

    private int slot;
    private int port;
    private String cbklm;

    /**
     * Creates an unknown location.
     */
    public AlarmLocation() {
    }

    public AlarmLocation(int slot, int port, String cbklm) {
        this.slot = slot;
        this.port = port;
        this.cbklm = cbklm;
    }

    /**
     * Written as slot/port, followed by the CBKLM code when there is one.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Slot 3, port 12 and code "X" give "3/12 X".
        sb.append(slot).append('/').append(port);
        if (cbklm != null) {
            sb.append(' ').append(cbklm);
        }
        return sb.toString();
    }
}
