package no.dravivio.mgt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import no.dravivio.common.Logger;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.feature.FeatureList;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.rule.BusinessRuleDefinition;
import no.dravivio.mgt.rule.DefaultCompositeRule;

/**
 * Base class of the dynamic MBeans. The attributes are described by the MBeanInfo the bean
 * is created with. An attribute with a public getter or setter in the subclass
 * (getName/isName, setName) is handled by that method; every other attribute is read from and
 * written to the ManagedResource of the bean, see the resource* methods. Subclass getters and
 * setters may hand on to the resource with defaultGetObject and defaultSetObject.
 */
public abstract class AbstractDynamicMBean extends DefaultMo implements DynamicMBean {
  private static Logger log = Logger.getLogger("mgt.AbstractDynamicMBean");

  /**
   * Feature of the default resource that turns the business rules of the MBeans off.
   */
  private static final String BUSINESS_RULES_FEATURE = "businessrules";

  /**
   * The framework classes whose get/set methods are no attribute accessors.
   */
  private static final Class<?>[] FRAMEWORK_CLASSES = new Class<?>[] {
    Object.class, DefaultMo.class, AbstractDynamicMBean.class
  };

  /**
   * Per class: getter name to getter, with null for attributes without a local getter.
   */
  private static final Map<Class<?>, Map<String, Method>> getterCache =
    new ConcurrentHashMap<Class<?>, Map<String, Method>>();

  /**
   * Class.forName cannot load primitive type names such as "int", so invoke maps them here by
   * their getName().
   */
  private static final Map<String, Class<?>> primitiveClasses = new HashMap<String, Class<?>>();
  static {
    Class<?>[] prims = new Class<?>[] { Boolean.TYPE, Character.TYPE, Byte.TYPE, Short.TYPE,
      Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE };
    for (int i = 0; i < prims.length; i++) {
      primitiveClasses.put(prims[i].getName(), prims[i]);
    }
  }

  private MBeanInfo mbeanInfo;

  /**
   * When set, every setAttributes sends an attribute value change notification.
   */
  private boolean avcEnabled = false;

  public AbstractDynamicMBean(MBeanInfo info) {
    this.mbeanInfo = info;
  }

  public MBeanInfo getMBeanInfo() {
    return mbeanInfo;
  }

  public void setMBeanInfo(MBeanInfo info) {
    this.mbeanInfo = info;
  }

  public MBeanContext getContext() {
    return context;
  }

  /**
   * Makes setAttributes send an AVCNotification with the attributes set.
   */
  protected void enableAVC() {
    avcEnabled = true;
  }

  // ---------------------------------------------------------------------------------------
  // attributes

  /**
   * Reads the attribute through the local getter, or else from the resource.
   */
  public Object getAttribute(String attribute) throws AttributeOperationException {
    // A local getter wins over the resource for the same attribute.
    Method getter = findGetter(attribute);
    if (getter != null) {
      return invokeAccessor(getter, attribute, null);
    }
    return toDeclaredType(attribute, resourceGetAttribute(getId(), attribute));
  }

  /**
   * The value of the resource as the type the MBeanInfo declares for the attribute: a number
   * as an AxxEnum, an AxxStepInteger or an AxxInteger of the attribute's constraint, a MOID as a TableRef; other
   * values as they are.
   */
  private Object toDeclaredType(String attribute, Object value) {
    MBeanAttributeInfo info = mbeanInfo == null ? null : mbeanInfo.getAttribute(attribute);
    if (info == null || value == null) {
      return value;
    }
    // The declared type is matched by class name. A Long 3 becomes AxxEnum 3 through intValue, so
    // a value beyond int range wraps around.
    if (value instanceof Number && no.dravivio.common.val.AxxEnum.class.getName().equals(info.getType())) {
      return new no.dravivio.common.val.AxxEnum(((Number) value).intValue(), info.getConstraintId());
    }
    // A MOID reaches this only for attributes of kinds other than 1 and 2: reference() has already
    // wrapped those as TableRef or AttRef.
    if (value instanceof MOID && TableRef.class.getName().equals(info.getType())) {
      return new TableRef((MOID) value);
    }
    if (value instanceof Number && no.dravivio.common.val.AxxStepInteger.class.getName().equals(info.getType())) {
      return new no.dravivio.common.val.AxxStepInteger(((Number) value).longValue(), info.getConstraintId());
    }
    if (value instanceof Number && no.dravivio.common.val.AxxInteger.class.getName().equals(info.getType())) {
      return new no.dravivio.common.val.AxxInteger(((Number) value).longValue(), info.getConstraintId());
    }
    return value;
  }

