package no.dravivio.mgt.deploy;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

/**
 * Loads which class implements each MBean class of an equipment type, read by the MBean
 * factory when it creates an MBean. The format is:
 *
 * <pre>
 *   &lt;mbeanimpl&gt;
 *     &lt;include ref="DEFAULT"/&gt;
 *     &lt;impl className="no.dravivio.im.Port" implClass="no.dravivio.im.snmp.PortImpl"/&gt;
 *   &lt;/mbeanimpl&gt;
 * </pre>
 *
 * The name of the implementation class is stored, as a String, under the MBean class name.
 */
public class MBeanImplLoader extends XmlConfigLoader<String> {

  private XmlTagMapper implsMap = new XmlTagMapper();

  public MBeanImplLoader() {
    // implTag is already set here, since field initializers run before the constructor body.
    implsMap.addHandlers(new XmlTagHandler[] { implTag });
    super.initParser(new XmlTagHandler("mbeanimpl", implsMap));
  }

  private XmlTagHandler implTag = new XmlTagHandler("impl") {
    public void startElement(Attributes atts, XmlContext context) {
      String className = atts.getValue("className");
      String implClass = atts.getValue("implClass");
      // Both attributes are required. An impl element missing either one is reported, and nothing
      // is stored for it.
      if (className == null || implClass == null) {
        error("impl needs className and implClass");
        return;
      }
      addConfig(className, implClass);
    }
  };
}
