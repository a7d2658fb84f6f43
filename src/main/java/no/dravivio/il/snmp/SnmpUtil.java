/*
 * Static SNMP helpers. Two checks read the first variable binding of a REPORT response for USM
 * error counters. One turns an IPv4 or IPv6 host string, with an optional port, into a typed
 * snmp4j UDP address. One repeats a short community string until it reaches eight characters. The
 * lookup helpers find the first SnmpResource in the MBean container and follow its mapping table
 * from an MBean class and attribute name to an OID.
 */
package no.dravivio.il.snmp;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.ManagedResource;

import org.snmp4j.PDU;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;

/**
 * <p>Title: Utility Class</p>
 * <p>Description:Utility method </p>
 */
public final class SnmpUtil {

    /**
     * Check if the request should be dropped. The reason is that the check should be done
     * prior to the generation of the confirmation messages
     *
     * @param response
     *
     * @return boolean
     */
    public static boolean isAuthentic(PDU response) {
        if (response == null) {
            return false;
        }
        // A PDU that is not a REPORT is authentic, and so is a REPORT whose first binding holds
        // another counter; only the unsupported-security-level, unknown-user-name and wrong-digest
        // counters make it false.
        boolean isAuth = true;
        if ((response.getType() == PDU.REPORT) && (response.get(0) != null)) {
            OID oid = response.get(0).getOid();
            if ((oid.equals(SnmpConstants.usmStatsUnsupportedSecLevels))
                    || (oid.equals(SnmpConstants.usmStatsUnknownUserNames))
                    || (oid.equals(SnmpConstants.usmStatsWrongDigests))) {
                isAuth = false;
            }
        }
        return isAuth;
    }

    /**
     *Check if the user name or password is invalid. This information can be
     *used by the caller to do sanity check and simplify error handling.
     *
     * @param response PDU
     * @return boolean
     */
    public static boolean isUserNameOrPasswordWrong(PDU response) {
        boolean result = false;
        if (response == null) {
            return result;
        }
        // Unlike isAuthentic, an unsupported-security-level report gives false here; only the
        // unknown-user-name and wrong-digest counters count as bad credentials.
        if ((response.getType() == PDU.REPORT) && (response.get(0) != null)) {
            OID oid = response.get(0).getOid();
            if ((oid.equals(SnmpConstants.usmStatsUnknownUserNames))
                    || (oid.equals(SnmpConstants.usmStatsWrongDigests))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * <p>Method: convertIpToSnmp4jFormat coverts an given IPv4/IPv6 address to snmp4j address format.</p>
     * @param ipAddress
     * @return
     */
    public static Address convertIpToSnmp4jFormat(String ipAddress) {
        Properties propp = ApplicationRunner.getCurrentProfile().getProperties();
        final String PORT_SEPERATOR = "/";
        // The default port is the current profile's SNMP.snmpPort, falling back to 161, and
        // applies only when the input carries no port.
        String SNMP_PORT = propp.getProperty("SNMP.snmpPort", String.valueOf(161));
        final String UDP_PROTOCOL = "udp:";
        final String IPV6_SEPERATOR = ":";
        String newIpFormat = ipAddress;
        UdpAddress targetAddr = null;
        if (IPv6Address.isIpv6Address(ipAddress)) {
            final int IPV6_GROUP_LENGTH = 8;
            String[] ipv6Group = ipAddress.split(IPV6_SEPERATOR);
            // more than 8 groups means the last group is the port
            if (ipv6Group.length > IPV6_GROUP_LENGTH) {
                // Example: fe80:0:0:0:0:0:0:1:162 splits into nine parts and becomes
                // fe80:0:0:0:0:0:0:1/162. A compressed form such as fe80::1 splits into fewer
                // parts, so it takes the default port.
                int lastIndex = ipAddress.lastIndexOf(IPV6_SEPERATOR);
                newIpFormat = ipAddress.substring(0, lastIndex) + PORT_SEPERATOR
                        + ipv6Group[ipv6Group.length - 1];
            } else {
                newIpFormat = ipAddress + PORT_SEPERATOR
                        + SNMP_PORT;
            }
            // snmp4j parses the udp:host/port text, and the result is copied into UdpIpv6Address
            // so callers can tell the family by type.
            targetAddr = (UdpAddress) GenericAddress.parse(UDP_PROTOCOL + newIpFormat);
            return new UdpIpv6Address(targetAddr);
        }
        int index = ipAddress.indexOf(":");
        if (index > 0) {
            newIpFormat = ipAddress.replace(":", PORT_SEPERATOR);
        } else {
            newIpFormat = ipAddress + PORT_SEPERATOR + SNMP_PORT;
        }
        targetAddr = (UdpAddress) GenericAddress.parse(UDP_PROTOCOL + newIpFormat);
        return new UdpIpv4Address(targetAddr);
    }

    /**
     * Pad the password/community if the length is less than 8 bytes
     *
     * @param community
     * @return
     */
    public static String padPwdIfLengthLessThanEight(String community) {
        int minLen = 8;
        StringBuilder result = new StringBuilder();
        int length = community.length();
        if (length < minLen) {
            // The whole string is repeated ceil(8 / length) times, so the result can run past
            // eight characters. For abc, 8/3 = 2 with remainder 2, which gives three copies:
            // abcabcabc.
            int padTimes = minLen / length;
            if (minLen % length != 0) {
                padTimes += 1;
            }
            for (int i = 0; i < padTimes; i++) {
                result.append(community);
            }
        } else {
            result.append(community);
        }
        return result.toString();
    }

    public static ManagedResource getSnmpResource() {
        // Returns the first SnmpResource among the managed resources, or null when the collection
        // is null or holds none.
        MBeanContainer container = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = container.getMResources();
        if (resources != null) {
            for (Iterator<ManagedResource> iterator = resources.iterator(); iterator.hasNext();) {
                ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return resource;
                }
            }
        }
        return null;
    }

    public static String lookupOIDviaName(String mbeanClassName, String attrName) {
        // Goes from the mapping table to the bean mapping for the class, then to the attribute
        // entry and its OID; every call repeats the container lookup.
        String oid = ((SnmpResource) getSnmpResource()).getMappingTable().getBeanMapping(mbeanClassName).getAttributeEntry(attrName).getSnmpOid();
        return oid;
    }

    public static String[] lookupOIDviaNames(String mbeanClassName, String... attrNames) {
        String[] oids = null;
        oids = (String[]) Array.newInstance(String.class, attrNames.length);
        for (int i = 0; i < attrNames.length; i++) {
            oids[i] = lookupOIDviaName(mbeanClassName, attrNames[i]);
        }
        return oids;
    }
}
