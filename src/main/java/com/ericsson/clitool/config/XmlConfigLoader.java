package com.ericsson.clitool.config;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML configuration document with a SAX handler that collects what it needs.
 */
public class XmlConfigLoader {
	private final DefaultHandler handler;

	public XmlConfigLoader(DefaultHandler handler) {
		this.handler = handler;
	}

	/**
	 * Parses the whole stream with the handler and closes it.
	 */
	public void parse(InputStream in) throws SAXException, IOException {
		// try-with-resources closes the stream whether the parse succeeds or throws.
		try (InputStream is = in) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Configuration files need no external entities.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.newSAXParser().parse(is, handler);
		} catch (ParserConfigurationException e) {
			// Wrapping gives callers a single exception type for both parser setup and parse
			// errors.
			throw new SAXException(e);
		}
	}
}
