/*
 * Adds two derived attributes to every attribute read: GenericAddressSupported, and a snapshot of
 * AddressType under OldAddressType.
 */
package com.ericsson.mlne.im.fa.security.tacacs_plus;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * The main class for TACACS+.
 *
 */
public class TACACSPlus extends MrBean {
    private static final long serialVersionUID = -6256510600203591040L;

    /**
     * Constructor.
     *
     * @param info
     *            An MBeanInfo object.
     */
    public TACACSPlus(MBeanInfo info) {
        super(info);
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
        AttributeList result = super.getAttributes(attributes);
        Attribute addressType = result.getAttribute("AddressType");
        // True only when AddressType was returned and its value is an AxxEnum; a missing
        // AddressType gives false.
        result.add(new Attribute("GenericAddressSupported",
                addressType != null && addressType.getValue() instanceof AxxEnum));
        if (addressType != null) {
            // Holds the AddressType value as it was read, to compare against later edits.
            result.add(new Attribute("OldAddressType", addressType.getValue()));
        }
        return result;
    }
}