  /**
   * Reads the attributes; those without a local getter are read from the resource in one
   * call. A null array reads all attributes of the MBeanInfo. A local getter that fails gives
   * an attribute holding the exception, and the list is marked as containing an exception.
   */
  public AttributeList getAttributes(String[] attributes) {
    if (attributes == null) {
      attributes = getAttributeNames();
    }
    List<String> resourceNames = new ArrayList<String>();
    // First pass: names without a local getter are gathered so the resource is asked only once.
    // findGetter is cached per class, so calling it again in the second pass costs only a map
    // lookup.
    for (int i = 0; i < attributes.length; i++) {
      if (findGetter(attributes[i]) == null) {
        resourceNames.add(attributes[i]);
      }
    }
    AttributeList fromResource = null;
    if (!resourceNames.isEmpty()) {
      fromResource = resourceGetAttributes(getId(), resourceNames.toArray(new String[resourceNames.size()]));
    }
    AttributeList result = new AttributeList(attributes.length);
    for (int i = 0; i < attributes.length; i++) {
      String name = attributes[i];
      Method getter = findGetter(name);
      if (getter != null) {
        try {
          result.add(new Attribute(name, invokeAccessor(getter, name, null)));
        } catch (RuntimeException e) {
          result.setContainsException(true);
          result.add(new Attribute(name, e));
        }
      } else if (fromResource != null) {
        Attribute att = fromResource.getAttribute(name);
        // A name the resource did not answer is left out, so the result can be shorter than the
        // request.
        if (att != null) {
          result.add(new Attribute(name, toDeclaredType(name, att.getValue())));
        }
      }
    }
    if (fromResource != null && fromResource.containsException()) {
      result.setContainsException(true);
    }
    return result;
  }

  /**
   * Sets the attribute through the local setter, or else on the resource.
   */
  public void setAttribute(Attribute attribute) throws MBeanException {
    String name = attribute.getName();
    Method setter = findSetter(name, attribute.getValue());
    if (setter != null) {
      invokeSetter(setter, name, attribute.getValue());
    } else {
      resourceSetAttribute(getId(), name, attribute.getValue());
    }
  }

  /**
   * Sets the attributes with a local setter one by one, in order, and the others on the
   * resource in one call.
   * @return the attributes set
   */
  public AttributeList setAttributes(AttributeList attributes) throws MBeanException {
    AttributeList result = new AttributeList();
    AttributeList toResource = new AttributeList();
    // Local setters run as they come, before the single resource write. If one throws, the ones
    // before it stay applied and nothing reaches the resource.
    Iterator<Attribute> iter = attributes.iterator();
    while (iter.hasNext()) {
      Attribute att = iter.next();
      Method setter = findSetter(att.getName(), att.getValue());
      if (setter != null) {
        invokeSetter(setter, att.getName(), att.getValue());
        result.add(att);
      } else {
        toResource.add(att);
      }
    }
    if (!toResource.isEmpty()) {
      resourceSetAttributes(getId(), toResource);
      // The result lists the locally set attributes first and the resource ones after: for [A
      // local, B resource, C local] it is [A, C, B].
      result.addAll(toResource);
    }
    // No notification when nothing was set, e.g. for an empty input list.
    if (avcEnabled && !result.isEmpty()) {
      sendAVC(result);
    }
    return result;
  }

  /**
   * True when the subclass has a getter for the attribute.
   */
  public boolean hasLocalGetter(String attrName) {
    return findGetter(attrName) != null;
  }

  /**
   * True when the subclass has a setter for the attribute.
   */
  public boolean hasLocalSetter(String attrName) {
    // With a null value any setter of the name counts, whatever its parameter type.
    return findSetter(attrName, null) != null;
  }

