package no.dravivio.im.common;

/**
 * Domain Cell Base Key Location, Module (DCBKLM), held as 6 bytes
 * with a dotted String form.
 */
public class DCBKLM extends ContainerId {
    static final long serialVersionUID = 1513622229411480L;

    private static final byte[] zeroValue = {0,0,0,0,0,0};
    private static final String initValue = "0.0.0.0.0.0";

    /** Contains the String representation. */
    private final String stringValue;

    /** Contains the byte[] representation. */
    private final byte[] byteValue;

    /**
     * isEmpty compares against this value, so any DCBKLM with all six bytes zero is empty.
     */
    public final static DCBKLM EMPTY = new DCBKLM(initValue);

    /**
     * Builds an initial zero DCBKLM.
     */
    public DCBKLM() {
        stringValue = initValue;
        byteValue   = zeroValue;
    }

    /**
     * byte[] constructor.
     * @param v A valid byte[].
     */
    public DCBKLM(byte[] v) {
        if (validate(v)) {
            // The array is stored without copying. Any non-empty length is accepted.
            byteValue = v;
            stringValue = map(v);
        } else {
            throw new IllegalArgumentException("Invalid byte[] given as input!");
        }
    }

    /**
     * Validates a byte[].
     *
     * @param v
     *
     * @return A validation status.
     */
    private boolean validate(byte[] v) {
        if (v==null) {
            return false;
        }
        if (v.length==0) {
            return false;
        }
        return true;
    }

