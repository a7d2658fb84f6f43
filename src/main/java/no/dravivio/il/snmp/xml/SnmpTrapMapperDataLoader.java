/*
 * Loads trap-mapping XML into the current SnmpTrapMapperData container. The root TrapCfg element
 * creates two lists in the context, which "trapOid" and "MOID" children fill in document order.
 * The simpler children pass their attributes straight to the container as they are parsed. When
 * TrapCfg ends, the lists are converted into arrays and a class-to-index map, which are handed
 * over in one setMapperConfig call.
 */
package no.dravivio.il.snmp.xml;

import java.util.ArrayList;
import java.util.HashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.il.snmp.SnmpTrapMapperData;
import no.dravivio.mgt.notification.LayerRate;

import org.xml.sax.Attributes;

/**
 * Xml Loader for SNMP Trap configuration files.
 *
 */
public class SnmpTrapMapperDataLoader extends XmlConfigLoader {

    private static Logger log = Logger.getLogger("SnmpTrapConfigLoader");
    /**
     * Context keys for the two lists filled by child elements and read when the root element ends.
     */
    private final static String TRAP_OIDS = "trapOid";
    private final static String MOID_KEY = "MOID";
    /**
     * Child handlers accepted directly under the TrapCfg root.
     */
    private XmlTagMapper configMap = new XmlTagMapper();

    public SnmpTrapMapperDataLoader() {
        configMap.addHandlers(new XmlTagHandler[]{
            mappingTag, trapOidTag, moidTag, asAlarmTag, asPSEventTag, alarmTag, eventTag,
            psEventTag
        });

        super.initParser(trapCfgTag);
    }

    XmlTagHandler trapCfgTag = new XmlTagHandler("TrapCfg", configMap) {

        public void startElement(Attributes atts, XmlContext stack) {
            try {
                // Both lists must exist before any trapOid or MOID child runs, because those
                // handlers append to them without checking.
                stack.set(TRAP_OIDS, new ArrayList());
                stack.set(MOID_KEY, new ArrayList());
            } catch (Exception e) {
                log.error("", e);
            }

        }

        // Builds parallel arrays from the MOID records; index i in each array refers to the i-th
        // MOID element.
        public void endElement(XmlContext stack) {
            try {
                ArrayList toHolder = (ArrayList) stack.get(TRAP_OIDS);
                String[] trapOids = new String[toHolder.size()];
                toHolder.toArray(trapOids);
                ArrayList moidHolder = (ArrayList) stack.get(MOID_KEY);
                HashMap classMap = new HashMap();
                String[] baseOids = new String[moidHolder.size()];
                int[] oidTypes = new int[moidHolder.size()];
                LayerRate[] layers = new LayerRate[moidHolder.size()];

                // For example, MOIDs for classes A then B give classMap {A→0, B→1}, and
                // baseOids[0] is A's oid. A repeated class keeps its later index in the map, while
                // every record still occupies an array slot.
                for (int i = 0; i < moidHolder.size(); i++) {
                    // Record layout, as built by moidTag: [class name, oid, type code, layer
                    // rate].
                    Object[] values = (Object[]) moidHolder.get(i);
                    classMap.put(values[0], new Integer(i));
                    baseOids[i] = (String) values[1];
                    oidTypes[i] = ((Integer) values[2]).intValue();
                    layers[i] = (LayerRate) values[3];

                }

                SnmpTrapMapperData mapperData = (SnmpTrapMapperData) getCurrentContainer();
                mapperData.setMapperConfig(trapOids, classMap, baseOids, oidTypes, layers);

            } catch (Exception e) {
                log.error("", e);
            }
        }

    };

    /**
     * Passes each key/value constant straight to the container.
     */
    XmlTagHandler mappingTag = new XmlTagHandler("constant") {

        public void startElement(Attributes atts, XmlContext stack) {
            String key = atts.getValue("key");
            String value = atts.getValue("value");
            SnmpTrapMapperData mapperData = (SnmpTrapMapperData) getCurrentContainer();
            mapperData.addConstant(key, value);
        }

    };

    XmlTagHandler trapOidTag = new XmlTagHandler("trapOid") {

        public void startElement(Attributes atts, XmlContext stack) {
            // Trap OIDs are kept in document order.
            ArrayList values =(ArrayList) stack.get(TRAP_OIDS);
            values.add(atts.getValue("value"));

        }

    };

