package com.ericsson.mlne.utils;

/**
 * Turns character codes written as numbers (e.g. the hex codes "4f", "4b") back into readable
 * text.
 */
public class AcsiiCodeConverter {

    /**
     * Converts each code, read in the given radix, into its character; NUL codes (padding) are
     * left out. If a code is not a number, the codes are returned unchanged, joined by ':'.
     * 
     * @param asciiCodes the character codes, one per element
     * @param radix the radix the codes are written in, e.g. 16
     * @return the text the codes spell
     */
    public static String convert2ReadableStrFromAsciiCodeStrArray(String[] asciiCodes, int radix) {
        // On any unparsable code the partial text is thrown away and the input is returned joined
        // instead.
        StringBuilder sb = new StringBuilder();
        try {
            for (String code : asciiCodes) {
                // Spaces around a code are allowed; with radix 16, " 41" parses to 65, which is
                // 'A'.
                int value = Integer.parseInt(code.trim(), radix);
                // Code 0 adds nothing, so {"41", "00"} in radix 16 gives "A".
                if (value != 0) {
                    sb.append((char) value);
                }
            }
        } catch (NumberFormatException e) {
            // Example: {"zz", "41"} gives "zz:41"; an empty array never gets here and gives "".
            return String.join(":", asciiCodes);
        }
        return sb.toString();
    }
}
