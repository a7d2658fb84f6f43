/*
 * Translates SNMP OctetString bit masks to AxxBitInteger and back, where bit 0x80 of the first
 * octet is bit position 1. convertToJava stores the incoming octet count in the shared length
 * field, and convertToSNMP sizes its output from that field. The output width therefore follows
 * the last value read, or the constructor parameter if nothing has been read yet.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.ByteArray;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.OctetString;

public class BitArrayValueConverter implements ValueConverter
{
	private Integer length;
	
	public BitArrayValueConverter(String lengthParam)
	{
		this.length = Integer.parseInt(lengthParam);
	}

	public Object convertToJava(String eqId, Object value)
	{
		int noOfBytes = ((OctetString)value).length();
		// A one-byte input gets a two-byte AxxBitInteger buffer; longer inputs keep their own
		// size.
		int nbrOfBitIntegerBytes = (noOfBytes==1) ? noOfBytes+1 : noOfBytes;
		length = noOfBytes;
		OctetString octets = (OctetString)value;
		AxxBitInteger bitInteger = new AxxBitInteger();
		bitInteger.setValue(new byte[nbrOfBitIntegerBytes]);
		
		for (int i=0; i<octets.length(); i++)
			for (int j=0; j<8; j++)
				if ( (octets.get(i) & (0x80>>j)) > 0 )
					bitInteger.setBitPos( i*8 + j + 1);
		return bitInteger;
	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
	{
		byte[] octets;
		
		if (value instanceof ByteArray)
			octets = ((ByteArray)value).byteValue();
		else 
			octets = (byte[])value;
		
		byte[] newBytes = new byte[length];
		AxxBitInteger temp = new AxxBitInteger(octets);

		for (int i=1; i<=newBytes.length*8; i++)
		{	
			if (temp.isBitposSet(i))
			{
				// Inverts the numbering used on read: position 10 gives index 1, offset 1 and mask
				// 0x40.
				int index = (i-1)/8;
				int offset = (i-1)%8;
				byte orVal = (byte)(0x80>>offset);
				newBytes[index] |= orVal;
			}
		}
		OctetString snmpValue = new OctetString(newBytes);
		return snmpValue;
	}

}
