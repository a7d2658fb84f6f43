/*
 * Forwards only the IPv4 address and subnet mask of an Ethernet interface to the inherited
 * setAttributes, substituting a default IPAddress for empty values. It also exposes both values as
 * IPAddress getters.
 */
package com.ericsson.mlne.im;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class EthernetIPv4Configuration extends MrBean {

    private static final long serialVersionUID = -8796655660824072363L;

    /**
     * @param vinfo
     *            the MBean info
     */
    public EthernetIPv4Configuration(MBeanInfo vinfo) {
        super(vinfo);
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
        // A fresh list is built, so any attribute other than the address and mask is dropped from
        // the write.
        AttributeList list = new AttributeList();

        // A name that is absent from the request yields null and is skipped, so each value is
        // written only when the form supplied it.
        Attribute ipAddress = getIPAddressAttribute(attributes.getAttribute("IPv4EthernetConfigIpAddress"));
        Attribute subnetMask = getIPAddressAttribute(attributes.getAttribute("IPv4EthernetConfigSubnetMask"));

        if (ipAddress != null) {
            list.add(ipAddress);
        }
        if (subnetMask != null) {
            list.add(subnetMask);
        }

        return super.setAttributes(list);
    }
    
    // An empty address is replaced by a default IPAddress instance
    private Attribute getIPAddressAttribute(Attribute attribute) {
        Attribute result = attribute;
        if (attribute != null) {
            // The value is cast without a type check, so it must be an IPAddress. The substitution
            // depends on how IPAddress.equals handles a String.
            if (((IPAddress)attribute.getValue()).equals("")) {
                result = new Attribute(attribute.getName(), new IPAddress());
            }
        }
        return result;
    }

    public IPAddress getIPv4EthernetConfigIpAddress() {
        return (IPAddress) resource.getAttribute(moid, "IPv4EthernetConfigIpAddress");
    }

    public IPAddress getIPv4EthernetConfigSubnetMask() {
        return (IPAddress) resource.getAttribute(moid, "IPv4EthernetConfigSubnetMask");
    }

}