  /**
   * Reads the attribute from the resource, bypassing a local getter, as the type the MBeanInfo
   * declares for it (as getAttribute gives it).
   */
  protected Object defaultGetObject(String attribute) {
    return toDeclaredType(attribute, resourceGetAttribute(getId(), attribute));
  }

  /**
   * Writes the attribute to the resource, bypassing a local setter.
   */
  protected void defaultSetObject(String attribute, Object value) {
    resourceSetAttribute(getId(), attribute, value);
  }

  public Object resourceGetAttribute(MOID moid, String attribute) {
    return reference(attribute, resource.getAttribute(moid, attribute));
  }

  public AttributeList resourceGetAttributes(MOID moid, String[] attributes) {
    AttributeList result = resource.getAttributes(moid, attributes);
    if (result != null) {
      for (int i = 0; i < result.size(); i++) {
        Attribute att = result.get(i);
        Object value = reference(att.getName(), att.getValue());
        // Identity test: reference() returns the same object unless it wrapped a MOID, so only
        // wrapped entries are replaced, in place, in the list the resource returned.
        if (value != att.getValue()) {
          result.set(i, new Attribute(att.getName(), value));
        }
      }
    }
    return result;
  }

  /**
   * The value the resource answers, as the attribute's MBeanAttributeInfo describes it: of a
   * reference or table attribute (kind 1 or 2) the MOID it refers to as AttRef or TableRef; other
   * values as they are (an enumeration's number too: the beans' getters read it as a number).
   */
  private Object reference(String attribute, Object value) {
    MBeanAttributeInfo info = getMBeanInfo() == null ? null : getMBeanInfo().getAttribute(attribute);
    if (info == null) {
      return value;
    }
    if (value instanceof MOID && info.getKind() == 2) {
      return new TableRef((MOID) value);
    } else if (value instanceof MOID && info.getKind() == 1) {
      return new AttRef((MOID) value);
    }
    return value;
  }

  public void resourceSetAttribute(MOID moid, String attribute, Object value) {
    resource.setAttribute(moid, attribute, value);
  }

  public void resourceSetAttributes(MOID moid, AttributeList attributes) {
    resource.setAttributes(moid, attributes);
  }

  // ---------------------------------------------------------------------------------------
  // operations

  /**
   * Invokes the public method of the bean with the name and the parameter types of the
   * signature. Without signature, the method with the name and the number of arguments is used.
   */
  public Object invoke(String actionName, Object[] params, String[] signature) throws MBeanException {
    Method method = null;
    try {
      // With a signature the parameter types must match exactly, as Class.getMethod requires.
      if (signature != null) {
        Class<?>[] types = new Class<?>[signature.length];
        for (int i = 0; i < signature.length; i++) {
          Class<?> prim = primitiveClasses.get(signature[i]);
          types[i] = prim != null ? prim : Class.forName(signature[i]);
        }
        method = getClass().getMethod(actionName, types);
      } else {
        // Without a signature the first public method of the name and arity is taken;
        // Class.getMethods returns methods in no particular order, so overloads of equal arity are
        // not told apart.
        int count = params == null ? 0 : params.length;
        Method[] methods = getClass().getMethods();
        for (int i = 0; i < methods.length && method == null; i++) {
          if (methods[i].getName().equals(actionName) && methods[i].getParameterTypes().length == count) {
            method = methods[i];
          }
        }
        if (method == null) {
          throw new NoSuchMethodException(getClass().getName() + "." + actionName);
        }
      }
    } catch (ClassNotFoundException e) {
      throw new ReflectionException(e, "Unknown class in signature of " + actionName);
    } catch (NoSuchMethodException e) {
      throw new ReflectionException(e, "The method " + actionName + " could not be found");
    }
    try {
      return method.invoke(this, params);
    } catch (InvocationTargetException e) {
      // The operation's own MBeanException and unchecked throwables are passed on unwrapped; other
      // checked exceptions are wrapped.
      Throwable t = e.getTargetException();
      if (t instanceof MBeanException) {
        throw (MBeanException) t;
      } else if (t instanceof RuntimeException) {
        throw (RuntimeException) t;
      } else if (t instanceof Error) {
        throw (Error) t;
      }
      throw new MBeanException((Exception) t, "Exception thrown in operation " + actionName);
    } catch (IllegalAccessException e) {
      throw new ReflectionException(e, "Exception thrown trying to invoke method " + actionName);
    } catch (IllegalArgumentException e) {
      // method.invoke throws IllegalArgumentException for arguments that do not fit the parameter
      // types or count.
      throw new MBeanException(e, "Parameter mismatch in operation " + actionName);
    }
  }

