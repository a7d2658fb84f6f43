package no.dravivio.mgt.ui;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

/**
 * Loads how the MBean classes of an equipment type are shown to the user, read through
 * {@link UIClassRepository}. The format is:
 *
 * <pre>
 *   &lt;ui&gt;
 *     &lt;include ref="DEFAULT"/&gt;
 *     &lt;class name="no.dravivio.im.Port" userLabel="port.label" splitNames="Slot,Port"&gt;
 *       &lt;attribute name="AdminStatus" userLabel="port.adminStatus"
 *                  shortUserLabel="port.adminStatus.short" image="status.png"/&gt;
 *     &lt;/class&gt;
 *   &lt;/ui&gt;
 * </pre>
 *
 * Each {@link UIClassInfo} is stored under its class name, holding a {@link UIAttributeInfo}
 * for each attribute element. Only the names are required.
 */
public class UIClassInfoLoader extends XmlConfigLoader<UIClassInfo> {

  private static final String CLASS = "class";

  private XmlTagMapper uiMap = new XmlTagMapper();

  private XmlTagMapper classMap = new XmlTagMapper();

  public UIClassInfoLoader() {
    uiMap.addHandlers(new XmlTagHandler[] { classTag });
    classMap.addHandlers(new XmlTagHandler[] { attributeTag });
    super.initParser(new XmlTagHandler("ui", uiMap));
  }

  private XmlTagHandler classTag = new XmlTagHandler(CLASS, classMap) {
    public void startElement(Attributes atts, XmlContext context) {
      String name = atts.getValue("name");
      UIClassInfo info = null;
      if (name == null) {
        error("class without name");
      } else {
        info = new UIClassInfo(name, atts.getValue("userLabel"), atts.getValue("splitNames"));
      }
      context.set(CLASS, info);
    }

    public void endElement(XmlContext context) {
      UIClassInfo info = (UIClassInfo) context.get(CLASS);
      if (info != null) {
        addConfig(info.getClassname(), info);
      }
    }
  };

  private XmlTagHandler attributeTag = new XmlTagHandler("attribute") {
    public void startElement(Attributes atts, XmlContext context) {
      UIClassInfo info = (UIClassInfo) context.get(CLASS);
      String name = atts.getValue("name");
      if (info == null) {
        return;
      }
      if (name == null) {
        error("attribute of " + info.getClassname() + " without name");
        return;
      }
      info.getAttributes().put(name, new UIAttributeInfo(name, atts.getValue("userLabel"),
          atts.getValue("shortUserLabel"), atts.getValue("image")));
    }
  };
}
