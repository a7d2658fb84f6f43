/*
 * Converts between an int bit mask (wrapped as AxxBitInteger on read) and an SNMP OctetString of
 * byteArrayLength bytes, using bit-reversed order. In that order, int bit 0 becomes the top bit of
 * the first octet. The length comes from the constructor parameter, and the reversal shift assumes
 * a value between 1 and 4. convertToInt and convertToByte give the plain big-endian forms without
 * reversal.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.OctetString;

/**
 * A converter between Integer (bit mask) and SNMP bytearray 
 */
public class BitIntegerConverter implements ValueConverter
{
	private int byteArrayLength=0;
	
	public BitIntegerConverter(String param)
	{
		this.byteArrayLength = Integer.parseInt(param);
	}
	
	public Object convertToJava(String eqType, Object value)
	{
		byte[] bytes = ((OctetString)value).getValue();
		int val = convertToReversedInt(bytes);
		AxxBitInteger bitInteger = new AxxBitInteger(val);
		return bitInteger;
	}

	public Object convertToSNMP(String eqType, Object value, String type, String constructedType)
	{
		byte[] newValue = convertToReversedBytes((Integer)value);
		OctetString octetString = new OctetString(newValue);
		return octetString;
	}

	//Convert from integer, using reverse
	private byte[] convertToReversedBytes(Integer value)
	{
		byte[] newValue = new byte[byteArrayLength];
		int reversed = Integer.reverse(value);
		int mask = 0xff;
		for (int k=1; k<byteArrayLength; k++)
			mask |= 0xff<<(k*8);
		
		// After the full 32-bit reversal the wanted bits sit at the top, and shifting right by
		// (4-length)*8 brings them down. With length 2 and value 1: the reversal gives 0x80000000,
		// the arithmetic shift by 16 gives 0xFFFF8000, and mask 0xFFFF strips the sign extension
		// to 0x8000, which is written as bytes 0x80 0x00.
		reversed = reversed >>((4-byteArrayLength)*8);
		reversed &= mask;
		
		int rest = reversed;
		for (int i=0; i<byteArrayLength; i++)
		{
			newValue[byteArrayLength-i-1] = (byte)(rest & 0xff);
			rest = rest >> 8;
		}
		
		return newValue;
	}
	
	
	//Convert to integer, using reverse
	private int convertToReversedInt(byte[] bytes)
	{
		int val = 0;
		for (int i=0; i< Math.min(bytes.length, byteArrayLength); i++)
		{
			int reversedByte = (bytes[i] & 0xff);
			// Each byte is bit-reversed within itself and placed at byte position i. So a first
			// octet of 0x80 becomes 0x01 and sets int bit 0.
			reversedByte = Integer.reverse(reversedByte) >> 24 & 0xff;
			
			val |= (reversedByte << i*8);
		}
		return val;
	}
	
	public int convertToInt(byte[] bytes)
	{
		int val = 0;
		int i=0;
		for (i=0; i< Math.min(bytes.length, byteArrayLength); i++)
		{
			val = (val << 8) | (bytes[i] & 0xff);
		}
		
		// Bytes are packed big-endian and then left-aligned to byteArrayLength bytes: with length
		// 3 and input {0x12}, val becomes 0x120000.
		val = val << (8*(byteArrayLength - i));
		return val;
	}
	
	public byte[] convertToByte(Integer value)
	{
		byte[] bytes = new byte[byteArrayLength];
		int rest = value;
		for (int i=0; i<byteArrayLength; i++)
		{
			bytes[byteArrayLength-i-1] = (byte)(rest & 0xff);
			rest = rest >> 8;
		}
		return bytes;
	}
	
}
