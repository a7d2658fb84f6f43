package no.dravivio.im.common;

/**
 * An attribute value that is an octet string of bounded length with a text form, edited as text
 * by the client (see MacAddress, PathTracePattern, ObjectIdentifier).
 */
public interface OctetString {

    /**
     * Return max length this octet string can be
     *
     * @return max length this octet string can be
     */
    public int getMaxLength();

    /**
     * Return min length this octet string can be
     *
     * @return min length this octet string can be
     */
    public int getMinLength();

    /**
     * Return format pattern defining the format of this octet string
     *
     * @return format pattern defining the format of this octet string
     */
    public String getFormatPattern();

    /**
     * Sets the value from its text form.
     *
     * @param value the text form
     */
    public void setStringValue(String value);
}
