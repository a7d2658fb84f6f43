package no.dravivio.common.val;

import java.math.BigInteger;
import java.util.BitSet;

import no.dravivio.common.Convertable;

/**
 * Class AxxHexString uses to present and manipulate the hexadecimal string.
 * <p> The hexadecimal string format and type as below:
 *     <table>
 *         <tr>
 *             <td></td>      <td>Hex Format</td>    <td>Number Format</td>
 *         </tr>
 *         <tr>
 *             <td>Normal</td> <td>0x1</td>           <td>1</td>
 *         </tr>
 *         <tr>
 *             <td>Normal</td> <td>a1</td>            <td>161</td>
 *         </tr>
 *         <tr>
 *             <td>Normal</td> <td>10a1</td>          <td>4257</td>
 *         </tr>
 *         <tr>
 *             <td>Error  </td> <td>0xAFG</td>  
 *         </tr>
 *         <tr>
 *             <td>Error  </td> <td>0xAFT</td> 
 *         </tr>
 *     </table>
 * <br> The default string format is: 0x + 0....0 + hex string.
 * <br> Below are sample code for some operations:
 *
 * <p><code> 1.creation instance </code>
 * <p><code> AxxHexString bStr = new AxxHexString("10a1",8);</code>
 *
 * <p><code> 2.setter and getter method </code>
 * <p><code> aStr.setValue("aa203");</code>
 * <p><code> aStr.setFormattedLength(15);</code>
 * 
 * <p><code> getNumberString() return an string as below </code>
 * <p><code> aStr.getNumberString() return 696835 </code>
 *     
 * <p><code> getFormattedString() return an string as below </code>
 * <p><code> aStr.getFormattedString() return 0x0000000000AA203 </code>
 */


public class AxxHexString extends AxxValue implements Comparable<AxxHexString>, Convertable {
    private static final long serialVersionUID = -7996758002764924100L;

    protected String hexValue = null;
    protected AxxValueConstraint con = null;
    /**
     * The optional 0x/0X prefix followed by at least one hex digit; matches() requires the whole
     * string to fit, so signs and whitespace fail.
     */
    protected final static String hexPattern = "(0[xX])?[\\da-fA-F]+";
    protected boolean isValid = true;
    private int formattedLength = 0;
    
    /**
     * Constructor
     * @param hexString the hexadecimal string, with or without 0x prefix
     * @param formattedLength the number of hex digits to pad to when formatting
     */
    public AxxHexString(String hexString, int formattedLength) {
        hexValue = hexString;
        // The validity flag is computed before formattedLength is set, so it depends only on the
        // string.
        isValid();
        this.formattedLength = formattedLength;
    }
    
    /**
     * Constructor
     * @param bitValue the bits of the value, bit 0 being the least significant
     * @param formattedLength the number of hex digits to pad to when formatting
     */
    public AxxHexString(BitSet bitValue, int formattedLength) {
        // BitSet.length() is the highest set bit plus one; for an empty BitSet the string is empty
        // and the value is taken as zero.
        char[] intArray = new char[bitValue.length()];
            for (int i=0; i<intArray.length; i++) {
                if (bitValue.get(i)) {
                    // Bit i goes to position length-1-i so the most significant bit comes first,
                    // e.g. bits {0,2} become "101", which is 5 and hex "5".
                    intArray[intArray.length-1-i] = '1';
                }else {
                    intArray[intArray.length-1-i] = '0';
                }
            }
       String binaryValue = String.valueOf(intArray);
       BigInteger bigInt = binaryValue.length() == 0 ? BigInteger.ZERO : new BigInteger(binaryValue,2);
       
       String prefix = "0x";
       String hexValue = bigInt.toString(16);
       StringBuffer zeroStr = new StringBuffer();
       if(hexValue.length() < formattedLength){
           int zeroLength = formattedLength - hexValue.length();
           for(int i = 0; i<zeroLength;i++){
               zeroStr.append("0");
           }
       }    
       this.isValid = true;
       this.formattedLength = formattedLength;       
       this.hexValue = prefix + zeroStr + hexValue;
    }
    
