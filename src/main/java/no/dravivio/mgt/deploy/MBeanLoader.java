package no.dravivio.mgt.deploy;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.feature.FeatureEntity;
import no.dravivio.common.feature.FeatureList;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.mgt.AxxUnit;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanOperationInfo;
import no.dravivio.mgt.rule.BusinessRuleDefinition;

import org.xml.sax.Attributes;

/**
 * Loads the descriptions of the MBean classes of an equipment type, read by the MBean
 * repository. The format is:
 *
 * <pre>
 *   &lt;mbeans&gt;
 *     &lt;include ref="DEFAULT"/&gt;
 *     &lt;class name="no.dravivio.im.Port" parentClasses="no.dravivio.im.Termination"
 *            featureKeys="ethernet"&gt;
 *       &lt;attribute name="AdminStatus" type="no.dravivio.common.val.AxxEnum" description="..."
 *                  access="rw" constraintId="AdminStatus" unit="dB" defaultValue="1"
 *                  defaultValuePattern="Port %index%" hidden="false" customSetters="setAdmin"
 *                  featureKeys="ethernet"&gt;
 *         &lt;constraint featureKey="ethernet2" constraintId="AdminStatus2"/&gt;
 *       &lt;/attribute&gt;
 *       &lt;attribute name="Vlans" type="no.dravivio.im.Vlan" kind="table" access="rw"
 *                  tableAccess="add,delete" tableMaximumRows="16"/&gt;
 *       &lt;attribute name="Board" type="no.dravivio.im.Board" kind="reference"/&gt;
 *       &lt;operation name="reset" returnType="void" signature="java.lang.String,int"/&gt;
 *       &lt;rule classname="..." sources="a,b" destination="c" expr="..."&gt;
 *         &lt;action when="..." value="..." access="..." visible="..." enabled="..."/&gt;
 *       &lt;/rule&gt;
 *     &lt;/class&gt;
 *   &lt;/mbeans&gt;
 * </pre>
 *
 * Each {@link MBeanInfo} is stored under its class name. Of an attribute only name and type
 * are required: access is made of the letters r (read), w (write) and c (create), "r" when not
 * given; kind is simple (the default), reference or table; tableAccess lists add and delete;
 * tableMaximumRows is -1 (no limit) when not given. A defaultValue of a java.lang type is made
 * with the valueOf(String) of the type, else kept as the String. The lists (parentClasses,
 * featureKeys, customSetters, signature) are separated by commas or spaces. A constraint
 * element gives the constraint id used when its feature is enabled; rule and action elements
 * are the business rules of the class, as in {@link BusinessRulesLoader}. A class inherits
 * the attributes, operations and rules of its parent classes (see
 * {@link MBeanConfigContainer}).
 */
public class MBeanLoader extends XmlConfigLoader<MBeanInfo> {

  private static final String CLASS = "class";

  private static final String ATTRIBUTE = "attribute";

  private static final String RULE = "rule";

  private XmlTagMapper mbeansMap = new XmlTagMapper();

  private XmlTagMapper classMap = new XmlTagMapper();

  private XmlTagMapper attributeMap = new XmlTagMapper();

  private XmlTagMapper ruleMap = new XmlTagMapper();

  /**
   * Each mapper lists the child elements allowed inside one element: class inside mbeans;
   * attribute, operation and rule inside class; constraint inside attribute; action inside rule.
   * The handler fields are set before this body runs.
   */
  public MBeanLoader() {
    mbeansMap.addHandlers(new XmlTagHandler[] { classTag });
    classMap.addHandlers(new XmlTagHandler[] { attributeTag, operationTag, ruleTag });
    attributeMap.addHandlers(new XmlTagHandler[] { constraintTag });
    ruleMap.addHandlers(new XmlTagHandler[] { actionTag });
    super.initParser(new XmlTagHandler("mbeans", mbeansMap));
  }

  /**
   * What is read of a class element until its end.
   */
  private static class ClassDef {
    String name;
    List<String> parentClasses = new ArrayList<String>();
    String featureKeys;
    List<MBeanAttributeInfo> attributes = new ArrayList<MBeanAttributeInfo>();
    List<MBeanOperationInfo> operations = new ArrayList<MBeanOperationInfo>();
    List<BusinessRuleDefinition> rules = new ArrayList<BusinessRuleDefinition>();
  }

  /**
   * A missing XML attribute is read as an empty list, so callers never get null.
   */
  private static Collection<String> list(String value) {
    return FeatureList.parseNameList(value == null ? "" : value);
  }

  private static void addFeatureKeys(FeatureEntity entity, String featureKeys) {
    Iterator<String> iter = list(featureKeys).iterator();
    while (iter.hasNext()) {
      entity.addFeatureKey(iter.next());
    }
  }

