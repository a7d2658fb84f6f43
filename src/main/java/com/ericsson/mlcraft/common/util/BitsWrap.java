package com.ericsson.mlcraft.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * A utility class which makes it easier to retrieve binary information 
 * into the later readable and datamodel consistent information format for presentation to the user
 */
public class BitsWrap {
	/**
	 * Shared zero-length array given to toArray so it returns a String[].
	 */
	static private  String[]  EMPTY_STRING_ARRAY = new String[0];
	/**
	 * Positions of 3-bit groups, read by get3BitValue as bits pos*3 to pos*3+2.
	 */
	public static int BITS_POS_ZERO = 0;
	public static int BITS_POS_ONE = 1;
	public static int BITS_POS_TWO = 2;
	public static int BITS_POS_THREE = 3;

    /**
     * Method retrieves 3-bit severity values from bits and converts them into XF_SEVERITY values.
     * It takes a list referencing attributes and their bit positions and retrieves from it the values corresponding to each attribute 
     * in the retrieved parameter set. Attributes without a mapped position are skipped.
     *
     * @param attributes the list of paramaters where attributes are retrieved
     * @param bits the list of bits which directed attributes are checked against 
     * @param attributeToPosMapper the list of key value pairs specifying each attribute in above list and its corresponding 3-bit group position
     * @return the list of attributes set as appears might on screen
     */
	public static AttributeList getSeveritiesfromBits(String[] attributes, ByteArray bits,  HashMap<String, Integer> attributeToPosMapper) {
		AttributeList result = new AttributeList();
		for (int i = 0; i < attributes.length; i++) {
			Integer pos = attributeToPosMapper.get(attributes[i]);
			// A null bits value, or an attribute with no position, adds nothing to the result.
			if (pos != null && bits != null) {
				int severity = get3BitValue(bits.byteValue(),pos.intValue());
				AxxEnum  res = new AxxEnum(severity, "XF_SEVERITY");
				result.add(new Attribute(attributes[i], res));
			}
		}	
		return result;
	}


	/**
	 * Reads the 3-bit severity of each mapped attribute and converts it
	 * into a MLCRAFT_SEVERITY value. Unknown values are kept as read.
	 */
	public static AttributeList getMlCraftSeveritiesfromBits(String[] attributes, ByteArray bits, HashMap<String, Integer> attributeToPosMapper) {

		// Converts a raw 3-bit value to its MLCRAFT_SEVERITY value, e.g. 0 gives 5 and 1 gives 0.
		// The values 6 and 7 are not mapped and stay as read.
		HashMap<Integer,Integer> sevToMlCraftSev = new HashMap<Integer, Integer>();
	
		sevToMlCraftSev.put(new Integer(0), new Integer(5));		
		sevToMlCraftSev.put(new Integer(1), new Integer(0));
		sevToMlCraftSev.put(new Integer(2), new Integer(4));
		sevToMlCraftSev.put(new Integer(3), new Integer(3));
		sevToMlCraftSev.put(new Integer(4), new Integer(2));		
		sevToMlCraftSev.put(new Integer(5), new Integer(1));

		AttributeList result = new AttributeList();
		for (int i = 0; i < attributes.length; i++) {
			Integer pos = attributeToPosMapper.get(attributes[i]);
			if (pos != null && bits != null) {
				Integer xfSev = new Integer(get3BitValue(bits.byteValue(),pos.intValue()));
				AxxEnum retSev = new AxxEnum(xfSev.intValue(), "MLCRAFT_SEVERITY");
				if (sevToMlCraftSev.containsKey(xfSev)) {
					 retSev.setValue(sevToMlCraftSev.get(xfSev).intValue());
				}
				result.add(new Attribute(attributes[i], retSev));
			}
		}	
		return result;

	}


	/**
	 * Reads the 3-bit severities of the mapped attributes as XF_SEVERITY or
	 * MLCRAFT_SEVERITY values. Any other severity type gives an empty list.
	 */
	public static AttributeList getSeveritiesfromBits(String[] attributes, ByteArray bits,  HashMap<String, Integer> attributeToPosMapper,String severityType ) {
		// If default XF_Severity value is requested, just return list as is
		if ( "XF_SEVERITY".equals(severityType) ) {
			return getSeveritiesfromBits(attributes, bits, attributeToPosMapper);
		}
		// MlCraft severity values requested
		if ( "MLCRAFT_SEVERITY".equals(severityType) ) {
		 return getMlCraftSeveritiesfromBits(attributes, bits, attributeToPosMapper);
		}
		
		// auxiliary mapper to convert between severity types
		HashMap<Integer,Integer> xfSeverityToStdSeverityMapper = new HashMap<Integer, Integer>();
		
		xfSeverityToStdSeverityMapper.put(new Integer(5), 	new Integer(1));
		xfSeverityToStdSeverityMapper.put(new Integer(1), 		new Integer(0));
		xfSeverityToStdSeverityMapper.put(new Integer(4), 			new Integer(2));
		xfSeverityToStdSeverityMapper.put(new Integer(3), 	new Integer(3));
		xfSeverityToStdSeverityMapper.put(new Integer(2), 		new Integer(4));		
		xfSeverityToStdSeverityMapper.put(new Integer(0), 		new Integer(5));

		
		// Any severity type other than the two handled above always returns this empty list.
		AttributeList stdSeverityList = new AttributeList();

		return stdSeverityList;
	}
	

