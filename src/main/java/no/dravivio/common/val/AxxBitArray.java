/*
 * Holds a set of bit positions in a byte array, with position p at bit p % 8 (least significant
 * first) of byte p / 8. The array length comes from a constructor or from the highest label
 * position of an AxxBitArrayConstraint (highest / 8 + 1 bytes), and setDynamicConstraint can only
 * grow it. Text enters through setValue(String), as comma-separated numbers and a-b ranges, or
 * through createValue, which maps constraint labels to bits. toString goes back through the
 * constraint's labels and merges numeric runs. Ordering is decided by the highest differing
 * position, and equality compares constraint ids, dynamic constraints and toString text.
 */
package no.dravivio.common.val;

import java.util.ArrayList;

import no.dravivio.common.Convertable;
import no.dravivio.common.config.ContId;

public class AxxBitArray extends AxxValue implements Comparable, Convertable{
    private static final long serialVersionUID = -852949090612035742L;
    private byte[] value;
    /**
     * Starts true and is only read and written through the two accessors below.
     */
    private boolean isValid = true;
    public boolean isValid() { 
		return isValid; 
	}
	
	public void setValid(boolean isValid) { 
		this.isValid = isValid;
	}

	/**
	 * 1000 bytes cover positions 0 to 7999; setValue(String) and createValue keep the current
	 * length, so it bounds the positions they can store.
	 */
	public AxxBitArray(){
        byte[] by = new byte[1000];
        for (int i=0;i<by.length;i++){
            by[i] = 0;
        }
        setValue(by);
    }
    public AxxBitArray(byte[] byteValue) {
    	// The cast picks the (byte[], String) constructor; a bare null would also match the
    	// constraint overload and not compile.
    	this(byteValue, (String)null);
    }
    
    public AxxBitArray(byte[] byteValue, String cid) {
        super(cid);
        setValue(byteValue);
    }
    public AxxBitArray(byte[] byteValue, String cid, ContId contId) {
        super(cid);
        setValue(byteValue);
        setContainerId(contId);
    }
    /**
     * Initialize creation method AxxBitArray with byteArray length. 
     * @param cid
     * @param contId
     */
    public AxxBitArray(String cid, ContId contId) {
        super(cid);
        setContainerId(contId);
        // The array size comes from the highest constraint position; without a constraint the
        // value stays null until set.
        setByteArraylength((AxxBitArrayConstraint) getConstraint());
    }
    
    public AxxBitArray(byte[] byteValue, AxxBitArrayConstraint constr) {
    	super(constr);
    	setValue(byteValue);
    }

    public AxxBitArray(String cid) {
    	super(cid);

        // If there is no constraint or it has no labels, value stays null and the bit methods and
        // setValue(String) throw NullPointerException until setValue(byte[]) is called.
        AxxBitArrayConstraint constr = (AxxBitArrayConstraint) getConstraint();
        if (constr != null){
            int[] values =  constr.getLabelValues();
            if (values.length > 0){
                // find biggest number to save bytes. End bits of the byte array
                // will have some address bits that don't exist.
                int highest = max(values);
                // Example: label positions {1, 13} give 13 / 8 + 1 = 2 bytes, i.e. positions 0 to
                // 15.
                value = new byte[highest / 8 + 1];
            }
    	}
    }
    
    @Override
    public void setDynamicConstraint(AxxValueConstraint con) {
    	super.setDynamicConstraint(con);
        // con must be an AxxBitArrayConstraint and value non-null. Old bytes keep their indexes;
        // the array never shrinks, and a constraint without labels asks for 1 byte. Example: 1
        // byte and positions {1, 13} become 2 bytes with byte 0 kept.
        int[] constraintValues =  ((AxxBitArrayConstraint) con).getLabelValues();
        int needed = constraintValues.length > 0 ? max(constraintValues)/8 + 1 : 1;
        if (needed > value.length){
        	byte[] temp = value;
        	value = new byte [ needed];
        	for (int i=0;i<temp.length;i++){
            	value[i] = temp[i]; 
            }        	
        }
    }
    private void setByteArraylength(AxxBitArrayConstraint constr) {
        if (constr != null){
            int[] values =  constr.getLabelValues();
            if (values.length > 0){
            	value = new byte[max(values)/8 + 1];
            }
        }
        
    }
    /**
     * t[0] is read unconditionally, so callers check for an empty array first.
     */
    private static int max(int[] t) {
        int maximum = t[0];   // start with the first value
        for (int i=1; i<t.length; i++) {
            if (t[i] > maximum) {
                maximum = t[i];   // new maximum
            }
        }
        return maximum;
    }