    /**
     * Turns one MOID element into a four-element record for the TrapCfg end handler.
     */
    XmlTagHandler moidTag = new XmlTagHandler("MOID") {

        public void startElement(Attributes atts, XmlContext stack) {
            ArrayList holder = (ArrayList) stack.get(MOID_KEY);

            String className = atts.getValue("class");

            String oidName = atts.getValue("oid");

            Integer typeValue = null;
            String type = atts.getValue("type");

            // Type names map to codes 1 to 9 in this order; for example, "SP_TYPE" becomes 4. An
            // unrecognised name is logged and treated as DEFAULT (1).
            if (type.equals("DEFAULT")) {
                typeValue = new Integer(1);
            } else if (type.equals("S_TYPE")) {
                typeValue = new Integer(2);
            } else if (type.equals("P_TYPE")) {
                typeValue = new Integer(3);
            } else if (type.equals("SP_TYPE")) {
                typeValue = new Integer(4);
            } else if (type.equals("CBKLM_TYPE")) {
                typeValue = new Integer(5);
            } else if (type.equals("DCC_TYPE")) {
                typeValue = new Integer(6);
            } else if (type.equals("CON_S_TYPE")) {
                typeValue = new Integer(7);
            } else if (type.equals("CON_P_TYPE")) {
                typeValue = new Integer(8);
            } else if (type.equals("CON_CBKLM_TYPE")) {
                typeValue = new Integer(9);
            } else {
                log.error("Unable to detecte type : " + type);
                typeValue = new Integer(1);
            }

            LayerRate lrValue = null;
            String lr = atts.getValue("layerrate");
            // An unrecognised layer rate is logged and falls back to LR_Not_Applicable.
            if (lr.equals("LR_Not_Applicable")) {
                lrValue = LayerRate.LR_Not_Applicable;
            } else if (lr.equals("LR_E1_2M")) {
                lrValue = LayerRate.LR_E1_2M;
            } else if (lr.equals("LR_E3_34M")) {
                lrValue = LayerRate.LR_E3_34M;
            } else if (lr.equals("LR_AU4_VC4")) {
                lrValue = LayerRate.LR_AU4_VC4;
            } else if (lr.equals("LR_TU3_VC3")) {
                lrValue = LayerRate.LR_TU3_VC3;
            } else if (lr.equals("LR_TU12_VC12")) {
                lrValue = LayerRate.LR_TU12_VC12;
            } else {
                log.error("Unable to detecte layerrate : " + lr);
                lrValue = LayerRate.LR_Not_Applicable;
            }

            // The element order must match the indices read in the TrapCfg end handler.
            Object[] values = {
                className, oidName, typeValue, lrValue
            };
            holder.add(values);
        }

    };

    /**
     * Each asAlarm value is registered with the container as it is parsed.
     */
    XmlTagHandler asAlarmTag = new XmlTagHandler("asAlarm") {

        public void startElement(Attributes atts, XmlContext stack) {
            String value = atts.getValue("value");
            SnmpTrapMapperData mapperData = (SnmpTrapMapperData) getCurrentContainer();
            mapperData.addEventAsAlarm(value);
        }

    };

    XmlTagHandler asPSEventTag = new XmlTagHandler("asPSEvent") {

        public void startElement(Attributes atts, XmlContext stack) {
            String value = atts.getValue("value");
            SnmpTrapMapperData mapperData = (SnmpTrapMapperData) getCurrentContainer();

            mapperData.addEventAsPSEvent(value);

        }

    };

    /**
     * Forwards key, id, mbean and severity; event and psevent below do the same without severity
     * or with pstype.
     */
    XmlTagHandler alarmTag = new XmlTagHandler("alarm") {

        public void startElement(Attributes atts, XmlContext stack) {
            String key = atts.getValue("key");
            String id = atts.getValue("id");
            String mb = atts.getValue("mbean");
            String se = atts.getValue("severity");
            SnmpTrapMapperData mapperData = (SnmpTrapMapperData) getCurrentContainer();

            mapperData.addAlarm(key, id, mb, se);
        }

    };

    XmlTagHandler eventTag = new XmlTagHandler("event") {

        public void startElement(Attributes atts, XmlContext stack) {
            String key = atts.getValue("key");
            String id = atts.getValue("id");
            String mb = atts.getValue("mbean");
            SnmpTrapMapperData mapperData = (SnmpTrapMapperData) getCurrentContainer();

            mapperData.addEvent(key, id, mb);
        }

    };

    XmlTagHandler psEventTag = new XmlTagHandler("psevent") {

        public void startElement(Attributes atts, XmlContext stack) {
            String key = atts.getValue("key");
            String id = atts.getValue("id");
            String mb = atts.getValue("mbean");
            String st = atts.getValue("pstype");
            SnmpTrapMapperData mapperData = (SnmpTrapMapperData) getCurrentContainer();

            mapperData.addPSEvent(key, id, mb, st);
        }

    };

}