    /**
     * String constructor, accepting a dotted or a hex String.
     * @param s A valid dotted String.
     */
    public DCBKLM(String s) {
        if (validate(s)) {
            // A string that contains no dot is read as hex. For example, 06DF3B
            // becomes 6.223.59.
            if (s.indexOf('.') < 0) s = parseHexToDottedDCBLKM(s);

            byte[] byteValue;
            try {
                // Mapping parses each dotted field as a decimal number. Any mapping failure
                // silently gives the zero DCBKLM.
                byteValue = map(s);
            } catch (Exception e) {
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
     * Parses a DCBKLM hex string and returns the decimal String representation
     * (e.g. 06DF3B to 6.223.59).
     *
     * @param dcblkmHexStr A hex String.
     * @return A dotted byte String.
     */
    private String parseHexToDottedDCBLKM(String dcblkmHexStr) {
        StringBuffer sb = new StringBuffer(12);
        int l = dcblkmHexStr.length();
        for (int i = 0; i < l; i = i+2) {
          // The hex string must have an even length, or the final substring throws.
          String hexStr = dcblkmHexStr.substring(i, i+2);
          int dec = Integer.parseInt(hexStr, 16);
          if ((i + 2) < l) {
            sb.append(""+dec+".");
          } else {
            sb.append(""+dec);
          }
        }
        return sb.toString();
    }

    /**
     * Maps a byte[] to a dotted String.
     *
     * @param dcbklm
     *
     * @return The String equivalent of this byte[].
     */
    private String map(byte[] dcbklm) {
        StringBuffer retval = new StringBuffer();
        for (int i = 0; i < dcbklm.length; i++) {
            if (i > 0) {retval.append(".");}
            retval.append(dcbklm[i]);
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
        String[] fields = str.split("\\.");
        byte[] retval = new byte[6];
        try {
            for (int i = 0; i < 6; i++) {
                retval[i] = (byte) Integer.parseInt(fields[i]);
            }
        } catch (Exception e) {
            // A short String leaves the remaining bytes zero
        }
        return retval;
    }

    /**
     * Validates a String.
     *
     * @param s
     *
     * @return A validation status.
     *
     * @see Constraint
     */
    private boolean validate(String s) {
        if (s==null) {
            return false;
        }
        if (s.length()==0) {
            return false;
        }
        return true;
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
     * @return True if args are identical.
     */
    public boolean equals(Object o) {
        // Traverse the cbklm layers, and as long as equal go on!
        boolean rc = true;
        if (o instanceof DCBKLM) {
            byte[] bytes = ((DCBKLM)o).byteValue();
            // Equality requires the same length and the same bytes.
            rc = bytes.length == byteValue.length;
            for (int i = 0; i < bytes.length && rc; i++) {
                if (bytes[i] != byteValue[i]) rc = false;
            }
        } else if (o instanceof CBKLM) {
            // Equality with a CBKLM holds only when this first byte is 1 and the remaining bytes
            // match the CBKLM.
            if (1 == this.byteValue()[0]) {
                byte[] bytes = new byte[((CBKLM)o).byteValue().length + 1];
                bytes[0] = 1;
                System.arraycopy(((CBKLM)o).byteValue(),0,bytes,1,bytes.length-1);
                for (int i = 0; i < bytes.length && rc; i++) {
                    if (bytes[i] != byteValue[i]) rc = false;
                }
            } else {
                rc = false; // are known to be different
            }
        } else {
            rc = false;
        }
        return rc;
    }

    /**
     * Returns a hex representation of the DCBKLM.
     *
     * @return The hex representation.
     */
    public String toHexString() {
        byte[] bytes = byteValue();
        StringBuffer sb = new StringBuffer(12);
        for (int i = 0; i < bytes.length; i++) {
          byte b      = bytes[i];
          // Each byte is taken as unsigned, so 0x80 gives 80.
          // Bytes below 16 get a leading zero, so 0x0F gives 0f.
          String s    = Integer.toHexString(b & 0xff);
          if (s.length() <= 1)
            sb.append("0");
          sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Returns a hex representation of the first three bytes of the DCBKLM.
     *
     * @return The hex representation.
     */
    public String toDCBHexString() {
        byte[] bytes = byteValue();
        StringBuffer sb = new StringBuffer(6);
        // These are bytes 0 to 2 only.
        for (int i = 0; i < 3; i++) {
          byte b      = bytes[i];
          String s    = Integer.toHexString(b & 0xff);
          if (s.length() <= 1)
            sb.append("0");
          sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Returns a hex representation of the first two bytes of the DCBKLM.
     *
     * @return The hex representation.
     */
    public String toDCHexString() {
        byte[] bytes = byteValue();
        StringBuffer sb = new StringBuffer(4);
        for (int i = 0; i < 2; i++) {
          byte b      = bytes[i];
          String s    = Integer.toHexString(b & 0xff);
          if (s.length() <= 1)
            sb.append("0");
          sb.append(s);
        }
        return sb.toString();
    }
    /**
     * Returns a hex representation of the first four bytes of the DCBKLM.
     *
     * @return The hex representation.
     */
    public String toDCBKHexString() {
        byte[] bytes = byteValue();
        StringBuffer sb = new StringBuffer(6);
        for (int i = 0; i < 4; i++) {
          byte b      = bytes[i];
          String s    = Integer.toHexString(b & 0xff);
          if (s.length() <= 1)
            sb.append("0");
          sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Returns a hex representation of the last three bytes of the DCBKLM.
     *
     * @return The hex representation.
     */
    public String toKLMHexString() {
        byte[] bytes = byteValue();
        StringBuffer sb = new StringBuffer(6);
        // These are bytes 3 to 5, after the first three bytes.
        for (int i = 3; i < 6; i++) {
          byte b      = bytes[i];
          String s    = Integer.toHexString(b & 0xff);
          if (s.length() <= 1)
            sb.append("0");
          sb.append(s);
        }
        return sb.toString();
    }
    /**
     * Compares two DCBKLMs understanding which is "bigger" in term of
     * the layers.
     *
     * @param o The object.
     * @return Comparison value.
     */
    public int compareTo(Object o) {
        DCBKLM other = (DCBKLM)o;
        // This is a lexicographic comparison of signed bytes over all six positions.
        int result = byteValue[0]-other.byteValue[0];
        if (result == 0) {
            for (int i = 1; i < 6; i++) {
                result = byteValue[i]-other.byteValue[i];
                if (result != 0) return result;
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * @return String representation.
     */
    public String toString() {
        return stringValue;
    }

    /**
     * @return hashcode.
     */
    public int hashCode() {
        return java.util.Arrays.hashCode(byteValue);
    }

    /**
     * Returns whether this DCBKLM is empty.
     *
     * @return <code>true</code>, if this DCBKLM is empty; <code>false</code>, otherwise.
     */
    public boolean isEmpty() {
        boolean res = equals(EMPTY);
        return res;
    }
}
