/*
 * A generic RADIUS server table bean that adds an OldAddress copy of GenericAddress to each read.
 * GenericRadiusCallback compares edited rows against this copy to detect a changed server address.
 */
package com.ericsson.mlne.im.fa.security.radius;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class GenericRadiusServerTable extends RadiusServerTable {
    
	private static final long serialVersionUID = -4479752690397990229L;

	public GenericRadiusServerTable(MBeanInfo info) {
		super(info);
	}

	@Override
    public AttributeList getAttributes(final String[] attributes) {

        final AttributeList result = super.getAttributes(attributes);
        
        Attribute address = result.getAttribute("GenericAddress");
        if (address != null) {
			result.set("OldAddress", address.getValue());
		}
        return result;
    }
}
