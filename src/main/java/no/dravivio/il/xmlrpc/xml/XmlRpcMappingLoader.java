/*
 * Reads an XML-RPC mapping configuration and builds an XmlRpcBeanMapping for each mbean element,
 * then adds it to the table returned by getCurrentContainer. The root mapping handler sets up the
 * state that all other handlers share through the XmlContext: a strategy map, a transformer map
 * and a single fields map. Definition tags load classes by name and register them in these maps.
 * An mbean tag pushes its mapping. Its attribute, operation and transformer children gather
 * child-tag attributes into the fields map through XmlAttCollector. When each child ends, a
 * strategy or transformer looked up by name creates an entry that is added to the mbean on top of
 * the stack. Strategy and transformer lookups run while parsing, so a definition must appear
 * before any tag that names it.
 */
package no.dravivio.il.xmlrpc.xml;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import no.dravivio.common.StringUtil;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.il.xmlrpc.strategy.OperationEntry;
import no.dravivio.il.xmlrpc.strategy.OperationStrategy;
import no.dravivio.il.xmlrpc.strategy.XmlRpcBeanMapping;
import no.dravivio.il.xmlrpc.strategy.XmlRpcMappingEntry;
import no.dravivio.il.xmlrpc.strategy.XmlRpcMappingStrategy;
import no.dravivio.il.xmlrpc.strategy.XmlRpcMappingTable;
import no.dravivio.il.xmlrpc.strategy.XmlRpcStrategy;
import no.dravivio.mgt.MappingTransformer;
import no.dravivio.mgt.MappingTransformerEntry;

import org.xml.sax.Attributes;

public class XmlRpcMappingLoader extends XmlConfigLoader
{
   /**
    * Known oidPattern values. OIDPATTERN_MAP stores each one under an identical key, so a lookup
    * returns the same text for these six values.
    */
   private static final String PTRN1 = "ba";
   private static final String PTRN2 = "ba.i";
   private static final String PTRN3 = "i.ba";
   private static final String PTRN4 = "i.ba.i.i";
   private static final String PTRN5 = "i.i.ba";
   private static final String PTRN6 = "i.i.ba.i";

   /**
    * Static, but every constructor call fills it. The puts rewrite identical pairs, so building
    * several loaders leaves its content unchanged.
    */
   private static final HashMap<String, String> OIDPATTERN_MAP =new HashMap<>();


   /**
    * XmlContext keys for state shared by the handlers. The current mbean, strategy, attribute name
    * and context are used with push, peek and pop. Fields, operation name, operation strategy,
    * strategies and transformers are stored with set and get.
    */
   private static final String CTX_CURRENT_MBEAN = "cmb";
   private static final String CTX_CURRENT_STRAT = "cstr";
   private static final String CTX_CURRENT_FIELDS = "cf";
   private static final String CTX_CURRENT_ATT   = "ca";
   private static final String CTX_CURRENT_OP   = "co";
   private static final String CTX_CURRENT_OPSTRAT = "opstrategy";
   private static final String CTX_CURRENT_CONTEXT = "ccon";
   private static final String CTX_STRATEGIES = "strats";
   private static final String CTX_TRANSFORMERS = "trans";

   /**
    * Names of XML attributes read from the mbean, attribute and operation tags.
    */
   private static final String XMLATTS_CLASSID = "classId";
   private static final String XMLATTS_CONTEXT = "context";
   private static final String XMLATTS_EXTENDS = "extends";
   private static final String XMLATTS_NAME = "name";
   private static final String XMLATTS_OIDPATTERN = "oidPattern";
   private static final String XMLATTS_OIDNUMBERS = "oidNumbers";
   private static final String XMLATTS_STRATEGY = "strategy";
   private static final String XMLATTS_TMNID = "tmnId";

   // created before the tag handlers below, which need them
   private XmlTagMapper mappingMap = new XmlTagMapper();
   private XmlTagMapper mbeanMap = new XmlTagMapper();
   private XmlTagMapper attMap = new XmlTagMapper();
   private XmlTagMapper opMap = new XmlTagMapper();
   private XmlTagMapper transMap = new XmlTagMapper();

