/*
 * Holds an integer as a little-endian byte array whose bits are named by an
 * AxxBitIntegerConstraint, which is looked up by constraint id or passed in. The array length
 * comes from the caller, from the highest label value of the constraint, or from the default of 4,
 * and setDynamicConstraint may grow it later. Bits are set one by one with setBitPos or as a whole
 * int with setIntValue, and read back with isBitposSet or intValue. toString shows the set bits
 * through the constraint's labels, and createValue turns a comma-separated label list back into a
 * value.
 */
package no.dravivio.common.val;

import no.dravivio.common.Convertable;
import no.dravivio.common.config.ContId;

import org.apache.commons.lang.StringUtils;

/**
 * Integer value held as a little-endian byte array, where each bit may be
 * labelled by an AxxBitIntegerConstraint.
 */

public class AxxBitInteger extends AxxValue implements Comparable, Convertable {

    private static final long serialVersionUID = -852949090612035742L;

    /**
     * Index 0 holds bits 0 to 7. setValue stores the given array itself rather than a copy, and
     * byteValue hands out this same array, so writes through either reference reach this value.
     */
    private byte[] value = new byte[4]; // default is to have 4 bytes

    public AxxBitInteger() {
        this(new byte[4]);
    }

    public AxxBitInteger(byte[] byteValue) {
        this(byteValue, (String) null);
    }

    public AxxBitInteger(byte[] byteValue, String cid) {
        super(cid);
        setValue(byteValue);
    }

    public AxxBitInteger(byte[] byteValue, String cid, ContId contId) {
        super(cid);
        setValue(byteValue);
        setContainerId(contId);
    }

    public AxxBitInteger(int value, String cid, ContId contId) {
        super(cid);
        setIntValue(value);
        setContainerId(contId);
    }

    public AxxBitInteger(String cid, ContId contId) {
        super(cid);
        setContainerId(contId);
        // Sizes the array from the highest labelled bit, e.g. a highest label value of 256 (bit 8)
        // gives 2 bytes.
        setByteArraylength((AxxBitIntegerConstraint) getConstraint());
    }

    public AxxBitInteger(byte[] byteValue, AxxBitIntegerConstraint constr) {
        super(constr);
        setValue(byteValue);
    }

    public AxxBitInteger(String cid) {
        super(cid);
        AxxBitIntegerConstraint constr = (AxxBitIntegerConstraint) getConstraint();
        if(constr != null)
          {
          int[] values = constr.getLabelValues();
          if(values.length > 0)
            {
            // Sizes by the highest label value, not by the label count; label values are powers of
            // two, so a highest value of 16 gives 1 byte and 256 gives 2 bytes.
            value = new byte[byteCount(values)];
            }
          }
    }

    public AxxBitInteger(int val) {
        setIntValue(val);
    }

    /**
     * The array is sized before setIntValue runs, so bytes of val beyond numberOfBytes are
     * dropped; 0x1234 with 1 byte keeps only 0x34.
     */
    public AxxBitInteger(int val, int numberOfBytes, AxxBitIntegerConstraint constr) {
        super(constr);
        value = new byte[numberOfBytes];
        setIntValue(val);
    }

    /**
     * This method must redefine the size of the byte array if necessary
     */
    @Override
	public void setDynamicConstraint(AxxValueConstraint con) {
        super.setDynamicConstraint(con);

        // Redefine size of byte array
        int[] constraintValues = ((AxxBitIntegerConstraint) con).getLabelValues();
        // The array only grows. The old bytes keep their low positions and the new high bytes
        // start at zero, so a constraint needing fewer bytes never cuts off bits already set. con
        // must be an AxxBitIntegerConstraint, or the cast above throws.
        if(byteCount(constraintValues) > value.length )
          {
          byte[] temp = value;
          value = new byte[byteCount(constraintValues)];

          // copy data from temp array into value array
          for(int i = 0; i < temp.length; i++ )
            {
            value[i] = temp[i];
            }
          }
    }

