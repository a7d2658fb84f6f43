/*
 * Turns a circuit XML file into ExeManager entries. Each exeinfo element builds an ExeManager from
 * its apf and class attributes and stores it in the parse context under "exemanager". Its output
 * and extension children add APF names to that object, and the end of the element adds it to the
 * current APCConfigContainer.
 */
package no.dravivio.bs.fm.apc;

import no.dravivio.common.Logger;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;

public class APCLoader extends XmlConfigLoader {
    private Logger log = Logger.getLogger("bs.fm.apc.APCLoader");
	private XmlTagMapper apcMap = new XmlTagMapper();
	private XmlTagMapper exeInfoMap = new XmlTagMapper();

	/**
	 * The handler fields below are already set when this body runs, because Java runs field
	 * initializers before the constructor body.
	 */
	public APCLoader() {
		XmlTagHandler apcTag = new XmlTagHandler("apc", apcMap);
		apcMap.addHandler(execInfoTag);
		
		// Output and extension tags are recognised only inside exeinfo, since both read the
		// ExeManager that exeinfo stored.
		exeInfoMap.addHandlers(new XmlTagHandler[]{outputTag, extensionTag});
		super.initParser(apcTag);
	}

	XmlTagHandler execInfoTag = new XmlTagHandler("exeinfo", exeInfoMap) {
		public void startElement(Attributes atts, XmlContext context) {
			try {
				ExeManager exeManager = new ExeManager();
				exeManager.setApfName(atts.getValue("apf"));
				exeManager.setApfClassName(atts.getValue("class"));
				context.set("exemanager", exeManager);
			} catch (Exception e) {
                // Errors are only logged, so parsing carries on past a failing element.
                log.error("APC loader error", e);
			}
		}

		public void endElement(XmlContext context) {
			try {
				APCConfigContainer cc = (APCConfigContainer) getCurrentContainer();
				ExeManager exeInfo = (ExeManager) context.get("exemanager");
				cc.addExecutionManager(exeInfo);
			} catch (Exception e) {
                log.error("APC loader error", e);
			}
		}
	};
	XmlTagHandler extensionTag = new XmlTagHandler("extension") {
		public void startElement(Attributes atts, XmlContext context) {
			try {
				ExeManager exeInfo = (ExeManager) context.get("exemanager");
				exeInfo.addExtension(atts.getValue("apf"));
			} catch (Exception e) {
                log.error("APC loader error", e);
			}
		}
	};
	XmlTagHandler outputTag = new XmlTagHandler("output") {
		public void startElement(Attributes atts, XmlContext context) {
			try {
				ExeManager exeInfo = (ExeManager) context.get("exemanager");
				exeInfo.addOutput(atts.getValue("name"), atts.getValue("apf"));
			} catch (Exception e) {
                log.error("APC loader error", e);
			}
		}
	};
}
