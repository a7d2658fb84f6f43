/*
 * Reads and writes the IPv6 address and prefix length of an Ethernet interface, replacing an empty
 * address with a default IPv6Address.
 */
package com.ericsson.mlne.im;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MBeanInfo;

public class EthernetIPv6Configuration extends MrBean {

    private static final long serialVersionUID = -8796655660824075563L;

    /**
     * @param vinfo
     *            the MBean info
     */
    public EthernetIPv6Configuration(MBeanInfo vinfo) {
        super(vinfo);
    }

    public void setIPv6EthernetConfigIpAddress(IPv6Address ipv6EthAddress) {
        // Empty text is detected through toString(), so a null argument throws before anything is
        // written.
        resource.setAttribute(moid, "IPv6EthernetConfigIpAddress",
                ipv6EthAddress.toString().equals("") ? new IPv6Address() : ipv6EthAddress);
    }

    public IPv6Address getIPv6EthernetConfigIpAddress() {
        return (IPv6Address) resource.getAttribute(moid, "IPv6EthernetConfigIpAddress");
    }

    public AxxInteger getIPv6EthernetConfigPrefixLength() {

        // When MLNEUtil.isML66() is true, the prefix length is limited to 1..127. Otherwise 0 is
        // also allowed.
        AxxIntConstraint ml66PrefixLength = AxxIntConstraint.create("1..127", "");
        AxxIntConstraint tncnlhPrefixLength = AxxIntConstraint.create("0..127", "");

        // The attribute is unboxed without a null check.
        Integer prefixLength = (Integer) resource.getAttribute(moid, "IPv6EthernetConfigPrefixLength");
        return new AxxInteger(prefixLength.intValue(), (MLNEUtil.isML66()) ? ml66PrefixLength : tncnlhPrefixLength);
    }

}
