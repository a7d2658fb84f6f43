/*
 * Static helpers that turn MOID index parts into VLAN values, parse VLAN id text and read two DCN
 * settings. The MOID readers all pick a fixed span of index positions through resolveIndex and
 * convert the text they get back. The text parser fills a VlanId from either a single number or a
 * "start-end" pair. The two DCN checks read an attribute, one from the SNMP adapter and one from
 * the network element of a MOID.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class VLANUtility {
    private static final String DCN_ETHERNET_PORT = "xfDcnEthernetPort";

    public static MacAddress getMacAddress(MOID row) {
        // Index parts 2 to 7 come back as dotted decimal octets, and each octet becomes two hex
        // digits joined by colons, e.g. "0.26.43.60.77.94" gives "00:1a:2b:3c:4d:5e".
        String macAddress = resolveIndex(2, 7, row);
        String[] macs = macAddress.split("\\.");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < macs.length; i++) {
            String hex = Integer.toHexString(Integer.parseInt(macs[i]));
            // Left-pads a one-digit hex value with a zero ("a" becomes "0a"), so each part is
            // expected to be 0 to 255.
            hex = "00".substring(0, 2 - hex.length()) + hex;
            sb.append(hex);

            // Adds a colon after every octet but the last.
            if ((i + 1) != macs.length) {
                sb.append(":");
            }
        }
        return new MacAddress(sb.toString());
    }

    public static Integer getVlanId(MOID row) {
        String vlanId = resolveIndex(1, 1, row);
        return Integer.parseInt(vlanId);
    }
    
    public static VlanId getVlanId(String vlanIdRange) {
        VlanId id = new VlanId();
        // Each side takes one to four digits, and start is not required to be less than end.
        Pattern p = Pattern.compile("^(\\d{1,4})-(\\d{1,4})$"); // e.g. matches 1-4000
        Matcher m = p.matcher(vlanIdRange);
        if (m.matches()) {
            id.start = Integer.parseInt(m.group(1));
            id.end = Integer.parseInt(m.group(2));
        } else if (vlanIdRange.matches("^\\d{1,4}$")) { // e.g. matches 10
            id.start = Integer.parseInt(vlanIdRange);
        } else {
            // Any other text, such as "10-", "abc" or an empty string, gives a VlanId with isValid
            // false.
            id.isValid = false;
        }

        return id;
    }

    public static Boolean dcnModeVlan() {
        Integer dcnEthernetPort = 
            (Integer) ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute(
                DCN_ETHERNET_PORT, null);
        // True only when the adapter attribute equals 3.
        return dcnEthernetPort == 3;
    }
    
    public static Boolean isDcnOverL3Supported(MOID moid) {
        MOID neMOID = MgtUtil.getInstance().getNe(moid);
        Boolean res = false;
        try {
            // Any exception, or a null attribute, ends in Boolean.FALSE.
            res = (Boolean) MgtUtil.getInstance().getAttribute(neMOID, "IsDcnOverL3Supported");
        } catch (Exception e) {
        }
        return res != null ? res : Boolean.FALSE;
    }

    public static Integer getReceivePort(MOID row) {
        // Index part 8 on its own is parsed as the port number.
        String receivePort = resolveIndex(8, 8, row);
        return Integer.parseInt(receivePort);
    }

    private static String resolveIndex(int start, int stop, MOID row) {
        return MOIDUtil.getIndexPart(row, start, stop);
    }
}