  /**
   * The access bits of the letters r, w and c.
   */
  private static int access(String value) {
    // With no access attribute the access is read only (1), but an empty one gives 0. For example,
    // "rw" is 3 and "rwc" is 7. Letters are case-insensitive. Any other letter throws, and
    // attributeTag then skips the attribute.
    if (value == null) {
      return 1;
    }
    int result = 0;
    for (int i = 0; i < value.length(); i++) {
      switch (Character.toLowerCase(value.charAt(i))) {
      case 'r':
        result |= 1;
        break;
      case 'w':
        result |= 2;
        break;
      case 'c':
        result |= 4;
        break;
      default:
        throw new IllegalArgumentException("Unknown access " + value);
      }
    }
    return result;
  }

  private static int kind(String value) {
    // Names are case-sensitive, so "Table" throws.
    if (value == null || "simple".equals(value)) {
      return 0;
    } else if ("reference".equals(value)) {
      return 1;
    } else if ("table".equals(value)) {
      return 2;
    }
    throw new IllegalArgumentException("Unknown kind " + value);
  }

  private static int tableAccess(String value) {
    // A missing tableAccess gives 0, and "add,delete" gives 3.
    int result = 0;
    Iterator<String> iter = list(value).iterator();
    while (iter.hasNext()) {
      String op = iter.next();
      if ("add".equals(op)) {
        result |= 1;
      } else if ("delete".equals(op)) {
        result |= 2;
      } else {
        throw new IllegalArgumentException("Unknown table access " + op);
      }
    }
    return result;
  }

  /**
   * The default value of the type from its text: made by the static valueOf(String) of a
   * java.lang type, such as Integer or Boolean; the text itself for other types.
   */
  private static Object defaultValue(String type, String value) throws Exception {
    // Only java.lang types are converted, so "1" for java.lang.Integer becomes Integer 1. An
    // unknown java.lang class, or text that valueOf rejects, throws and the attribute is skipped.
    if (type.startsWith("java.lang.")) {
      Class<?> clazz = Class.forName(type);
      try {
        Method valueOf = clazz.getMethod("valueOf", String.class);
        // The method must be static and return the type itself, so a valueOf returning something
        // else is not used.
        if (Modifier.isStatic(valueOf.getModifiers()) && valueOf.getReturnType() == clazz) {
          return valueOf.invoke(null, value);
        }
      } catch (NoSuchMethodException e) {
        // no conversion, such as for String
      }
    }
    return value;
  }

  private XmlTagHandler classTag = new XmlTagHandler(CLASS, classMap) {
    public void startElement(Attributes atts, XmlContext context) {
      String name = atts.getValue("name");
      // def stays null for a class without a name, but it is still put in the context. Its nested
      // elements then see null and are ignored instead of being added to the previous class.
      ClassDef def = null;
      if (name == null) {
        error("class without name");
      } else {
        def = new ClassDef();
        def.name = name;
        Iterator<String> iter = list(atts.getValue("parentClasses")).iterator();
        while (iter.hasNext()) {
          String parent = iter.next();
          // Only a direct self reference is caught. That parent is dropped and the class is kept.
          if (parent.equals(name)) {
            error("class " + name + " cannot inherit from itself");
          } else {
            def.parentClasses.add(parent);
          }
        }
        def.featureKeys = atts.getValue("featureKeys");
      }
      context.set(CLASS, def);
    }

    public void endElement(XmlContext context) {
      ClassDef def = (ClassDef) context.get(CLASS);
      if (def == null) {
        return;
      }
      // The MBeanInfo is built only here, once all attributes and operations of the class have
      // been read.
      MBeanInfo info = new MBeanInfo(def.name,
          def.attributes.toArray(new MBeanAttributeInfo[def.attributes.size()]),
          def.operations.toArray(new MBeanOperationInfo[def.operations.size()]));
      Iterator<String> iter = def.parentClasses.iterator();
      while (iter.hasNext()) {
        info.addParentClass(iter.next());
      }
      addFeatureKeys(info, def.featureKeys);
      // Rules are set only when there are some.
      if (!def.rules.isEmpty()) {
        info.setBusinessRuleDefinitions(
            def.rules.toArray(new BusinessRuleDefinition[def.rules.size()]));
      }
      addConfig(def.name, info);
    }
  };

