package no.dravivio.mgt.deploy;

import no.dravivio.mgt.AttributeList;

/**
 * Deployment definition of how the instances of an MBean class are loaded: the class and the
 * InstanceLoader that finds its instances in the resource.
 */
public class InstanceDef {

  private final String className;

  private final String instanceClass;

  private final AttributeList attributeList;

  /**
   * @param className the MBean class whose instances are loaded
   * @param instanceClass the class name of the InstanceLoader
   * @param attributeList the parameters of the loader, may be empty
   */
  public InstanceDef(String className, String instanceClass, AttributeList attributeList) {
    this.className = className;
    this.instanceClass = instanceClass;
    // An empty list stands in for null, so getAttributeList never returns null.
    this.attributeList = attributeList == null ? new AttributeList() : attributeList;
  }

  public String getClassName() {
    return className;
  }

  public String getInstanceClass() {
    return instanceClass;
  }

  public AttributeList getAttributeList() {
    return attributeList;
  }

  public String toString() {
    // For example "no.dravivio.im.Port (no.dravivio.mgt.query_new.GenericInstanceLoader)".
    return className + " (" + instanceClass + ")";
  }
}
