package no.dravivio.common.val;

/**
 * A byte array kept together with its hex text form, for example {0x0a, 0xff} and "0a ff", so
 * either can be read without converting again.
 */
public class ByteArray extends AxxValue {

    static final long serialVersionUID = -3111333160747965288L;
    
    private byte[] byteValue = new byte[0];
    private String stringValue = "";
    
    public ByteArray() {
        super();
    }
    
    public ByteArray(ByteArrayConstraint con) {
        super(con);
    }
    
    public ByteArray(byte[] v) {
        // The array is stored without copying, so changes made by the caller show through, while
        // stringValue stays as it was.
        if (validate(v)) {
            this.byteValue = v;
            this.stringValue = map(v);
        }
    }
    
    public ByteArray(byte[] v, ByteArrayConstraint con) {
        this(v);
        setConstraint(con);
    }
    
    public ByteArray(String s) {
        setValue(s);
    }
    
    public ByteArray(String s, ByteArrayConstraint con) {
        this(s);
        setConstraint(con);
    }
    
    public void setConstraint(AxxValueConstraint constraint) {
        super.setConstraint(constraint);
    }
        
    public AxxValueConstraint getConstraint() {
        AxxValueConstraint con = super.getConstraint();
        return con;
    }
    
    public void setValue(String s) {
        // Invalid text leaves both fields unchanged and is ignored silently.
        if (validate(s)) {
            this.byteValue = map(s);
            this.stringValue = s;
        }
    }
    
    
    /**
     * Returns the byte array that this ByteArray wraps. The byte array
     * may be of length 0.
     * 
     * @return The underlying byte array.
     */
    public byte[] byteValue() {
        return this.byteValue;
    }
    
    /**
     * Gets the bit at the specified index. 
     * 
     * @param idx the index to get the bit for
     * @return true or false
     * @throws IllegalArgumentException if idx is an illegal index
     */
    public boolean get(int idx) {
        if (idx < 0 || idx >= (this.byteValue.length * 8)) {
            throw new IllegalArgumentException(String.valueOf(idx) + " not legal index");
        }
        // The mask removes sign extension; bit 0 is the lowest bit of byte 0, so index 9 is bit 1
        // of byte 1.
        int b = ((int) this.byteValue[idx / 8] & 0xFF);
        int bitIdx = idx % 8;
        b >>= bitIdx;
        boolean bit = (b & 1) == 1;
        return bit;
    }
    
    /**
     * Sets the bit at the specified index to true.
     * @param idx the index to set the bit for
     * @throws IllegalArgumentException if idx is an illegal index
     */
    public void set(int idx) {
        set(idx, true);
    }
    
    /**
     * Sets the bit at the specified index to false.
     * @param idx the index to unset the bit for
     * @throws IllegalArgumentException if idx is an illegal index
     */
    public void unset(int idx) {
        set(idx, false);
    }
    
    /**
     * Sets the bit at the specified index to a value.
     * @param idx the index to set the bit for
     * @throws IllegalArgumentException if idx is an illegal index
     */
    public void set(int idx, boolean val) {
        if (idx < 0 || idx >= (this.byteValue.length * 8)) {
            throw new IllegalArgumentException(String.valueOf(idx) + " not legal index");
        }
        int byteIdx = idx / 8;
        int b = ((int)this.byteValue[byteIdx] & 0xFF);
        int bitIdx = idx % 8;
        if (val) {
            b |= (1 << bitIdx);
        } else {
            b &= ~(1 << bitIdx);
        }
        // The bytes change and stringValue is rebuilt, so toString, equals and hashCode
        // reflect the new content.
        this.byteValue[byteIdx] = (byte) b;
        this.stringValue = map(this.byteValue);
    }
    
    public String toString() {
        return this.stringValue;
    }
    
    protected char getDelim() {
        return ' ';
    }
    
    protected boolean validate(byte[] v) {
        return true;
    }
    
    protected boolean validate(String s) {
        char delim = getDelim();
        
        char[] chars = s.toCharArray();
        
        // The delimiter is expected at every third position, as in "0a ff 10"; every other
        // character must be a hex digit.
        for (int i = 2; i < s.length(); i += 3) {            
            if (chars[i] != delim) {
                return false;
            }            
        }
        
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != delim && Character.digit(chars[i], 16) < 0) {
                return false;
            }
        }
        
        return true;
    }
    
    protected byte[] map(String s) {
        s = s.trim();

        StringBuffer buffer = new StringBuffer();
        char[] chars = s.toCharArray();   
        char delim = getDelim();
        
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != delim) {
                buffer.append(chars[i]);
            }
        }
        
        // Text with an odd number of digits drops the last digit, because the length is rounded
        // down.
        byte[] retval = new byte[buffer.length() / 2];
        s = buffer.toString();
        
        for (int k=0; k<retval.length; k++) {
            // A non-hex pair throws NumberFormatException.
            retval[k] = (byte)Integer.parseInt(s.substring(k*2, k*2+2),16);
        }
        
        return retval;
    }
    
    protected String map(byte[] v) {
             
        StringBuffer s = new StringBuffer();
        char delim = getDelim();
        
        for (int i=0; i<v.length; i++) {
             
            if (i>0) 
                s.append(delim); 
                
            // Each byte becomes two lowercase hex digits, for example 5 becomes "05" and 255
            // becomes "ff".
            s.append(toUnsignedString(v[i] & 0xFF, 4));
        }
        
        return s.toString();
    }
    
    /*
     * Returns an unsigned string representation of a value. A single hex
     * digit is padded with a leading zero.
     */
    private String toUnsignedString(int value, int shift) {
        char[] buf = new char[32];
        int pos = 32;
        // For shift 4, i is 16 and m is 15, so each step takes one hex digit from the low end.
        int i = 1<<shift;
        int m = i-1;
        do {
            --pos;
            buf[pos] = digits[value&m];
            value >>>= shift;
        } while (value!=0);
        
        // The padding applies only with shift 4, so every byte gives exactly two characters.
        return (shift == 4 && 32-pos == 1) ? "0" + new String(buf, pos, 32-pos) : new String(buf, pos, 32-pos);
    }
    
    final static char[] digits = {
        '0' , '1' , '2' , '3' , '4' , '5' ,
        '6' , '7' , '8' , '9' , 'a' , 'b' ,
        'c' , 'd' , 'e' , 'f' , 'g' , 'h' ,
        'i' , 'j' , 'k' , 'l' , 'm' , 'n' ,
        'o' , 'p' , 'q' , 'r' , 's' , 't' ,
        'u' , 'v' , 'w' , 'x' , 'y' , 'z'
    };

    public boolean equals(Object obj) {        
        if (obj instanceof ByteArray) {
            // Equality uses the text form, so arrays changed directly by the caller can compare
            // wrongly.
            return this.stringValue.equals(((ByteArray)obj).stringValue);
        }        
        return false;
    }

    public int hashCode() {
        return this.stringValue.hashCode();
    }
    
    public int length() {
        return byteValue.length;
    }
    
    public Object getValue() {
        return byteValue;
    }
}
