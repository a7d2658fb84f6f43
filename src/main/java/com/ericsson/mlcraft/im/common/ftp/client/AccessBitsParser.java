package com.ericsson.mlcraft.im.common.ftp.client;

/**
 * Translates one UNIX permission triplet of a directory listing (such as "rw-") into its
 * permission bits: read 4, write 2, execute 1.
 */
public class AccessBitsParser {

    /**
     * @param rights the triplet; 'r', 'w' and 'x' (any case) set their bit, '-' sets none
     * @return the permission bits, e.g. 6 for "rw-"
     */
    public static int parse(String rights) {
        int result = 0;
        // Other characters are ignored, and order and length are not checked: "xr" gives 5 and ""
        // gives 0.
        for (char c : rights.toLowerCase().toCharArray()) {
            if (c == 'r') {
                result |= 4;
            } else if (c == 'w') {
                result |= 2;
            } else if (c == 'x') {
                result |= 1;
            }
        }
        return result;
    }
}
