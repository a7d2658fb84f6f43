/*
 * Base for XML-RPC mapping strategies. It supplies names of configuration keys, a table of
 * attribute ids, a fixed strategy type and a readValue helper for the configuration fields.
 * getValueOrId asks the subclass's getAttributeId first. It calls get to read a value only when
 * there is no id, or when the id is "CUSTOM_SINGLE".
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.MOID;

public abstract class AbstractXmlRpcMappingStrategy implements XmlRpcMappingStrategy {

    /**
     * Key names inside each tag's attribute map in the configuration fields; for example, "value"
     * is the attName that readValue reads.
     */
    protected static final String XML_ATT_VALUE = "value";
    protected static final String XML_ATT_TYPEID = "typeId";
    protected static final String XML_ATT_OIDFORMAT = "oidFormat";
    protected static final String XML_ATT_CLASSNAME = "className";
    protected static final String XML_ATT_CLASSID = "classId";
    protected static final String XML_ATT_ATTID = "attId";

    private static final String ATTID_1 = "1";
    private static final String ATTID_2 = "2";
    private static final String ATTID_3 = "3";
    private static final String ATTID_4 = "4";
    private static final String ATTID_5 = "5";
    private static final String ATTID_6 = "6";
    private static final String ATTID_7 = "7";
    private static final String ATTID_8 = "8";
    private static final String ATTID_9 = "9";
    private static final String ATTID_10 = "10";
    private static final String ATTID_11 = "11";
    private static final String ATTID_12 = "12";
    private static final String ATTID_13 = "13";
    private static final String ATTID_14 = "14";
    private static final String ATTID_15 = "15";
    private static final String ATTID_16 = "16";
    private static final String ATTID_17 = "17";
    private static final String ATTID_18 = "18";
    private static final String ATTID_19 = "19";
    private static final String ATTID_20 = "20";

    /**
     * Maps each id string from "1" to "20" to itself. The map is static but filled by the instance
     * initializer below, so it stays empty until the first strategy instance is built.
     */
    protected static final HashMap<String, String> ATTID_MAP = new HashMap<String, String>();

    {
        ATTID_MAP.put(ATTID_1, ATTID_1);
        ATTID_MAP.put(ATTID_2, ATTID_2);
        ATTID_MAP.put(ATTID_3, ATTID_3);
        ATTID_MAP.put(ATTID_4, ATTID_4);
        ATTID_MAP.put(ATTID_5, ATTID_5);
        ATTID_MAP.put(ATTID_6, ATTID_6);
        ATTID_MAP.put(ATTID_7, ATTID_7);
        ATTID_MAP.put(ATTID_8, ATTID_8);
        ATTID_MAP.put(ATTID_9, ATTID_9);
        ATTID_MAP.put(ATTID_10, ATTID_10);
        ATTID_MAP.put(ATTID_11, ATTID_11);
        ATTID_MAP.put(ATTID_12, ATTID_12);
        ATTID_MAP.put(ATTID_13, ATTID_13);
        ATTID_MAP.put(ATTID_14, ATTID_14);
        ATTID_MAP.put(ATTID_15, ATTID_15);
        ATTID_MAP.put(ATTID_16, ATTID_16);
        ATTID_MAP.put(ATTID_17, ATTID_17);
        ATTID_MAP.put(ATTID_18, ATTID_18);
        ATTID_MAP.put(ATTID_19, ATTID_19);
        ATTID_MAP.put(ATTID_20, ATTID_20);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * no.dravivio.il.xmlrpc.strategy.XmlRpcMappingStrategy#getStrategyType()
     */
    @Override
    public int getStrategyType() {
        // Subclasses that do not override this report type 1.
        return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * no.dravivio.il.xmlrpc.strategy.XmlRpcMappingStrategy#getValueOrId(MOID,
     * java.lang.String,
     * no.dravivio.il.xmlrpc.strategy.XmlRpcMappingEntry, boolean,
     * no.dravivio.il.xmlrpc.XmlRpcAdapter)
     */
    @Override
    public ValueOrId getValueOrId(MOID moid, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
        ValueOrId retvalue = null;
        // If we find an attribute id, then we use that
        String attributeId = getAttributeId(moid, attribute, entry, supressError, adapter);
        // "CUSTOM_SINGLE" counts as having no id. For example, an id of "7" gives ValueOrId(1,
        // "7") and get is never called, while a null id leads to get and ValueOrId(0, value).
        if (attributeId != null && !attributeId.equals("CUSTOM_SINGLE")) {
            // ID mode
            retvalue = new ValueOrId(1, attributeId);
        } else {
            // Value mode
            Object value = get(moid, attribute, entry, supressError, adapter);
            retvalue = new ValueOrId(0, value);
        }
        return retvalue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * no.dravivio.il.xmlrpc.strategy.XmlRpcMappingStrategy#getAttributeType(
     * no.dravivio.il.xmlrpc.strategy.XmlRpcMappingEntry)
     */
    @Override
    public String getAttributeType(XmlRpcMappingEntry entry) {
        // Subclasses override as needed; the default is null.
        return null;
    }

    /**
     * Reads one attribute value of a given tag from the fields map. Logs an
     * error if the tag is missing (only when mustExist is set) or if the
     * tag has no value for the attribute.
     * 
     * @param fields
     * @param tagname
     * @param attName
     * @param mbean
     * @param log
     * @param att
     * @param mustExist
     * @return
     */
    protected String readValue(Map<String, Map<String, String>> fields, String tagname, String attName, String mbean, String att, boolean mustExist, Logger log) {
        // A missing tag returns null. It is logged only when mustExist is set, so optional tags
        // can be probed quietly.
        if (!fields.containsKey(tagname)) {
            if (mustExist) {
                log.error(getClass().getName() + ": " + tagname + " not defined for " + mbean + "." + att);
            }
            return null;
        }
        // The map for a tag that is present must not be null, or the containsKey call below throws
        // NullPointerException.
        Map<String, String> values = fields.get(tagname);
        // A tag without the attribute is logged whatever mustExist says, and the get below then
        // yields the map's value for a missing key.
        if (!values.containsKey(attName)) {
            log.error("Missing " + tagname + "-value for " + mbean + "." + att);
        }

        // With fields {"rootClass": {"value": "X"}}, tagname "rootClass" and attName "value", the
        // result is "X".
        return values.get(attName);
    }

}
