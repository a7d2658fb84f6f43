package no.dravivio.il.axxrpc;

import no.dravivio.il.axxrpc.protocol_1_2.AxxRpcProtocol_1_2;
import no.dravivio.il.axxrpc.protocol_1_3.AxxRpcProtocol_1_3;

/**
 * Gives the protocol implementation for the XRPC protocol version an NE reports.
 */
public class ProtocolFactory {

    private ProtocolFactory() {
    }

    /**
     * @param version The protocol version, "1.2" or "1.3".
     * @return A new protocol instance for that version.
     * @throws IllegalArgumentException for a version that is not supported (null included).
     */
    public static AxxRpcProtocol getProtocol(String version) {
        // The constant is compared first, so a null version reaches the exception instead of
        // throwing a NullPointerException.
        if ("1.2".equals(version)) {
            return new AxxRpcProtocol_1_2();
        } else if ("1.3".equals(version)) {
            // Each call returns a new instance, never a shared one.
            return new AxxRpcProtocol_1_3();
        }
        throw new IllegalArgumentException("Unsupported protocol version '" + version + "'");
    }
}
