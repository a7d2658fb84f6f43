/*
 * Stores a collection of relations as an XML document in the "relations" dataview. The key, rid +
 * ".reldata.xml", is fixed at construction and is the name XmldbRelReader reads.
 */
package no.dravivio.il.db.impl;

import java.util.Collection;
import java.util.Properties;

import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.IStorage;
import no.dravivio.common.db.Storage;
import no.dravivio.il.db.IXmlRelWriter;
import no.dravivio.il.db.XmlHelper;
import no.dravivio.mgt.RID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writer to write relations to a XMLDB dataview.
 * use relation-dv, and it uses resourcename by rid + .reldata.xml
 */
public class XmldbRelWriter implements IXmlRelWriter {
	private String resourceName;
	public XmldbRelWriter(RID rid, Properties props) {
		resourceName = rid + ".reldata.xml"; 
	}
	public void write(Collection rels) throws Exception {
		// The relations are turned into a DOM element, and the element's owning document, not the
		// element itself, is what gets stored.
		Element dom = XmlHelper.relationCollectionToDOM(rels, null);
		Document doc = null;
		doc = dom.getOwnerDocument();

		IStorage storage = Storage.getInstance();
		IDataview dataview = storage.getDataview("relations");
		dataview.insert(resourceName, doc, true);
	}
}