   /**
    * Wires the tag tree. mapping holds strategydef, transformerdef and mbean. mbean holds
    * attribute, operation and transformer, and those hold collector tags. The handler fields are
    * already built here because field initializers run before the constructor body.
    */
   public XmlRpcMappingLoader()
   {
      OIDPATTERN_MAP.put("ba",PTRN1);
      OIDPATTERN_MAP.put("ba.i",PTRN2);
      OIDPATTERN_MAP.put("i.ba",PTRN3);
      OIDPATTERN_MAP.put("i.ba.i.i",PTRN4);
      OIDPATTERN_MAP.put("i.i.ba",PTRN5);
      OIDPATTERN_MAP.put("i.i.ba.i",PTRN6);

      mappingMap.addHandlers(new XmlTagHandler[] { strategyTag, transformerTag, mbeanTag });
      mbeanMap.addHandlers(new XmlTagHandler[] { attTag, opTag, transTag });

      // Each collector records its child tag's attributes in the fields map, keyed by the tag
      // name. The attribute and operation handlers later read the "value" attribute of the context
      // child from that map.
      attMap.addHandler(new XmlAttCollector("attId"));
      attMap.addHandler(new XmlAttCollector("typeId"));
      attMap.addHandler(new XmlAttCollector("classId"));

      attMap.addHandler(new XmlAttCollector("className"));
      attMap.addHandler(new XmlAttCollector("oidName"));
      attMap.addHandler(new XmlAttCollector("oidFormat"));
      attMap.addHandler(new XmlAttCollector("context"));
      attMap.addHandler(new XmlAttCollector("oidPattern"));
      attMap.addHandler(new XmlAttCollector("filter"));
      attMap.addHandler(new XmlAttCollector("avfilter"));
      attMap.addHandler(new XmlAttCollector("cacheUpdater"));
      attMap.addHandler(new XmlAttCollector("rootClass"));
      attMap.addHandler(new XmlAttCollector("logClass"));

      opMap.addHandler(new XmlAttCollector("operId"));
      opMap.addHandler(new XmlAttCollector("paramInfo"));
      opMap.addHandler(new XmlAttCollector("context"));

      transMap.addHandler(new XmlAttCollector("transformer"));

      // Called last so that every tag mapper is filled before the root handler is handed to the
      // parser.
      super.initParser(mappingTag);
   }


   XmlTagHandler mappingTag = new XmlTagHandler("mapping" , mappingMap)
   {
      public void startElement(Attributes atts, XmlContext stack)
      {
         // New maps are made for each mapping element, so definitions registered under one mapping
         // element are not visible in a later one.
         Map<String, XmlRpcStrategy> strats = new HashMap<>();
         Map<String, MappingTransformer> transformers = new HashMap<>();
         stack.set(CTX_STRATEGIES,strats);
         stack.set(CTX_TRANSFORMERS,transformers);
         // A single fields map is reused by every attribute, operation and transformer tag. Each
         // of them clears it when it starts, so its contents belong only to the tag currently
         // being parsed.
         stack.set(CTX_CURRENT_FIELDS,new HashMap<>());

         // hack remove top value
         stack.push(CTX_CURRENT_STRAT,"tmp");
         stack.pop(CTX_CURRENT_STRAT);
      }
   };

   /**
    * Loads the class named by "class" through its no-argument constructor and registers it under
    * "name". A second definition with the same name replaces the first. On any failure the error
    * is logged with the parser position and the name stays unregistered, so later lookups of that
    * name return null.
    */
   XmlTagHandler strategyTag = new XmlTagHandler("strategydef")
   {
      public void startElement(Attributes atts, XmlContext stack)
      {
         Map<String, XmlRpcStrategy> strats = (Map<String, XmlRpcStrategy>) stack.get(CTX_STRATEGIES);
         String strategyDefName = atts.getValue("name");
         String strategyDefClass = atts.getValue("class");

         try
         {
            Class cl = Class.forName(strategyDefClass);
            XmlRpcStrategy strategy = (XmlRpcStrategy) cl.newInstance();

            strats.put(strategyDefName,strategy);
         }
         catch (Exception ex)
         {
            log.error("Could not create strategydef class " + strategyDefClass + 
                  " at line " + locator.getLineNumber() + ", column " + locator.getColumnNumber(),ex);
         }
      }
   };

