/*
 * Parses a discovery XML document into the current SnmpConfigEntry container and a list of loader
 * class names. The discovery handler is the root: it creates the loader list in the parse context
 * on start and publishes it with addConfig on end. Most child handlers copy an attribute straight
 * into the container on start. The signature, mibs, serial and snmp handlers instead stage a map,
 * list, Properties or strings in the context on start, let their nested elements fill it, and hand
 * the result to the container on end. The tag name var is registered in two maps with different
 * meanings: under signature it records oid/value pairs, and under serial it records name/value
 * properties.
 */
package no.dravivio.il.snmp.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.il.snmp.SnmpConfigEntry;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SignatureLoader loads the SNMP discovery configuration (signatures, MIBs, loader classes and SNMP settings)
 */
public class SignatureLoader extends XmlConfigLoader {

    /**
     * Used only by signatureTag, which logs failures and carries on.
     */
    private static Logger log = Logger.getLogger("SignatureLoader");
    /**
     * Handlers for elements directly inside discovery.
     */
    private XmlTagMapper discoveryMap = new XmlTagMapper();
    /**
     * Handlers inside signature: var as oid/value.
     */
    private XmlTagMapper signatureMap = new XmlTagMapper();
    /**
     * Handlers inside mibs: mib.
     */
    private XmlTagMapper mibsMap = new XmlTagMapper();
    /**
     * Handlers inside serial: var as name/value.
     */
    private XmlTagMapper serialMap = new XmlTagMapper();
    /**
     * Handlers inside snmp: getbulk and snmpauth.
     */
    private XmlTagMapper snmpMap = new XmlTagMapper();

    /**
     * Construct an object based on handlers and arg for initParser()
     */
    public SignatureLoader() {
        // The handler fields are field initializers, which run before this constructor body, so
        // these arrays receive non-null handlers even though the fields are declared below.
        discoveryMap.addHandlers(new XmlTagHandler[]{signatureTag, mibsTag, asloaderTag, trapMapperTag, trapSyncTag, eqloaderTag, discoveryClassTag, eqRootTag, loaderTag,
                serialTag, snmpTag, holdofftimeTag, diagnosticExceptionHandlerTag});
        signatureMap.addHandler(varTag);
        serialMap.addHandler(serialParamTag);
        mibsMap.addHandlers(new XmlTagHandler[]{mibTag});
        snmpMap.addHandler(getBulkTag);
        snmpMap.addHandler(authTag);
        super.initParser(discoveryTag);

    }

    XmlTagHandler signatureTag = new XmlTagHandler("signature", signatureMap) {

        public void startElement(Attributes atts, XmlContext context) {
            try {
                // A new map for each signature element keeps the var pairs of one signature out of
                // the next.
                context.set("signature", new HashMap<String, String>());
            }
            catch (Exception e) {
                log.error("", e);
            }
        }

        public void endElement(XmlContext context) {
            try {
                // This is the map filled by the var children since the matching start.
                Map<String, String> signature = (Map) context.get("signature");
                SnmpConfigEntry cont = (SnmpConfigEntry) getCurrentContainer();
                cont.addSignature(signature);
            }
            catch (Exception e) {
                // Any exception, including a failed cast of the container, is logged and the
                // signature is skipped instead of aborting the parse.
                log.error("", e);
            }
        }
    };

