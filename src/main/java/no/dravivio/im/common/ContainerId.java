package no.dravivio.im.common;

import java.io.Serializable;

/**
 * Base of the container identifiers of the IM (CBKLM, DCBKLM, MPLSLabel): an identifier held as a
 * few bytes, one digit per byte, that orders itself against identifiers of its own kind.
 */
public abstract class ContainerId implements Serializable, Comparable {
    /**
     * Kept fixed so that serialized identifiers of every subclass stay readable by both ends.
     */
    static final long serialVersionUID = -2376542901772114307L;

    /**
     * Returns the byte[] representation.
     *
     * @return A byte[]. Never returns <code>null</code>.
     */
    public abstract byte[] byteValue();

    /**
     * The identifier as one number, each byte taken as one decimal digit, so the CBKLM 1.2.3.0.0
     * gives 12300. The bytes hold single digits, so a five or six byte identifier stays below
     * 1000000.
     *
     * @return the number, never <code>null</code>
     */
    public Integer integerValue() {
        byte[] bytes = byteValue();
        int n = 0;
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is taken as one decimal digit, so 1.2.3.0.0 builds 1, 12, 123, 1230 and
            // then 12300.
            n = n * 10 + bytes[i];
        }
        return Integer.valueOf(n);
    }
}
