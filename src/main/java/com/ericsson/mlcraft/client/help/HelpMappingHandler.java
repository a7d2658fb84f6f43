/*
 * Builds a lookup from help ids and context names to help entries by serving as the event handler
 * for a simple XML parser, then answers anchor and alarm document number queries for a managed
 * object. create() runs the parse: startDocument allocates the map, startElement, text and
 * endElement fill one entry at a time from the collected text, and include elements merge in a
 * separately parsed file. Queries derive the object's context through getContext and fall back to
 * the entry stored under "*".
 */
package com.ericsson.mlcraft.client.help;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.utils.MMUUtil;

import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.xml.AxxSimpleXmlParser;
import no.dravivio.common.xml.DocHandler;
import no.dravivio.im.AXXCraft;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

public class HelpMappingHandler implements DocHandler {

	/**
	 * Context key for entries that have no Context element, and the fallback key in both lookup
	 * methods.
	 */
	private static final String ANY_CONTEXT = "*";

	/**
	 * Keyed by help id, then by context name; stays null until startDocument runs during a parse.
	 */
	private Map<String, /*HelpId*/Map<String, /*Context*/HelpMappingEntry>> mapping;
	private HelpMappingEntry currentEntry;
	private String currentText;
	
	private static final Logger logger = Logger.getLogger(HelpMappingHandler.class);
	
	private HelpMappingHandler() {}
	
	/**
	 * Returns null instead of throwing when the file cannot be read or parsed, after logging the
	 * error.
	 */
	public static HelpMappingHandler create(String fileName) {
		HelpMappingHandler result = null;
		HelpMappingHandler handler = new HelpMappingHandler();
		try {
			FileReader reader = new FileReader(fileName);
			AxxSimpleXmlParser parser = new AxxSimpleXmlParser();
			parser.parse(handler, reader);
			reader.close();
			result = handler;
		} catch (Exception e) {
			logger.error(e);
		}
		return result;
	}
	
	/**
	 * 
	 * @see no.dravivio.common.xml.DocHandler#startElement(java.lang.String, java.util.Map)
	 * @param tag
	 * @param attributes
	 * @throws Exception
	 */
	public void startElement(String tag, Map<String, String> attributes) throws Exception {
		if (tag.equals("include")) {
			String fileName = attributes.get("file");
			try {
				// When create returns null, the getHelpMapping call throws and the catch below
				// logs it. putAll replaces a help id's whole context map with the included one
				// rather than merging contexts.
				HelpMappingHandler include = HelpMappingHandler.create(fileName);
				mapping.putAll(include.getHelpMapping());
			} catch (Exception e) {
				Logger.getLogger().error("Unable to include help mapping: '" + fileName + "'", e);
			}
		} else if ("HelpEntry".equals(tag)) {
			currentEntry = new HelpMappingEntry();
		}
		// Text is reset at every opening tag, so endElement sees only the text that followed the
		// most recent opening tag.
		currentText = new String();
	}

	/**
	 * @see no.dravivio.common.xml.DocHandler#endElement(java.lang.String)
	 * @param tag
	 * @throws Exception
	 */
	public void endElement(String tag) throws Exception {
		if ("HelpEntry".equals(tag)) {
			// An entry is filed under its help id and context only at its closing tag. A later
			// entry with the same id and context overwrites the earlier one.
			Map<String, HelpMappingEntry> contextMap = mapping.get(currentEntry.getHelpId());
			if (contextMap == null) {
				contextMap = new HashMap<String, HelpMappingEntry>();
				mapping.put(currentEntry.getHelpId(), contextMap);
			}
			String context = currentEntry.getContext();
			if (context == null) {
				context = new String(ANY_CONTEXT);
				currentEntry.setContext(context);
			}
			contextMap.put(context, currentEntry);
		} else if ("HelpId".equals(tag)) {
			String s = currentText.trim();
			currentEntry.setHelpId(s);
		} else if ("HelpAnchor".equals(tag)) {
			String s = currentText.trim();
			currentEntry.setHelpAnchor(s);
		} else if ("Context".equals(tag)) {
			String s = currentText.trim();
			currentEntry.setContext(s);
		} else if ("TN-Alarm-No".equals(tag) && MLNEUtil.isType(MLNE.NodeType.TN)) {
			currentEntry.setAlarmDocNo(currentText.trim());
		} else if ("ML6691-Alarm-No".equals(tag) &&  MLNEUtil.isType(MLNE.NodeType.ML669X)) {
			currentEntry.setAlarmDocNo(currentText.trim());
		} 
	}

