/*
 * Converts between SNMP octet strings and AxxBitInteger bit positions, numbering from 1 with the
 * top bit of the first octet as position 1. convertToJava sets a position for each set bit
 * received. convertToSNMP tests positions 1 to eight times the byte count and writes each set one
 * back into a new OctetString.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.OctetString;

public class BitArrayValueConverter implements ValueConverter
{
    /**
     * Set from the constructor text, then replaced with the received octet count on each
     * convertToJava call.
     */
    private Integer length; // configured

    public BitArrayValueConverter(String text)
    {
        length = Integer.parseInt(text);
    }

    @Override
    public Object convertToJava(String eqId, Object value)
    {
        int nbrOfBitIntegerBytes;
        int noOfBytes = ((OctetString) value).length();
        // if we have received only one byte we might have an "empty" value of 8 bits
        if(noOfBytes == 1) {
            // A single received byte still gets a two-byte buffer, so an input of 0x00 gives 16
            // clear bits rather than 8.
            nbrOfBitIntegerBytes = noOfBytes + 1;
        }
        else {
            nbrOfBitIntegerBytes = noOfBytes;
        }
        length = noOfBytes;
        OctetString octets = (OctetString) value;
        AxxBitInteger bitInteger = new AxxBitInteger();
        bitInteger.setValue(new byte[nbrOfBitIntegerBytes]);
        for (int i = 0; i < octets.length(); i++) {
        	for(int j = 0; j < 8; j++) {
                // Example: a second octet of 0x40 matches at j = 1 and sets position 1 * 8 + 1 + 1
                // = 10.
                if((octets.get(i) & (0x80 >> j)) > 0)
                bitInteger.setBitPos(i * 8 + j + 1);
        	}
        }

        return bitInteger;
    }

    @Override
	public Object convertToSNMP(String eqId, Object value, String type, String constructedType) {
        byte[] octets;
        if(value instanceof ByteArray) {
            octets = ((ByteArray)value).byteValue();
        }
        else {
            // Any value that is not a ByteArray must be a byte[], or the cast throws
            // ClassCastException.
            octets = (byte[])(byte[])value;
        }

        byte[] newBytes = new byte[octets.length];
        AxxBitInteger temp = new AxxBitInteger(octets);

        /*
         *  For each bit set in temp we must also set the corresponding bit in newBytes.
         */
        for(int i = 1; i <= (newBytes.length * 8); i++) {
            if(temp.isBitposSet(i)) {
                // Position 10 gives index 1 and pos 1, so mask 0x40 goes into the second byte,
                // mirroring convertToJava.
                int index = (i - 1) / 8;
                int pos = (i - 1) % 8;
                byte portBit = (byte)(0x80 >> pos);
                newBytes[index] |= portBit;
            }
        }

        OctetString snmpValue = new OctetString(newBytes);
        return snmpValue;
    }

}
