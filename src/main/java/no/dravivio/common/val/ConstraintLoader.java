/*
 * Reads constraint definitions from XML and registers them in the current configuration container,
 * cast to ConstraintRepositoryImpl. Each recognised element is bound to a tag handler whose mapper
 * decides which child elements it accepts. The handlers talk through the shared XmlContext: a
 * constraint handler stores its new constraint under "con" for nested item and format handlers,
 * and the factory handler stores the factory and a parameter list under "factory" and
 * "attributes". Int, double, string and bytearray constraints are registered when their start tag
 * is read, while enum, stringenum, bitint and factory entries are registered at their end tag,
 * after their children. Include elements first make sure the container resolves entries through a
 * ConstraintOverrideResolver.
 */
package no.dravivio.common.val;

import java.lang.reflect.Constructor;
import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import no.dravivio.common.config.ConfigEntityResolver;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

/**
 * This class is responsible for creating all kind of <code>AxxValueConstraint</code>
 * objects. Currently, only a simple XML files is supported. <br>
 * <br> Example:
 * <code><pre>
 *  &lt;stringenum id="msgtype"&gt;
 *     &lt;item val="xxx" label=&quot;Label1&quot; desc=&quot;DESCRIPTION 1&quot;/&gt;
 *     &lt;item val="yyy" label=&quot;Label2&quot; desc=&quot;DESCRIPTION 2&quot;/&gt;
 *     ...
 *     &lt;item val="..." label=&quot;...&quot; desc=&quot;...&quot;/&gt;
 *   &lt;/stringenum&gt;
 * </pre></code>
 * <br>
 * Inclusion files (to split constraint over multiple XML files) is supported.
 * <br>
 *
 * <code><pre>
 *  &lt;include src="common/skel2.xml"/&gt;
 *  &lt;include src="dravivio/skel3.xml"/&gt;
 * </pre></code>
 *
 */
public class ConstraintLoader extends XmlConfigLoader {
	
	/**
	 * The same "item" tag name is used by the enum, string enum and bit integer item handlers;
	 * each sits in a different child mapper, so the enclosing element decides which handler runs.
	 */
	private static final String TAG_ITEM = "item";
	private static final String ATT_VAL = "val";

	/**
	 * Field initializers run in textual order before the constructor body. These mappers therefore
	 * exist when the handler fields below are built with them, and the handlers exist when the
	 * constructor fills the mappers.
	 */
	private XmlTagMapper constraintsMapper = new XmlTagMapper();
	private XmlTagMapper enumMapper = new XmlTagMapper();
	private XmlTagMapper stringEnumMapper = new XmlTagMapper();
	private XmlTagMapper factoryMapper = new XmlTagMapper();
	private XmlTagMapper stringMapper = new XmlTagMapper();
	private XmlTagMapper intMapper = new XmlTagMapper();
	private XmlTagMapper doubleMapper = new XmlTagMapper();
	private XmlTagMapper bitIntMapper = new XmlTagMapper();
    private XmlTagMapper byteArrayMapper = new XmlTagMapper();
	
	/**
	 * Default constructor which sets up the XML sax parser
	 */
	public ConstraintLoader() {
		
		// Only these eight tags are recognised directly inside the root "constraints" element.
		// Format is accepted inside enum, stringenum, int, bytearray, string and double, but not
		// inside factory or bitint.
		constraintsMapper.addHandlers(new XmlTagHandler[]{xmlEnum,xmlInt,xmlByteArray,xmlDouble,xmlString,xmlStringEnum,xmlFactory, xmlBitInt});
		enumMapper.addHandlers(new XmlTagHandler[]{xmlEnumItem,xmlFormat});
		stringEnumMapper.addHandlers(new XmlTagHandler[]{xmlStringEnumItem,xmlFormat});
		factoryMapper.addHandlers(new XmlTagHandler[]{xmlFactoryParamItem});
		intMapper.addHandlers(new XmlTagHandler[]{xmlFormat});
        byteArrayMapper.addHandlers(new XmlTagHandler[]{xmlFormat});
		stringMapper.addHandlers(new XmlTagHandler[]{xmlFormat});
		doubleMapper.addHandlers(new XmlTagHandler[]{xmlFormat});
		bitIntMapper.addHandlers(new XmlTagHandler[]{xmlBitIntItem});
		
		XmlTagHandler xmlConstraints = new XmlTagHandler("constraints",constraintsMapper);
		
		// The root handler is built and handed to the parser setup last, after every mapper has
		// its handlers.
		super.initParser(xmlConstraints);		
	}
	