   /**
    * Works like strategydef but fills the transformer map that the nested transformer tag uses.
    */
   @Deprecated
   XmlTagHandler transformerTag = new XmlTagHandler("transformerdef")
   {
      public void startElement(Attributes atts, XmlContext stack)
      {
         Map<String, MappingTransformer> transformers = (Map<String, MappingTransformer>) stack.get(CTX_TRANSFORMERS);
         String transformerDefName = atts.getValue("name");
         String transformerDefClass = atts.getValue("class");

         try
         {
            Class cl = Class.forName(transformerDefClass);
            MappingTransformer transformer = (MappingTransformer) cl.newInstance();

            transformers.put(transformerDefName,transformer);
         }
         catch (Exception ex)
         {
            log.error("Could not create transformerdef class " + transformerDefClass + 
                  " at line " + locator.getLineNumber() + ", column " + locator.getColumnNumber(),ex);
         }
      }
   };


   /**
    * Builds the mapping for one mbean and pushes it, so that nested attribute, operation and
    * transformer tags can peek at it.
    */
   XmlTagHandler mbeanTag = new XmlTagHandler("mbean", mbeanMap)
   {
      public void startElement(Attributes atts, XmlContext stack)
      {
         String classname = atts.getValue(XMLATTS_NAME);
         String classId = atts.getValue(XMLATTS_CLASSID);
         String tmnId = atts.getValue(XMLATTS_TMNID);
         String oidPattern = atts.getValue(XMLATTS_OIDPATTERN);
         String oidNumbers = atts.getValue(XMLATTS_OIDNUMBERS);
         String cntxt = atts.getValue(XMLATTS_CONTEXT);
         String parentList = atts.getValue(XMLATTS_EXTENDS);  // comma separated list of parent mappings

         // The context is pushed only when the attribute is present. endElement pops it only when
         // the stack is not empty, which keeps each push matched to one pop because mbean tags do
         // not nest.
         if (cntxt != null)
         {
            stack.push(CTX_CURRENT_CONTEXT, cntxt);
         }

         // If the attribute is absent the pattern stays null. A known value such as "i.ba"
         // resolves to "i.ba", and any other value such as "x.y" is passed on unchanged.
         String _oidPattern = null;
         if (oidPattern != null)
         {
            _oidPattern = OIDPATTERN_MAP.get(oidPattern);
            if (_oidPattern == null)
            {
               _oidPattern = oidPattern;
            }
         }

         XmlRpcBeanMapping currentMBean = new XmlRpcBeanMapping(classname, classId, 
               tmnId, _oidPattern, oidNumbers, cntxt);

         // StringUtil.split is called with ", " as its separator argument, and each piece is added
         // as a parent name in order.
         if (parentList != null)
         {
            String[] array = StringUtil.split(parentList, ", ");
            for (int i = 0; i < array.length; i++)
            {
               currentMBean.addParent(array[i]);
            }
         }
         stack.push(CTX_CURRENT_MBEAN, currentMBean);
      }

      // Pops the mbean, and its context if one was pushed, then adds the mapping to the current
      // table. The context key is null when the mbean declared none.
      public void endElement(XmlContext stack)
      {
         String ctx = null;
         XmlRpcMappingTable currentTable = (XmlRpcMappingTable)XmlRpcMappingLoader.this.getCurrentContainer();
         XmlRpcBeanMapping currentMBean = (XmlRpcBeanMapping)stack.pop(CTX_CURRENT_MBEAN);
         if (!stack.isEmpty(CTX_CURRENT_CONTEXT))
         {
            ctx = (String) stack.pop(CTX_CURRENT_CONTEXT);
         }
         currentTable.addMapping(ctx,currentMBean);
      }
   }; 

