package no.dravivio.mgt.notification;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Loads the trap definitions read by {@link NotificationDictionary}. The format is:
 *
 * <pre>
 *     &lt;trapdef&gt;
 *         &lt;notification id=&quot;1.2.3&quot; description=&quot;Loss of signal&quot;
 *                       type=&quot;communication&quot; clearable=&quot;true&quot;/&gt;
 *     &lt;/trapdef&gt;
 * </pre>
 *
 * Each definition is stored under its id as a map from "description", "type" and
 * "clearable" to the values given; clearable defaults to false.
 */
public class NotificationDictionaryLoader extends XmlConfigLoader {

    public static final String DESCRIPTION = "description";
    public static final String TYPE = "type";
    public static final String CLEARABLE = "clearable";

    private XmlTagMapper trapdefMap = new XmlTagMapper();

    public NotificationDictionaryLoader() {
        // notificationTag is an instance field initializer, and those run before the constructor
        // body, so it is already set here.
        trapdefMap.addHandlers(new XmlTagHandler[] { notificationTag });
        XmlTagHandler trapdefTag = new XmlTagHandler("trapdef", trapdefMap);
        // trapdef is the root handler, so notification elements are handled only inside trapdef.
        super.initParser(trapdefTag);
    }

    XmlTagHandler notificationTag = new XmlTagHandler("notification") {
        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            String id = atts.getValue("id");
            // The id is the key of the definition; throwing stops the parse.
            if (id == null) {
                throw new SAXException("notification without id");
            }
            Map<String, String> entry = new HashMap<String, String>();
            // Description and type are stored as null when the attribute is absent.
            entry.put(DESCRIPTION, atts.getValue(DESCRIPTION));
            entry.put(TYPE, atts.getValue(TYPE));
            String clearable = atts.getValue(CLEARABLE);
            // Only an absent attribute defaults to "false"; any other text is kept and later read
            // with Boolean.valueOf.
            entry.put(CLEARABLE, clearable == null ? "false" : clearable);
            NotificationDictionaryLoader.this.addConfig(id, entry);
        }
    };
}
