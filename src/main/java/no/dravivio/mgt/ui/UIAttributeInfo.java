package no.dravivio.mgt.ui;

import java.io.Serializable;

/**
 * How an attribute of an MBean class is shown to the user: its labels and its image.
 */
public class UIAttributeInfo implements Serializable {

  static final long serialVersionUID = -1706226398271730815L;

  private String name;

  private String userLabel;

  private String shortUserLabel;

  private String image;

  /**
   * @param name the attribute name
   * @param userLabel the label shown for the attribute, a translation key or text
   * @param shortUserLabel a shorter label, for table headers
   * @param image the name of the image shown with the attribute, may be null
   */
  public UIAttributeInfo(String name, String userLabel, String shortUserLabel, String image) {
    this.name = name;
    this.userLabel = userLabel;
    this.shortUserLabel = shortUserLabel;
    this.image = image;
  }

  public String getName() {
    return name;
  }

  public String getUserLabel() {
    return userLabel;
  }

  public void setUserLabel(String userLabel) {
    this.userLabel = userLabel;
  }

  public String getShortUserLabel() {
    return shortUserLabel;
  }

  public String getImage() {
    return image;
  }
}
