/*
 * Loads a mapping from OID values to converter type names into the current container. Each
 * converter element records its type in the context, and every oid element nested in it is added
 * under that type.
 */
package no.dravivio.il.snmp.xml;

import no.dravivio.common.Logger;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

public class SnmpValueConverterLoader extends XmlConfigLoader {
	private static Logger log = Logger.getLogger("SnmpValueConverterLoader");

	private XmlTagMapper vcMap = new XmlTagMapper();

	private XmlTagMapper converterMap = new XmlTagMapper();

	public SnmpValueConverterLoader() {

		vcMap.addHandlers(new XmlTagHandler[] { converterTag });

		converterMap.addHandlers(new XmlTagHandler[] { oidTag });

		super.initParser(vcTag);

	}

	/**
	 * The root handler has no behaviour of its own; it only admits converter children.
	 */
	XmlTagHandler vcTag = new XmlTagHandler("ValueConverter", vcMap);

	XmlTagHandler converterTag = new XmlTagHandler("converter", converterMap) {

		public void startElement(Attributes atts, XmlContext context) {
			String vcType = atts.getValue("type");
			// Plain set, so each converter replaces the previous type, and the oid children that
			// follow read this one.
			context.set("vcType", vcType);

		}

	};

	XmlTagHandler oidTag = new XmlTagHandler("oid") {

		public void startElement(Attributes atts, XmlContext context) {
			String key = atts.getValue("value");
			Object value = context.get("vcType");
			// For example, <converter type="T"><oid value="1.2"/></converter> adds "1.2" → "T".
			getCurrentContainer().add(key, value.toString());

		}

	};

}
