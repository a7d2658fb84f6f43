/*
 * Builds a tree of ManagementTreeQueryNode objects by SAX-parsing a tree definition file, with one
 * anonymous XmlTagHandler per element name. The constructor fills each XmlTagMapper with the
 * handlers for elements nested under the element that owns it, then parses the file starting from
 * the tree handler. All handlers share the mutable current field as a cursor. Container elements
 * (query, relation, recursive, folder) add a child to current and descend into it on start, then
 * climb back on end. Leaf elements such as moid, filter or type only set properties on current.
 * getRoot returns the result once the constructor finishes.
 */
package no.dravivio.client.appl.mgttree;

import java.util.ArrayList;
import java.util.StringTokenizer;

import no.dravivio.client.gui.Client;
import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.xml.DefaultXmlParser;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser that builds the management tree from XML.
 */
final class ManagementTreeXmlParser {
	/**
	 * The mappers are declared before the handler fields because each handler initializer takes a
	 * mapper reference. They start empty and are filled in the constructor.
	 */
	private XmlTagMapper treeMapper = new XmlTagMapper();
	private XmlTagMapper queryMapper = new XmlTagMapper();
	private XmlTagMapper relationMapper = new XmlTagMapper();
	private XmlTagMapper recursiveMapper = new XmlTagMapper();
	private XmlTagMapper folderMapper = new XmlTagMapper();
	private XmlTagMapper moidMapper = new XmlTagMapper();

	/**
	 * Set by the tree element handler. It stays null if parsing fails before that element is
	 * reached, so getRoot can return null.
	 */
	private ManagementTreeQueryNode rootNode;
	/**
	 * Cursor shared by all handlers; it points at the node that nested elements attach to.
	 */
	private ManagementTreeQueryNode current;
	static String treeRoot = Client.configRoot;
	static String COMBO_ROOT = Globals.resourceRoot + "tree/";
	static String rootExt = ".tree.xml";

	/**
	 * Build the tree.
	 * 
	 * @param id
	 *            the tree id.
	 */
	public ManagementTreeXmlParser(String id) {
		// All field initializers have run by this point, so every handler referenced here is
		// non-null. xmlRoot is registered only in treeMapper, so a root element is handled only
		// directly under tree.
		treeMapper.addHandlers(new XmlTagHandler[] { xmlQuery, xmlFolder, xmlRelation, xmlRoot });
		queryMapper.addHandlers(new XmlTagHandler[] { xmlQuery, xmlRelation, xmlRecursive, xmlFolder, xmlMoid });
		relationMapper.addHandlers(new XmlTagHandler[] { xmlQuery, xmlRelation, xmlRecursive, xmlFolder,
				xmlParent, xmlType, xmlMoid, xmlFrom, xmlFilter });
		recursiveMapper.addHandlers(new XmlTagHandler[] { xmlParent, xmlType, xmlMoid, xmlFilter });
		folderMapper.addHandlers(new XmlTagHandler[] { xmlQuery, xmlRelation, xmlRecursive, xmlFolder });
		moidMapper.addHandlers(new XmlTagHandler[] { xmlClass, excludeClass });
		try {
			DefaultXmlParser parser = new DefaultXmlParser();
			XmlTagHandler[] handlers = { xmlTree };
			parser.initParser(handlers);
			String filename;
			// A bare id is looked up under treeRoot, while an id containing either path separator
			// is used as given. For example, "main" becomes treeRoot + "main.tree.xml", and
			// "conf/main" becomes "conf/main.tree.xml".
			if ((id.indexOf('\\') == -1) && (id.indexOf('/') == -1)) {
				filename = treeRoot + id + rootExt;
			} else {
				filename = id + rootExt;
			}
			parser.parseDocument(filename);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ManagementTreeQueryNode getRoot() {
		return rootNode;
	}

	/**
	 * Handles the toplevel tree element.
	 */
	private XmlTagHandler xmlTree = new XmlTagHandler("tree", treeMapper) {
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			// The top node gets kind 0. Folder, query, relation and recursive nodes use kinds 1,
			// 2, 3 and 4.
			rootNode = new ManagementTreeQueryNode(0);
			// The root is also published in the parse context under "root".
			context.set("root", rootNode);
			current = rootNode;
		}
	};

	/**
	 * Handles the root element.
	 */
	private XmlTagHandler xmlRoot = new XmlTagHandler("root") {
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			String ref = atts.getValue("ref");
			String mClass, mOid, mRid;
			MOID rootMoid = null;
			if (ref != null) {
				// References resolve through the Env object store with a "TREE." prefix, so
				// ref="ne" looks up "TREE.ne". An unresolved reference is logged, and the root
				// then gets a null MOID.
				Object res = Env.getInstance().getObject("TREE." + ref);
				if (res != null) {
					rootMoid = (MOID) res;
				} else {
					log.error("Unable to resolve reference to MOID: " + ref);
				}
			} else {
				mClass = atts.getValue("class");
				mOid = atts.getValue("oid");
				mRid = atts.getValue("rid");
				rootMoid = new MOID(mClass, mOid, new RID(mRid));
			}
			rootNode.setMoid(rootMoid);
		}
	};

	/**
	 * Handles the query element.
	 */
	private XmlTagHandler xmlQuery = new XmlTagHandler("query", queryMapper) {
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			// Start appends a kind-2 child to current and makes it current. The relation,
			// recursive and folder handlers follow the same pattern.
			ManagementTreeQueryNode newNode = new ManagementTreeQueryNode(2);
			current.addQuery(newNode);
			current = newNode;
		}

