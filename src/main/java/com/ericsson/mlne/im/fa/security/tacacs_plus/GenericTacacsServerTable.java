/*
 * On each attribute read, copies GenericAddress into an extra OldAddress attribute;
 * GenericTacacsPlusCallback compares the two to tell whether the address was edited.
 */
package com.ericsson.mlne.im.fa.security.tacacs_plus;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class GenericTacacsServerTable extends TacacsServerTable {
    private static final long serialVersionUID = 8533747384538979804L;

    public GenericTacacsServerTable(MBeanInfo info) {
        super(info);
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
        AttributeList result = super.getAttributes(attributes);
        Attribute att = result.getAttribute("GenericAddress");
        // OldAddress is added only when GenericAddress was among the attributes returned.
        if (att != null) {
            result.set("OldAddress", att.getValue());
        }
        return result;
    }
}
