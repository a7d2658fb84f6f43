package no.dravivio.common.config;

import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A simple class used for loading XML-based config types into memory and
 * provide them for the correct Config Handlers
 * <p>
 * To create a config type, use an XML file with the following format:
 * <pre>
 * &lt;?xml version="1.0" standalone="no" ?>
 * &lt;DOCTYPE configtypes SYSTEM "configtypes.dtd">
 * &lt;configtypes>
 *   &lt;type name="stores" extension="xml" loader="no.dravivio.common.config.ConfigLoader" container="no.dravivio.common.config.ConfigContainer"/>
 * &lt;/configtypes>
 * </pre>
 * Each of the &lt;type&gt; elements must have a name attribute, indicating
 * under which name the config files for this type will be uniquely identified, and
 * may have an extension attribute (default "xml") indicating which kind of file files
 * of this type must end in.
 * File names can be used internally to provide links and references from one config file
 * to another in a coherent manner, whereas extensions are used when reading config files
 * from disk to separate config files from non-config files.
 * The loader and container attributes indicate which classes will instantiate the config
 * type on startup.
 */
public class ConfigTypeLoader extends XmlConfigLoader {

  public ConfigTypeLoader() {
    XmlTagMapper typesMap = new XmlTagMapper();
    // featureTag is a field initializer, so it is already set when the constructor body runs and
    // can be added here.
    typesMap.addHandler(featureTag);

    /*Main Tag Handlers*/
    XmlTagHandler typeTag = new XmlTagHandler("configtypes", typesMap);

    initParser(typeTag);
  }

  XmlTagHandler featureTag = new XmlTagHandler("type") {
      public void startElement(Attributes atts, XmlContext context)
          throws SAXException {
        String name = atts.getValue("name");
        String extension = atts.getValue("extension");
        String loaderClassname = atts.getValue("loader");
        String contClassname = atts.getValue("container");
        // A missing or empty extension falls back to "xml".
        if (extension == null || "".equals(extension)) {
          extension = "xml";
        }
        // An empty container attribute counts as absent; a missing name or loader is kept as null.
        if ("".equals(contClassname)) {
          contClassname = null;
        }
        Type item = new Type(name, extension, loaderClassname, contClassname);
        // Types are stored by name, so a later type element with the same name goes through
        // addConfig with that same key.
        ConfigTypeLoader.this.addConfig (name, item);
      }
    };

   /**
    * Plain holder for one type element; contClassname null means no container class was given.
    */
   static class Type {
    String name, extension, loaderClassname, contClassname;

    public Type(String name, String extension, String loaderClassname, String contClassname) {
      this.name = name;
      this.extension = extension;
      this.loaderClassname = loaderClassname;
      this.contClassname = contClassname;
    }
  }

}
