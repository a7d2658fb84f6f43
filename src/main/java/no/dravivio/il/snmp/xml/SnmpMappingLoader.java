/*
 * Loads SNMP bean-mapping XML into the current SnmpMappingTable by way of a tree of SAX tag
 * handlers. The root "mapping" handler creates the shared context slots: named strategies, named
 * transformers and one reusable fields map. "strategydef" and "transformerdef" create instances by
 * reflection and store them under their names. Each "mbean" builds an SnmpBeanMapping and pushes
 * it onto the context. Its nested attribute, operation and transformer elements collect their
 * child elements into the fields map, then turn them into entries through the named strategy or
 * transformer. When the mbean ends, it is added to the table. Strategies and transformers are
 * looked up by name when they are used, so a definition must come before the first element that
 * names it.
 */
package no.dravivio.il.snmp.xml;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigEntityResolver;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.MappingStrategy;
import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.OperationMappingStrategy;
import no.dravivio.il.snmp.SnmpBeanMapping;
import no.dravivio.il.snmp.SnmpMappingTable;
import no.dravivio.mgt.MappingTransformer;
import no.dravivio.mgt.MappingTransformerEntry;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XmlLoader for SNMP bean mapping configuration files.
 */
public class SnmpMappingLoader extends XmlConfigLoader<SnmpBeanMapping> {

    private static Logger log = Logger.getLogger("SnmpMappingLoader");

    /**
     * Keys for slots in the shared XmlContext. MBEAN, STRAT, CONTEXT and TIMEOUT are used as
     * stacks (push/peek/pop); FIELDS, STRATEGIES and TRANSFORMERS hold single values (set/get).
     */
    private final static String CURRENT_MBEAN = "cmb";
    private final static String CURRENT_STRAT = "cstr";
    private final static String CURRENT_FIELDS = "cf";
    private final static String CURRENT_ATT = "ca";
    private final static String CURRENT_OP = "ca";
    private final static String CURRENT_CONTEXT = "ccon";

    /**
     * Contains all strategies.
     */
    private final static String STRATEGIES = "strats";

    /**
     * Contains all transformers.
     */
    private final static String TRANSFORMERS = "trans";

    /**
     * Stack of per-attribute timeout strings; an attribute without a timeout pushes "" so that
     * each attribute element pushes exactly one value.
     */
    private final static String TIMEOUT = "timeout";

    /**
     * Each mapper lists the child elements one handler accepts: mapping, mbean, attribute,
     * transformer and operation, in that order.
     */
    private XmlTagMapper mappingMap = new XmlTagMapper();
    private XmlTagMapper mbeanMap = new XmlTagMapper();
    private XmlTagMapper attMap = new XmlTagMapper();
    private XmlTagMapper transMap = new XmlTagMapper();
    private XmlTagMapper opMap = new XmlTagMapper();

    /**
     * Instance field initializers run before this body, so every handler field referenced here is
     * already built.
     */
    public SnmpMappingLoader() {
        mappingMap.addHandlers(new XmlTagHandler[]{
            strategyTag, transformerTag, mbeanTag
        });

        mbeanMap.addHandlers(new XmlTagHandler[]{
            attTag, opTag, transTag
        });

        // Each collector copies every XML attribute of its child element into a map and stores it
        // in the shared fields map under the element's tag name; a repeated child with the same
        // tag replaces the earlier map.
        attMap.addHandler(new XmlAttCollector("snmpOID"));
        attMap.addHandler(new XmlAttCollector("refSnmpOID"));
        attMap.addHandler(new XmlAttCollector("indexColSnmp"));
        attMap.addHandler(new XmlAttCollector("sendIndices"));
        attMap.addHandler(new XmlAttCollector("offset"));
        attMap.addHandler(new XmlAttCollector("mask"));
        attMap.addHandler(new XmlAttCollector("sendIndices"));
        attMap.addHandler(new XmlAttCollector("className"));
        attMap.addHandler(new XmlAttCollector("alarmloader"));
        attMap.addHandler(new XmlAttCollector("parentIndexed"));

        attMap.addHandler(new XmlAttCollector("oidName"));
        attMap.addHandler(new XmlAttCollector("oidFormat"));

        attMap.addHandler(new XmlAttCollector("context"));

        attMap.addHandler(new XmlAttCollector("timeout"));

        attMap.addHandler(new XmlAttCollector("childClass"));

        transMap.addHandler(new XmlAttCollector("transformer"));

        opMap.addHandler(new XmlAttCollector("snmpOID"));
        opMap.addHandler(new XmlAttCollector("nextIndexOID"));
        opMap.addHandler(new XmlAttCollector("context"));

        // Unlike the collectors, hiddenAttribute children accumulate, so one operation can carry
        // several of them.
        opMap.addHandler(hiddenAttTag);

        // "mapping" is the document's root element; every other handler is reached through the
        // mapper chain set up above.
        super.initParser(mappingTag);

    }

