package no.dravivio.im.common;

import java.io.Serializable;

public class PathTracePattern implements OctetString, Serializable {
    static final long serialVersionUID = -7793207618911829392L;

    public static final int EMPTY_TRACE = 1;

    private int MIN_LENGTH = 0;

    private int MAX_LENGTH = 15;

    private String FORMAT_PATTERN = "";

    /**
     * Values are always held as exactly 15 bytes, zero-padded.
     */
    private byte[] byteValue = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    private String stringValue = null;

    public PathTracePattern() {
        stringValue = new String( byteValue );
    }

    public PathTracePattern( int type ) {
        // EMPTY_TRACE gives an empty string while the byte form stays 15 zero bytes, so equals and
        // hashCode differ from the no-argument instance.
        if ( type == 1 )
            stringValue = "";
        else
            stringValue = new String( byteValue );
    }

    public PathTracePattern( byte[] v ) {
        byteValue = padd( v );
        stringValue = new String( byteValue );
    }

    public PathTracePattern( String pattern ) {
        // Uses the platform default charset, so multi-byte characters may be split when truncated
        // at 15 bytes.
        byteValue = padd( pattern.getBytes() );
        stringValue = new String( byteValue );
    }

    /**
     * Sets the value from a string, padded or truncated to 15 bytes.
     * 
     */
    public void setStringValue( String value ) {
        byteValue = padd( value.getBytes() );
        stringValue = new String( byteValue );
    }

    /**
     * Return max length this octet string can be
     * 
     * @return max length this octet string can be
     */
    public int getMaxLength() {
        return MAX_LENGTH;
    }

    /**
     * Return min length this octet string can be
     * 
     * @return min length this octet string can be
     */
    public int getMinLength() {
        return MIN_LENGTH;
    }

    /**
     * Return format pattern defining the format of this octet string
     * 
     * @return format pattern defining the format of this octet string
     */
    public String getFormatPattern() {
        return FORMAT_PATTERN;
    }

    /**
     * Returns the byte[] value
     * 
     */
    public byte[] byteValue() {
        return byteValue;
    }

    public String toString() {
        return this.stringValue;
    }

    /**
     * Copies at most 15 bytes; shorter input is padded with zeros, longer input is truncated.
     */
    private byte[] padd( byte[] v ) {
        byte[] dest = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        if ( v.length > MAX_LENGTH )
            System.arraycopy( v, 0, dest, 0, MAX_LENGTH );
        else
            System.arraycopy( v, 0, dest, 0, v.length );

        return dest;
    }

    public boolean equals( Object obj ) {
        if ( obj instanceof PathTracePattern ) {
            return stringValue.equals( ( (PathTracePattern) obj ).stringValue );
        } else {
            return false;
        }
    }

    public int hashCode() {
        return stringValue.hashCode();
    }
}
