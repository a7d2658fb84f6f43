package no.dravivio.mgt.poll;

import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Configuration loader for polling.<br>
 * The Format of theCP/MP configuration file is:
 * 
 * <pre>
 * 
 *     &lt;pollconfig&gt;
 *         &lt;default value=&quot;3000&quot;/&gt;
 *         &lt;class name=&quot;class:SystemFunction&quot;&gt;
 *             &lt;attribute name=&quot;alarm&quot; interval=&quot;9000&quot;/&gt;
 *             &lt;attribute name=&quot;attr1&quot; interval=&quot;9000&quot;/&gt;
 *         &lt;/class&gt;
 *         &lt;class name=&quot;class:Discrete&quot;&gt;
 *             &lt;attribute name=&quot;alarm&quot; interval=&quot;3000&quot;/&gt;
 *         &lt;/class&gt;
 *     &lt;/pollconfig&gt;
 * </pre>
 * 
 * The default poll interval is stored under the key "default".<br>
 * Each class configuration is stored under its class name as a map from attribute name to poll interval.
 * 
 */
public class PollConfigLoader extends XmlConfigLoader {
    static Logger log = Logger.getLogger("PollConfigLoader");

    private XmlTagMapper pollConfigMap = new XmlTagMapper();
    private XmlTagMapper classMap = new XmlTagMapper();
    private XmlTagMapper defaultMap = new XmlTagMapper();
    private XmlTagMapper attributeMap = new XmlTagMapper();

    /**
     * Constructor
     */
    public PollConfigLoader() {
	// Both class and default are accepted as direct children of pollconfig; attribute is accepted
	// only inside class.
	pollConfigMap.addHandlers(new XmlTagHandler[] { classTag });
	pollConfigMap.addHandlers(new XmlTagHandler[] { defaultTag });
	classMap.addHandlers(new XmlTagHandler[] { attributeTag });

	XmlTagHandler pollConfigTag = new XmlTagHandler("pollconfig", pollConfigMap);

	super.initParser(pollConfigTag);
    }

    XmlTagHandler classTag = new XmlTagHandler("class", classMap) {
	/** {@inheritDoc} */
	public void startElement(Attributes atts, XmlContext context) throws SAXException {
	    // A fresh map per class element keeps attributes of one class from leaking into the next.
	    context.set("attributes", new HashMap());
	    context.set("classname", atts.getValue("name"));
	}

	/** {@inheritDoc} */
	public void endElement(XmlContext context) throws SAXException {
	    String classname = (String) context.get("classname");
	    HashMap attributes = (HashMap) context.get("attributes");

	    try {
		// The class map holds attribute names mapped to interval strings, not numbers, e.g.
		// "alarm" to "9000".
		PollConfigLoader.this.addConfig(classname, attributes);
	    } catch (Throwable t) {
		log.warn("Failed adding attributes to poll configuration for" + classname, t);
	    }
	}
    };

    XmlTagHandler attributeTag = new XmlTagHandler("attribute", attributeMap) {
	/** {@inheritDoc} */
	public void startElement(Attributes atts, XmlContext context) throws SAXException {
	    HashMap map = (HashMap) context.get("attributes");
	    String name = atts.getValue("name");
	    String interval = atts.getValue("interval");
	    // A repeated attribute name in the same class overwrites the earlier interval.
	    map.put(name, interval);
	    context.set("attributes", map);
	}
    };

    XmlTagHandler defaultTag = new XmlTagHandler("default", defaultMap) {
	/** {@inheritDoc} */
	public void startElement(Attributes atts, XmlContext context) throws SAXException {
	    String value = atts.getValue("value");
	    // The default value is stored as a string under the reserved key "default", so a class
	    // named "default" would clash with it.
	    PollConfigLoader.this.addConfig("default", value);
	}
    };

}
