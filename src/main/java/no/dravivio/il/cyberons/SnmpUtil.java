package no.dravivio.il.cyberons;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.ManagedResource;

import org.snmp4j.PDU;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;

public final class SnmpUtil {
	/**
	 * Determines if PDU has a known and supported response with respect to security level.
	 * Or returns false if response indicates security level, username or password is not okay.
	 * Returns false if response is null.
	 * @param response 
	 * @return false if PDU has know security parameter, true otherwize.
	 */
	public static boolean isAuthentic(PDU response) {
		if(response == null) {
			return false;
		}

		boolean isAuth = true;
		// if the response is a REPORT send it as a failure to the caller
		if (response.getType() == PDU.REPORT && response.get(0) != null) {
			OID oid = response.get(0).getOid();
			if ( oid.equals(org.snmp4j.mp.SnmpConstants.usmStatsUnsupportedSecLevels) ||
					oid.equals(org.snmp4j.mp.SnmpConstants.usmStatsUnknownUserNames) ||
					oid.equals(org.snmp4j.mp.SnmpConstants.usmStatsWrongDigests)) {
				isAuth = false;
			}
		}
		return isAuth;
	}

	/**
	 * Determines if PDU reports an unknown username or a wrong password.
	 * Returns false if response is null.
	 * @param response the PDU to check.
	 * @return True if PDU reports an unknown username or wrong digest, false otherwize.
	 */
	public static boolean isUserNameOrPasswordWrong(PDU response) {
		boolean result = false;
		if(response == null) {
			return result;
		}
		// if the response is a REPORT send it as a failure to the caller
		if (response.getType() == PDU.REPORT && response.get(0) != null) {
			OID oid = response.get(0).getOid();
			if ( oid.equals(org.snmp4j.mp.SnmpConstants.usmStatsUnknownUserNames) ||
					oid.equals(org.snmp4j.mp.SnmpConstants.usmStatsWrongDigests) ) {
				result = true;
			}
		}
		return result;
	}

	public static Address convertIpToSnmp4jFormat(String ipAddress) {
        Properties propp = ApplicationRunner.getCurrentProfile().getProperties();
       
        final String PORT_SEPERATOR = "/";
        // Defaults to 161 when the profile has no SNMP.snmpPort.
        final String SNMP_PORT = propp.getProperty("SNMP.snmpPort", String.valueOf(161));
        
        final String UDP_PROTOCOL = "udp:";
        final String IPV6_SEPERATOR = ":";
        String newIpFormat = ipAddress;
        UdpAddress targetAddr = null;
        
        if (IPv6Address.isIpv6Address(ipAddress)) { // ipv6
            final int IPV6_GROUP_LENGTH = 8;
            String[] ipv6Group = ipAddress.split(IPV6_SEPERATOR);
            // Only a full eight-group address can carry a port, for example "1:2:3:4:5:6:7:8:1610"
            // becomes "1:2:3:4:5:6:7:8/1610"; a compressed "::" form with a trailing port is not
            // split off.
            if (ipv6Group.length > IPV6_GROUP_LENGTH) { // custom port: 8 ipv6 address group + 1 port = 9 element
            	int lastIndex = ipAddress.lastIndexOf(IPV6_SEPERATOR);
            	
            	newIpFormat = ipAddress.substring(0, lastIndex) + PORT_SEPERATOR + ipv6Group[ipv6Group.length - 1];
            } else { // default port
            	newIpFormat = ipAddress + PORT_SEPERATOR + SNMP_PORT;
            }
            
            targetAddr =(UdpAddress) GenericAddress.parse(UDP_PROTOCOL + newIpFormat);
            return new UdpIpv6Address(targetAddr);
        } else { // ipv4            
            int index = ipAddress.indexOf(IPV6_SEPERATOR);
            if (index > 0) { // custom port
            	newIpFormat = ipAddress.replace(IPV6_SEPERATOR, PORT_SEPERATOR); // replace ':' with '/'
            } else { // default port
            	newIpFormat = ipAddress + PORT_SEPERATOR + SNMP_PORT;
            }
            
            targetAddr = (UdpAddress) GenericAddress.parse(UDP_PROTOCOL + newIpFormat);
            return new UdpIpv4Address(targetAddr);
        }                
    }
    
    /**
     * Extend a community/password if it is less than 8 characters long by repeating it.
     * @param community community/password to be extended (e.g. abc)
     * @return extended String e.g. abcabcabc
     */
    public static String padPwdIfLengthLessThanEight(String community) {
        final int minLen = 8;
        StringBuilder result = new StringBuilder();
        int length = community.length();

        if (length < minLen) {
            // length is less than minLen bytes
            int padTimes = minLen / length;
            if ((minLen % length) != 0) {
                // if not evenly dividable; ensure that length is at least minLen bytes
                padTimes = padTimes + 1;
            }

            for (int i = 0; i < padTimes; i++) {
                result.append(community);
            }
        } else {
            result.append(community);
        }

        return result.toString();
    }        		
    
    /**
     * Returns the first SnmpResource found, or null when none is registered.
     */
    public static ManagedResource getSnmpResource() {
        final MBeanContainer c = (MBeanContainer)ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = c.getMResources();
        if (resources != null) {
            for (final Iterator<ManagedResource> iterator = resources.iterator(); iterator.hasNext();) {
                final ManagedResource resource = iterator.next();
                if (resource instanceof SnmpResource) {
                    return resource;
                }
            }
        }

        return null;
    }
    
    public static String lookupOIDviaName(String mbeanClassName, String attrName) {
        // Throws NullPointerException if no SnmpResource, mapping or attribute entry exists.
        String oid = ((SnmpResource) getSnmpResource())
                .getMappingTable().getBeanMapping(mbeanClassName)
                .getAttributeEntry(attrName).getSnmpOid();
        return oid;
    }
    
    public static String[] lookupOIDviaNames(String mbeanClassName, String ...attrNames) {
        String[] oids = (String[]) Array.newInstance(String.class, attrNames.length);
        
        for(int i = 0; i < attrNames.length; i++) {
            oids[i] = lookupOIDviaName(mbeanClassName, attrNames[i]);
        }
        
        return oids;
    }
}