	/**
	 * Reads the 3-bit group at index alarmPos, which covers bits alarmPos*3 to alarmPos*3+2. A
	 * null bits value throws here.
	 */
	public static AxxEnum getSeverityFromBits(ByteArray bits, int alarmPos) {
		HashMap<Integer,Integer> sevToMlCraftSev = new HashMap<Integer, Integer>();
	
		sevToMlCraftSev.put(new Integer(0), new Integer(5));
		
		sevToMlCraftSev.put(new Integer(1), 	new Integer(0));
		sevToMlCraftSev.put(new Integer(2), new Integer(4));
		sevToMlCraftSev.put(new Integer(3), new Integer(3));		
		sevToMlCraftSev.put(new Integer(4), new Integer(2));		
		sevToMlCraftSev.put(new Integer(5), new Integer(1));
		
		AxxEnum retSev;
		Integer sev = new Integer(get3BitValue(bits.byteValue(),alarmPos));
		retSev = new AxxEnum(sev.intValue(), "MLCRAFT_SEVERITY");
		if ( sevToMlCraftSev.containsKey(sev) ) {
		 retSev = new AxxEnum (sevToMlCraftSev.get(sev).intValue(), 
				 "MLCRAFT_SEVERITY");		
		}
		
		return  retSev;
	}
	
	/**
	 * Unlike getSeverityFromBits, offset is a raw bit index here and is not multiplied by 3.
	 */
	public static AxxEnum getOffsetMlCraftSeverityFromBits(ByteArray bits, int offset) {
		HashMap<Integer,Integer> sevToMlCraftSev = new HashMap<Integer, Integer>();
	
		sevToMlCraftSev.put(new Integer(0), new Integer(5));
		sevToMlCraftSev.put(new Integer(1), 	new Integer(0));
		sevToMlCraftSev.put(new Integer(2), new Integer(4));
		sevToMlCraftSev.put(new Integer(3), new Integer(3));		
		sevToMlCraftSev.put(new Integer(4), new Integer(2));		
		sevToMlCraftSev.put(new Integer(5), new Integer(1));
		
		AxxEnum retSev;
		Integer sev = new Integer(getOffset3BitValue(bits.byteValue(),offset));
		retSev = new AxxEnum(sev.intValue(), "MLCRAFT_SEVERITY");
		if ( sevToMlCraftSev.containsKey(sev) ) {
		 retSev = new AxxEnum (sevToMlCraftSev.get(sev).intValue(), 
				 "MLCRAFT_SEVERITY");		
		}
		
		return  retSev;
	}

	
	/**
     * Method retrieves informational/not severity bits and matches against stored mapped configuration
     * It takes a list referencing attributes and their bit positions and retrieves from it the values corresponding to attribute 
     * in the parameter
     * 
     *
     * @param attributes the list of paramaters where attributes are retrieved
     * @param bits the list of bits which directed attributes are checked against 
     * @param attributeToPosMapper the list of key value pairs specifying each attribute in above list and its corresponding  (to be compared and set) bit position
     * @return the list of attributes set as appears might on screen
     */

	public static AttributeList getBits(String[] attributes, ByteArray bits,  HashMap<String, Integer> attributeToPosMapper) {
		AttributeList result = new AttributeList();
		for (int i = 0; i < attributes.length; i++) {
			Integer pos = attributeToPosMapper.get(attributes[i]);
			if (pos != null && bits != null) {
				boolean res = getBitValue(bits.byteValue(),pos.intValue());
				
				result.add(new Attribute(attributes[i], res));
			}
		}	
		
		return result;
	}
	
	/**
     * Method retrieves informational/not severity bits.
     * It takes a list referencing attributes and their bit positions and retrieves a listing of those attributes
     * which have the positions with bits set to TRUE, 1 or enabled.
     * 
     *
     * @param attributes the list of paramaters where attributes are retrieved
     * @param bits the list of bits which directed attributes are checked against 
     * @param attributeToPosMapper the list of key value pairs specifying each attribute in above list and its corresponding  (to be compared and set) bit position
     * @return the names of the attributes whose bit is set
     */

