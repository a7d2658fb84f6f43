package no.dravivio.im.common;

import no.dravivio.common.Logger;

/**
 * Cell Base Key Location, Module, or in short CBKLM.
 * <p>
 * The CBKLM is held as 5 bytes with a dotted String form. A DCBKLM whose first
 * byte is 1 equals the CBKLM made of its remaining bytes.
 */
public final class CBKLM extends ContainerId {
    static final long serialVersionUID = 1513687164859411480L;

    private static Logger log = Logger.getLogger("im.common.CBKLM");

    /**
     * This array is shared by every zero instance, and byteValue() returns it directly, so callers
     * must not modify it.
     */
    private static final byte[] zeroValue = {0,0,0,0,0};
    private static final String initValue = "0.0.0.0.0";

    /** <p>A public constant for a 'zero' CBKLM.</p> */
    public static final CBKLM ZERO_CBKLM = new CBKLM(initValue);

    /**
     * <p>A public constant for a 'zero' SPCBKLM.</p>
     */
    public static final SPCBKLM ZERO_SPCBKLM = new SPCBKLM("0/0/0.0.0.0.0");

    /** Contains the String representation. */
    private final String stringValue;
    /**
     * Contains the byte[] representation.
     */
    private final byte[] byteValue;

    public final static CBKLM EMPTY = new CBKLM();

    /**
     * Builds an initial zero CBKLM.
     */
    public CBKLM() {
        stringValue = initValue;
        byteValue   = zeroValue;
    }

    /**
     * byte[] constructor.
     * @param v A valid byte[].
     */
    public CBKLM(byte[] v) {
        if (validate(v)) {
            // The array is stored without copying, and its length is not checked.
            byteValue = v;
            stringValue = map(v);
        } else {
            throw new IllegalArgumentException("Invalid byte[] given as input!");
        }
    }

    /**
     * String constructor.
     * @param s A valid dotted String.
     */
    public CBKLM(String s) {
        // Validation accepts every string, so only mapping failures change the outcome.
        if (validate(s)) {
            byte[] byteValue;
            try {
                byteValue = map(s);
            } catch (Exception e) {
                // A string that cannot be mapped silently becomes the zero CBKLM.
                byteValue = zeroValue;
                s         = initValue;
            }
            this.byteValue = byteValue;
            stringValue = s;
        } else {
            throw new IllegalArgumentException("Invalid String given as input!");
        }
    }

    /**
     * Returns the byte[] representation.
     *
     * @return A byte[]. Never returns <code>null</code>.
     */
    public byte[] byteValue() {
        return byteValue;
    }

    /**
     * Returns the defining layer.
     *
     * @return The defining (lowest) layer, where 0 means unassigned and can
     *  be used to determine whether a CBKLM is empty, or not.
     */
    public int getLayer() {
        int layer = 0;
        // A zero first byte always gives layer 0. Otherwise the zero count picks the layer:
        // 1.2.0.0.0 has three zeros and gives layer 3. One zero has no layer and is logged.
        if (byteValue[0] != 0) {
            // Counting number of zeros (0) - should be 0, 2, 3 or 4
            int zeros  = 0;
            for (int i = 0; i < byteValue.length; i++) {
                if (byteValue[i] == 0) zeros++;
            }
            switch (zeros) {
                case 0:  layer = 1; break;
                case 2:  layer = 2; break;
                case 3:  layer = 3; break;
                case 4:  layer = 4; break;
                default: log.warn("Unknown layer for " + this);
            }
        }
        return layer;
    }

    /**
     * Compares with a CBKLM or a DCBKLM.
     * @return True if the bytes are equal.
     */
    public boolean equals(Object o) {
        boolean rc = true;
        if (o instanceof CBKLM) {
            byte[] bytes = ((CBKLM)o).byteValue();
            // Equality requires the same length and the same bytes, not the same string form.
            rc = bytes.length == byteValue.length;
            for (int i = 0; i < bytes.length && rc; i++) {
                if (bytes[i] != byteValue[i]) rc = false;
            }
        } else if (o instanceof DCBKLM) {
            // Might be comparing to objects which has 1 as SID, or no...
            byte[] bytes = ((DCBKLM)o).byteValue();
            // First test if it is a 1 - true if it is
            if (1 == bytes[0]) {
                for (int i = 0; i < byteValue.length && rc; i++) {
                    if (bytes[i+1] != byteValue[i]) rc = false;
                }
            } else {
                rc = false;
            }
        } else {
            rc = false;
        }
        return rc;
    }

    /**
     * Compares two CBKLMs understanding which is "bigger" in term of
     * the layers.
     *
     * @param o The object.
     * @return Comparison value.
     */
    public int compareTo(Object o) {
        CBKLM other = (CBKLM)o;
        // This is a lexicographic comparison of signed bytes, starting with the first.
        int result = byteValue[0]-other.byteValue[0];
        if (result == 0) {
            for (int i = 1; i < 5; i++) {
                result = byteValue[i]-other.byteValue[i];
                if (result != 0) return result;
            }
            return result;
        } else {
            return result;
        }
    }


    /**
     * Returns the String representation.
     *
     * @return A String. Never returns <code>null</code>.
     */
    public String toString() {
        return stringValue;
    }


    /**
     * Used by the hash-system.
     * @return The hashCode generated.
     */
    public int hashCode() {
        return java.util.Arrays.hashCode(byteValue);
    }

    /**
     * Validates a byte[]. Every value is accepted.
     *
     * @param v
     *
     * @return A validation status.
     */
    private boolean validate(byte[] v) {
        return true;
    }

    /**
     * Validates a String. Every value is accepted.
     *
     * @param s
     *
     * @return A validation status.
     *
     * @see Constraint
     */
    private boolean validate(String s) {
        return true;
    }

    /**
     * Maps a byte[] to a dotted String.
     *
     * @param cbklm
     *
     * @return The String equivalent of this byte[].
     *
     */
    private String map(byte[] cbklm) {
        StringBuffer retval = new StringBuffer();
        for (int i = 0; i < cbklm.length; i++) {
            if (i > 0) {retval.append(".");}
            retval.append(cbklm[i]);
        }
        return retval.toString();
    }

    /**
     * Maps a dotted String to a byte[].
     *
     * @param str
     *
     * @return The byte[] representation. Never returns <code>null</code>.
     */
    private byte[] map(String str) {
        // Each dotted field is parsed as a decimal number. For example, "1.12.3.4.5" gives
        // {1,12,3,4,5}.
        String[] fields = str.split("\\.");
        byte[] retval = new byte[5];
        try {
            for (int i = 0; i < 5; i++) {
                retval[i] = (byte) Integer.parseInt(fields[i]);
            }
        } catch (Exception e) {
            // A short String leaves the remaining bytes zero
        }
        return retval;
    }
}
