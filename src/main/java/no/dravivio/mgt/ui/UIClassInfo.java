package no.dravivio.mgt.ui;

import java.io.Serializable;

/**
 * How an MBean class is shown to the user: its label, the names its MOID index splits into,
 * and the UIAttributeInfos of its attributes.
 */
public class UIClassInfo implements Serializable {

  static final long serialVersionUID = 2617340974418026563L;

  private String classname;

  private String userLabel;

  private String splitNames;

  private UIAttributeInfoSet attributes = new UIAttributeInfoSet();

  /**
   * @param classname the MBean class
   * @param userLabel the label shown for the class, may be null
   * @param splitNames the names of the parts of the MOID index, may be null
   */
  public UIClassInfo(String classname, String userLabel, String splitNames) {
    this.classname = classname;
    this.userLabel = userLabel;
    this.splitNames = splitNames;
  }

  public String getClassname() {
    return classname;
  }

  public String getUserLabel() {
    return userLabel;
  }

  public String getSplitNames() {
    return splitNames;
  }

  public UIAttributeInfoSet getAttributes() {
    return attributes;
  }
}