    /**
     * Uses the same sizing as the String constructor; a null constraint or one with no labels
     * leaves the current array in place.
     */
    private void setByteArraylength(AxxBitIntegerConstraint constr) {
        if(constr != null)
          {
          int[] values = constr.getLabelValues();
          if(values.length > 0)
            {
            value = new byte[byteCount(values)];
            }
        }
    }

    /**
     * Bytes needed to hold the highest of the label values (powers of two), at least one; e.g.
     * label values 1 and 256 need 2 bytes.
     */
    private static int byteCount(int[] labelValues) {
        // ORing the label values keeps the highest bit, and numberOfLeadingZeros gives its index.
        // A label at bit 31 gives index 31 and 31 / 8 + 1 = 4 bytes. With no labels, bits stays 0
        // and the index is -1, and integer division still yields 1.
        int bits = 0;
        for(int i = 0; i < labelValues.length; i++) {
            bits |= labelValues[i];
        }
        return (31 - Integer.numberOfLeadingZeros(bits)) / 8 + 1;
    }

    @Override
    public Object getValue() {
        // Wraps the live array in a new ByteArray on each call; equals compares these wrappers.
        return new ByteArray(value);
    }
    
    public int getIntValue() {
        return intValue();
    }

    public byte[] byteValue() {
        return value;
    }

    public void setValue(byte[] array) {
        value = array;
    }

    public void setIntValue(int val) {
        // Writes the low bytes of val in little-endian order, one per slot, up to 4 slots. A
        // shorter array drops the high bytes: 0x12345 in 2 bytes leaves {0x45, 0x23}. Slots past
        // index 3 keep their old contents.
        if(value.length >= 1)
            {value[0] = (byte)((val & 0xff) >> 0);}
        if(value.length >= 2)
            {value[1] = (byte)((val & 0xff00) >> 8);}
        if(value.length >= 3)
            {value[2] = (byte)((val & 0xff0000) >> 16);}
        if(value.length >= 4)
            {value[3] = (byte)((val & ~0xffffff) >> 24);}
    }

    public void setBitPos(int pos) {
        // Positions at or beyond length * 8 are ignored. Bit 10 lands in byte 10 / 8 = 1 at offset
        // 10 % 8 = 2, so value[1] gets 0x04 ORed in.
        if(value.length * 8 > pos) {
            int index = pos / 8;
            int offset = pos % 8;
            byte orVal = (byte)(1 << offset);
            value[index] = (byte)(value[index] | orVal);
        }
    }

    public boolean isBitposSet(int pos) {
        boolean result = false;
        // Finds the same byte and offset as setBitPos; a position past the array reads as clear.
        if(value.length * 8 > pos) {
            int index = pos / 8;
            int offset = pos % 8;
            byte orVal = (byte)(1 << offset);
            if((value[index] & orVal) != 0)
                {result = true;}
        }

        return result;
    }

    public void clearBitPos(int pos) {
        if(value.length * 8 > pos) {
            int index = pos / 8;
            int offset = pos % 8;
            // The inverted mask keeps every other bit of the byte; offset 2 gives 0xFB.
            byte andVal = (byte)(~(1 << offset));
            value[index] = (byte)(value[index] & andVal);
        }
    }

    @Override
    public void setValue(String val) {
        AxxBitIntegerConstraint con = (AxxBitIntegerConstraint) getConstraint();
        // Without a constraint the call does nothing. Text that is not a decimal int, or is
        // negative, leaves the value unchanged, since ival then stays below 0.
        if(con != null) {
            int ival = -1;
            try {ival = Integer.parseInt(val);} catch(NumberFormatException nfe){}
            if(ival > -1)
                {setIntValue(ival);}
        }
    }

