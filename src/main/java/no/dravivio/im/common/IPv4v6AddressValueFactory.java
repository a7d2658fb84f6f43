/*
 * Creates IPv4v6Address values from text; IPv4v6Address registers it with the XML parser when the
 * class loads.
 */
package no.dravivio.im.common;

import no.dravivio.il.db.XmlHelper;

class IPv4v6AddressValueFactory implements  XmlHelper.XmlMBeanParser.ValueFactory {

	public Object createValue(String strval) {
        IPv4v6Address result = new IPv4v6Address(strval);
        return result;
	}

}