    /**
     * Starting each mapping element creates fresh strategy, transformer and field maps, so
     * definitions from an earlier mapping element are not visible.
     */
    XmlTagHandler mappingTag = new XmlTagHandler("mapping", mappingMap) {

        public void startElement(Attributes atts, XmlContext stack) {
            Map strats = new HashMap();
            Map trans = new HashMap();
            stack.set(STRATEGIES, strats);
            stack.set(TRANSFORMERS, trans);
            // One fields map serves every attribute, operation and transformer element; each of
            // them clears it at its start, and its collectors refill it before its end handler
            // reads it.
            stack.set(CURRENT_FIELDS, new HashMap());
            // push and pop a placeholder so the strategy stack exists, left empty
            stack.push(CURRENT_STRAT, "tmp");
            stack.pop(CURRENT_STRAT);

        }

    };

    /**
     * Creates the strategy class through its no-argument constructor and stores it by name; a
     * later definition with the same name replaces it. It is cast to MappingStrategy or
     * OperationMappingStrategy only where an element refers to it. Reflection failures propagate
     * out of the parser.
     */
    XmlTagHandler strategyTag = new XmlTagHandler("strategydef") {

        public void startElement(Attributes atts, XmlContext stack) throws ClassNotFoundException, java.lang.InstantiationException, java.lang.IllegalAccessException {

            Map<String,Object> strats = (Map) stack.get(STRATEGIES);
            String strategyDefName = atts.getValue("name");
            String strategyDefClass = atts.getValue("class");

            Class<?> cl = Class.forName(strategyDefClass);

            Object strategy = cl.newInstance();
            strats.put(strategyDefName, strategy);

        }

    };

    /**
     * Works like strategydef, but fills the transformer map; transTag later casts the instance to
     * MappingTransformer.
     */
    XmlTagHandler transformerTag = new XmlTagHandler("transformerdef") {

        public void startElement(Attributes atts, XmlContext stack) throws ClassNotFoundException, java.lang.InstantiationException, java.lang.IllegalAccessException {
            Map trans = (HashMap) stack.get(TRANSFORMERS);

            String transDefName = atts.getValue("name");
            String transDefClass = atts.getValue("class");

            Class cl = Class.forName(transDefClass);

            Object strategy = cl.newInstance();

            trans.put(transDefName, strategy);
        }

    };

    /**
     * Builds one SnmpBeanMapping per mbean element; nested handlers reach it by peeking
     * CURRENT_MBEAN.
     */
    XmlTagHandler mbeanTag = new XmlTagHandler("mbean", mbeanMap) {

        public void startElement(Attributes atts, XmlContext stack) {
            String classname = atts.getValue("name");
            String oid = atts.getValue("oid");
            String idxPtrn = atts.getValue("idxPattern");
            String setDelay = atts.getValue("delayAfterSet");
            String cntxt = atts.getValue("context");

            // The context is pushed only when the attribute is present; endElement pops it only
            // when the stack is non-empty, which pairs with this conditional push.
            if (cntxt != null) {
                stack.push(CURRENT_CONTEXT, cntxt);
            }

            SnmpBeanMapping currentMBean = new SnmpBeanMapping(classname, cntxt);
            currentMBean.setOid(oid);
            currentMBean.setIndexPattern(idxPtrn);

            // A non-numeric delayAfterSet is logged and skipped, and the mapping is still built.
            // For example, "500" becomes 500L.
            if (setDelay != null) {
                try {
                    currentMBean.setDelayAfterSet(Long.parseLong(setDelay));
                } catch (NumberFormatException nfe) {
                    log.warn("Failed setting delay after set for " + classname + " in " + getCurrentSource(), nfe);
                }
            }

            String extClass = atts.getValue("extends");

            if (extClass != null) {
                // For example, extends="A, B" gives the ordered set {A, B}.
                currentMBean.setParentClasses(parseList(extClass));
            }

            stack.push(CURRENT_MBEAN, currentMBean);
        }

        // Pops the mbean and its optional context, then registers the mapping in the table under
        // that context (null when the mbean had none).
        public void endElement(XmlContext stack) {
            String ctx = null;

            SnmpMappingTable currentTable = (SnmpMappingTable) getCurrentContainer();
            SnmpBeanMapping currentMBean = (SnmpBeanMapping) stack.pop(SnmpMappingLoader.CURRENT_MBEAN);

            if (!stack.isEmpty(SnmpMappingLoader.CURRENT_CONTEXT)) {
                ctx = (String) stack.pop(SnmpMappingLoader.CURRENT_CONTEXT);
            }

            currentTable.addMapping(ctx, currentMBean);

        }

    };

