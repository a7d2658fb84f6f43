package com.ericsson.clitool.config;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an *.env.xml file into properties: every element with a "value" attribute, e.g.
 * {@code <browser_path value="/usr/bin/firefox"/>}, gives the property named after the element.
 */
public class MlcCfgEnvHandler extends DefaultHandler {
	private static final String ATTR_VALUE = "value";

	private final Properties env;

	public MlcCfgEnvHandler(Properties env) {
		this.env = env;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String value = attributes.getValue(ATTR_VALUE);
		if (value != null) {
			// The property is keyed by qName, the name as written with any prefix. A later element
			// with the same name overwrites the earlier value.
			env.setProperty(qName, value);
		}
	}
}