    private static byte max(byte[] t) {
        byte maximum = t[0];   // start with the first value
        for (int i=1; i<t.length; i++) {
            if (t[i] > maximum) {
                maximum = t[i];   // new maximum
            }
        }
        return maximum;
    }

    /**
     * Both getters return the live array, so writes through it change this value.
     */
    public byte[] getValue() {
        return value;
    }

    public byte[] byteValue(){
        return value;
    }

    public void setValue(byte[] array){
        value = array;
    }

    /**
     * Positions not covered by the byte array are ignored.
     *
     * @param pos
     */
    public void setBitPos(int pos) {
    	// Example: pos 13 gives byte 1 and mask 1 << 5 = 0x20.
    	if (value.length*8 > pos) {
    		final int index = pos/8;
    		final int offset = pos % 8;
    		final byte orVal = (byte) (1 << offset );
    		value[index] = (byte)(value[index] | orVal);
    	}
    }
    
    public boolean isBitposSet(int pos) {
    	boolean result = false;
    	// Positions past the array report false instead of throwing.
    	if (value.length*8 > pos) {
    		final int index = pos/8;
    		final int offset = pos % 8;
    		final byte orVal = (byte) (1 << offset );
    		if((value[index] & orVal) != 0) {
    			result = true;
    		}
    	}
    	return result;
    }

    /**
     * Positions not covered by the byte array are ignored.
     *
     * @param pos
     */
    public void clearBitPos(int pos) {
    	if (value.length*8 > pos) {
    		final int index = pos/8;
    		final int offset = pos % 8;
    		// The inverted mask keeps every other bit; pos 13 ANDs byte 1 with 0xDF.
    		final byte andVal = (byte) ~(1 << offset );
    		value[index] = (byte)(value[index] & andVal);
    	}
    }

    /**
     * The value should be a numeric string that comma separates contain zero or more ranges 
     * or series of numbers in the range 0–inf.For example: 1, 4 – 7, 15 is the string for the set { 1,4,5,6,7,15 }.
     * @param val
     */
	public void setValue(String val) {
	    // The new array has the current length, so value must be non-null beforehand and a string
	    // can't grow it.
	    value = strToEncByteArray(val);
	}
    
	private byte[] strToEncByteArray(String val) {
		// First pass: ranges a-b expand to every number from a to b inclusive and all parts are
		// rejoined, so "1,4-7,15" becomes "1,4,5,6,7,15"; a range with a greater first number adds
		// nothing.
		String[] inputStrArray = val.split(",");
        StringBuffer bf = new StringBuffer();

		for (int i = 0; i < inputStrArray.length; i++) {
            String s = inputStrArray[i];
            

            if (s.contains("-")){
                String[] sArray = s.split("-");

                int firstNumber = Integer.parseInt(sArray[0].trim());
                int secondNumber = Integer.parseInt(sArray[1].trim());

                for (int m=firstNumber;m<=secondNumber;m++){
                    if (bf.length() == 0){
                        bf.append(m);
                    } else {
                        bf.append(",");
                        bf.append(m);
                    }
                }
            } else {
                if (bf.length() == 0){
                    bf.append(s);
                } else {
                    bf.append(",");
                    bf.append(s);
                }
            }
		}
        String preString = bf.toString();
        String[] preStringArray = preString.split(",");
        ArrayList<ArrayList<Byte>> k = new ArrayList<ArrayList<Byte>>();
        for (int i = 0;i < preStringArray.length; i++){
            // Blank parts from an empty string or doubled commas are skipped; any other part must
            // parse as an int or NumberFormatException is thrown.
            if (preStringArray[i].trim().length() == 0) continue;
            ArrayList<Byte> byteArray = convertBitPosToByteArray(Integer.parseInt(preStringArray[i].trim()));
            k.add(byteArray);
        }

        // A position at or past value.length * 8 throws ArrayIndexOutOfBoundsException below.
        byte[] by = new byte[value.length];
        for (int i=0;i<by.length;i++){
            by[i] = 0;
        }

        for (int i=0;i<k.size();i++){

            // Only the list's last element counts: its index is the byte, its value the mask.
            // "1,4-7,15" yields byte 0 = 0xF2 and byte 1 = 0x80.
            ArrayList<Byte> byteArray = k.get(i);
            by[byteArray.size() - 1] =  (byte) (by[byteArray.size() - 1] | byteArray.get(byteArray.size() - 1).byteValue() );

        }
        return by;
	}
    /**
     * Gives pos / 8 zero bytes followed by the mask 1 << (pos % 8); 13 gives [0, 0x20], 15 gives
     * [0, -128].
     */
    private ArrayList<Byte> convertBitPosToByteArray(int bitPos){
        ArrayList<Byte> bitval = new ArrayList<Byte>();

        // Position 0 gives one byte with mask 1.
        if (bitPos != 0){
            int bytes = 1;
            int result = bitPos/8;
            int remainder = bitPos %8;

            bytes = bytes + result;

            for (int i=0;i<bytes;i++){
                if (i != bytes -1 ){
                    bitval.add(new Byte((byte) 0));
                } else {
                    bitval.add(new Byte((byte) (1 << (byte)remainder) ));
                }
            }
        } else {
            bitval.add(new Byte((byte) 1));
        }

        return bitval;
    }

