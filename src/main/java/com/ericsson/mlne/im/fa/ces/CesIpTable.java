/*
 * Attribute wrapper for a CES IP table row. VLAN tagging is true whenever VlanId is non-zero, and
 * the CVlan accessors are aliases for the same VlanId attribute. IP address and gateway are stored
 * as strings and wrapped as IPAddress. The subnet mask is stored as a prefix length and converted
 * to and from dotted notation.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MBeanInfo;

public class CesIpTable extends MrBean {
    private static final long serialVersionUID = -2987207536905415375L;

    public CesIpTable(MBeanInfo info) {
        super(info);
    }

    public boolean getVlanTagging() {
        // A missing VlanId fails at unboxing; 0 means untagged.
        int vlanId = (Integer) resourceGetAttribute(moid, "VlanId");
        return vlanId != 0;
    }

    public void setVlanTagging() {
    }

    public Integer getVlanId() {
        return (Integer) resourceGetAttribute(moid, "VlanId");
    }

    public void setVlanId(Integer vlanId) {
        resourceSetAttribute(moid, "VlanId", vlanId);
    }

    public boolean getCVlanTagging() {
        return getVlanTagging();
    }

    public void setCVlanTagging() {
    }

    /**
     * Same attribute as getVlanId, so a write through either pair of accessors changes both.
     */
    public Integer getCVlanId() {
        return getVlanId();
    }

    public void setCVlanId(Integer vlanId) {
        setVlanId(vlanId);
    }

    /**
     * IpAddress, e.g. 192.168.0.10
     *
     * @return the IpAddress
     */
    public IPAddress getIpAddress() {
        String ipAddressString = (String) resource.getAttribute(moid, "IpAddress");
        return new IPAddress(ipAddressString);
    }

    public void setIpAddress(IPAddress ipAddress) {
        resourceSetAttribute(moid, "IpAddress", ipAddress.toString());
    }

    /**
     * DefaultGateway
     *
     * @return the DefaultGateway
     */
    public IPAddress getDefaultGateway() {
        String defaultGatewayString = (String) resource.getAttribute(moid, "DefaultGateway");
        return new IPAddress(defaultGatewayString);
    }

    public void setDefaultGateway(IPAddress defaultGateway) {
        resourceSetAttribute(moid, "DefaultGateway", defaultGateway.toString());
    }

    /**
     * SubnetMask, e.g. 255.255.255.0
     *
     * @return the SubnetMask
     */
    public IPAddress getSubnetMask() {
        // Example: a prefix length of 20 yields twenty 1s and twelve 0s, giving 255.255.240.0.
        // Values of 32 or more give all ones, and 0 or less gives all zeros.
        int prefixLength = (Integer) resourceGetAttribute(moid, "SubnetMask");
        StringBuilder subnetMaskBinary = new StringBuilder();
        StringBuilder subnetMask = new StringBuilder();

        // first we need to generate string with 0 & 1 bits
        for (int i = 0; i < 32; i++) {
            if (i < prefixLength) {
                subnetMaskBinary.append("1");
            } else {
                subnetMaskBinary.append("0");
            }
        }


        // and now create the subnet mask
        for (int i = 0; i < subnetMaskBinary.length(); i = i + 8) {
            if (i != 0) {
                subnetMask.append(".");
            }
            // Each 8-character slice is parsed as base 2, e.g. 11110000 becomes 240.
            subnetMask.append(Integer.parseInt(subnetMaskBinary.substring(i, i + 8), 2));
        }
        return new IPAddress(subnetMask.toString());
    }

    public void setSubnetMask(IPAddress subnetMask) {
        StringBuilder subnetMaskBinary = new StringBuilder();

        // generate string with 0 & 1 bits
        String[] subnetMaskArray = subnetMask.toString().split("\\.");
        // Each dotted part is parsed as a decimal octet before it is turned into bits.
        for (String temp : subnetMaskArray) {
            // convert to binary, e.g. 255 -> 11111111
            String tempBinary = Integer.toBinaryString(Integer.parseInt(temp));

            // verify length of each element, e.g.
            // 255 -> 11111111 correct
            // 240 -> 11110000 correct
            // 128 -> 10000000 correct
            // 63 -> 111111(00) wrong -> 00111111 correct
            if (tempBinary.length() < 8) {
                StringBuilder zeroString = new StringBuilder();
                for (int i = 0; i < 8 - tempBinary.length(); i++) {
                    zeroString.append("0");
                }
                // Left-pads to 8 bits so each octet keeps its place in the 32-bit string.
                tempBinary = zeroString + tempBinary;
            }
            subnetMaskBinary.append(tempBinary);
        }

        // get the prefix length from the string with 0 & 1 bits, e.g. 1111 0000 -> 4
        // (we assume that we have always xxxx xx00 !!!!)
        int prefixLength = subnetMaskBinary.lastIndexOf("1") + 1;
        resourceSetAttribute(moid, "SubnetMask", prefixLength);
    }
}
