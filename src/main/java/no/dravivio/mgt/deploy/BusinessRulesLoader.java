package no.dravivio.mgt.deploy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.common.Logger;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.mgt.rule.ActionDefinition;
import no.dravivio.mgt.rule.BusinessRuleDefinition;

import org.xml.sax.Attributes;

/**
 * Loads the business rules of the MBeans, and makes rule and action definitions from their
 * XML attributes for other parsers. The format is:
 *
 * <pre>
 *   &lt;businessrules&gt;
 *     &lt;rule classname="..." mbean="..." sources="a,b" destination="c" expr="..." enabled="..." visible="..."&gt;
 *       &lt;action when="..." value="..." access="..." visible="..." enabled="..."/&gt;
 *     &lt;/rule&gt;
 *   &lt;/businessrules&gt;
 * </pre>
 *
 * The rules of a document are stored under the class name of their MBean, as an array; the
 * rules without MBean are stored under "*".
 */
public class BusinessRulesLoader extends XmlConfigLoader<BusinessRuleDefinition[]> {

  private static Logger log = Logger.getLogger("mgt.deploy.BusinessRulesLoader");

  /**
   * Context key of the map from MBean class to its rules. The map is built while the document is
   * parsed.
   */
  private static final String RULES = "rules";

  /**
   * Both the element name and the context key of the rule being parsed. The key holds null after
   * the rule failed to parse, and its actions are then skipped.
   */
  private static final String RULE = "rule";

  private XmlTagMapper rulesMap = new XmlTagMapper();

  private XmlTagMapper ruleMap = new XmlTagMapper();

  /**
   * Field initializers run in textual order before this body. So the mappers exist when the
   * handlers are built with them, and every handler exists before it is added here.
   */
  public BusinessRulesLoader() {
    rulesMap.addHandlers(new XmlTagHandler[] { ruleTag });
    ruleMap.addHandlers(new XmlTagHandler[] { actionTag });
    super.initParser(rulesTag);
  }

  /**
   * Makes a rule definition.
   * @param classname the class of the rule
   * @param mbean the MBean class the rule applies to, null for all
   * @param sources the source attributes, separated by commas
   * @param destination the destination attribute
   * @param expr the expression giving the value of the destination, may be null
   * @param destinationContext the context of the destination, may be null
   * @param enabled the expression telling whether the destination is enabled, may be null
   * @param visible the expression telling whether the destination is visible, may be null
   * @throws ParseException if an expression is not valid
   */
  public static BusinessRuleDefinition createRule(String classname, String mbean, String sources,
      String destination, String expr, String destinationContext, String enabled, String visible)
      throws ParseException {
    BusinessRuleDefinition rule = new BusinessRuleDefinition(classname);
    rule.setMBean(mbean);
    if (sources != null) {
      List<String> list = new ArrayList<String>();
      // Both commas and spaces split the list, and empty tokens are dropped. "a, b" and "a,,b"
      // both give [a, b]. An empty string gives an empty array, not null.
      StringTokenizer st = new StringTokenizer(sources, ", ");
      while (st.hasMoreTokens()) {
        list.add(st.nextToken());
      }
      rule.setSources(list.toArray(new String[list.size()]));
    }
    rule.setDestination(destination);
    rule.setDestinationContext(destinationContext);
    // the expressions of the rule element itself make its first action
    if (expr != null || enabled != null || visible != null) {
      // The argument order is (when, value, access, visible, enabled). expr becomes the value of
      // an action that has no condition and no access.
      rule.setAction(createAction(null, expr, null, visible, enabled));
    }
    return rule;
  }

  /**
   * Makes an action definition of a rule.
   * @param when the condition of the action, may be null
   * @param value the value the action gives
   * @param access the access the action gives
   * @param visible the expression telling whether the destination is visible, may be null
   * @param enabled the expression telling whether the destination is enabled, may be null
   * @throws ParseException if an expression is not valid
   */
  public static ActionDefinition createAction(String when, String value, String access,
      String visible, String enabled) throws ParseException {
    ActionDefinition action = new ActionDefinition();
    action.setWhen(when);
    action.setValue(value);
    action.setAccess(access);
    action.setVisible(visible);
    action.setEnabled(enabled);
    return action;
  }

  private XmlTagHandler rulesTag = new XmlTagHandler("businessrules", rulesMap) {
    public void startElement(Attributes atts, XmlContext context) {
      // Linked, so the MBean classes are stored in the order they first appear in the document.
      context.set(RULES, new LinkedHashMap<String, List<BusinessRuleDefinition>>());
    }

    public void endElement(XmlContext context) {
      // Set by the start of this element, so it is never null here.
      Map<String, List<BusinessRuleDefinition>> rules = (Map<String, List<BusinessRuleDefinition>>) context.get(RULES);
      Iterator<Map.Entry<String, List<BusinessRuleDefinition>>> iter = rules.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry<String, List<BusinessRuleDefinition>> e = iter.next();
        List<BusinessRuleDefinition> list = e.getValue();
        // Rules are stored only once the whole document has been read. Each MBean class gets one
        // array, in document order. A document with no rule stores nothing.
        addConfig(e.getKey(), list.toArray(new BusinessRuleDefinition[list.size()]));
      }
    }
  };

  private XmlTagHandler ruleTag = new XmlTagHandler(RULE, ruleMap) {
    public void startElement(Attributes atts, XmlContext context) {
      try {
        // The XML attribute "context" supplies the destination context.
        context.set(RULE, createRule(atts.getValue("classname"), atts.getValue("mbean"),
            atts.getValue("sources"), atts.getValue("destination"), atts.getValue("expr"),
            atts.getValue("context"), atts.getValue("enabled"), atts.getValue("visible")));
      } catch (ParseException e) {
        error("Invalid expression in rule " + atts.getValue("classname") + " for " + atts.getValue("mbean"), e);
        // Parsing goes on after a bad rule. The null in the context makes its actions and its end
        // element skip it.
        context.set(RULE, null);
      }
    }

    public void endElement(XmlContext context) {
      BusinessRuleDefinition rule = (BusinessRuleDefinition) context.get(RULE);
      if (rule == null) {
        return;
      }
      // Runs at the end element, so the check sees the actions that the child elements added.
      rule.checkExpressionVars();
      Map<String, List<BusinessRuleDefinition>> rules = (Map<String, List<BusinessRuleDefinition>>) context.get(RULES);
      // A rule without an mbean attribute applies to every class and is stored under "*".
      String key = rule.getMBean() == null ? "*" : rule.getMBean();
      List<BusinessRuleDefinition> list = rules.get(key);
      if (list == null) {
        list = new ArrayList<BusinessRuleDefinition>();
        rules.put(key, list);
      }
      list.add(rule);
    }
  };

  private XmlTagHandler actionTag = new XmlTagHandler("action") {
    public void startElement(Attributes atts, XmlContext context) {
      BusinessRuleDefinition rule = (BusinessRuleDefinition) context.get(RULE);
      // An action of a rule that failed to parse is dropped.
      if (rule == null) {
        return;
      }
      try {
        rule.setAction(createAction(atts.getValue("when"), atts.getValue("value"),
            atts.getValue("access"), atts.getValue("visible"), atts.getValue("enabled")));
      } catch (ParseException e) {
        // Only this action is lost. The rule is still stored with its other actions.
        log.error("Invalid expression in action of rule " + rule, e);
      }
    }
  };
}