	private int[] strArrToIntArr(String[] stringArray) {
		int[] intArray = new int [stringArray.length];
		for (int i=0;i<stringArray.length;i++){
			intArray[i] = Integer.parseInt(stringArray[i]);
		}
		return intArray;
	}

	@Override
    public String toString() {
		String result = null;
    	// getLabel joins the labels of set positions in ascending bit-position order, or returns
    	// "-- none --"; set positions without a label don't appear.
    	AxxBitArrayConstraint cstr = (AxxBitArrayConstraint)getConstraint();
        if (cstr != null) {
        	result =  cstr.getLabel(value);
        } else {

            StringBuilder sb = new StringBuilder("(no constraint) - value: (");

            for (int i=0;i<value.length;i++){
                sb.append(value[i]);
                if (i < value.length-1){
                    sb.append(",");
                }
            }
            sb.append(")");
        	// Without a constraint the bytes are printed as they are.
        	return sb.toString();
        }
        String returnVal = result;

        String[] E1s = returnVal.split(",");
	// Text holding "none" is reported as "0".
	if(returnVal.contains("none")){
		return "0";
	}
  	
  	  	        
        // A single label, numeric or not, is returned unchanged.
        if (E1s.length == 1 ) return returnVal;
        
        // With more labels each must parse as an Integer. secondE1 is the current label, firstE1
        // the previous one, and isBegin marks a run whose start is already written.
        Integer firstE1 = null;
        Integer secondE1 = null;
        boolean isBegin = false;
        boolean continuation = false;
        returnVal = "";
       
        // Example: "1,4,5,6,7,15" gives "1, " then "1, 4" opening a run, which 5, 6 and 7 extend;
        // 15 closes it with "-7, ", then is appended: "1, 4-7, 15".
        for (int i=0; i<E1s.length; i++){
        	if(i==0)
        		secondE1 = Integer.valueOf(E1s[i]);
        	else{
        		firstE1 = secondE1;
        		secondE1 = Integer.valueOf(E1s[i]);
        		continuation  = isContinual(firstE1, secondE1);
        		
        		if(continuation && isBegin == false){
        			returnVal += firstE1.toString();
        			isBegin = true;
        			
        			// A two-label run ending the list closes at once: "3,4" gives "3-4".
        			if(i+1==E1s.length)
        			{
        				returnVal += "-" + secondE1.toString();
        				return returnVal;
        			}
        		}
        		else{
        			if(continuation == false && isBegin == false ){
						returnVal += firstE1 + ", ";				
        			}
        			
        			if(continuation == false && isBegin == true){
						returnVal += "-" + firstE1 + ", ";
						isBegin = false;
        			}
        			
        			// A run still open at the last label ends with it: "1,2,3" gives "1-3".
        			if(continuation == true && isBegin == true && i+1==E1s.length){
        					returnVal += "-" + secondE1.toString();
        					return returnVal;
        			}

					// Reached when the last label ends no run, so it stands alone.
					if(i+1==E1s.length)
						returnVal += secondE1;
        		}	
        	}
        }
	return returnVal;
    }
	