  private XmlTagHandler attributeTag = new XmlTagHandler(ATTRIBUTE, attributeMap) {
    public void startElement(Attributes atts, XmlContext context) {
      // ATTRIBUTE is cleared first, so constraints of a skipped attribute don't attach to the
      // attribute before it.
      context.set(ATTRIBUTE, null);
      ClassDef def = (ClassDef) context.get(CLASS);
      if (def == null) {
        return;
      }
      String name = atts.getValue("name");
      String type = atts.getValue("type");
      if (name == null || type == null) {
        error("attribute of " + def.name + " needs name and type");
        return;
      }
      try {
        MBeanAttributeInfo att = new MBeanAttributeInfo(name, type, atts.getValue("description"),
            access(atts.getValue("access")));
        att.setKind(kind(atts.getValue("kind")));
        att.setTableAccess(tableAccess(atts.getValue("tableAccess")));
        String maxRows = atts.getValue("tableMaximumRows");
        // A value that is not a number throws, and the attribute is skipped.
        if (maxRows != null) {
          att.setTableMaximumRows(Integer.parseInt(maxRows));
        }
        String defaultValue = atts.getValue("defaultValue");
        if (defaultValue != null) {
          att.setDefaultValue(defaultValue(type, defaultValue));
        }
        att.setDefaultValuePattern(atts.getValue("defaultValuePattern"));
        att.setConstraintId(atts.getValue("constraintId"));
        String unit = atts.getValue("unit");
        if (unit != null) {
          att.setUnit(AxxUnit.createUnit(unit));
        }
        // A missing hidden, or any text but "true" in any case, gives false.
        att.setHidden(Boolean.valueOf(atts.getValue("hidden")).booleanValue());
        Iterator<String> iter = list(atts.getValue("customSetters")).iterator();
        while (iter.hasNext()) {
          att.addCustomSetter(iter.next());
        }
        addFeatureKeys(att, atts.getValue("featureKeys"));
        def.attributes.add(att);
        context.set(ATTRIBUTE, att);
      } catch (Exception e) {
        error("Invalid attribute " + name + " of " + def.name, e);
      }
    }
  };

  private XmlTagHandler constraintTag = new XmlTagHandler("constraint") {
    public void startElement(Attributes atts, XmlContext context) {
      MBeanAttributeInfo att = (MBeanAttributeInfo) context.get(ATTRIBUTE);
      if (att == null) {
        return;
      }
      String featureKey = atts.getValue("featureKey");
      String constraintId = atts.getValue("constraintId");
      if (featureKey == null || constraintId == null) {
        error("constraint of " + att.getName() + " needs featureKey and constraintId");
        return;
      }
      att.addFeatureConstraintId(featureKey, constraintId);
    }
  };

  private XmlTagHandler operationTag = new XmlTagHandler("operation") {
    public void startElement(Attributes atts, XmlContext context) {
      ClassDef def = (ClassDef) context.get(CLASS);
      if (def == null) {
        return;
      }
      String name = atts.getValue("name");
      if (name == null) {
        error("operation of " + def.name + " without name");
        return;
      }
      String returnType = atts.getValue("returnType");
      Collection<String> signature = list(atts.getValue("signature"));
      // Without returnType the operation returns "void"; without signature it gets an empty array.
      def.operations.add(new MBeanOperationInfo(name, returnType == null ? "void" : returnType,
          signature.toArray(new String[signature.size()])));
    }
  };

  private XmlTagHandler ruleTag = new XmlTagHandler(RULE, ruleMap) {
    public void startElement(Attributes atts, XmlContext context) {
      // RULE is cleared first, so actions of a skipped rule are not set on an earlier rule.
      context.set(RULE, null);
      ClassDef def = (ClassDef) context.get(CLASS);
      if (def == null) {
        return;
      }
      try {
        context.set(RULE, BusinessRulesLoader.createRule(atts.getValue("classname"),
            def.name, atts.getValue("sources"), atts.getValue("destination"),
            atts.getValue("expr"), atts.getValue("context"), atts.getValue("enabled"),
            atts.getValue("visible")));
      } catch (ParseException e) {
        error("Invalid expression in rule " + atts.getValue("classname") + " of "
            + def.name, e);
      }
    }

    public void endElement(XmlContext context) {
      BusinessRuleDefinition rule = (BusinessRuleDefinition) context.get(RULE);
      if (rule == null) {
        return;
      }
      // RULE is non-null only when a class def was found, so the cast below finds one.
      rule.checkExpressionVars();
      ((ClassDef) context.get(CLASS)).rules.add(rule);
    }
  };

  private XmlTagHandler actionTag = new XmlTagHandler("action") {
    public void startElement(Attributes atts, XmlContext context) {
      BusinessRuleDefinition rule = (BusinessRuleDefinition) context.get(RULE);
      if (rule == null) {
        return;
      }
      try {
        rule.setAction(BusinessRulesLoader.createAction(atts.getValue("when"),
            atts.getValue("value"), atts.getValue("access"), atts.getValue("visible"),
            atts.getValue("enabled")));
      } catch (ParseException e) {
        error("Invalid expression in action of rule " + rule, e);
      }
    }
  };
}