    /**
     * Pushes the attribute name, strategy and timeout at start; endElement pops them to build one
     * MappingEntry from the fields collected in between.
     */
    XmlTagHandler attTag = new XmlTagHandler("attribute", attMap) {

        public void startElement(Attributes atts, XmlContext stack) {
            // Clearing drops fields that an earlier sibling element left behind.
            Map currentFields = (Map) stack.get(CURRENT_FIELDS);
            currentFields.clear();

            MappingStrategy currentStrat = null;
            // Defaults to the strategy on top of the stack when there is one. Otherwise the
            // default is null, and only a "strategy" attribute can supply one.
            if (!stack.getCollection(CURRENT_STRAT).isEmpty()) {
                currentStrat = (MappingStrategy) stack.peek(CURRENT_STRAT);
            }

            String currentAttribute = atts.getValue("name");
            stack.push(CURRENT_ATT, currentAttribute);

            // do we have a strategy override?
            String strategyName = atts.getValue("strategy");

            if (strategyName != null) {
                HashMap strats = (HashMap) stack.get(STRATEGIES);
                // A name missing from the map yields null, which endElement reports and skips.
                currentStrat = (MappingStrategy) strats.get(strategyName);
            }

            // Pushed even when it is null, so that the pop in endElement stays paired with this
            // push.
            stack.push(CURRENT_STRAT, currentStrat);
            String timeout = atts.getValue("timeout");

            stack.push(TIMEOUT, timeout != null ? timeout : "");
        }

        // Turns the collected fields into an entry through the attribute's strategy and adds it to
        // the enclosing mbean.
        public void endElement(XmlContext stack) throws SAXException {

            MappingStrategy currentStrat = (MappingStrategy) stack.pop(CURRENT_STRAT);

            String currentAttribute = (String) stack.pop(CURRENT_ATT);
            SnmpBeanMapping currentMBean = (SnmpBeanMapping) stack.peek(CURRENT_MBEAN);

            // Without a strategy, no entry is created and the attribute is missing from the mbean
            // mapping.
            if (currentStrat == null) {
                log.error("Current strat is null for " + currentMBean.getBeanClassname() + "." + currentAttribute);
                return;
            }

            Map currentFields = (Map) stack.get(CURRENT_FIELDS);
            // The fields map is keyed by child tag name, and each value is that child's attribute
            // map. For example, <snmpOID .../> is stored under "snmpOID".
            MappingEntry entry = currentStrat.createEntry(currentMBean.getBeanClassname(), currentAttribute, currentFields);
            entry.setBeanMapping(currentMBean);

            // A <context value="x"/> child gives fields["context"] = {value=x}, so the entry's
            // context becomes "x".
            if (currentFields.get("context") != null) {
                entry.setContext((String) ((Hashtable) currentFields.get("context")).get("value"));
            }

            // Failures while reading or applying the timeout are logged only; the entry is still
            // added below.
            try {
                String timeout = (String) stack.pop(TIMEOUT);
                if (timeout != "") {
                    entry.setTimeout(timeout);
                }
            } catch (Throwable t) {
                log.error(t);
            }

            currentMBean.addEntry(entry);

        }

    };

    /**
     * Generic leaf handler: it records every attribute of its element in the fields map, keyed by
     * the element's tag name.
     */
    class XmlAttCollector extends XmlTagHandler {

        XmlAttCollector(String tag) {
            super(tag);
        }

        public void startElement(Attributes atts, XmlContext stack) {
            Map fields = (Map) stack.get(CURRENT_FIELDS);
            Map<String, String> values = copyAtts(atts, null);
            fields.put(getTag(), values);
        }

    }

    /**
     * Collects each hiddenAttribute into one nested map stored under the tag name, so repeated
     * elements do not overwrite one another.
     */
    XmlTagHandler hiddenAttTag = new XmlTagHandler("hiddenAttribute") {

        public void startElement(Attributes atts, XmlContext stack) {
            Map currentFields = (Map) stack.get(CURRENT_FIELDS);
            Map<String, String> values = copyAtts(atts, null);

            // The first occurrence creates the nested map and stores it under "hiddenAttribute0".
            // The next one finds size 1 and uses "hiddenAttribute1", and so on in document order.
            Map storemap = (Map) currentFields.get(getTag());

            if (storemap == null) {
                storemap = new Hashtable();
                currentFields.put(getTag(), storemap);
            }

            // grows by one element each time
            storemap.put(getTag() + storemap.size(), values);

        }

    };