    public boolean isValid() {
        if(hexValue==null||hexValue.length()==0){
            isValid = false;      
        } else {
            isValid = hexValue.matches(hexPattern);
        }
        return isValid;
    }
    
    public String getFormattedString() {
        // Relies on the cached flag; callers that change hexValue directly must call isValid()
        // first.
        if(!isValid) return null;
        String format = hexValue.toUpperCase();
        // Upper-casing also turned the prefix into "0X"; this restores the lower-case prefix, e.g.
        // "0xab" becomes "0xAB".
        format = format.replace("0X","0x");  
        if(!format.startsWith("0x")){
            format = "0x" + format;
        }        
        if((format.substring(format.indexOf("0x")+2)).length() < formattedLength){
            int zeroLength = formattedLength - (format.substring(format.indexOf("0x")+2)).length();
            StringBuffer zeroStr = new StringBuffer();
            for(int i = 0; i< zeroLength; i++){
                zeroStr.append("0");
            }
            // Pads to formattedLength digits, e.g. "aa203" with length 15 becomes
            // 0x0000000000AA203. Digits are never truncated when longer.
            format = format.replace("0x","0x"+zeroStr);
        }        
        return format;
    }
    
    /**
     * format a length for the hexadecimal string
     * @param len the number of hex digits to pad to
     */
    public void setFormattedLength(int len){
        formattedLength = len;
    }
    
    public int  getFormattedLength(){
        return formattedLength;
    }
    
    /**
     * Replaces the stored value with its formatted form.
     */
    public void format() {
        hexValue = this.getFormattedString();
    }
    
    public String getBinaryString() {
        if(!isValid) return null;
        String hexStr = hexValue.replaceFirst("0[xX]","");
        BigInteger bigInt = new BigInteger(hexStr,16);
        String binaryStr = bigInt.toString(2);
        // Pads to four bits per formatted hex digit, e.g. 0x5 with length 2 gives "00000101".
        while(binaryStr.length() < formattedLength * 4){
            binaryStr = "0" + binaryStr;
        }
        return  binaryStr;
    }
    
    /**
     * Returns true or false on the given value String is a valid hexadecimal String
     * @param value the string to check
     * @return true if the string is a valid hexadecimal string
     */
    public static boolean validate( String value){
        
        if(value==null||value.length()==0){
            return false;
        }
        if(value.matches(hexPattern)){
            return true;
        }       
        return false;
    }
    
    /**
     * Returns the value as a decimal number string.
     * @return the decimal string, or null if the value is invalid
     */
    public String getNumberString() {
        if(!isValid) return null;
        String hexStr = hexValue.replaceFirst("0[xX]","");
        BigInteger bigInt = new BigInteger(hexStr,16);
        return bigInt.toString();
    }
    
    public String getHexString() {
        return hexValue;
    }
    
    public void setConstraint(AxxValueConstraint con){
        this.con = con;
    }
    
    public AxxValueConstraint getConstraint(){
        return con;
    }

    public Object getValue() {
        return hexValue;
    }
    
    public void setValue(String hexString) {
        this.hexValue = hexString;
        isValid();
    }
    
    /**
     * compare two hexadecimal strings
     * @param str the string to compare with
     * @return the numeric comparison of the two values
     */
    public int compareTo(AxxHexString str) {
        // Compares numeric value, so "0x0a" and "A" compare equal. An invalid operand throws
        // instead of ordering.
        if(this.isValid&&str!=null&&str.isValid()){
            BigInteger bigInt1 = new BigInteger(this.hexValue.replaceFirst("0[xX]",""),16);
            BigInteger bigInt2 = new BigInteger(str.getHexString().replaceFirst("0[xX]",""),16);
            return bigInt1.compareTo(bigInt2);
        }else{
            throw new RuntimeException("AxxHexString must be a valid value!");
        }  
    }
    
    @Override
    public Object createValue(Object value) {
        return null;
    }

    @Override
    public String toString() {
        return this.getFormattedString();
    }
}