	/**
	 * Builds the constraint at start and stores it under "con" so nested item and format handlers
	 * can add to it. It is registered with the repository only at end element, once all items are
	 * in place.
	 */
	public XmlTagHandler xmlEnum = new XmlTagHandler("enum",enumMapper) {
		@Override
		public void startElement(Attributes atts, XmlContext context) {
			String id = atts.getValue("id");
            String extendsStr = atts.getValue("extends");
            Set<String> parentIds = new HashSet<String>();

            if(extendsStr != null) {
                // A value such as "a,b;a" yields the two ids a and b, since duplicates collapse in
                // the set.
                StringTokenizer st = new StringTokenizer(extendsStr,",;"); // ids separated by , or ;
                while(st.hasMoreTokens()) {
                    parentIds.add(st.nextToken());
                }
            }

			AxxEnumConstraint econ = new AxxEnumConstraint(id);
			String defStr = atts.getValue("default");
			if (defStr!=null) {
				//Set default value
				int val = 0;
				// A "0x" prefix selects hexadecimal: "0x1F" parses "1F" in base 16 to 31, while
				// "31" parses in base 10 to the same value. A malformed value throws
				// NumberFormatException out of the handler.
				if (defStr.startsWith("0x")) {
					val = Integer.parseInt(defStr.substring(2),16);
				} else {
					val = Integer.parseInt(defStr);
				}
				econ.setDefaultValue(new AxxEnum(val,id));
			}

			context.set("con",econ);

		}
		@Override
		public void endElement(XmlContext context) {
			ConstraintRepositoryImpl rep = (ConstraintRepositoryImpl) getCurrentContainer();
			rep.addConstraint((AxxValueConstraint)context.get("con"));
		}
	};
	
	public XmlTagHandler xmlEnumItem = new XmlTagHandler(TAG_ITEM) {
		@Override
		public void startElement(Attributes atts, XmlContext context) {
			// Relies on the enclosing enum handler having stored its constraint under "con". The
			// val attribute is parsed like the enum default, so "0x0A" and "10" both add value 10;
			// the id attribute is passed through and may be null.
			AxxEnumConstraint econ = (AxxEnumConstraint) context.get("con");
			int val = 0;
			String valStr = atts.getValue(ATT_VAL);
			if (valStr.startsWith("0x")) {
				val = Integer.parseInt(valStr.substring(2),16);
			} else {
				val = Integer.parseInt(valStr);
			}
			econ.addValue(val,atts.getValue("label"),atts.getValue("desc"), atts.getValue("id"));
		}
	};

    public XmlTagHandler xmlByteArray = new XmlTagHandler("bytearray",byteArrayMapper) {
        @Override
        public void startElement(Attributes atts, XmlContext context) {
            ConstraintRepositoryImpl rep = (ConstraintRepositoryImpl) getCurrentContainer();
            String id = atts.getValue("id");
            String length = atts.getValue("length");
            // The length attribute is "min..max" or a single count: "4..16" splits into min 4 and
            // max 16, while "8" sets both min and max to 8.
            String[] maxMin = length.split("\\.\\.");
            ByteArrayConstraint byteArrayConst = new ByteArrayConstraint();
            // Any other number of parts, such as "1..2..3", only logs an error; the constraint is
            // then neither registered nor stored under "con".
            if(maxMin.length != 1 && maxMin.length != 2){
                log.error("Problem processing constraint for ByteArray");
            } else {
                byteArrayConst.setConstraintId(id);
                byteArrayConst.setMinBytes(new Integer(maxMin[0]));
                if(maxMin.length == 2){
                    byteArrayConst.setMaxBytes(new Integer(maxMin[1]));
                } else {
                    byteArrayConst.setMaxBytes(new Integer(maxMin[0]));
                }
                rep.addConstraint(byteArrayConst);
                context.set("con", byteArrayConst);
            }
        }
    };