   /**
    * Clears the collected fields and decides the strategy. It starts with whatever is on top of
    * the strategy stack and is overridden when a strategy attribute is given. An unknown name
    * yields null. A registered strategy that is not an XmlRpcMappingStrategy makes the cast throw.
    */
   XmlTagHandler attTag = new XmlTagHandler("attribute", attMap)
   {
      public void startElement(Attributes atts, XmlContext stack)
      {
         Map<String,Map<String,String>> currentFields = (Map<String,Map<String,String>>) stack.get(CTX_CURRENT_FIELDS);
         currentFields.clear();

         XmlRpcMappingStrategy currentStrat = null;
         if (!stack.getCollection(CTX_CURRENT_STRAT).isEmpty())
         {
            currentStrat = (XmlRpcMappingStrategy) stack.peek(CTX_CURRENT_STRAT);
         }


         String currentAttribute = atts.getValue(XMLATTS_NAME);
         stack.push(CTX_CURRENT_ATT,currentAttribute);

         String strategyName = atts.getValue(XMLATTS_STRATEGY);
         if (strategyName!=null) 
         {
            Map<String,XmlRpcStrategy> strats = (Map<String,XmlRpcStrategy>) stack.get(CTX_STRATEGIES);
            currentStrat = (XmlRpcMappingStrategy) strats.get(strategyName);
         }
         // The value is pushed even when null, so endElement can always pop exactly one strategy
         // and one attribute name.
         stack.push(CTX_CURRENT_STRAT, currentStrat);
      }


      public void endElement(XmlContext stack)
      {
         // Both pops happen before the null check, so the stacks stay balanced even when the
         // attribute is skipped.
         XmlRpcMappingStrategy currentStrat = (XmlRpcMappingStrategy)stack.pop(CTX_CURRENT_STRAT);
         String currentAttribute = (String) stack.pop(CTX_CURRENT_ATT);
         XmlRpcBeanMapping currentMBean = (XmlRpcBeanMapping)stack.peek(CTX_CURRENT_MBEAN);
         if (currentStrat == null)
         {
            cat.error("Current strat is null for " + currentMBean.getBeanClassname() + "." + currentAttribute);
            return;
         }
         Map<String,Map<String,String>> currentFields = (Map<String,Map<String,String>>)stack.get(CTX_CURRENT_FIELDS); 

         // The strategy turns the bean class name, attribute name and collected child-tag
         // attributes into an entry.
         XmlRpcMappingEntry entry = currentStrat.createEntry(currentMBean.getBeanClassname(),currentAttribute,currentFields);
         entry.setBeanMapping(currentMBean);

         // Only the attribute's own context child sets the entry context here. Unlike operations,
         // attributes have no fallback to the bean context.
         if (currentFields.get(XMLATTS_CONTEXT) != null)
         {
            entry.setContext((String)((Hashtable)currentFields.get(XMLATTS_CONTEXT)).get("value"));
         }
         currentMBean.addEntry(entry);
      }
   };

   @Deprecated XmlTagHandler transTag = new XmlTagHandler("transformer", transMap)
   {
      public void startElement(Attributes atts, XmlContext stack)
      {
         // Transformer entries are created in endElement, so nested collector values reach the
         // transformer along with the tag attributes and the neatts/listconstraint keys set here.
         Map<String,String> currentFields = (Map<String,String>) stack.get(CTX_CURRENT_FIELDS);
         currentFields.clear();

         // "name" selects a transformer registered by transformerdef, and "attribute" is passed to
         // createEntry. Both are set on every start, so a value from an earlier transformer tag
         // never carries over.
         String currentTransformerName = atts.getValue("name");
         String attribute = atts.getValue("attribute");
         String attsNE = atts.getValue("attributesNE");
         String constraint = atts.getValue("constraint");
         if (attsNE != null)
         {
            currentFields.put("neatts", attsNE);
         }
         if(constraint != null)
         {
            currentFields.put("listconstraint", constraint);
         }
         stack.set("transname", currentTransformerName);
         stack.set("transatt", attribute);
      }

      // Without a name nothing is added and nothing is logged. With a name that has no registered
      // transformer, only a warning is logged.
      public void endElement(XmlContext stack)
      {
         Map<String,String> currentFields = (Map<String,String>) stack.get(CTX_CURRENT_FIELDS);
         String currentTransformerName = stack.getString("transname");
         MappingTransformer currentTransformer = null;
         if (currentTransformerName!=null)
         {
            HashMap transformers = (HashMap)stack.get(CTX_TRANSFORMERS);
            currentTransformer = (MappingTransformer) transformers.get(currentTransformerName);
            if (currentTransformer != null)
            {
               // valid transformer
               // create entry
               MappingTransformerEntry mappingEntry = currentTransformer.createEntry(stack.getString("transatt"),currentFields);
               XmlRpcBeanMapping currentMBean = (XmlRpcBeanMapping)stack.peek(CTX_CURRENT_MBEAN);
               currentMBean.addEntry(mappingEntry);   
            }
            else
            {
               cat.warn("No transformer found for '" + currentTransformerName + "'");
            }

         }
      }
   };

