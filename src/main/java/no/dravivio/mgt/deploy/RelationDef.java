package no.dravivio.mgt.deploy;

import no.dravivio.mgt.AttributeList;

/**
 * Deployment definition of a relation between two MBean classes, and of the RelationLoader
 * that finds the relations in the resource.
 */
public class RelationDef {

  private final String relationType;

  private final String fromClass;

  private final String fromRole;

  private final String toClass;

  private final String toRole;

  private final String relationLoaderClass;

  private final AttributeList attributeList;

  /**
   * @param relationType the relation type
   * @param fromClass the MBean class of the from side
   * @param fromRole the role of the from side
   * @param toClass the MBean class of the to side
   * @param toRole the role of the to side
   * @param relationLoaderClass the class name of the RelationLoader
   * @param attributeList the parameters of the loader, may be empty
   */
  public RelationDef(String relationType, String fromClass, String fromRole, String toClass,
      String toRole, String relationLoaderClass, AttributeList attributeList) {
    this.relationType = relationType;
    this.fromClass = fromClass;
    this.fromRole = fromRole;
    this.toClass = toClass;
    this.toRole = toRole;
    this.relationLoaderClass = relationLoaderClass;
    // A null list becomes an empty one, so getAttributeList never returns null. The other
    // arguments are stored as given, null included.
    this.attributeList = attributeList == null ? new AttributeList() : attributeList;
  }

  public String getRelationType() {
    return relationType;
  }

  public String getFromClass() {
    return fromClass;
  }

  public String getFromRole() {
    return fromRole;
  }

  public String getToClass() {
    return toClass;
  }

  public String getToRole() {
    return toRole;
  }

  public String getRelationLoaderClass() {
    return relationLoaderClass;
  }

  public AttributeList getAttributeList() {
    return attributeList;
  }

  public String toString() {
    // For example, from Port with role parent, type containment, to Board with role child gives
    // "Port.parent -containment-> Board.child".
    return fromClass + "." + fromRole + " -" + relationType + "-> " + toClass + "." + toRole;
  }
}
