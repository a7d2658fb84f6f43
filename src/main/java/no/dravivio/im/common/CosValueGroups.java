package no.dravivio.im.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class capturing and detailing Connection Ordinal Symbol (COS) groups in an int[].
 */

public class CosValueGroups implements Serializable {
    static final long serialVersionUID = -4602312427092168943L;

    private int[] groupDetails = null;

    /**
     * Constructs a empty CosValueGroups (without any values).
     */
    public CosValueGroups() {
        // An empty array, not null, keeps toString and getValue free of null checks.
        groupDetails = new int[0];
    }

    /**
     * Constructs an empty CosValueGroups.
     *
     * @param s ignored.
     */
    public CosValueGroups(String s) {
        groupDetails = new int[0];
    }

    /**
     * Constructs a CosValueGroups.
     *
     * @param grps the group array.
     */
    public CosValueGroups(int[] grps) {
        // The array is kept as given and returned as is by getValue.
        groupDetails = grps;
    }

    /**
     * Obtain the group values.
     *
     * @return the group array
     */
    public int[] getValue() {
        return groupDetails;
    }

    /**
     * Human readable form
     */
    public String toString() {
        List<Integer> holder = new ArrayList<Integer>();
        for (int i = 0; i < groupDetails.length; ++i) {
            // Zero groups are left out of the readable form.
            if (groupDetails[i] != 0) holder.add(new Integer(groupDetails[i]));
        }
        if (holder.size() == 0) {
            return "No groups";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Iterator<Integer> iter = holder.iterator(); iter.hasNext();) {
                Integer next = iter.next();
                sb.append(decodeAsBitString(next));
                if (iter.hasNext()) {
                    // Groups are separated by two spaces.
                    sb.append("  ");
                }
            }
            return sb.toString();
        }
    }

    /**
     * Decodes as bit string.
     * <p/>
     * 2 gives [1], while 3 gives [0,1]
     * <p/>
     *
     * @param val
     * @return the string value
     */
    private static String decodeAsBitString(Integer val) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Only the low 8 bits of each group are shown.
        byte value = val.byteValue();
        char mask = 0x01;
        for (int j = 0; j < 8; j++) {
            // This lists the positions of the set bits: 2 gives [1], 3 gives [0,1].
            if ((value & (mask << j)) > 0) {
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(j);
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