  // ---------------------------------------------------------------------------------------
  // business rules

  /**
   * Evaluates the business rules of the MBeanInfo whose destination attributes are in the
   * list, and returns the list with the values the rules gave. Nothing is evaluated when the
   * business rules feature of the default resource is disabled.
   */
  public AttributeList evaluateBusinessRules(AttributeList attributes) {
    MBeanInfo info = getMBeanInfo();
    BusinessRuleDefinition[] brDefs = info == null ? null : info.getBusinessRuleDefinitions();
    if (brDefs == null || brDefs.length == 0 || !isBusinessRulesEnabled()) {
      return attributes;
    }
    // Only rules whose destination is among the given names are combined.
    DefaultCompositeRule rules = DefaultCompositeRule.createCompositeRule(Arrays.asList(attributes.getNames()), brDefs);
    AttributeList changed = rules.evaluate(this, attributes, null, getId(), true);
    // A copy, so the input list is not changed. Values the rules gave replace the same-named
    // attributes, and new names are appended.
    AttributeList result = new AttributeList(attributes);
    if (changed != null) {
      result.setAll(changed);
    }
    return result;
  }

  private boolean isBusinessRulesEnabled() {
    // Rules stay on when there is no resource or the default resource has no such feature.
    boolean enabled = true;
    if (resource != null) {
      FeatureList features = resource.getMBeanContainer().getMResource(null).getFeatures(false);
      Feature feature = features.getFeature(BUSINESS_RULES_FEATURE);
      if (feature != null) {
        enabled = feature.isEnabled();
      }
    }
    return enabled;
  }

  // ---------------------------------------------------------------------------------------
  // helpers

  /**
   * Sends an attribute value change notification for this MBean.
   */
  protected void sendAVC(AttributeList attributes) {
    sendAVC(getId(), attributes);
  }

  /**
   * Sends an attribute value change notification for one attribute of this MBean.
   */
  protected void sendAVC(String attributeName, Object value) {
    AttributeList list = new AttributeList(1);
    list.add(new Attribute(attributeName, value));
    sendAVC(getId(), list);
  }

  /**
   * Sends an attribute value change notification for the MBean, through the notification
   * handler of the context.
   */
  protected void sendAVC(MOID moid, AttributeList attributes) {
    NotificationHandler handler = context == null ? null : context.getNotificationHandler();
    if (handler != null) {
      // A sequence number is drawn only when the notification is sent; without context or handler
      // the change is dropped silently.
      long seq = SequenceNumberGenerator.getInstance().getSequnceNumber();
      // The list is copied so later changes to the caller's list do not reach the notification.
      handler.handleNotification(new AVCNotification(moid, seq, new AttributeList(attributes)), null);
    }
  }

  public String[] getAttributeNames() {
    MBeanInfo info = getMBeanInfo();
    if (info == null) {
      return new String[0];
    }
    MBeanAttributeInfo[] atts = info.getAttributes();
    String[] names = new String[atts.length];
    for (int i = 0; i < atts.length; i++) {
      names[i] = atts[i].getName();
    }
    return names;
  }

  private static boolean isFrameworkMethod(Method m) {
    // getId is declared in a framework class but is kept, so the attribute "Id" resolves to it.
    // Other getters declared in these classes, such as getClass or getMBeanInfo, would otherwise
    // show up as attributes "Class" and "MBeanInfo". A subclass that overrides one makes it an
    // accessor again, since the declaring class changes.
    if (m.getName().equals("getId")) {
      return false; // the MOID is the attribute Mo.A_ID
    }
    for (int i = 0; i < FRAMEWORK_CLASSES.length; i++) {
      if (m.getDeclaringClass() == FRAMEWORK_CLASSES[i]) {
        return true;
      }
    }
    return false;
  }

