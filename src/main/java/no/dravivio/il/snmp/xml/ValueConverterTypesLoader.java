/*
 * Builds named ValueConverter instances from a Types/type XML file: each type element names a
 * class, which is created by reflection and registered in the current container under the
 * element's value.
 */
package no.dravivio.il.snmp.xml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import no.dravivio.common.Logger;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.il.snmp.ValueConverter;

import org.xml.sax.Attributes;

public class ValueConverterTypesLoader extends
		XmlConfigLoader<ValueConverter> {
	private static Logger log = Logger
			.getLogger("ValueConverterTypesLoader");

	private XmlTagMapper definitionMap = new XmlTagMapper();

	public ValueConverterTypesLoader() {

		// The root handler is needed only to start the parser, so it stays local.
		XmlTagHandler typesTag = new XmlTagHandler("Types",definitionMap);
		
		definitionMap.addHandlers(new XmlTagHandler[] { typeTag });
		
		super.initParser(typesTag);
		
	}

	XmlTagHandler typeTag = new XmlTagHandler("type") {

		public void startElement(Attributes atts, XmlContext context)
				throws ClassNotFoundException, SecurityException,
				NoSuchMethodException, IllegalArgumentException,
				InstantiationException, IllegalAccessException,
				InvocationTargetException {
			String className = null;

			String typeName = atts.getValue("value");
			className = atts.getValue("class");
			String param = atts.getValue("param");
			// Reflection failures (unknown class, missing constructor, constructor exception)
			// propagate out of the parser.
			Class<ValueConverter> vcClass = (Class<ValueConverter>) Class.forName(className);

			ValueConverter vc = null;
			// With a param attribute, the class needs a public constructor that takes one String
			// and receives that value; without it, the no-argument constructor is used.
			if (param != null) {
				Constructor<ValueConverter> c = vcClass
						.getConstructor(String.class);
				vc = c.newInstance(param);
			} else {
				vc = vcClass.newInstance();
			}

			// A later type with the same value is added again under that name; what happens then
			// depends on the container's add.
			getCurrentContainer().add(typeName, vc);

		}

	};

}
