/*
 * Creates IPAddress values from text; IPAddress registers it with the XML parser when the class
 * loads.
 */
package no.dravivio.im.common;

import no.dravivio.il.db.XmlHelper;

class IPAddressValueFactory implements  XmlHelper.XmlMBeanParser.ValueFactory {

	public Object createValue(String strval) {
        IPAddress result = new IPAddress(strval);
        return result;
	}

}
