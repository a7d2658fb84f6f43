/*
 * A RADIUS settings bean that adds two derived attributes to each read. GenericAddressSupported is
 * true only when AddressType exists and holds an AxxEnum. OldAddressType is a copy of AddressType,
 * which the form callback compares against to detect a changed address type.
 */
package com.ericsson.mlne.im.fa.security.radius;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class RADIUS extends MrBean {
	private static final long serialVersionUID = -6757857029067335430L;

	public RADIUS(MBeanInfo info){
		super(info);
	}
    @Override
	public AttributeList getAttributes(final String[] attributes) {
		final AttributeList result = super.getAttributes(attributes);

		Attribute addressType = result.getAttribute("AddressType");
		result.add(new Attribute("GenericAddressSupported", addressType != null && addressType.getValue() instanceof AxxEnum));

		if (addressType != null)
			result.add(new Attribute("OldAddressType", addressType.getValue()));
		return result;
	}
}
