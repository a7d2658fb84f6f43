/*
 * Loads the relations stored for one RID from the "relations" dataview of the shared storage and
 * returns them as a collection. The constructor links the tag handlers (top tag, relation tag,
 * role tag), and read() hands them to a new parser on each call. The key matches the one
 * XmldbRelWriter writes to.
 */
package no.dravivio.il.db.impl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.IStorage;
import no.dravivio.common.db.Storage;
import no.dravivio.common.xml.DefaultXmlParser;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.il.db.IXmlRelReader;
import no.dravivio.il.db.XmlHelper;
import no.dravivio.mgt.RID;

/**
 * Reads relations from a xmldb dataview.
 * It reads the resource &lt;rid&gt;.reldata.xml from the relations dataview.
 *
 */
public class XmldbRelReader implements IXmlRelReader {
	private XmlTagMapper topMap = new XmlTagMapper(); 
	private XmlTagMapper relationMap = new XmlTagMapper();
	private RID rid;

	public XmldbRelReader(RID rid, Properties props) {
		this.rid = rid;
		topMap = new XmlTagMapper();
		// Relation elements are handled through topMap, and their role children through
		// relationMap, so both maps must be filled before read() parses.
		topMap.addHandler(new XmlHelper.RelationTag(relationMap));
		relationMap.addHandler(new XmlHelper.RoleTag());
	}
	
	public Collection read() throws Exception {
		// Returned unchanged when nothing is stored for this RID, so the caller gets an empty list
		// rather than null.
		Collection rc = new ArrayList();
		IStorage pers = Storage.getInstance();
		IDataview dataview = pers.getDataview("relations");
		// The resource name is built from the RID, matching the name the writer uses.
		String path = rid + ".reldata.xml";
		String xmlString = (String) dataview.get(path);
		if(null!=xmlString) {
			DefaultXmlParser parser = new DefaultXmlParser();
	    	parser.initParser(new XmlHelper.RelationsTopTag(topMap));
	    	StringReader reader = new StringReader(xmlString);
	    	parser.parseDocument(reader, path);
	    	// The parser keeps what it has read under the key "relations"; that collection
	    	// replaces the empty default.
	    	rc = (Collection) parser.getData("relations");
		}
		return rc;
	}
}
