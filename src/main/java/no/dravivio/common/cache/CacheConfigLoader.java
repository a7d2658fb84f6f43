/*
 * Parses cache configuration XML into the loader's current container, which must be a
 * CacheConfigContainer. The cacheconfig root may name a cacheclass, each cache tag builds a
 * parameter map that is filed under its eqId when the tag ends, each nested cacheEntry adds a map
 * of uncached attribute ids plus its time to live under its entryId, and unCachedAttribute tags
 * fill that map. The handlers hand maps to one another through the XmlContext, so they rely on the
 * nesting cacheconfig, cache, cacheEntry, unCachedAttribute.
 */
package no.dravivio.common.cache;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CacheConfigLoader extends XmlConfigLoader {

	public static final String KEY_CACHE_EQ_ID 				= "CACHE_EQ_ID";
	public static final String KEY_CACHE_SIZE 				= "CACHE_SIZE";
	public static final String KEY_CACHE_RESCAN_INTERVAL 	= "CACHE_RESCAN_INTERVAL";
	public static final String KEY_CACHE_ENTRY_TTL 			= "CACHE_ENTRY_TTL";
	public static final String KEY_CACHE_MIN_RTL            = "CACHE_MIN_RIGHT_TO_LIVE";

	// all tag maps
	private XmlTagMapper cacheConfigMap = new XmlTagMapper();
	private XmlTagMapper cacheMap = new XmlTagMapper();
	private XmlTagMapper cacheEntryMap = new XmlTagMapper();
	private XmlTagMapper unCachedMap = new XmlTagMapper();

  public CacheConfigLoader() {

	  // Field initializers, including the anonymous handlers declared further down, run before
	  // this body, so every handler already exists when it is added to its parent's tag map here.
	  cacheConfigMap.addHandler( cacheTag );
	  cacheMap.addHandlers( new XmlTagHandler[] { cacheEntryTag });
	  cacheEntryMap.addHandlers( new XmlTagHandler[]{ unCachedAttributeTag});

	  // register the root tag handler with the parser
	  super.initParser(cacheConfigTag);
	}

	XmlTagHandler cacheConfigTag = new XmlTagHandler("cacheconfig", cacheConfigMap) {

		public void startElement(Attributes atts, XmlContext context) {
			String cacheclass = atts.getValue("cacheclass");

			// if null uses the default cache class defined in CacheFactory
			if(cacheclass != null)
				CacheConfigLoader.this.getCurrentContainer().add("cacheclass", cacheclass);
		}
	};

	XmlTagHandler cacheTag = new XmlTagHandler("cache", cacheMap) {

		private String cacheEqId = null;
		private String cacheSize = null;
		private String cacheRescanInterval = null;
        private String cacheMinRightToLive = null;

		private Map cachePrms = null;
		
		public void startElement(Attributes atts, XmlContext context) {
			cacheEqId = atts.getValue("eqId");
			cacheSize = atts.getValue("maxSize");
            cacheRescanInterval = atts.getValue("rescanInterval");
            cacheMinRightToLive = atts.getValue("cacheMinRightToLive");

			cachePrms = new HashMap();
			cachePrms.put(KEY_CACHE_EQ_ID, cacheEqId);
			cachePrms.put(KEY_CACHE_SIZE, cacheSize);
            cachePrms.put(KEY_CACHE_RESCAN_INTERVAL, cacheRescanInterval);
            cachePrms.put(KEY_CACHE_MIN_RTL, cacheMinRightToLive);

			// Shared through the context so that nested cacheEntry handlers add their entry maps
			// into the same map that endElement then stores under eqId.
			context.set("cacheEntries", cachePrms);
		}
		
		public void endElement(XmlContext context) {
			CacheConfigContainer cont = (CacheConfigContainer)CacheConfigLoader.this.getCurrentContainer();
			cont.add(cacheEqId, cachePrms);
		}

	};
	
	XmlTagHandler cacheEntryTag = new XmlTagHandler("cacheEntry", cacheEntryMap) {

		String entKey = null;
		String ttlVal = null;
		
		public void startElement(Attributes atts, XmlContext context)
			throws SAXException {

			entKey = atts.getValue("entryId");
			ttlVal = atts.getValue("timeToLive");
            Map unCachedAttributes = new HashMap();
            // Pushed rather than set, so that unCachedAttribute tags can peek at the map while
            // this element is open and endElement pops it.
            context.push("uncached", unCachedAttributes);
		}
		
		public void endElement(XmlContext context) {
            Map values = (HashMap)context.pop("uncached");
            // The time to live is kept in the same map as the attribute ids, under its own key; a
            // cacheEntry without timeToLive stores null.
            values.put(CacheConfigContainer.ENTRY_TTL_KEY, ttlVal);
            Map prmMap = (Map)context.get("cacheEntries");
			prmMap.put(entKey, values);
		}
	};
	
	XmlTagHandler unCachedAttributeTag = new XmlTagHandler("unCachedAttribute", unCachedMap) {

		public void startElement(Attributes atts, XmlContext context)
			throws SAXException {
			// The id is stored as both key and value, so the map serves as a set of uncached
			// attribute ids.
			String attrId = atts.getValue("attrId");
			( (HashMap)context.peek("uncached") ).put(attrId, attrId);
		}
	};
}
