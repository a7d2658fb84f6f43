package no.dravivio.im.common;

import java.io.Serializable;

public class MacAddress extends ByteArray implements OctetString, Serializable {

    static final long serialVersionUID = 8856789089665143887L;

    private static final int MIN_LENGTH = 0;
    private static final int MAX_LENGTH = 17;
    private static final String FORMAT_PATTERN = "";

    public MacAddress() {}

    public MacAddress(byte[] v) {
        super(v);
    }

    public MacAddress(String s) {
        super(s);
    }

    protected char getDelim() {
        return ':';
    }

    public boolean equals(Object o) {
        // Equality is by string form, so two addresses with the same text compare equal regardless
        // of how they were built.
        if ((o instanceof MacAddress) && ((MacAddress) o).toString().equals(this.toString())) {
            return true;
        }
        return false;
    }

    protected boolean validate(byte[] v) {
        // A byte form is valid only with exactly six bytes.
        return v.length == 6;
    }

    /**
     * A string form must be 17 characters with the delimiter at positions 2, 5, 8, 11 and 14; the
     * hex digits themselves are not checked.
     */
    protected boolean validate(String s) {
        if (s.length() != 17)
            return false;
        char delim = getDelim();
        char[] chars = s.toCharArray();
        for (int i = 2; i < s.length(); i = i + 3) {
            if (chars[i] != delim)
                return false;
        }

        return true;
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

    public void setStringValue(String value) {
        super.setValue(value);
    }

    /**
     * Returns true if the Macaddress is "ff:ff:ff:ff:ff:ff".
     * 
     * @return true if the address is the broadcast address
     */
    public boolean isBoardcastAddress() {
        byte[] array = byteValue();
        if (!validate(array))
            return false;

        // Masking with 0xFF avoids sign extension, since bytes of 0xFF are -1 as Java bytes.
        for (byte b : array) {
            if ((b & 0xFF) != 0xFF)
                return false;
        }
        return true;
    }

    /**
     * Returns true if the macaddress is MulticastAddress, i.e. it validates, isn't a broadcast address and has the
     * lowest bit of the first byte set.
     * 
     * @return true if the macadress in question is Multicast
     */
    public boolean isMulticastAddress() {
        byte[] array = byteValue();
        // Broadcast is excluded first because all-ones also has the lowest bit of the first byte
        // set.
        if (!validate(array) || isBoardcastAddress())
            return false;
        byte firstByte = array[0];
        return ((firstByte & 1) == 1);
    }

    /**
     * Returns true if the array is not a correct multicast or broadcast address.
     * 
     * @return true if the address is unicast
     */
    public boolean isUnicastAddress() {
        byte[] array = byteValue();
        if (!validate(array) || isBoardcastAddress())
            return false;
        byte firstByte = array[0];
        return ((firstByte & 1) == 0);
    }

}