	private boolean isContinual(int firstE1, int secondE1) {
		// A repeated label is not consecutive, so it breaks a run.
		if(++firstE1 == secondE1)
		return true;
		
		return false;
	}

	/**
	 * Returns null unless val is a String and a constraint exists. Labels are matched exactly,
	 * spaces included; an unknown label gets an empty list and the index -1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Override
	public Object createValue(Object val) {
		AxxBitArray convertedVal = null;
		if(val instanceof String){
			AxxBitArrayConstraint con = (AxxBitArrayConstraint)getConstraint();
			if(con != null){// we have to interpretate the constraint
				String[] labels = ((String)val).split(",");
				// Its 1000 bytes are replaced below by a zeroed array as long as this value's.
				convertedVal = new AxxBitArray();
				
				// to combine all the labels (bits) to one bitarray 
				byte[] arrayVal = new byte[value.length];
				for (int i = 0; i < arrayVal.length; i++) {
					arrayVal[i] = 0;
				}				
				convertedVal.setValue(arrayVal);
				convertedVal.setConstraint(con);

				for (int i = 0; i < labels.length; i++) {
					String label = labels[i];
					ArrayList<Byte> bitArrayValue = con.getBitArrayValue(label);
					arrayVal = convertedVal.getValue();
					arrayVal[bitArrayValue.size()-1] = (byte) (arrayVal[bitArrayValue.size()-1] |
																bitArrayValue.get(bitArrayValue.size()-1).byteValue());
					convertedVal.setValue(arrayVal);
				}					
			}
			else{
				convertedVal = null;
			}
		}
		else{
			convertedVal = null;
		}
		return convertedVal;
	}
	/**
	 * Bytes are scanned from the last index down and bits from 7 to 0; the side holding the first
	 * differing bit is greater. o needs an array at least this long. Example: "1,4-7,15" against
	 * "16" differs first at position 16 (byte 2, bit 0), so -1.
	 */
	public int compareTo(Object o)  {

        AxxBitArray src  = (AxxBitArray ) o;
		byte[] srcVal = src.getValue();

        byte tempByte;
        byte desByte;
        byte srcByte;
		for (int i = value.length-1; i >= 0; i--) {
            desByte = value[i];
            srcByte = srcVal[i];
            tempByte = (byte) 1;
            for (int k = 7; k>=0 ; k--){
                // (byte)(1 << 7) is -128; sign extension on both sides still tests bit 7 only.
                if ((desByte & (byte)(tempByte<<k)) != 0){
                    if((srcByte & (byte)(tempByte<<k)) == 0){
                        return 1;
                    }
                    continue;
                } else {
                    if ((srcByte & (byte)(tempByte<<k)) != 0){
                        return -1;
                    }
                    continue;
                }
            }
            }
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
    	if(this == o){
    		result = true;
    	}	else if(null != o) {
	    	if(o instanceof AxxBitArray) {
	    		AxxBitArray obj = (AxxBitArray)o;
				boolean constraintIdEquals = checkEquals(getConstraintId(), obj.getConstraintId());
				boolean dynamicConstraintEquals = checkEquals(getDynamicConstraint(), obj.getDynamicConstraint());
				// Comparing text means that with a constraint, unlabelled set bits don't count;
				// without one, different lengths differ even with the same bits set.
				boolean valueEquals = checkValueEquals(obj);
				
				if(constraintIdEquals && dynamicConstraintEquals && valueEquals) {
					result = true;
				}
			} else {
				result = false;
	    	}
    	}
    	return result;    	
	}
	
	private boolean checkValueEquals(Object obj){
		if(this.toString().equals(obj.toString())){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Two nulls are equal; one null is not.
	 */
	private boolean checkEquals(Object thisObject, Object otherObject) {
		if(thisObject == null) {
			return otherObject == null; 
		} else if(otherObject == null) {
			return false;
		} else {
			return thisObject.equals(otherObject); 
		}
	}

    /**
     * tst holds 1, 4 to 7 and 15 and tste holds 16, so -1 is printed.
     */
    public static void main(String[] args){
        AxxBitArray tst = new AxxBitArray();
        AxxBitArray tste = new AxxBitArray();

        tst.setValue("1,4-7,15");
        tste.setValue("16");

        AxxBitArray tste1 = new AxxBitArray();
        tste1.setValue("8-15");

        tste.toString();
        System.out.println(tst.compareTo(tste));
    }

   
}
