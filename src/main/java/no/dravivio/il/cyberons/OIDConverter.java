/*
 * Renders an OID, given as an int array or an SNMP4J OID, as dotted decimal text with each
 * component printed as an unsigned 32-bit number.
 */
package no.dravivio.il.cyberons;

import org.snmp4j.smi.OID;

public class OIDConverter {
    private static final char dot = '.';

    public static String toString(final int[] value) {
        final StringBuffer oidToStringBuffer = new StringBuffer();
        oidToStringBuffer.setLength(0); // reset
        for (int i = 0; i < value.length; i++) {
            // The mask widens to long, so -1 prints as 4294967295 instead of -1.
            oidToStringBuffer.append(value[i] & 0xFFFFFFFFL); // UInt32
            // An empty array yields an empty string.
            if (i + 1 != value.length) {
                oidToStringBuffer.append(dot);
            }
        }
        return oidToStringBuffer.toString();
    }

	public static String toString(final OID oid) {
		return toString(oid.getValue());
	}

}