  /**
   * The public getter (get or is prefix, no parameters) of the attribute, or null.
   */
  private Method findGetter(String attribute) {
    if (attribute == null) {
      return null;
    }
    Class<?> cls = getClass();
    Map<String, Method> getters = getterCache.get(cls);
    // Two threads may build the map of a class at once; both build the same map and the last put
    // wins.
    if (getters == null) {
      getters = new ConcurrentHashMap<String, Method>();
      Method[] methods = cls.getMethods();
      for (int i = 0; i < methods.length; i++) {
        Method m = methods[i];
        String name = m.getName();
        if (m.getParameterTypes().length != 0 || Modifier.isStatic(m.getModifiers())
            || m.getReturnType() == Void.TYPE || isFrameworkMethod(m)) {
          continue;
        }
        // The attribute name is the rest of the method name with its case kept: getSlotNo answers
        // "SlotNo". A get method always wins over an is method of the same name, whatever order
        // getMethods gives.
        if (name.startsWith("get") && name.length() > 3) {
          getters.put(name.substring(3), m);
        } else if (name.startsWith("is") && name.length() > 2 && !getters.containsKey(name.substring(2))) {
          getters.put(name.substring(2), m);
        }
      }
      getterCache.put(cls, getters);
    }
    return getters.get(attribute);
  }

  /**
   * The public one-parameter setter of the attribute, or null. Of several, the one whose
   * parameter type takes the value is chosen.
   */
  private Method findSetter(String attribute, Object value) {
    if (attribute == null) {
      return null;
    }
    String name = "set" + attribute;
    Method found = null;
    // Setters are not cached; each call scans all public methods.
    Method[] methods = getClass().getMethods();
    for (int i = 0; i < methods.length; i++) {
      Method m = methods[i];
      if (!m.getName().equals(name) || m.getParameterTypes().length != 1
          || Modifier.isStatic(m.getModifiers()) || isFrameworkMethod(m)) {
        continue;
      }
      // A primitive parameter never passes isInstance for a boxed value (int.class.isInstance(5)
      // is false), so such a setter is taken as the fallback below and invoke unboxes the value.
      if (value == null || m.getParameterTypes()[0].isInstance(value)) {
        return m;
      }
      // The first setter of the name is kept as a fallback; if its type does not take the value,
      // invokeSetter reports a parameter mismatch.
      if (found == null) {
        found = m;
      }
    }
    return found;
  }

  private Object invokeAccessor(Method method, String attribute, Object[] args) {
    try {
      return method.invoke(this, args);
    } catch (InvocationTargetException e) {
      Throwable t = e.getTargetException();
      if (t instanceof RuntimeException) {
        throw (RuntimeException) t;
      } else if (t instanceof Error) {
        throw (Error) t;
      }
      // The cause is kept so the checked exception of the getter stays visible.
      AttributeOperationException ex = new AttributeOperationException(getId(), attribute,
        "Failed accessing attribute " + attribute + ": " + t.getMessage());
      ex.initCause(t);
      throw ex;
    } catch (IllegalAccessException e) {
      AttributeOperationException ex = new AttributeOperationException(getId(), attribute,
        "Failed accessing attribute " + attribute);
      ex.initCause(e);
      throw ex;
    }
  }

  private void invokeSetter(Method setter, String attribute, Object value) throws MBeanException {
    try {
      setter.invoke(this, new Object[] { value });
    } catch (InvocationTargetException e) {
      Throwable t = e.getTargetException();
      if (t instanceof MBeanException) {
        throw (MBeanException) t;
      } else if (t instanceof RuntimeException) {
        throw (RuntimeException) t;
      } else if (t instanceof Error) {
        throw (Error) t;
      }
      throw new MBeanException((Exception) t, "Exception thrown setting " + attribute);
    } catch (IllegalAccessException e) {
      throw new ReflectionException(e, "Exception thrown setting " + attribute);
    } catch (IllegalArgumentException e) {
      log.error("Parameter mismatch setting " + getId() + "." + attribute, e);
      throw new MBeanException(e, "Parameter mismatch setting " + attribute);
    }
  }
}
