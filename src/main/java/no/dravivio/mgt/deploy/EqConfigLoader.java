package no.dravivio.mgt.deploy;

import java.util.Map;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.mgt.AttributeList;

import org.xml.sax.Attributes;

/**
 * Loads how the MBeans of an equipment type are found in the resource: the instance loaders
 * of its classes and the relation loaders of its relations, as the definitions the synch
 * loader manager registers. The format is:
 *
 * <pre>
 *   &lt;loader&gt;
 *     &lt;instance className="no.dravivio.im.Port"
 *               instanceClass="no.dravivio.mgt.query_new.GenericInstanceLoader"&gt;
 *       &lt;attribute name="Features" value="ethernet"/&gt;
 *     &lt;/instance&gt;
 *     &lt;relation relationType="containment" fromClass="no.dravivio.im.Board" fromRole="parent"
 *               toClass="no.dravivio.im.Port" toRole="child"
 *               relationLoaderClass="no.dravivio.im.PortRelationLoader"&gt;
 *       &lt;attribute name="ifIndex" value="treeEffecting"/&gt;
 *     &lt;/relation&gt;
 *   &lt;/loader&gt;
 * </pre>
 *
 * An {@link InstanceDef} is stored under its class name; a {@link RelationDef} under its
 * string form (fromClass.fromRole -relationType-&gt; toClass.toRole). The attribute elements
 * are the parameters of the loader, given to it as an AttributeList of String values.
 */
public class EqConfigLoader extends XmlConfigLoader<Object> {

  /**
   * Context key of the parameter list of the definition being parsed.
   */
  private static final String ATTRIBUTES = "attributes";

  /**
   * Context key of the XML attributes of the definition being parsed.
   */
  private static final String ATTS = "atts";

  private XmlTagMapper loaderMap = new XmlTagMapper();

  private XmlTagMapper defMap = new XmlTagMapper();

  public EqConfigLoader() {
    loaderMap.addHandlers(new XmlTagHandler[] { instanceTag, relationTag });
    defMap.addHandlers(new XmlTagHandler[] { attributeTag });
    super.initParser(new XmlTagHandler("loader", loaderMap));
  }

  private XmlTagHandler instanceTag = new XmlTagHandler("instance", defMap) {
    public void startElement(Attributes atts, XmlContext context) {
      // the XML attributes are kept until the parameters of the definition are read
      context.set(ATTS, copyAtts(atts, null));
      // A new list for each definition, so parameters never carry over between definitions.
      context.set(ATTRIBUTES, new AttributeList());
    }

    public void endElement(XmlContext context) {
      Map<String, String> atts = (Map<String, String>) context.get(ATTS);
      String className = atts.get("className");
      String instanceClass = atts.get("instanceClass");
      // Both class names are required. A definition lacking either is reported and not stored.
      if (className == null || instanceClass == null) {
        error("instance needs className and instanceClass");
        return;
      }
      // Stored under the MBean class name it loads.
      addConfig(className, new InstanceDef(className, instanceClass,
          (AttributeList) context.get(ATTRIBUTES)));
    }
  };

  private XmlTagHandler relationTag = new XmlTagHandler("relation", defMap) {
    public void startElement(Attributes atts, XmlContext context) {
      // the XML attributes are kept until the parameters of the definition are read
      context.set(ATTS, copyAtts(atts, null));
      context.set(ATTRIBUTES, new AttributeList());
    }

    public void endElement(XmlContext context) {
      Map<String, String> atts = (Map<String, String>) context.get(ATTS);
      String loaderClass = atts.get("relationLoaderClass");
      // Only the loader class is required here. The other relation attributes may be null.
      if (loaderClass == null) {
        error("relation without relationLoaderClass");
        return;
      }
      RelationDef def = new RelationDef(atts.get("relationType"), atts.get("fromClass"),
          atts.get("fromRole"), atts.get("toClass"), atts.get("toRole"), loaderClass,
          (AttributeList) context.get(ATTRIBUTES));
      // Relations with the same type, classes and roles get the same key.
      addConfig(def.toString(), def);
    }
  };

  private XmlTagHandler attributeTag = new XmlTagHandler("attribute") {
    // Reached only inside instance or relation, whose start element has set the parameter list.
    public void startElement(Attributes atts, XmlContext context) {
      String name = atts.getValue("name");
      String value = atts.getValue("value");
      if (name == null || value == null) {
        error("attribute needs name and value");
        return;
      }
      ((AttributeList) context.get(ATTRIBUTES)).add(name, value);
    }
  };
}
