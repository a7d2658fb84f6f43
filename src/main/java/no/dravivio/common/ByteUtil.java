/*
 * Static helpers for reading and setting single bits of a byte and for printing byte arrays as
 * space-separated hex or octal digits.
 */
package no.dravivio.common;


public class ByteUtil
{
    /**
     * Returns 1 or 0 for the bit, or -1 when bitPos is outside 0 to 7.
     */
    public static int bitValue(byte theByte,int bitPos){
	if(bitPos>=0 && bitPos<8){
	    int b = theByte & (1<<bitPos);
	    if(b!=0)
		return 1;
	    else
		return 0;
	}else
	    return -1;
	
    }
    
    public static byte setBit(byte theByte,int bitPos,int value){
	int mask;
	// Values other than 0 or 1 leave the byte unchanged; clearing bit 0 of 0x0F uses mask 254 and
	// gives 0x0E.
	switch(value){
	case 0:
	    mask = (1<<bitPos) ^ 255;
	    theByte = (byte)(theByte & mask);
	    break;
	case 1:
	    mask = (1<<bitPos);
	    theByte = (byte)(theByte | mask);	
	    break;
	}
	return theByte;
    }

    
    
    public static String toHexString(byte[] b)
    {
	// Two digits per byte plus a space between bytes: {0x1F, 0xA0} becomes "1F A0", and an empty
	// array gives "".
	StringBuffer sb = new StringBuffer(Math.max(0, b.length * 2 + b.length - 1));
	for (int i = 0; i < b.length; i++)
	{
	    if (0 < i)
		sb.append(' ');
	    sb.append(hexChar[(b[i] & 0xF0) >>> 4]);
	    sb.append(hexChar[b[i] & 0x0F]);
	}
	return sb.toString();
    }
    static char[] hexChar={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};


    public static String toOctalString(byte[] b)
    {
	StringBuffer sb = new StringBuffer(Math.max(0, b.length * 3 + b.length-1));
	for (int i = 0; i < b.length; i++)
	{
	    if (0 < i)
		sb.append(' ');
	    // The byte is sign-extended to int, so 0xC0 keeps only the top two bits of the byte; 0xFF
	    // gives "377".
	    sb.append(hexChar[(b[i] & 0xC0) >>> 6]);
	    // Only indexes 0 to 7 are reached here, so the hex table also supplies the octal digits;
	    // 0x41 prints as "101".
	    sb.append(hexChar[(b[i] & 56) >>> 3]);	    
	    sb.append(hexChar[b[i] & 7]);
	}
	return sb.toString();
    }

}