	/**
	 * @see no.dravivio.common.xml.DocHandler#startDocument()
	 */
	public void startDocument() throws Exception {
		mapping = new HashMap<String, Map<String, HelpMappingEntry>>();
	}

	/**
	 * @see no.dravivio.common.xml.DocHandler#endDocument()
	 */
	public void endDocument() throws Exception {}

	/**
	 * @see no.dravivio.common.xml.DocHandler#text(java.lang.String)
	 */
	public void text(String text) throws Exception {
		// The parser may deliver an element's text in several chunks, so the chunks are appended.
		currentText = currentText + text;
	}

	public Map<String, Map<String, HelpMappingEntry>> getHelpMapping() {
		return mapping;
	}
	
	/**
	 * Tries the entry for the object's context first, then the "*" entry. A null moid skips the
	 * context step, and an unknown help id gives null.
	 */
	public String getAnchor(String helpId, MOID moid) {
		String anchor = null;
		if (mapping != null) {
			Map<String, HelpMappingEntry> contextMap = mapping.get(helpId);
			if (contextMap != null) {
				HelpMappingEntry entry = null;
				if (moid != null) {
					entry = contextMap.get(getContext(moid));
				}
				if (entry == null) {
					entry = contextMap.get(ANY_CONTEXT);
				}
				if (entry != null) {
					anchor = entry.getHelpAnchor();
				}
			}
		}
		return anchor;
	}
	
	public String getAlarmDocNo(String helpId, MOID moid) {
		String alarmDocNo = null;
		if (mapping != null) {
			Map<String, HelpMappingEntry> contextMap = mapping.get(helpId);
			if (contextMap != null) {
				HelpMappingEntry entry = null;
				if (moid != null) {
					entry = contextMap.get(getContext(moid));
				}
				if (entry == null) {
					entry = contextMap.get(ANY_CONTEXT);
				}
				if (entry != null) {
					alarmDocNo = entry.getAlarmDocNo();
				}
			}
		}
		return alarmDocNo;
	}

	/**
	 * moid must not be null, since its class name is read at once. For example, class "a.b.Foo"
	 * with no HelpContext attribute gives context "Foo".
	 */
	public static String getContext(MOID rawMoid) {
		String context = null;		
		String helpContext = null;
		MOID moid = rawMoid;
		
		// if the moid is a ne-type, no hint of context should be looked for
		String moidClsName = moid.getClassname();
		// For these node-level classes the management server is not asked for HelpContext, so the
		// context comes from the class name.
		if (!(moidClsName.equals("com.ericsson.mltn.im.MLTN") || 
				moidClsName.equals("com.ericsson.mlcn.im.MLCN") || 
				moidClsName.equals("com.ericsson.mlcs.im.MLCS") ||
				moidClsName.equals("com.ericsson.pod.im.POD") ||
				AXXCraft.class.getName().equals(moidClsName))) {	
			
			Object value = null;
			try {
				value = 
					((ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true)).getAttribute(moid,"HelpContext");
				if (value != null) {
					helpContext = String.valueOf(value);
				}
			} catch (MBeanException e) {
				logger.error(e);
			} catch (EnvironmentException e) {
				logger.warn("Setting ContextSensitiveHelp warning",e);
			}	
		}
		if (helpContext != null) {
			context = helpContext;
		} else {
			String qualifiedClassName = moid.getClassname();
			if (qualifiedClassName != null) {
				String[] parts = qualifiedClassName.split("\\.");
				context = parts[parts.length - 1];
			}
		}
		
		if (context != null) {
			// MLCN contexts are refined into a hardware variant. The object is first replaced by
			// its network element, then the variant checks run in order, with "MLCN500" as the
			// fallback.
			if ("MLCN".equals(context) || "MLCN_Setup".equals(context)) {
				if (!moid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
					moid = MgtUtil.getInstance().getNe(moid);
				}
				if (MMUUtil.isCN210(moid)) {
					context = "MLCN210";
				} else if (MMUUtil.isCN510_R2(moid)) {
					context = "MLCN510_R2";
				} else if (MMUUtil.isCN210_R2(moid)) {
					context = "MLCN210_R2";
				} else if (MMUUtil.isCN510(moid)) {
					context = "MLCN510";
				} else {
					context = "MLCN500";
				}
			}
		}
		return context;
	}

}
