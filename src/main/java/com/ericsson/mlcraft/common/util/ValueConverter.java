package com.ericsson.mlcraft.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.common.javacc.ParseException;
import no.dravivio.im.common.ByteArray;

/**
 * Utility class for conversions
 * 
 * 
 */
public class ValueConverter {
    private static Pattern vlanIdPattern;
    
    static {
        // Accepts a comma-separated list of numbers or "a-b" ranges with free whitespace, for
        // example "1-10, 20 ,30-40". It rejects empty input and trailing commas.
        vlanIdPattern =
                Pattern.compile("^\\s*?(((\\s*?\\d+\\s*?\\-\\s*?\\d+|\\s*?\\d+)"
                                        + ",)*?\\s*?(\\s*?\\d+\\s*?\\-\\s*?\\d+|\\s*?\\d+))\\s*?$");
    }
    
    
    /**
     * Converts bit value to Mbit and rounds the value
     * 
     * @param kiloBitValue
     *            - bit value
     * @param decimals
     *            - number of decimals
     * @return converted and rounded value
     */
    public static float bitToMbitRounded(Object kiloBitValue, int decimals) {
        // Values that are neither Long nor Integer, including null, convert to 0.
        Double speedMbit = 0d;
        if (kiloBitValue instanceof Long) {
            speedMbit = ((Long) kiloBitValue).doubleValue();
        }
        if (kiloBitValue instanceof Integer) {
            speedMbit = ((Integer) kiloBitValue).doubleValue();
        }
        // bit to mbit
        speedMbit = speedMbit / 1000000.0d;
        // Worked example: 1500000 with 2 decimals gives 1.5 after division, 150 after scaling,
        // rounds to 150, and returns 1.5.
        long factor = (long) Math.pow(10, decimals);
        speedMbit = speedMbit * factor;
        
        // Math.round on a double yields a long, which is then widened to float, so large values
        // lose precision.
        float tmp = Math.round(speedMbit);
        float roundedValue = tmp / factor;
        
        return roundedValue;
    }
    
    
    /**
     * 
     * @param bitValue
     *            bit value
     * @param decimals
     *            needed decimals
     * @return Kilo-Bit value rounded on specified decimals
     */
    public static float bitToKbitRounded(Object bitValue, int decimals) {
        // Values that are neither Long nor Integer, including null, convert to 0.
        Double speedKbit = 0d;
        if (bitValue instanceof Long) {
            speedKbit = ((Long) bitValue).doubleValue();
        }
        if (bitValue instanceof Integer) {
            speedKbit = ((Integer) bitValue).doubleValue();
        }
        // bit to Kbps
        speedKbit = speedKbit / (double) 1000;
        // Worked example: 12345 with 1 decimal gives 12.345 after division, 123.45 after scaling,
        // rounds to 123, and returns 12.3.
        long factor = (long) Math.pow(10, decimals);
        speedKbit = speedKbit * factor;
        
        long tmp = Math.round(speedKbit);
        float roundedValue = (float) tmp / (float) factor;
        
        return roundedValue;
    }
    
    
    /**
     * 
     * @param dValue
     *            double value
     * @return the value rounded using BigDecimal, to 2 decimals
     */
    public static String roundValueToTwoDecimals(String dValue) {
        BigDecimal limitValue = new BigDecimal(2.147483645e6);
        // Parsing from the string keeps the exact decimal, so "1.005" rounds half up to 1.01. A
        // non-numeric string throws NumberFormatException.
        BigDecimal readValue = new BigDecimal(dValue);
        
        // Values below the limit round half up. Values at or above it are truncated to two
        // decimals.
        if (readValue.compareTo(limitValue) == -1) {
            readValue = readValue.setScale(2, RoundingMode.HALF_UP);
        } else {
            readValue = readValue.setScale(2, RoundingMode.DOWN);
        }
        
        // The plain string form always shows the two decimals of the scale and never uses
        // exponent notation.
        return readValue.toPlainString();
        
    }
    
    
    /**
     * 
     * @param fValue
     *            float value
     * @return the value as a string, with a zero appended unless the decimal part has
     *         two digits.
     */
    public static String appendZeroForOneDecimalFloat(float fValue) {
        String valueOf = String.valueOf(fValue);
        // Only the digit count after the first '.' is checked. For example 1.5 gives "1.50", 2.25
        // stays "2.25", and 1.234 also gets a "0" appended.
        String decimalString = valueOf.substring(valueOf.indexOf(".") + 1);
        
        if (decimalString.length() == 2) {
            return valueOf;
        }
        
        return valueOf + "0";
        
    }
    
    
    /**
     * 
     * @param array
     *            byte array (as from SNMP devices)
     * @return long value of the byte array in byte order big-endian (least significant
     *         byte last)
     */
    public static long byteArrayToLong(ByteArray array) {
        long result = 0;
        final byte[] arr = array.byteValue();
        // The last byte is the least significant. For example the bytes {0x01, 0x02} give 0x0102,
        // which is 258.
        for (int i = arr.length - 1; i >= 0; i--) {
            result += ((long) (arr[i] & 0xFF)) << ((arr.length - 1 - i) * 8);
        }
        
        return result;
    }
    
    
    /**
     * 
     * @param array
     *            byte array (as from SNMP devices)
     * @return integer value of the byte array in byte order big-endian (least significant
     *         byte last)
     */
    public static int byteArrayToInt(ByteArray array) {
        int result = 0;
        byte[] arr = array.byteValue();
        for (int i = arr.length - 1; i >= 0; i--) {
            // The last byte is the least significant. For example the bytes {0x01, 0x02} give 258.
            result += (arr[i] & 0xFF) << ((arr.length - 1 - i) * 8);
        }
        
        return result;
    }
    
    
    /**
     * Generates a string representation of a bits array. e.g. {@code 1-3, 6-9, 11}
     * 
     * @param array
     *            byte array
     * @return converted bit positions in range string representation
     */
    public static String byteArrayToRangeString(ByteArray array) {
        String ranges = "";
        int rangeStart = -1;
        
        // Bit index i is reported as position i+1. When a run closes at a clear bit i, its last
        // set bit is i-1, which is position i. For example, bits 0 to 2 set and bit 3 clear give
        // "1-3".
        for (int i = 0; i < array.length() * 8; i++) {
            if (array.get(i)) {
                if (rangeStart < 0) {
                    rangeStart = i + 1;
                }
            } else if (rangeStart >= 0) {
                if (ranges.length() > 0) {
                    ranges += ", ";
                }
                if (rangeStart == i) {
                    ranges += rangeStart;
                } else {
                    ranges += rangeStart + "-" + i;
                }
                rangeStart = -1;
            }
        }
        
        // a range still open at the end runs up to the last bit
        if (rangeStart > 0) {
            if (ranges.length() > 0) {
                ranges += ", ";
            }
            // An open run starting at the final bit is printed as a single number rather than
            // "n-n".
            if (rangeStart == array.length() * 8) {
                ranges += rangeStart;
            } else {
                ranges += rangeStart + "-" + (array.length() * 8);
            }
        }
        
        return ranges;
    }
    
    
    /**
     * Converts a string of ranges into a ByteArray e.g. "1,2,3-5"
     * 
     * 
     * @param ranges
     *            - number range
     * @param arraySize
     *            - mandatory size of the number array
     * @return ByteArray, converted from a string range
     * @throws ParseException
     *             - if the value is not valid
     * @throws IllegalArgumentException
     *             - if the argument is incorrect
     */
    public static ByteArray stringRangeToByteArray(String ranges, int arraySize) throws ParseException,
            IllegalArgumentException {
        if (arraySize <= 0) {
            throw new IllegalArgumentException("arraySize must be greater than 0.");
        }
        
        // Rounds up to whole bytes. For example arraySize 10 needs 2 bytes.
        final int numBytes = arraySize % 8 == 0 ? arraySize / 8 : (arraySize / 8) + 1;
        
        ByteArray array = new ByteArray(new byte[numBytes]);
        
        // StringTokenizer skips empty tokens, so "1,,3" is read as "1,3".
        StringTokenizer tokanizer = new StringTokenizer(ranges, ",");
        
        while (tokanizer.hasMoreTokens()) {
            String range = tokanizer.nextToken();
            int delimPos = range.indexOf('-');
            
            if (delimPos == -1) {
                int bitPos;
                
                try {
                    // Input positions are 1-based, and position 1 sets bit 0.
                    bitPos = Integer.parseInt(range.trim()) - 1;
                } catch (NumberFormatException e) {
                    throw new ParseException(range.trim() + " is not a valid range or single integer");
                }
                
                if (bitPos < 0 || bitPos >= arraySize) {
                    throw new ParseException(range + " is out of bounds.");
                }
                // Bits beyond arraySize but inside the last byte can never be set, because of the
                // bounds check above.
                array.set(bitPos);
            } else {
                int startPos;
                int endPos;
                
                try {
                    startPos = Integer.parseInt(range.substring(0, delimPos).trim()) - 1;
                    endPos = Integer.parseInt(range.substring(delimPos + 1).trim()) - 1;
                    
                    // A reversed range such as "5-3" is treated as "3-5".
                    if (endPos < startPos) {
                        int tmp = startPos;
                        startPos = endPos;
                        endPos = tmp;
                    }
                } catch (NumberFormatException e) {
                    throw new ParseException(range.trim() + " is not a valid range or single integer");
                }
                
                if (startPos < 0 || startPos >= arraySize || endPos < 0 || endPos >= arraySize || endPos < startPos) {
                    throw new ParseException(range + " is not a valid range.");
                }
                
                // Both ends are inclusive, so "3-5" sets bits 2, 3 and 4.
                for (int i = startPos; i <= endPos; i++) {
                    array.set(i);
                }
            }
        }
        
        return array;
    }
    
    
    /**
     * Converts a number of seconds into hours, minutes and seconds followed by the
     * respective units.
     * 
     * 
     * @param second
     *            number of seconds
     * @return string that represents the number of seconds
     */
    public static final String secondsToDurationStr(int second) {
        // Zero returns early as "0s". Any other non-negative value always uses the full "hh mm ss"
        // form.
        if (second == 0) {
            return "0s";
        }
        if (second < 0) {
            throw new IllegalArgumentException("The second count must be positive");
        }
        
        int[] timeUnits = new int[3];
        
        int devider;
        for (int i = 0; i < 3; i++) {
            // The divisors are 3600, 60 and 1. For example 3661 gives "01h 01m 01s". Hours are not
            // capped, so 100 hours or more print with three digits.
            devider = (int) Math.pow(60, 2 - i);
            timeUnits[i] = second / devider;
            second = second % devider;
        }
        
        StringBuilder strBuf = new StringBuilder();
        strBuf.append(timeUnits[0] < 10 ? "0" + timeUnits[0] : timeUnits[0]).append("h ");
        strBuf.append(timeUnits[1] < 10 ? "0" + timeUnits[1] : timeUnits[1]).append("m ");
        strBuf.append(timeUnits[2] < 10 ? "0" + timeUnits[2] : timeUnits[2]).append("s");
        
        return strBuf.toString();
    }
    
    
    /**
     * Checks if the vlanId format is valid
     * 
     * 
     * @param format
     *            vlan id format
     * @return boolean value denoting if the format is valid or not
     * @throws IllegalArgumentException
     *             format can not be null
     */
    public static boolean validateVLANIdFormat(String format) {
        // Only null is rejected with an exception. An empty or blank string simply fails the
        // pattern.
        if (format == null) {
            throw new IllegalArgumentException("The parameter can not be null!");
        }
        
        Matcher matcher = vlanIdPattern.matcher(format);
        return matcher.matches();
    }
    
}
