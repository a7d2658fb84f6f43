package no.dravivio.mgt.deploy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.config.AbstractInheritanceResolver;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigEntityResolver;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanOperationInfo;
import no.dravivio.mgt.rule.BusinessRuleDefinition;

/**
 * The config container of the MBeanInfos of an equipment type, keyed by MBean class name. The
 * parent classes named by the infos give the class hierarchy of the MBeans, and an info got
 * from the container holds what its class inherits from them (see {@link InheritanceResolver}).
 */
public class MBeanConfigContainer extends ConfigContainerImpl<MBeanInfo> {

  public MBeanConfigContainer() {
    super();
    // Infos got from the container pass through this resolver, so they include what their classes
    // inherit.
    setEntityResolver(new InheritanceResolver());
  }

  /**
   * Merges the info of a class with those of its parent classes: the class has the attributes
   * and operations of its parents, its own replacing those of the same name, and the business
   * rules of its parents before its own. It keeps its own parent classes, and its own feature
   * keys, or when it has none those of its parents.
   */
  static class InheritanceResolver extends AbstractInheritanceResolver<MBeanInfo> {

    /**
     * Hands out a new resolver each time one is asked for.
     */
    public ConfigEntityResolver<MBeanInfo> getInstance() {
      return new InheritanceResolver();
    }

    public MBeanInfo merge(MBeanInfo child, MBeanInfo parent) {
      // A missing parent leaves the child unchanged, and a missing child yields the parent.
      if (parent == null) {
        return child;
      }
      if (child == null) {
        return parent;
      }
      // Parent attributes first. A child attribute with the same name replaces the value but keeps
      // the parent's position. Parent [a, b] with child [b', c] gives [a, b', c].
      Map<String, MBeanAttributeInfo> attributes = new LinkedHashMap<String, MBeanAttributeInfo>();
      addAttributes(attributes, parent.getAttributes());
      addAttributes(attributes, child.getAttributes());
      // Operations are matched by name only. A child operation hides every parent operation of
      // that name, whatever its signature.
      Set<String> childOps = new HashSet<String>();
      MBeanOperationInfo[] ops = child.getOperations();
      for (int i = 0; i < ops.length; i++) {
        childOps.add(ops[i].getName());
      }
      List<MBeanOperationInfo> operations = new ArrayList<MBeanOperationInfo>();
      ops = parent.getOperations();
      for (int i = 0; i < ops.length; i++) {
        if (!childOps.contains(ops[i].getName())) {
          operations.add(ops[i]);
        }
      }
      // Unlike attributes, an overriding operation moves after the parent's own. Parent [x, y]
      // with child [y', z] gives [x, z, y'].
      operations.addAll(Arrays.asList(child.getOperations()));
      MBeanInfo result = new MBeanInfo(child.getClassName(),
          attributes.values().toArray(new MBeanAttributeInfo[attributes.size()]),
          operations.toArray(new MBeanOperationInfo[operations.size()]));
      // Only the child's direct parents are kept. Because of this, get returns the direct parents
      // that getAncestors walks.
      result.getParentClasses().addAll(child.getParentClasses());
      result.getFeatureKeys().addAll(
          child.hasFeatureKeys() ? child.getFeatureKeys() : parent.getFeatureKeys());
      List<BusinessRuleDefinition> rules = new ArrayList<BusinessRuleDefinition>();
      if (parent.getBusinessRuleDefinitions() != null) {
        rules.addAll(Arrays.asList(parent.getBusinessRuleDefinitions()));
      }
      if (child.getBusinessRuleDefinitions() != null) {
        rules.addAll(Arrays.asList(child.getBusinessRuleDefinitions()));
      }
      // When neither info has rules, the rule definitions of the result are left unset.
      if (!rules.isEmpty()) {
        result.setBusinessRuleDefinitions(rules.toArray(new BusinessRuleDefinition[rules.size()]));
      }
      return result;
    }

    private static void addAttributes(Map<String, MBeanAttributeInfo> map, MBeanAttributeInfo[] atts) {
      for (int i = 0; i < atts.length; i++) {
        // A later entry with the same name replaces the earlier one.
        map.put(atts[i].getName(), atts[i]);
      }
    }
  }

  /**
   * The classes the class inherits from, directly or not, nearest first; without the class
   * itself.
   */
  public Set<String> getAncestors(String classname) {
    // A breadth-first walk. The set check stops diamonds and cycles from being walked twice. A
    // class without info still appears in the result, but its own parents are not followed.
    Set<String> result = new LinkedHashSet<String>();
    LinkedList<String> toVisit = new LinkedList<String>();
    toVisit.add(classname);
    while (!toVisit.isEmpty()) {
      MBeanInfo info = get(toVisit.removeFirst());
      if (info != null) {
        Iterator<String> iter = info.getParentClasses().iterator();
        while (iter.hasNext()) {
          String parent = iter.next();
          // The class itself is left out even when a cycle leads back to it.
          if (!parent.equals(classname) && result.add(parent)) {
            toVisit.add(parent);
          }
        }
      }
    }
    return result;
  }

  /**
   * The classes that inherit from the class, directly or not, nearest first; without the class
   * itself.
   */
  public Set<String> getDescendants(String classname) {
    // index the direct children of every class of the container
    Map<String, List<String>> children = new HashMap<String, List<String>>();
    // Built from all infos, because an info names only its parents and not its children.
    Iterator<Object> keys = keySet().iterator();
    while (keys.hasNext()) {
      Object key = keys.next();
      MBeanInfo info = get(key);
      if (info != null) {
        Iterator<String> iter = info.getParentClasses().iterator();
        while (iter.hasNext()) {
          String parent = iter.next();
          List<String> list = children.get(parent);
          if (list == null) {
            list = new ArrayList<String>();
            children.put(parent, list);
          }
          list.add(key.toString());
        }
      }
    }
    Set<String> result = new LinkedHashSet<String>();
    LinkedList<String> toVisit = new LinkedList<String>();
    toVisit.add(classname);
    // A breadth-first walk, so direct children come first. For A <- B <- C, getDescendants("A")
    // gives [B, C].
    while (!toVisit.isEmpty()) {
      List<String> list = children.get(toVisit.removeFirst());
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          String child = list.get(i);
          // The set check stops revisits, and the class itself is left out even when a cycle leads
          // back to it.
          if (!child.equals(classname) && result.add(child)) {
            toVisit.add(child);
          }
        }
      }
    }
    return result;
  }
}