   /**
    * Stores the operation name and strategy name with set rather than push, because operation tags
    * do not nest. It also clears the fields map so that only this operation's child tags are
    * collected.
    */
   XmlTagHandler opTag = new XmlTagHandler("operation", opMap)
   {
      public void startElement(Attributes atts, XmlContext stack)
      {
         try
         {
            String strategyName = atts.getValue(XMLATTS_STRATEGY);
            String opName = atts.getValue(XMLATTS_NAME);

            stack.set(CTX_CURRENT_OP,opName);
            stack.set(CTX_CURRENT_OPSTRAT,strategyName);

            Map<String,Map<String,String>> fields = (Map<String,Map<String,String>>)stack.get(CTX_CURRENT_FIELDS);
            fields.clear();
         }
         catch (Exception e) 
         {
            String errMsg = e.getClass().getName() + " caught in operationHandler(start):";
            errMsg += "{[Strategy->" + atts.getValue(XMLATTS_STRATEGY) + "],[Opname->,";
            errMsg += atts.getValue(XMLATTS_NAME) + "]}";
            cat.error(errMsg,e);
         }
      }

      // Looks the strategy up in the same map that strategydef fills. The result must be an
      // OperationStrategy, otherwise the cast throws. Any exception is caught and logged, so the
      // operation is dropped without stopping the parse.
      public void endElement(XmlContext stack)
      {
         try
         {
            XmlRpcBeanMapping currentMBean = (XmlRpcBeanMapping)stack.peek(CTX_CURRENT_MBEAN);
            Map<String,Map<String,String>> currentFields = (Map<String,Map<String,String>>)stack.get(CTX_CURRENT_FIELDS);
            String strategyName = stack.getString(CTX_CURRENT_OPSTRAT);
            String opName = stack.getString(CTX_CURRENT_OP);
   
            Map<String,OperationStrategy> strategies = (Map<String,OperationStrategy>)stack.get(CTX_STRATEGIES);
            // A missing or unregistered strategy name leaves this null, and the operation is
            // logged and skipped.
            OperationStrategy strategy = strategies.get(strategyName);      
            if (strategy!=null)
            {
               OperationEntry entry = strategy.createEntry(currentMBean,opName,currentFields);
               String beanContext = null;
               if (!stack.isEmpty(CTX_CURRENT_CONTEXT))
               {
                  beanContext = (String) stack.peek(CTX_CURRENT_CONTEXT);
               }
               // The context is chosen in this order: the operation's own context child, then the
               // enclosing mbean's context, otherwise none. For example, with mbean context "A"
               // and a child whose value is "B", the entry gets "B". Without that child it gets
               // "A".
               if (currentFields.get(XMLATTS_CONTEXT) != null)
               {
                  entry.setContext((String)((Hashtable)currentFields.get(XMLATTS_CONTEXT)).get("value"));
               }
               else if (beanContext != null)
               {
                  entry.setContext(beanContext);
               }
               currentMBean.addEntry(entry);
            }
            else
            {
               cat.error("Strategy " + strategyName + " not found, operation " + opName + " in bean " + 
                     currentMBean.getBeanClassname() + " disabled");
            }
         }
         catch (Exception e)
         {
            String errMsg = e.getClass().getName() + " caught in operationHandler(end):";
            errMsg += "{[Strategy->" + stack.getString(CTX_CURRENT_OPSTRAT) + "],[Opname->,";
            errMsg += stack.getString(CTX_CURRENT_OP) + "]}";
            cat.error(errMsg,e);
         }
      }
   }; 

   /**
    * Collects the attributes of a tag into the current fields map
    * (context key "cf"), keyed by tag name.
    */
   static class XmlAttCollector extends XmlTagHandler
   {
      XmlAttCollector(String tag)
      {
         super(tag);
      }

      /**
       * Each child tag stores a copy of its attributes under its tag name. A repeated tag of the
       * same name replaces the earlier copy.
       */
      public void startElement(Attributes atts, XmlContext stack) 
      {
         Map<String,Map<String,String>> fields = (Map<String,Map<String,String>>) stack.get(CTX_CURRENT_FIELDS);
         Map<String,String> values = copyAtts(atts, null);

         fields.put(getTag(),values);
      }
   }
}