	public  XmlTagHandler xmlInt = new XmlTagHandler("int",intMapper) {
		@Override
		public void startElement(Attributes atts, XmlContext context) {
			ConstraintRepositoryImpl rep = (ConstraintRepositoryImpl) getCurrentContainer();
			String id = atts.getValue("id");
			String defStr = atts.getValue("default");
			String val = atts.getValue(ATT_VAL);
			String step = atts.getValue("step");
			String mantadoryStep = atts.getValue("mantadorystep");
			// The step flag defaults to true; only a mantadorystep value equal to "false",
			// ignoring case, turns it off.
			Boolean mantadory = Boolean.TRUE;

			if(mantadoryStep != null && mantadoryStep.equalsIgnoreCase("false"))
				mantadory = Boolean.FALSE;

			// A step attribute selects the step constraint class, and the default value below is
			// wrapped in the matching value type so the two agree.
			AxxValueConstraint con = null;
			if(step != null)
				con = new AxxIntStepConstraint(id, mantadory);
			else
				con = new AxxIntConstraint(id);

			if (defStr!=null) {
				if(con instanceof AxxIntStepConstraint)
					con.setDefaultValue(new AxxStepInteger(Integer.parseInt(defStr),id));
				else
					con.setDefaultValue(new AxxInteger(Integer.parseInt(defStr),id));
			}
			// Parse failures on val or step are logged as warnings, and the constraint is still
			// registered without the parsed bounds.
			if(step != null && (val != null || "".equals(val))){
				try {
					((AxxIntStepConstraint) con).parseIntegerConstraint((AxxIntStepConstraint) con, val, step);
				}catch(NumberFormatException nfe){
    					log.warn("Failed parsing integer step constraint '" + val + " step=" + step + "'");
				}catch (ClassCastException cce){
					String msg = "The class type for tag <int> must be of type no.dravivio.common.val.AxxStepInteger";
					log.warn(msg, new EnvironmentException(msg, cce));
				}
    		}
    		else if (val != null || "".equals(val)) {
				try {
					AxxIntConstraint.parseIntegerConstraint((AxxIntConstraint) con, val);
				}catch(NumberFormatException nfe){
					log.warn("Failed parsing integer constraint '" + val + "'");
				}
			}
			// Registered at start element, and then stored under "con" so a nested format element
			// can attach to it.
			rep.addConstraint(con);
			context.set("con",con);
		}
	};
	
	public  XmlTagHandler xmlDouble = new XmlTagHandler("double",doubleMapper) {
		@Override
		public void startElement(Attributes atts, XmlContext context) {
			ConstraintRepositoryImpl rep = (ConstraintRepositoryImpl) getCurrentContainer();
			String id = atts.getValue("id");
			String defStr = atts.getValue("default");
			String val = atts.getValue(ATT_VAL);
			String step = atts.getValue("step");
			String mantadoryStep = atts.getValue("mantadorystep");
			Boolean mantadory = Boolean.TRUE;

			if(mantadoryStep != null && mantadoryStep.equalsIgnoreCase("false"))
				mantadory = Boolean.FALSE;
			// Uses the same selection as int: a step attribute picks the step constraint and a
			// step double for the default. Double.parseDouble accepts forms such as "2.5" or
			// "1e3".
			AxxValueConstraint con = null;
			if(step != null)
				con = new AxxDoubleStepConstraint(id, mantadory);
			else
                con = new AxxDoubleConstraint(id);

			if (defStr!=null) {
				if(con instanceof AxxDoubleStepConstraint)
					con.setDefaultValue(new AxxStepDouble(Double.parseDouble(defStr),id));
				else
					con.setDefaultValue(new AxxDouble(Double.parseDouble(defStr),id));
			}

            // As with int, parse failures are logged and the constraint is kept.
            if(step != null && (val != null || "".equals(val))){
				try {
					((AxxDoubleStepConstraint) con).parseDoubleConstraint((AxxDoubleStepConstraint) con, val, step);
				}catch(NumberFormatException nfe){
    					log.warn("Failed parsing integer step constraint '" + val + " step=" + step + "'");
				}catch (ClassCastException cce){
					String msg = "The class type for tag <double> must be of type no.dravivio.common.val.AxxStepDouble";
					log.warn(msg, new EnvironmentException(msg, cce));
				}
			}
    		else if (val != null || "".equals(val)) {
				try {
					AxxDoubleConstraint.parseDoubleConstraint((AxxDoubleConstraint) con, val);
				}catch(NumberFormatException nfe){
					log.warn("Failed parsing double constraint '" + val + "'");
				}
			}
			rep.addConstraint(con);
			context.set("con",con);
		}
	};
	
	public  XmlTagHandler xmlString = new XmlTagHandler("string",stringMapper) {
		@Override
		public void startElement(Attributes atts, XmlContext context) {
			ConstraintRepositoryImpl rep = (ConstraintRepositoryImpl) getCurrentContainer();
			String id = atts.getValue("id");
			String defStr = atts.getValue("default");
			String pattern = atts.getValue("pattern");
			String display = atts.getValue("display");
			AxxStringConstraint con = new AxxStringConstraint(id);
			// Pattern and display hints are set even when the attributes are absent, in which case
			// null is passed.
			con.setPattern(pattern);
			con.setDisplayHints(display);
			if (defStr!=null) {
				con.setDefaultValue(new AxxString(defStr, id));
			}
			rep.addConstraint(con);
			context.set("con",con);
		}
	};
	
