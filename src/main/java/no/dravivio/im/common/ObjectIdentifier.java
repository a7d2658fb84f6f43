/*
 * Holds an object identifier as its dotted string, "0.0" by default, with equality and hashing
 * based on that string alone. The length limits and empty format pattern are fixed values reported
 * through the OctetString accessors.
 */
package no.dravivio.im.common;

import java.io.Serializable;

public class ObjectIdentifier implements OctetString, Serializable {

    // constants that are returned
    private int MIN_LENGTH = 3;

    private int MAX_LENGTH = Integer.MAX_VALUE;

    private String FORMAT_PATTERN = "";

    static final long serialVersionUID = 2374711692918720783L;

    private String dottedString = "0.0";

    /**
     * Constructor with the default value "0.0".
     * 
     */
    public ObjectIdentifier() {
    }

    public ObjectIdentifier( String dotted ) {
        dottedString = dotted;
    }

    public void setStringValue( String dotted ) {
        dottedString = dotted;
    }

    public boolean equals( Object obj ) {
        if ( obj instanceof ObjectIdentifier ) {
            ObjectIdentifier toCompare = (ObjectIdentifier) obj;
            // Equal only when the dotted strings match exactly, so "1.3.6" and "1.3.06" differ.
            return toCompare.toString().equals( this.dottedString );
        } else
            return false;
    }

    public int hashCode() {
        // Null maps to 0, so a null value set through setStringValue still hashes.
        return dottedString == null ? 0 : dottedString.hashCode();
    }

    public int getMaxLength() {
        return MAX_LENGTH;
    }

    public int getMinLength() {
        return MIN_LENGTH;
    }

    public String getFormatPattern() {
        return FORMAT_PATTERN;
    }

    public String toString() {
        return this.dottedString;
    }

}
