/*
 * Loads plugin SQL configuration from XML with a "database" root holding "plugin" elements, each
 * holding "statement" elements. A plugin start tag creates a PluginConfig named by its name
 * attribute and stores it in the XmlContext as "plgCfg". Each statement tag adds its vendor, name
 * and stmt attributes to that config. The plugin end tag hands the config to the current
 * container, which must be a PluginConfigContainer. Handler errors are logged and parsing goes on.
 */
package no.dravivio.common.db.xmldb.rdbms;

import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigManagerImpl;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PluginConfigLoader extends XmlConfigLoader {

	private Logger cat = Logger.getLogger("common.db.xmldb.rdbms.DbConfigLoader");

	private XmlTagMapper databaseMap = new XmlTagMapper();
	private XmlTagMapper pluginMap = new XmlTagMapper();

	public PluginConfigLoader() {
		XmlTagHandler databaseTag = new XmlTagHandler("database", databaseMap);

		// Field initializers run before this constructor body, so pluginTag and statementTag are
		// already built here even though they are declared below.
		databaseMap.addHandler(pluginTag);

		pluginMap.addHandler(statementTag);
		super.initParser(databaseTag);
	}

	XmlTagHandler pluginTag = new XmlTagHandler("plugin", pluginMap){

		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			try {
				PluginConfig plgCfg = new PluginConfig(atts.getValue("name"));
				context.set("plgCfg", plgCfg);
			} catch (Exception e) {
				cat.error("PluginConfigLoader loader error", e);
			}
		}

		public	void endElement(XmlContext context) throws SAXException {
			try {
				PluginConfigContainer cc = (PluginConfigContainer) getCurrentContainer();

				PluginConfig plgCfg = (PluginConfig) context.get("plgCfg");
				cc.addPluginConfig(plgCfg);

			} catch (Exception e) {
				cat.error("PluginConfigLoader loader error", e);
			}
		}
	};

	XmlTagHandler statementTag = new XmlTagHandler("statement"){
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			try {
				PluginConfig plgCfg = (PluginConfig) context.get("plgCfg");
				String vendor = atts.getValue("vendor");
				String name = atts.getValue("name");
				String stmt = atts.getValue("stmt");
				// Relies on the enclosing plugin element having set "plgCfg". Outside one, the
				// failure is only logged.
				plgCfg.add(vendor, name, stmt);
			} catch (Exception e) {
				cat.error("PluginConfigLoader loader error", e);
			}
		}
	};

	public static void main(String[] args) {
		ConfigManagerImpl cm = new ConfigManagerImpl(new Properties());
		cm.startup();

		PluginConfigContainer cc = (PluginConfigContainer) cm.getContainer("database", "DEFAULT", true);
		// Prints the "create" statements of plugin "pmlog" with empty vendor from the "DEFAULT"
		// database container.
		String[] stmts = cc.getStatements("pmlog","", "create");
		for (int i = 0; i < stmts.length; i++) {
			String string = stmts[i];
			System.out.println(string);
		}


	}
}
