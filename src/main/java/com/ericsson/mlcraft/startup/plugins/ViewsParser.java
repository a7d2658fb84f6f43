/*
 * Reads menu definition XML into a map from item id to a map of view id to ViewInfo. A private
 * handler receives element callbacks from AxxSimpleXmlParser. It marks each item as current and
 * files that item's menuitem elements under it. Include elements are followed by parsing another
 * file into the same map. Because the map and the current item are fields of this parser, nested
 * includes share them.
 */
package com.ericsson.mlcraft.startup.plugins;

import java.io.FileReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import no.dravivio.common.xml.AxxSimpleXmlParser;
import no.dravivio.common.xml.DocHandler;

import org.xml.sax.helpers.DefaultHandler;

public class ViewsParser {

    private static String ITEM = "item";
    private static String MENUITEM = "menuitem";
    private static String ID = "id";
    private static String ACTION = "action";
    private static String CONDITION = "condition";
    // Map: <item id, Map<view id, ViewInfo>>
    private Map<String, HashMap<?, ?>> viewsMap = null;
    /**
     * The item whose menuitems are being collected; it is null outside an item, and menuitems seen
     * there are ignored.
     */
    private String currentItem = null;

    private static final String MOC_FILES_PATH = "../res/config/";
    private static final String MOC_EXTENSION = ".Moc.xml";
    
    private static final String INCLUDE = "include";
    private static final String REF = "ref";
    
    private class Handler extends DefaultHandler implements DocHandler {

        public void startElement(String tag, Hashtable<?, ?> h) throws Exception {}

        public void startElement(String tag, Map<String, String> h) throws Exception {
        	if (tag.equals(INCLUDE)) {
        		String ref = h.get(REF);
                // The included file is ../res/config/<ref>.Moc.xml, and its entries are added to
                // the same map.
                parseDocument(MOC_FILES_PATH+ref+MOC_EXTENSION, viewsMap);
        	}
        	
            if (tag.equals(ITEM)) {
                String id = h.get(ID);

                // A repeated item id keeps its existing map, so views from several elements or
                // files merge, and a repeated view id replaces the earlier entry.
                if (!viewsMap.containsKey(id)) {
                    viewsMap.put(id, new HashMap<Object, Object>());
                }

                currentItem = id;
            }
            else if (tag.equals(MENUITEM) && currentItem != null) {
                String parsedId = h.get(ID);
                int idx = parsedId.indexOf('.');

                if (idx >= 0) {
                    // Example: "Port.menu.5" gives class name "Port" and view id "5"; an id
                    // without a dot is skipped.
                    String className = parsedId.substring(0, idx);
                    String viewId = parsedId.substring(parsedId.lastIndexOf('.') + 1);

                    ((Map) viewsMap.get(currentItem)).put(viewId,
                            new ViewInfo(className, 
                                    viewId, 
                                    h.get(ACTION), h.get(CONDITION)));
                }
            }
        }

        public void endElement(String tag) throws Exception {
            if (tag.equals(ITEM)) {
                currentItem = null;
            }
        }

        public void text(String str) throws Exception {}
    }

    /**
     * Points the field at the given map so that the handler, including nested includes, writes
     * into it.
     */
    public void parseDocument(String file, Map<String, HashMap<?, ?>> viewsMap) throws Exception {
        this.viewsMap = viewsMap;

        FileReader is = new FileReader(file);
        AxxSimpleXmlParser p = new AxxSimpleXmlParser();
        p.parse(new Handler(), is);
        is.close();
    }

    /**
     * Starts from a fresh map on each call and returns it once filled.
     */
    public Map<?, ?> parseDocument(String file) throws Exception {
        viewsMap = new HashMap<String, HashMap<?, ?>>();
        parseDocument(file, viewsMap);
        return viewsMap;
    }
}