    private final int intValue() {
        int tmp = 0;
        // Reassembles the bytes little-endian for lengths 1 to 4, masking each with 0xff so that
        // negative bytes don't sign-extend; {0x01, 0x02} gives 0x0201 = 513. A 4-byte value with
        // its top bit set comes back negative.
        if(value.length == 1)
            {tmp = (int)value[0] & 0xff;}
        else if(value.length == 2)
            {tmp = ((int)value[1] & 0xff) << 8 | (int)value[0] & 0xff;}
        else if(value.length == 3)
            {tmp = ((int)value[2] & 0xff) << 16 | ((int)value[1] & 0xff) << 8 | (int)value[0] & 0xff;}
        else if(value.length == 4)
            {tmp = ((int)value[3] & 0xff) << 24 | ((int)value[2] & 0xff) << 16 | ((int)value[1] & 0xff) << 8 | (int)value[0] & 0xff;}
        return tmp;
    }

    @Override
    public String toString() {
         AxxBitIntegerConstraint cstr = (AxxBitIntegerConstraint)getConstraint();
		 if (cstr != null) {
		   return cstr.getLabel(intValue()); //value in byte[]  converted as an intValue is resolved in getLabel()
		 }
		// Bytes are printed as signed Java bytes, low byte first, so 0xFF shows as -1.
		StringBuilder sb = new StringBuilder("(no constraint) - value: (");
		for(int i = 0; i < value.length; i++ )
		  {
		  sb.append(value[i]);
		  if (i < value.length - 1)
		  	{sb.append(",");}
		  }

		sb.append(")");
		return sb.toString();
    }

    /**
     *
     * @return  The new value -or- null if this is not supported (for whatever reason)
     */
    @Override
    public Object createValue(Object val) {
        AxxBitInteger convertedVal = null;
        if(val instanceof String ) {
            AxxBitIntegerConstraint con = (AxxBitIntegerConstraint) getConstraint();
            if(con != null) {
                String[] labels = StringUtils.split((String) val,",");
                // The result gets a zeroed array of this value's length and shares this
                // constraint, so its bits come only from the labels.
                convertedVal = new AxxBitInteger();
                convertedVal.setValue(new byte[value.length]);
                convertedVal.setConstraint(con);
                for(int i = 0; i < labels.length; i++ )
                  {
                  String label = labels[i];
                  // A label the constraint doesn't know gives bit value 0 and changes nothing;
                  // "A,C" with A = 1 and C = 4 gives 5.
                  int bitValue = con.getBitValue(label);
                  convertedVal.setIntValue(convertedVal.intValue() | bitValue);
                }
            }
            else {
                convertedVal = null;
            }
        } else {
            convertedVal = null;
        }
        return convertedVal;
    }

    @Override
    public int compareTo(Object o) {
        int thisVal = intValue();
        // o must be an AxxBitInteger, or the cast throws. Values compare as signed ints.
        int anotherVal = ((AxxBitInteger)o).intValue();
        return (thisVal<anotherVal ? -1 : (thisVal==anotherVal ? 0 : 1));

    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (this == o) {
            result = true;
        } else if (null != o) {
            if (o instanceof AxxBitInteger) {
                AxxBitInteger obj = (AxxBitInteger) o;

                // All three must match: the constraint id, the dynamic constraint, and the
                // ByteArray wrappers of the two arrays. Each goes through checkEquals, so two
                // nulls count as equal.
                boolean constraintIdEquals = checkEquals(getConstraintId(), obj.getConstraintId());
                boolean dynamicConstraintEquals = checkEquals(getDynamicConstraint(), obj.getDynamicConstraint());
                boolean valueEquals = checkEquals(getValue(), obj.getValue());

                if (constraintIdEquals && dynamicConstraintEquals && valueEquals) {
                    result = true;
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Two nulls match and a single null doesn't; otherwise the first object's equals decides.
     */
    private boolean checkEquals(Object thisObject, Object otherObject) {
        if (thisObject == null) {
            return otherObject == null;
        } else {
            if (otherObject == null) {
                return false;
            }
        }

        return thisObject.equals(otherObject);
    }

    public static void main(String[] args) {
    AxxBitInteger tst = new AxxBitInteger();
    System.out.println(tst);
    }
}
