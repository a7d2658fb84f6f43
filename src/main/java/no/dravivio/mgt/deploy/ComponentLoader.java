/*
 * Parses a components document into Component objects stored by name. The constructor nests the
 * handlers: a component tag inside components and a property tag inside component. A component's
 * start puts its name, type and an empty Properties into the shared XmlContext. Each property
 * element fills that Properties, and the component's end builds the Component from them and stores
 * it with addConfig.
 */
package no.dravivio.mgt.deploy;

import java.util.Properties;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

/**
 * Loads the deployed components, read through {@link ComponentListImpl}. The format is:
 *
 * <pre>
 *   &lt;components&gt;
 *     &lt;component name="TN" type="NE"&gt;
 *       &lt;property name="Class" value="no.dravivio.im.TN"/&gt;
 *       &lt;property name="Oid" value="eqroot"/&gt;
 *     &lt;/component&gt;
 *     &lt;component name="Craft" type="APP"&gt;
 *       &lt;property name="NeTypes" value="TN, LH"/&gt;
 *     &lt;/component&gt;
 *   &lt;/components&gt;
 * </pre>
 *
 * Each {@link Component} is stored under its name.
 */
public class ComponentLoader extends XmlConfigLoader<Component> {

  /**
   * Context key of the Properties of the component being read, shared by componentTag and
   * propertyTag.
   */
  private static final String PROPERTIES = "properties";

  private XmlTagMapper componentsMap = new XmlTagMapper();

  private XmlTagMapper componentMap = new XmlTagMapper();

  public ComponentLoader() {
    // Field initializers run before this constructor body, so the handlers declared below are
    // already set here.
    componentsMap.addHandlers(new XmlTagHandler[] { componentTag });
    componentMap.addHandlers(new XmlTagHandler[] { propertyTag });
    super.initParser(new XmlTagHandler("components", componentsMap));
  }

  private XmlTagHandler componentTag = new XmlTagHandler("component", componentMap) {
    public void startElement(Attributes atts, XmlContext context) {
      String name = atts.getValue("name");
      if (name == null) {
        error("component without name");
      }
      context.set("name", name);
      context.set("type", atts.getValue("type"));
      context.set(PROPERTIES, new Properties());
    }

    public void endElement(XmlContext context) {
      String name = (String) context.get("name");
      // A nameless component was reported at its start and is not stored.
      if (name != null) {
        addConfig(name, new Component(name, (String) context.get("type"),
            (Properties) context.get(PROPERTIES)));
      }
    }
  };

  private XmlTagHandler propertyTag = new XmlTagHandler("property") {
    public void startElement(Attributes atts, XmlContext context) {
      String name = atts.getValue("name");
      String value = atts.getValue("value");
      // A property lacking name or value is reported and skipped; the other properties of the
      // component are still kept.
      if (name == null || value == null) {
        error("property needs name and value");
        return;
      }
      ((Properties) context.get(PROPERTIES)).setProperty(name, value);
    }
  };
}
