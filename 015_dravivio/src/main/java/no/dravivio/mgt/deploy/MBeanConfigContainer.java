package no.dravivio.mgt.deploy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.mgt.MBeanInfo;

/**
 * The config container of the MBeanInfos of an equipment type, keyed by MBean class name. The
 * parent classes named by the infos give the class hierarchy of the MBeans.
 */
public class MBeanConfigContainer extends ConfigContainerImpl<MBeanInfo> {

  public MBeanConfigContainer() {
    super();
  }

  /**
   * The classes the class inherits from, directly or not, nearest first; without the class
   * itself.
   */
  public Set<String> getAncestors(String classname) {
    Set<String> result = new LinkedHashSet<String>();
    LinkedList<String> toVisit = new LinkedList<String>();
    toVisit.add(classname);
    while (!toVisit.isEmpty()) {
      MBeanInfo info = get(toVisit.removeFirst());
      if (info != null) {
        Iterator<String> iter = info.getParentClasses().iterator();
        while (iter.hasNext()) {
          String parent = iter.next();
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
    while (!toVisit.isEmpty()) {
      List<String> list = children.get(toVisit.removeFirst());
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          String child = list.get(i);
          if (!child.equals(classname) && result.add(child)) {
            toVisit.add(child);
          }
        }
      }
    }
    return result;
  }
}