	public XmlTagHandler xmlFactory = new XmlTagHandler("factory",factoryMapper) {
		@Override
		public void startElement(Attributes atts, XmlContext context) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
			String id = atts.getValue("id");
			String classname = atts.getValue("classname");		
			String ttl = atts.getValue("ttl");
			String tti = atts.getValue("tti");
			try {
				// The class is loaded by name and built through its no-argument constructor. It
				// must implement ConstraintFactory, or the cast fails and is caught by the general
				// handler below.
				Class clazz = Class.forName(classname);
				ConstraintFactory factory = (ConstraintFactory) clazz.newInstance();
				factory.setConstraintId(id);
				
				// The ttl and tti attributes are optional whole numbers; a non-numeric value is
				// reported through error, and the factory is still kept without that setting.
				if(ttl != null)
					try {
						factory.setTimeToLive(Integer.parseInt(ttl));
					} catch(NumberFormatException nfe) {
                        error("Failed reading ttl attribute for " + classname,nfe);
					}
				
				if(tti != null)
					try {
						factory.setTimeToIdle(Integer.parseInt(tti));
					} catch(NumberFormatException nfe) {
                        error("Failed reading tti attribute for " + classname,nfe);
					}
				
				// An empty parameter list is stored alongside the factory so nested attribute
				// elements can append name/value pairs before end element applies them.
				context.set("factory",factory);
				context.set("attributes",new ArrayList<String[]>());
			} catch(ClassNotFoundException cnfe) {
				log.error("Failed loading class " + classname + " in " + getCurrentSource(),cnfe);
			} catch (Exception e){
				//TODO log exception
				e.printStackTrace();
			}
		}
		@Override
		public void endElement(XmlContext context) {
			ConstraintFactory factory = (ConstraintFactory) context.get("factory");
			// Nothing is registered when no factory was stored, for example when its class could
			// not be loaded.
			if(factory == null)
				return;
			List<String[]> params = (List<String[]>) context.get("attributes");
			Iterator<String[]> iter = params.iterator();
			// Parameters are applied in document order; each entry holds the name at index 0 and
			// the value at index 1.
			while(iter.hasNext()) {
				String[] next_param = iter.next();
				factory.addParameterValue(next_param[0],next_param[1]);
			}
			ConstraintRepositoryImpl rep = (ConstraintRepositoryImpl) getCurrentContainer();
			rep.addConstraintFactory(factory);
		}
	};
	
	public XmlTagHandler xmlFactoryParamItem = new XmlTagHandler("attribute") {
		@Override
		@SuppressWarnings("unchecked")
        public void startElement(Attributes atts, XmlContext context) {
			// Appends to the list created by the enclosing factory start element; a missing name
			// or value is stored as null.
			List<String[]> paramList = (List<String[]>) context.get("attributes");
			String pname = atts.getValue("name");
			String pvalue = atts.getValue("value");
			paramList.add(new String[] {pname,pvalue});
			context.set("attributes",paramList);
		}
	};
	
	public XmlTagHandler xmlStringEnum = new XmlTagHandler("stringenum",stringEnumMapper) {
		@Override
		public void startElement(Attributes atts, XmlContext context) {
			String id = atts.getValue("id");
			AxxStringEnumConstraint econ = new AxxStringEnumConstraint(id);
			String defStr = atts.getValue("default");
			if (defStr!=null) {
				// The default is kept as the raw string, with no check against the items that
				// follow.
				econ.setDefaultValue(new AxxStringEnum(defStr,id));
			}
			context.set("con",econ);
		}
		@Override
		public void endElement(XmlContext context) {
			ConstraintRepositoryImpl rep = (ConstraintRepositoryImpl) getCurrentContainer();
			// Registered at end element, after the nested items have been added.
			rep.addConstraint((AxxValueConstraint)context.get("con"));
		}
	};

    public XmlTagHandler xmlStringEnumItem = new XmlTagHandler(TAG_ITEM) {
		@Override
		public void startElement(Attributes atts, XmlContext context) {
			AxxStringEnumConstraint econ = (AxxStringEnumConstraint) context.get("con");
			String val = atts.getValue(ATT_VAL);
			String label = atts.getValue("label");
            String desc = atts.getValue("desc");
			econ.addValue(val,label, desc);
		}
	};
    
    public XmlTagHandler xmlFormat = new XmlTagHandler("format") {
        @Override
        @SuppressWarnings("unchecked")
		public void startElement(Attributes atts,XmlContext context) {
			String classname = atts.getValue("class");
			String pattern = atts.getValue("pattern");
			AxxValueConstraint con = (AxxValueConstraint) context.get("con");
			Format format = null;

			// A pattern without a class gives a MessageFormat; a class with a pattern is built
			// through its single String constructor; a class alone is built through its
			// no-argument constructor.
			if((classname == null) && (pattern != null)) {
				format = new MessageFormat(pattern);
			}
			else {
				try {
					if(pattern != null) {
						Class c = Class.forName(classname);
						Constructor cons = c.getConstructor(new Class[] { String.class });
                        format = (Format) cons.newInstance(new Object[] {pattern});
					} else {
						Class c = Class.forName(classname);
						format = (Format) c.newInstance();
					}
				} catch(Exception ex) {
					String err_msg = "Failed to create Format from '"+classname+"'";
					if(pattern != null) err_msg += " (pattern:'"+pattern+"')";
					log.warn(err_msg, ex);
				}
			}

			if(format != null) {
				con.setFormat(format);
			}
		}
	};

	public XmlTagHandler xmlBitInt = new XmlTagHandler("bitint",bitIntMapper) {
		@Override
		public void startElement(Attributes atts, XmlContext context) {
			String id = atts.getValue("id");
			AxxBitIntegerConstraint abicon = new AxxBitIntegerConstraint(id);
			String defStr = atts.getValue("default");
			if (defStr!=null) {
				// Unlike enum, the default here is parsed as decimal only, so a "0x" prefix makes
				// parsing fail.
				abicon.setDefaultValue(new AxxEnum(Integer.parseInt(defStr),id));
			}
			context.set("con",abicon);
		}
		@Override
		public void endElement(XmlContext context) {
			ConstraintRepositoryImpl rep = (ConstraintRepositoryImpl) getCurrentContainer();
			rep.addConstraint((AxxValueConstraint)context.get("con"));
		}
	};

	public XmlTagHandler xmlBitIntItem = new XmlTagHandler(TAG_ITEM) {
		@Override
		public void startElement(Attributes atts, XmlContext context) {
			AxxBitIntegerConstraint abicon = (AxxBitIntegerConstraint) context.get("con");
			String bitposStr = atts.getValue("bitpos");
			String label = atts.getValue("label");
			String excludes =  atts.getValue("excludes");
			String includes =  atts.getValue("includes");
			// The bitpos attribute is required and decimal; it is added with its label before any
			// rules that refer to it.
			int bitpos = Integer.parseInt(bitposStr);
			/* Add bit pos with label for presentation */
			abicon.addValue(bitpos,label);
			/* Add all excludes */
			if(excludes != null){
				// Each excluded position becomes a rule from this bit to that one. For example,
				// "1, 3;x" adds rules for 1 and 3 and logs a warning for x without stopping the
				// loop.
				StringTokenizer st = new StringTokenizer(excludes, " ,;"); // separated by space, , or ;
				while (st.hasMoreTokens()) {
					try {
						String token = st.nextToken();
						int excludedBitpos = Integer.parseInt(token);
						abicon.addExcludeRule(bitpos,excludedBitpos);
					} catch(NumberFormatException nfe) {
						log.warn("Failed parsing integer in string " + excludes, nfe);
					}
				}
			}

			if(includes != null){
				// Includes follow the same parsing and per-token error handling as excludes,
				// adding include rules instead.
				StringTokenizer st = new StringTokenizer(includes, " ,;"); // separated by space, , or ;
				while (st.hasMoreTokens()) {
					try {
						String token = st.nextToken();
						int inxcludedBitpos = Integer.parseInt(token);
						abicon.addIncludeRule(bitpos,inxcludedBitpos);
					} catch(NumberFormatException nfe) {
						log.warn("Failed parsing integer in string " + includes, nfe);
					}
				}
			}
		}
	};

	/**
	 * Override of @see XmlConfigLoader#handleInclude(String) which ensures that
	 * ConstraintOverrideResolver is used (this is needed when constraints are
	 * overridden in a new configuration file)
	 * @param include the include file name
	 */
	@Override
	protected void handleInclude(String include) {
		// The resolver is installed before delegating so the included file is read with it. An
		// existing ConstraintOverrideResolver is kept, and any other resolver, or none, is
		// replaced.
		ConfigEntityResolver res = getCurrentContainer().getEntityResolver();
		if(res == null || !(res instanceof ConstraintOverrideResolver))
			getCurrentContainer().setEntityResolver(new ConstraintOverrideResolver());
		super.handleInclude(include);
	}
}