	public static List<String> getSettedBits(String[] attributes, ByteArray bits,  HashMap<String, Integer> attributeToPosMapper) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < attributes.length; i++) {
			Integer pos = attributeToPosMapper.get(attributes[i]);
			if (pos != null && bits != null) {
				boolean res = getBitValue(bits.byteValue(),pos.intValue());
				if(res)
					result.add(attributes[i]);
			}
		}	
		return result;
	}

	public static AttributeList getBits(ByteArray bits, HashMap<String, Integer> attributeToPosMapper) {
		return getBits(attributeToPosMapper.keySet().toArray(EMPTY_STRING_ARRAY), bits, attributeToPosMapper);
	}
	
	/**
	 * Bit 0 is the top bit of arr[0]. Any position past the end gives false; a negative position
	 * throws.
	 */
	public static boolean getBitValue(byte[] arr, int pos) {		
	
		boolean[] bits = new boolean[ arr.length * 8];
		for ( int i = 0; i < arr.length; i++ ){
			int mask = 0x80;
			for ( int j = 0; j < 8; j++ ){
				if ( ( arr[i] & mask ) > 0 ){
					bits[ i*8+j ] = true;
				}
				mask >>= 1;
			}
		} 
	
		if (pos > bits.length - 1) return false;
		return bits[pos];
	} 
	
	/**
	 * Set bit at position 'pos' within byte array 'arr' to value 'val'
	 * (big endian notation)
	 */
	public static void setBitValue(byte[] arr, int pos, boolean val)
	{
	  // Both a negative position and one at arr.length*8 or above are rejected.
	  if (pos < 0 || pos >= arr.length*8) throw new IllegalArgumentException
		  (pos+" not legal index");
	  int byteIdx = pos / 8;
	  int b = arr[byteIdx]&0xff;
	  // Big endian: pos 0 is bit 7 of byte 0, and pos 9 is bit 6 of byte 1.
	  int bitIdx = 7 - pos % 8;
	  if (val)
		b |= (1<<bitIdx);
	  else
		b &= ~(1<<bitIdx);
	  arr[byteIdx] = (byte) b;
	}
	
	public static int get3BitValue(byte[] arr, int pos) {		
		
		boolean[] bits = new boolean[ arr.length * 8];
		for ( int i = 0; i < arr.length; i++ ){
			int mask = 0x80;
			for ( int j = 0; j < 8; j++ ){
				if ( ( arr[i] & mask ) > 0 ){
					bits[ i*8+j ] = true;
				}
				mask >>= 1;
			}
		} 
		
	
		// Group index to bit index, e.g. group 2 covers bits 6, 7 and 8, so it crosses a byte
		// boundary.
		pos *= 3; // maps 0,1,2 to 0,3,6
		int res=0;
		// The first bit read is the most significant. Bits past the end are skipped, and a
		// shortened group only gives its leading bits.
		for (int i=0,shift=2;i<3 && pos+i<(arr.length)*8;i++,shift--) {
			if (bits[pos+i])
				res += 1<<shift;
		}
		return res;
	} 
	
	/**
	 * pos is a raw bit index here, and the first bit read is the least significant, e.g. bits
	 * 1,0,0 give 1.
	 */
	public static int get3BitsInverted(byte[] arr, int pos) {		
		
		boolean[] bits = new boolean[ arr.length * 8];
		for ( int i = 0; i < arr.length; i++ ){
			int mask = 0x80;
			for ( int j = 0; j < 8; j++ ){
				if ( ( arr[i] & mask ) > 0 ){
					bits[ i*8+j ] = true;
				}
				mask >>= 1;
			}
		} 
		
	    int res=0;
		for (int i=pos,shift=0;i<pos+3 && i<(arr.length)*8;i++,shift++) {
			if (bits[i]) res+=1<<shift;
		}
		
		return res;
	} 
	
    private static int getOffset3BitValue(byte[] arr, int offset) {
		boolean[] bits = new boolean[ arr.length * 8];
		for ( int i = 0; i < arr.length; i++ ){
			int mask = 0x80;
			for ( int j = 0; j < 8; j++ ){
				if ( ( arr[i] & mask ) > 0 ){
					bits[ i*8+j ] = true;
				}
				mask >>= 1;
			}
		} 

	    int res=0;
		// Same bit order as get3BitValue, starting at bit index offset.
		for (int i=0,shift=2;i<3 && offset+i<(arr.length)*8;i++,shift--) {
			if (bits[offset+i]) res+=1<<shift;
		}
		return res;
	}

}
