package com.ericsson.mlne.utils;

import java.math.BigInteger;

/**
 * A static class used to convert number represented in one radix (e.g. decimal) into the same
 * number represented in another radix (e.g. hexadecimal)
 * 
 */
public class RadixUtil {
    /**
     * @param originalStr
     *            - string representation of a number in a given radix
     * @param fromRadix
     *            - the integer value of the radix of the originalStr parameter
     * @param toRadix
     *            - the integer value of the radix in which the result will be represented
     *            (between java.lang.Character.MIN_RADIX and
     *            java.lang.Character.MAX_RADIX)
     * @return String representation of the number in the toRadix radix
     */
    public static String convertStringFromOneRadixToAnother(String originalStr, int fromRadix, int toRadix) {
        // BigInteger allows numbers of any size. An invalid digit or an out-of-range radix throws
        // NumberFormatException, and a null string throws as well.
        final BigInteger decimalInt = new BigInteger(originalStr, fromRadix);
        // Letter digits come out in lower case, e.g. "255" from 10 to 16 gives "ff".
        return decimalInt.toString(toRadix);
    }
}
