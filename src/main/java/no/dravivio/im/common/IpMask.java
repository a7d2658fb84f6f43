package no.dravivio.im.common;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * An IPv4 network given by an address and a mask, for example the network of a discovery entry.
 * The text form is "10.0.0.0/24"; the mask may also be given in dotted form ("10.0.0.0/255.255.255.0"
 * or "10.0.0.0 255.255.255.0"), and an address without a mask is a host network (/32). Host bits
 * of the address are kept as given.
 */
public class IpMask implements Serializable {

    static final long serialVersionUID = 6403818924035371946L;

    /** The address, as an unsigned 32 bit value. */
    private final long address;

    /** Number of leading one bits of the mask, 0 to 32. */
    private final int prefixLength;

    /**
     * @param str the network, for example "192.168.1.0/24"
     * @throws IllegalArgumentException if the text is not an IPv4 address with an optional mask
     */
    public IpMask(String str) {
        if (str == null) {
            throw new IllegalArgumentException("No network given");
        }
        String s = str.trim();
        // A slash wins; a space separates address and mask only when there is no slash.
        int sep = s.indexOf('/');
        if (sep == -1) {
            sep = s.indexOf(' ');
        }
        String addr = (sep == -1) ? s : s.substring(0, sep).trim();
        String mask = (sep == -1) ? null : s.substring(sep + 1).trim();
        address = parseAddress(addr, str);
        if (mask == null || mask.length() == 0) {
            prefixLength = 32;
        } else if (mask.indexOf('.') != -1) {
            prefixLength = toPrefixLength(parseAddress(mask, str), str);
        } else {
            int len;
            try {
                len = Integer.parseInt(mask);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid mask in network: " + str);
            }
            if (len < 0 || len > 32) {
                throw new IllegalArgumentException("Invalid mask in network: " + str);
            }
            prefixLength = len;
        }
    }

    /**
     * Reads a dotted quad such as "10.1.2.3" into an unsigned 32 bit value.
     */
    private static long parseAddress(String addr, String str) {
        StringTokenizer st = new StringTokenizer(addr, ".");
        if (st.countTokens() != 4) {
            throw new IllegalArgumentException("Invalid IP address in network: " + str);
        }
        long result = 0;
        while (st.hasMoreTokens()) {
            int part;
            try {
                part = Integer.parseInt(st.nextToken());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid IP address in network: " + str);
            }
            if (part < 0 || part > 255) {
                throw new IllegalArgumentException("Invalid IP address in network: " + str);
            }
            result = (result << 8) | part;
        }
        return result;
    }

    /**
     * The prefix length of a dotted mask; 255.255.255.0 gives 24. A mask whose one bits are not
     * contiguous is refused.
     */
    private static int toPrefixLength(long mask, String str) {
        int len = 0;
        while (len < 32 && ((mask >>> (31 - len)) & 1) == 1) {
            len++;
        }
        long expected = (len == 0) ? 0 : ((0xFFFFFFFFL << (32 - len)) & 0xFFFFFFFFL);
        if (mask != expected) {
            throw new IllegalArgumentException("Invalid mask in network: " + str);
        }
        return len;
    }

    private static String toDotted(long value) {
        return ((value >>> 24) & 0xFF) + "." + ((value >>> 16) & 0xFF) + "."
                + ((value >>> 8) & 0xFF) + "." + (value & 0xFF);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof IpMask)) {
            return false;
        }
        IpMask other = (IpMask) obj;
        return address == other.address && prefixLength == other.prefixLength;
    }

    public int hashCode() {
        // The cast applies to address before the multiplication. Both fields used in equals take
        // part.
        return (int) address * 33 + prefixLength;
    }

    /**
     * @return the network as "address/prefix length", for example "192.168.1.0/24"
     */
    public String toString() {
        return toDotted(address) + "/" + prefixLength;
    }
}