    /**
     * Records the transformer's name and target attribute at start. At end it asks the named
     * transformer to build an entry from the collected fields and adds that entry to the mbean.
     */
    XmlTagHandler transTag = new XmlTagHandler("transformer", transMap) {

        public void startElement(Attributes atts, XmlContext stack) {

            Map currentFields = (Map) stack.get(CURRENT_FIELDS);
            currentFields.clear();

            String currentTransformerName = atts.getValue("name");

            String attribute = atts.getValue("attribute");

            String attsNE = atts.getValue("attributesNE");
            String constraint = atts.getValue("constraint");

            // These two are stored as raw strings, unlike the per-element attribute maps that the
            // collectors store.
            if (attsNE != null) {
                currentFields.put("neatts", attsNE);
            }
            if (constraint != null) {
                currentFields.put("listconstraint", constraint);
            }

            // Plain set rather than push: the nested "transformer" element is handled by a
            // collector, not by this handler, so these values are not overwritten before
            // endElement runs.
            stack.set("transname", currentTransformerName);
            stack.set("transatt", attribute);

        }

        public void endElement(XmlContext stack) {

            Map currentFields = (Map) stack.get(CURRENT_FIELDS);
            String currentTransformerName = stack.getString("transname");
            MappingTransformer currentTransformer = null;

            // Without a name attribute, nothing is added to the mbean.
            if (currentTransformerName != null) {
                HashMap transformers = (HashMap) stack.get(TRANSFORMERS);
                currentTransformer = (MappingTransformer) transformers.get(currentTransformerName);

                MappingTransformerEntry mappingEntry = currentTransformer.createEntry(stack.getString("transatt"), currentFields);

                SnmpBeanMapping currentMBean = (SnmpBeanMapping) stack.peek(CURRENT_MBEAN);
                currentMBean.addEntry(mappingEntry);
            }

        }

    };

    /**
     * Stores the operation name and strategy name at start; the strategy is looked up only at end,
     * after the child elements have filled the fields map.
     */
    XmlTagHandler opTag = new XmlTagHandler("operation", opMap) {

        public void startElement(Attributes atts, XmlContext stack) {

            String strategyName = atts.getValue("strategy");

            String opName = atts.getValue("name");

            stack.set(CURRENT_ATT, opName);
            stack.set("opstrategy", strategyName);

            Map fields = (Map) stack.get(CURRENT_FIELDS);
            fields.clear();

        }

        public void endElement(XmlContext stack) {

            SnmpBeanMapping currentMBean = (SnmpBeanMapping) stack.peek(CURRENT_MBEAN);
            Map currentFields = (Map) stack.get(CURRENT_FIELDS);

            String strategyName = stack.getString("opstrategy");

            String opName = stack.getString(CURRENT_ATT);
            Map strategies = (Map) stack.get(STRATEGIES);

            OperationMappingStrategy strategy = (OperationMappingStrategy) strategies.get(strategyName);

            // An unknown strategy name disables the operation: the error is logged and no entry is
            // added.
            if (strategy != null) {
                OperationMappingEntry entry = strategy.createEntry(currentMBean, opName, currentFields);

            	// Context precedence is the operation's own <context> child, then the mbean's
            	// context, then none. For example, with mbean context "a", a child <context
            	// value="b"/> gives "b"; without that child the entry gets "a".
            	String beanContext = null;
            	if(!stack.isEmpty(SnmpMappingLoader.CURRENT_CONTEXT)){
            		beanContext = (String)stack.peek(SnmpMappingLoader.CURRENT_CONTEXT);
            	}

            	if (currentFields.get("context") != null) {
                    entry.setContext((String) ((Hashtable) currentFields.get("context")).get("value"));
                }else if( beanContext != null){
                	entry.setContext(beanContext);
                }

                currentMBean.addEntry(entry);
            } else {
                log.error("Strategy " + strategyName + " not found, " +
                          "operation " + opName + " in bean " + currentMBean.getBeanClassname() + " disabled");
            }

        }

    };

    /**
     * Splits on commas and spaces, so empty tokens never appear. The LinkedHashSet keeps
     * first-occurrence order and drops duplicates: "A, B,A" gives [A, B]. A null input gives an
     * empty set.
     */
    private final static Set<String> parseList(String str) {

        Set<String> result = new LinkedHashSet<String>();

        if (str != null) {
            final StringTokenizer tok = new StringTokenizer(str, ", ");

            while (tok.hasMoreTokens()) {
                result.add(tok.nextToken().trim());
            }

        }

        return result;
    }

    /**
     * Makes sure the container resolves entities through an SNMPInheritanceResolver before the
     * include is parsed. It keeps one that is already installed and replaces any other resolver.
     */
    @Override
    protected void handleInclude(String include) {

        // install an SNMPInheritanceResolver before processing the include
        ConfigEntityResolver res = getCurrentContainer().getEntityResolver();

        if ((res == null) || !(res instanceof SNMPInheritanceResolver)) {
            getCurrentContainer().setEntityResolver(new SNMPInheritanceResolver());
        }

        super.handleInclude(include);
    }

}
