/*
 * Reads constraint definitions from XML into a ConstraintRepositoryImpl through SAX-style tag
 * handlers. The root handler for "constraints" delegates to child handlers for "enum",
 * "stringenum", "int" and "string". Each child handler has its own mapper for nested "item" and
 * "format" tags, so which item handler runs depends on the parent tag. Handlers share the
 * constraint being built under the context key "con", and they write results to the repository
 * held in the rep field.
 */
package no.dravivio.common.val;

import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.text.Format;
import java.text.MessageFormat;

import no.dravivio.common.xml.DefaultXmlParser;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ConstraintXmlParser {
	/**
	 * The mappers must be declared before the handler fields, because the handlers' initializers
	 * receive them and fields initialize in textual order.
	 */
	private XmlTagMapper constraintsMapper = new XmlTagMapper();
	private XmlTagMapper enumMapper = new XmlTagMapper();
	private XmlTagMapper stringEnumMapper = new XmlTagMapper();
	private XmlTagMapper stringMapper = new XmlTagMapper();
	private XmlTagMapper intMapper = new XmlTagMapper();
	/**
	 * Target repository for the current load. The load methods are synchronized because every
	 * handler reads this one field.
	 */
	private ConstraintRepositoryImpl rep;
	private static Category cat = Category.getInstance("common.val.ConstraintXmlParser");
	
	public void load(URL url,ConstraintRepositoryImpl rep) throws Exception{
		load(url.openStream(),rep);
	}

	/**
	 * Registers child handlers on the mappers, then parses with "constraints" as the only
	 * top-level handler. The Reader overload below does the same from a character stream.
	 */
	public synchronized void load(InputStream is,ConstraintRepositoryImpl rep) throws Exception{
		this.rep = rep;
		constraintsMapper.addHandlers(new XmlTagHandler[]{
						  xmlEnum,xmlStringEnum,
                          xmlInt, xmlString});

		enumMapper.      addHandlers(new XmlTagHandler[]{xmlEnumItem      , xmlFormat});
		stringEnumMapper.addHandlers(new XmlTagHandler[]{xmlStringEnumItem, xmlFormat});
		intMapper.       addHandlers(new XmlTagHandler[]{xmlFormat});
		stringMapper.    addHandlers(new XmlTagHandler[]{xmlFormat});
		
		DefaultXmlParser parser = new DefaultXmlParser();
		XmlTagHandler[] handlers = new XmlTagHandler[]{
				xmlConstraints
		};
		parser.initParser(handlers);
		parser.parseDocument(is);
	}
	
	public synchronized void load(Reader r,ConstraintRepositoryImpl rep) throws Exception{
		this.rep = rep;
		constraintsMapper.addHandlers(new XmlTagHandler[]{
						  xmlEnum,xmlStringEnum,
                          xmlInt, xmlString});

		enumMapper.      addHandlers(new XmlTagHandler[]{xmlEnumItem      , xmlFormat});
		stringEnumMapper.addHandlers(new XmlTagHandler[]{xmlStringEnumItem, xmlFormat});
		intMapper.       addHandlers(new XmlTagHandler[]{xmlFormat});
		stringMapper.    addHandlers(new XmlTagHandler[]{xmlFormat});
		
		DefaultXmlParser parser = new DefaultXmlParser();
		XmlTagHandler[] handlers = new XmlTagHandler[]{
				xmlConstraints
		};
		parser.initParser(handlers);
		parser.parseDocument(r);
	}
    
	/**
	 * The root tag has no behaviour of its own and only routes its children through
	 * constraintsMapper.
	 */
	public XmlTagHandler xmlConstraints = new XmlTagHandler("constraints",constraintsMapper) {}; 
    
	public XmlTagHandler xmlEnum = new XmlTagHandler("enum",enumMapper) {
		// Creates the enum constraint and publishes it as "con" so the nested item and format
		// handlers can fill it. The default attribute is parsed as an int, so default="3" becomes
		// AxxEnum(3, id).
		public void startElement(Attributes atts,XmlContext context) throws SAXException { 
			try {
				String id = atts.getValue("id");
				AxxEnumConstraint econ = new AxxEnumConstraint(id);
				String defStr = atts.getValue("default");
				if(defStr != null)
					econ.setDefaultValue(new AxxEnum(Integer.parseInt(defStr),id));
				context.set("con",econ);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
        
		// Enum constraints are added on the closing tag, after all their items have been attached.
		public void endElement(XmlContext context) throws SAXException {
			rep.addConstraint((AxxValueConstraint)context.get("con"));
		}
	};
	
	public XmlTagHandler xmlEnumItem = new XmlTagHandler("item") {
		// Adds one value to the enclosing enum. A missing or non-numeric val makes parseInt throw,
		// and the error is printed while parsing continues.
		public void startElement(Attributes atts,XmlContext context) throws SAXException { 
			try {
				AxxEnumConstraint econ = (AxxEnumConstraint)context.get("con");
				int val = Integer.parseInt(atts.getValue("val"));
				String label = atts.getValue("label");
				String desc = atts.getValue("desc");
				econ.addValue(val,label,desc);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	// String enum
    
	public XmlTagHandler xmlStringEnum = new XmlTagHandler("stringenum",stringEnumMapper) {
		// Same pattern as the int enum, but the default and item values stay strings.
		public void startElement(Attributes atts,XmlContext context) throws SAXException { 
			try {
				String id = atts.getValue("id");
				AxxStringEnumConstraint econ = new AxxStringEnumConstraint(id);
				String defStr = atts.getValue("default");
				if(defStr != null)
					econ.setDefaultValue(new AxxStringEnum(defStr,id));
				context.set("con",econ);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
        
		public void endElement(XmlContext context) throws SAXException {
			rep.addConstraint((AxxValueConstraint)context.get("con"));
		}
	};
	
	public XmlTagHandler xmlStringEnumItem = new XmlTagHandler("item") {
		public void startElement(Attributes atts,XmlContext context) throws SAXException { 
			try {
				AxxStringEnumConstraint econ = (AxxStringEnumConstraint)context.get("con");
				String val = atts.getValue("val");
				String label = atts.getValue("label");
				String desc = atts.getValue("desc");
				econ.addValue(val,label,desc);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}; 
    
	// Integer control
    
	public XmlTagHandler xmlInt = new XmlTagHandler("int",intMapper) {
		// Builds an integer constraint. When both intstep and val are present, val is parsed by
		// the step-aware parser; otherwise a present val goes to the plain one.
		public void startElement(Attributes atts,XmlContext context) throws SAXException { 
			try {
				String id = atts.getValue("id");
				String defStr = atts.getValue("default");
				String val = atts.getValue("val");
				String intStep = atts.getValue("intstep");

				AxxIntConstraint con = new AxxIntConstraint(id);
				if(defStr != null)
					con.setDefaultValue(new AxxInteger(Integer.parseInt(defStr),id));

				// add possible integer constraints if available!
				if (intStep != null && (val!=null || "".equals(val))) {
					// integer constraint with step
					try {
						AxxIntStepConstraint.parseIntegerConstraint(con,val);
					} catch (NumberFormatException nfe) {
						// A malformed val only logs a warning, and the constraint is still added
						// without the range.
						cat.warn("Failed parsing integer step constraint '" + val + " step=" + intStep + "'");
					}
				} else if (val!=null || "".equals(val)) {
					// integer constraint without step
					try {
						AxxIntConstraint.parseIntegerConstraint(con,val);
					} catch (NumberFormatException nfe) {
						cat.warn("Failed parsing integer constraint '" + val + "'");
					}
				}
					
				// Unlike enums, int and string constraints are added at the opening tag and then
				// published as "con" for any nested format tag.
				rep.addConstraint(con);
				context.set("con",con);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	};

	// String control
    
	public XmlTagHandler xmlString = new XmlTagHandler("string",stringMapper) {
		// Pattern and display hints are set even when their attributes are absent, in which case
		// null is passed.
		public void startElement(Attributes atts,XmlContext context) throws SAXException { 
			try {
				String id = atts.getValue("id");
				String defStr = atts.getValue("default");
				String pattern = atts.getValue("pattern");
				String display = atts.getValue("display");
								
				AxxStringConstraint con = new AxxStringConstraint(id);
				con.setPattern(pattern);
				con.setDisplayHints(display);
				if(defStr != null)
					con.setDefaultValue(new AxxString(defStr,id));
				rep.addConstraint(con);
				context.set("con",con);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	};	
    
	// Format
    
	public XmlTagHandler xmlFormat = new XmlTagHandler("format") {
		// Only a format without a class attribute is handled, by building a MessageFormat from
		// pattern and attaching it to the enclosing constraint. A format with a class attribute is
		// ignored.
		public void startElement(Attributes atts,XmlContext context) throws SAXException { 
			try {
				String classname = atts.getValue("class");
				String pattern = atts.getValue("pattern");
				AxxValueConstraint con = (AxxValueConstraint)context.get("con");

				Format format = null;
				if(classname == null) { // Message format
					format = new MessageFormat(pattern);
					con.setFormat(format);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	};

}