    XmlTagHandler diagnosticExceptionHandlerTag = new XmlTagHandler("diagnosticExceptionResolver") {
        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            String value = atts.getValue("class");
            SnmpConfigEntry cont = (SnmpConfigEntry) getCurrentContainer();
            // Stored under a plain key rather than through a setter; SAX getValue yields null when
            // the class attribute is absent.
            cont.add("diagnosticExceptionResolver", value);

        }
    };

    XmlTagHandler discoveryTag = new XmlTagHandler("discovery", discoveryMap) {

        public void startElement(Attributes atts, XmlContext context) {
            // Every loader element anywhere under discovery appends its class name here.
            context.set("loaders", new ArrayList());
        }

        public void endElement(XmlContext context) {
            // Published through addConfig under "loaders", not on the SnmpConfigEntry.
            addConfig("loaders", context.getCollection("loaders"));
       	}
    };

    XmlTagHandler varTag = new XmlTagHandler("var") {

        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            String oid = atts.getValue("oid");
            String val = atts.getValue("value");

            // This handler is reached only through signatureMap, so the enclosing signature start
            // has already created this map. A repeated oid overwrites the earlier value.
            Map<String, String> signature = (Map) context.get("signature");
            signature.put(oid, val);

        }
    };

    XmlTagHandler mibsTag = new XmlTagHandler("mibs", mibsMap) {

        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            // The adapter is kept in the context until the end tag pairs it with the collected mib
            // names; it is null if the attribute is absent.
            String adapter = atts.getValue("adapter");
            context.set("adapter", adapter);
            context.set("mibs", new ArrayList());
        }

        public void endElement(XmlContext context) throws SAXException {
            String adapter = context.getString("adapter");
            Collection mibs = (Collection) context.get("mibs");
            ((SnmpConfigEntry) getCurrentContainer()).setMibs(adapter, mibs);
        }

    };

    XmlTagHandler mibTag = new XmlTagHandler("mib") {

        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            // Mib names are appended in document order to the list created by mibsTag.
            context.getCollection("mibs").add(atts.getValue("name"));
        }
    };

    XmlTagHandler eqloaderTag = new XmlTagHandler("equipmentloader") {
        public void startElement(Attributes a, XmlContext context) throws SAXException {
            // This element has no children, so its class attribute goes to the container as soon
            // as it starts.
            String eqLoaderClass = a.getValue("class");
            ((SnmpConfigEntry) getCurrentContainer()).setEqLoaderClass(eqLoaderClass);

        }
    };

    XmlTagHandler discoveryClassTag = new XmlTagHandler("discoveryclass") {
        public void startElement(Attributes a, XmlContext context) throws SAXException {
            String dicoveryClass = a.getValue("class");
            ((SnmpConfigEntry) getCurrentContainer()).setDiscoveryClass(dicoveryClass);

        }
    };

    XmlTagHandler asloaderTag = new XmlTagHandler("alarmstatusloader") {
        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            String alarmLoaderClass = atts.getValue("class");
            ((SnmpConfigEntry) getCurrentContainer()).setAlarmStatusLoaderClass(alarmLoaderClass);

        }
    };

    XmlTagHandler trapMapperTag = new XmlTagHandler("trapmapper") {
        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            String trapMapperClass = atts.getValue("class");
            ((SnmpConfigEntry) getCurrentContainer()).setTrapMapperClass(trapMapperClass);

        }
    };

    XmlTagHandler trapSyncTag = new XmlTagHandler("trapsyncer") {
        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            String trapSyncerClass = atts.getValue("class");
            ((SnmpConfigEntry) getCurrentContainer()).setTrapSyncerClass(trapSyncerClass);
        }
    };

    XmlTagHandler loaderTag = new XmlTagHandler("loader") {

        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            String classname = atts.getValue("class");
            // Appends to the list created by the discovery start, not to the container.
            context.getCollection("loaders").add(classname);
        }
    };

    XmlTagHandler eqRootTag = new XmlTagHandler("eqroot") {
        public void startElement(Attributes a, XmlContext context) throws SAXException {
            String eqRootClass = a.getValue("class");
            String eqRootOid = a.getValue("oid");
            ((SnmpConfigEntry) getCurrentContainer()).setEqRootClass(eqRootClass);
            ((SnmpConfigEntry) getCurrentContainer()).setEqRootOid(eqRootOid);
        }
    };

    XmlTagHandler serialTag = new XmlTagHandler("serial", serialMap) {

        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            // The class attribute names the identification function, and the var children fill the
            // Properties created next.
            String classname = atts.getValue("class");
            context.set("serialClassname", classname);
            Properties props = new Properties();
            context.set("props", props);
        }

        public void endElement(XmlContext context) throws SAXException {
            Properties props = (Properties) context.get("props");
            String classname = context.getString("serialClassname");
            SnmpConfigEntry cont = (SnmpConfigEntry) getCurrentContainer();
            // The class name and the Properties collected from the serial element's var children
            // are handed over together.
            cont.setIdentificationFunction(classname, props);

        }

    };

    XmlTagHandler serialParamTag = new XmlTagHandler("var") {

        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            String name = atts.getValue("name");
            String val = atts.getValue("value");

            Properties props = (Properties) context.get("props");
            // Properties.setProperty throws NullPointerException when name or value is missing,
            // because Hashtable rejects null.
            props.setProperty(name, val);

        }
    };

    XmlTagHandler snmpTag = new XmlTagHandler("snmp", snmpMap) {

        public void startElement(Attributes atts, XmlContext context) throws SAXException {

            // Find version
            String version = atts.getValue("version");
            // Each snmp attribute is staged in the context as a raw string, or null if absent, and
            // copied to the container only when the element ends.
            context.set("SNMP", version);
            Properties props = new Properties();
            context.set("props", props);

            // retries
            String retries = atts.getValue("retries");
            context.set("Retries", retries);

            // timeout
            String timeout = atts.getValue("timeout");
            context.set("Timeout", timeout);

            // ping retries
            String pingRetries = atts.getValue("pingretries");
            context.set("PingRetries", pingRetries);

            // ping timeout
            String pingTimeout = atts.getValue("pingtimeout");
            context.set("PingTimeout", pingTimeout);

            // ping interval
            String pingInterval = atts.getValue("pinginterval");
            context.set("PingInterval", pingInterval);


            String MaxRemoveReportRetries = atts.getValue("MaxRemoveReportRetries");
            context.set("MaxRemoveReportRetries", MaxRemoveReportRetries);

            String MaxConcurrentSnmpRequests = atts.getValue("MaxConcurrentSnmpRequests");
            context.set("MaxConcurrentSnmpRequests", MaxConcurrentSnmpRequests);

            // sleep interval
            String sleepInterval = atts.getValue("sleepinterval");
            context.set("SleepInterval", sleepInterval);

            // sleep timeout
            String sleepTimeout = atts.getValue("sleeptimeout");
            context.set("SleepTimeout", sleepTimeout);



        }

        public void endElement(XmlContext context) throws SAXException {


            SnmpConfigEntry cont = (SnmpConfigEntry) getCurrentContainer();
            String version = (String) context.get("SNMP");
            // Only version "3" adds the SNMPV3 marker. Any other value, such as "2c", or a missing
            // attribute adds nothing.
            if (version != null && version.equals("3")) {
                cont.add("SNMPV3", "SNMPV3");

            }


            String retries = (String) context.get("Retries");
            String pingretries = (String) context.get("PingRetries");
            String timeout = (String) context.get("Timeout");
            String pingtimeout = (String) context.get("PingTimeout");
            String pinginterval = (String) context.get("PingInterval");
            String MaxRemoveReportRetries = (String) context.get("MaxRemoveReportRetries");
            String MaxConcurrentSnmpRequests = (String) context.get("MaxConcurrentSnmpRequests");

            String sleepInterval = (String) context.get("SleepInterval");
            String sleepTimeout = (String) context.get("SleepTimeout");
            // The values are stored as unparsed strings, so no numeric check happens at this
            // point.
            cont.add("Retries", retries);
            cont.add("PingRetries", pingretries);
            cont.add("Timeout", timeout);
            cont.add("PingTimeout", pingtimeout);
            cont.add("PingInterval", pinginterval);
            cont.add("MaxRemoveReportRetries", MaxRemoveReportRetries);
            cont.add("MaxConcurrentSnmpRequests", MaxConcurrentSnmpRequests);
            cont.add("SleepInterval", sleepInterval);
            cont.add("SleepTimeout", sleepTimeout);

        }
    };

    XmlTagHandler getBulkTag = new XmlTagHandler("getbulk") {

        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            // Unlike the snmp attributes, rownum goes straight to the container when the element
            // starts, as a string under GETBULK.
            String numRows = atts.getValue("rownum");
            SnmpConfigEntry cont = (SnmpConfigEntry) getCurrentContainer();
            cont.add("GETBULK", numRows);

        }
    };

    XmlTagHandler holdofftimeTag = new XmlTagHandler("holdofftime") {
        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            String value = atts.getValue("value");
            SnmpConfigEntry cont = (SnmpConfigEntry) getCurrentContainer();
            // The value is stored as the raw attribute string.
            cont.add("HoldOffTime", value);
        }
    };

    XmlTagHandler authTag = new XmlTagHandler("snmpauth") {
        public void startElement(Attributes atts, XmlContext context) throws SAXException {
            String protocol = atts.getValue("protocol");
            SnmpConfigEntry cont = (SnmpConfigEntry) getCurrentContainer();
            // The protocol is stored under AUTH as the raw attribute string, or null when the
            // attribute is absent.
            cont.add("AUTH", protocol);
        }
    };
}