		public void endElement(XmlContext context) throws SAXException {
			// Climbs back to the enclosing node so that siblings attach to it. This relies on
			// getParentNode returning the node the child was added to.
			current = current.getParentNode();
		}
	};

	/**
	 * Handles the relation element.
	 */
	private XmlTagHandler xmlRelation = new XmlTagHandler("relation", relationMapper) {
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			ManagementTreeQueryNode newNode = new ManagementTreeQueryNode(3);
			current.addQuery(newNode);
			current = newNode;
		}

		public void endElement(XmlContext context) throws SAXException {
			current = current.getParentNode();
		}
	};

	/**
	 * Handles the recursive element.
	 */
	private XmlTagHandler xmlRecursive = new XmlTagHandler("recursive", recursiveMapper) {
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			ManagementTreeQueryNode newNode = new ManagementTreeQueryNode(4);
			current.addQuery(newNode);
			current = newNode;
		}

		public void endElement(XmlContext context) throws SAXException {
			current = current.getParentNode();
		}
	};

	/**
	 * Handles the folder element.
	 */
	private XmlTagHandler xmlFolder = new XmlTagHandler("folder", folderMapper) {
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			ManagementTreeQueryNode newNode = new ManagementTreeQueryNode(1);
			current.addQuery(newNode);
			current = newNode;
		}

		public void endElement(XmlContext context) throws SAXException {
			current = current.getParentNode();
		}
	};

	/**
	 * Handles exclusion elements.
	 */
	private XmlTagHandler excludeClass = new XmlTagHandler("exclude") {
		// Only moidMapper registers this handler, and moid does not move the cursor. The exclusion
		// therefore lands on the node that holds the moid element.
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			ManagementTreeQueryNode.ExcludeInfo ei = new ManagementTreeQueryNode.ExcludeInfo();
			ei.className = atts.getValue("class");
			ei.oid = atts.getValue("oid");
			ei.setCondition(atts.getValue("condition"));
			current.addExclude(ei);
		}
	};

	/**
	 * Handles class name elements.
	 */
	private XmlTagHandler xmlClass = new XmlTagHandler("class") {
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			String cls = atts.getValue("name");
			// A class element without a name attribute is skipped silently.
			if (cls != null) {
				current.addClass(cls);
			}
		}
	};

	/**
	 * Handles moid elements.
	 */
	private XmlTagHandler xmlMoid = new XmlTagHandler("moid", moidMapper) {
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			// set max recursive depth, if any
			try {
				String depth = atts.getValue("maxdepth");
				// new Integer(null) throws NumberFormatException, so a missing or non-numeric
				// maxdepth leaves the depth unchanged.
				current.setMaxDepth(new Integer(depth));
			} catch (NumberFormatException nfe) {
				// ignored
			}

			// check if we have a reference to moid in environment
			String ref = atts.getValue("ref");
			String mClass, mOid, mRid;
			// Resolution works as for root. Without ref, the class, oid and rid strings are handed
			// to the node, which builds the MOID itself.
			if (ref != null) {
				Object res = Env.getInstance().getObject("TREE." + ref);
				if (res != null) {
					current.setMoid((MOID) res);
				} else {
					log.error("Unable to resolve reference to MOID: " + ref);
				}
			} else {
				mClass = atts.getValue("class");
				mOid = atts.getValue("oid");
				mRid = atts.getValue("rid");
				current.setMoid(mClass, mOid, mRid);
			}
		}
	};

	/**
	 * Handles filter elements.
	 */
	private XmlTagHandler xmlFilter = new XmlTagHandler("filter") {
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			String filter = atts.getValue("value");
			// StringTokenizer drops empty tokens, so "a,b,,c" yields [a, b, c]. Surrounding
			// whitespace inside a token is kept.
			StringTokenizer st = new StringTokenizer(filter, ",");
			ArrayList<String> list = new ArrayList<String>();
			while (st.hasMoreTokens()) {
				list.add(st.nextToken());
			}
			current.setFilter(list);
		}
	};

	/**
	 * Handles from elements.
	 */
	private XmlTagHandler xmlFrom = new XmlTagHandler("from") {
		// This handler is registered only under relation, so the source MOID is always set on a
		// relation node. A ref resolves the same way as for moid.
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			// check if we have a reference to moid in environment
			String ref = atts.getValue("ref");
			String mClass, mOid, mRid;
			if (ref != null) {
				Object res = Env.getInstance().getObject("TREE." + ref);
				if (res != null) {
					current.setFromMoid((MOID) res);
				} else {
					log.error("Unable to resolve reference to MOID: " + ref);
				}
			} else {
				mClass = atts.getValue("class");
				mOid = atts.getValue("oid");
				mRid = atts.getValue("rid");
				current.setFromMoid(mClass, mOid, mRid);
			}
		}
	};

	/**
	 * Handles parent elements.
	 */
	private XmlTagHandler xmlParent = new XmlTagHandler("parent") {
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			String pClass = atts.getValue("class");
			// parent and type are accepted under both relation and recursive elements. Absent
			// attributes are passed on as null.
			current.setParent(pClass);
		}
	};

	/**
	 * Handles type elements.
	 */
	private XmlTagHandler xmlType = new XmlTagHandler("type") {
		public void startElement(Attributes atts, XmlContext context) throws SAXException {
			String name = atts.getValue("name");
			String from = atts.getValue("from");
			String to = atts.getValue("to");
			current.setType(name, from, to);
		}
	};
}
