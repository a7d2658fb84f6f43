package no.dravivio.client.appl.mgttree;

import java.util.ArrayList;
import java.util.Iterator;

import no.dravivio.client.gui.configuration.ConfigUtils;
import no.dravivio.client.util.MOIDContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;

/**
 * One element of a management tree definition (a tree.xml file, read by
 * ManagementTreeXmlParser). A tree node shows the children its query node finds for the managed
 * object of the node: each sub-query of the query node gives a set of managed objects, and each
 * of them becomes a child whose own query node is the sub-query.
 * <p>
 * The kinds of element are:
 * <ul>
 * <li>0, the root: the managed object at the top of the tree;</li>
 * <li>1, a folder: the object of its parent once more, shown as a folder, under which its own
 * sub-queries are shown;</li>
 * <li>2, a query: the managed objects matching a MOID (class, oid, rid) or one of several
 * classes; a MOID without a resource id is sought in the resource of the parent;</li>
 * <li>3, a relation: the objects related to the parent (or to a given object) by a relation type
 * with from and to roles, "parent" and "child" unless given;</li>
 * <li>4, recursive: as a relation, applied again to the children it finds, down to a maximum
 * depth when one is given.</li>
 * </ul>
 * A query or relation may name the class its parent must have, exclude objects by class and oid
 * (optionally under a condition on the parent) and keep only the classes of a filter.
 */
public class ManagementTreeQueryNode {
	/**
	 * Kind 0, the root, has no constant of its own.
	 */
	public static final int FOLDER = 1;
	public static final int QUERY = 2;
	public static final int RELATION = 3;
	public static final int RECURSIVE = 4;

	private static Logger log = Logger.getLogger(ManagementTreeQueryNode.class);

	/**
	 * Leaves out objects of a class, and of an oid when one is given, from the results of a query.
	 * A condition, when given, is tested against the parent object; the exclusion holds only when
	 * the condition is true.
	 */
	public static class ExcludeInfo {
		public String className;
		public String oid;
		private String condition;

		public void setCondition(String condition) {
			this.condition = condition;
		}

		boolean excludes(MOID moid, MOID parent) {
			// Every field that is set must match, and null fields match anything. Example:
			// className set and oid null excludes every object of that class.
			if (className != null && !className.equals(moid.getClassname())) {
				return false;
			}
			// The oid is compared as text. When an oid is given, an object without an object id is
			// never excluded.
			if (oid != null && (moid.getObjectId() == null || !oid.equals(moid.getObjectId().toString()))) {
				return false;
			}
			if (condition != null) {
				// The condition is tested on the parent object, not on the object being excluded.
				return ConfigUtils.checkCondition(condition, new MOIDContext(parent));
			}
			return true;
		}
	}

	private int kind;
	private ManagementTreeQueryNode parentNode;
	private ArrayList<ManagementTreeQueryNode> queries = new ArrayList<ManagementTreeQueryNode>();
	private MOID moid;
	private MOID fromMoid;
	private ArrayList<String> classes = new ArrayList<String>();
	private ArrayList<ExcludeInfo> excludes = new ArrayList<ExcludeInfo>();
	private ArrayList<String> filter;
	private String parentClass;
	private String relationType;
	private String roleFrom;
	private String roleTo;
	/**
	 * -1 means no depth limit.
	 */
	private int maxDepth = -1;
	/** The recursion level of a recursive node; the copies made for deeper levels count up. */
	private int depth = 0;

	/**
	 * @param kind the kind of element: 0 (the root), FOLDER, QUERY, RELATION or RECURSIVE
	 */
	public ManagementTreeQueryNode(int kind) {
		this.kind = kind;
	}

	public ManagementTreeQueryNode getParentNode() {
		return parentNode;
	}

	/**
	 * Adds a sub-query, whose results are shown as children.
	 */
	public void addQuery(ManagementTreeQueryNode query) {
		query.parentNode = this;
		queries.add(query);
	}

	public MOID getMoid() {
		return moid;
	}

	public void setMoid(MOID moid) {
		this.moid = moid;
	}

	public void setMoid(String className, String oid, String rid) {
		this.moid = new MOID(className, oid, rid != null ? new RID(rid) : null);
	}

	public void setFromMoid(MOID moid) {
		this.fromMoid = moid;
	}

	public void setFromMoid(String className, String oid, String rid) {
		this.fromMoid = new MOID(className, oid, rid != null ? new RID(rid) : null);
	}

	public void addClass(String className) {
		classes.add(className);
	}

	public void addExclude(ExcludeInfo exclude) {
		excludes.add(exclude);
	}

	public void setFilter(ArrayList<String> filter) {
		this.filter = filter;
	}

	public void setParent(String className) {
		this.parentClass = className;
	}

	public void setType(String name, String from, String to) {
		this.relationType = name;
		this.roleFrom = from;
		this.roleTo = to;
	}

	public void setMaxDepth(Integer maxDepth) {
		this.maxDepth = maxDepth != null ? maxDepth.intValue() : -1;
	}

	public boolean isFolder() {
		return kind == FOLDER;
	}

	/**
	 * Tells whether a node of this query node can have children, that is whether it has
	 * sub-queries, or is a recursive node not yet at its maximum depth.
	 */
	public boolean hasQuery() {
		// The depth test must match queryAllNodes. With maxDepth 2, nodes at depth 0 and 1 get
		// children and depth 2 does not. maxDepth 0 stops at once.
		if (kind == RECURSIVE && (maxDepth < 0 || depth < maxDepth)) {
			return true;
		}
		return queries.size() > 0;
	}

	/**
	 * Finds the children of a node of this query node.
	 *
	 * @param parent  the managed object of the node
	 * @param qNodes  if not null, gets the query node of each child, in the order of the result
	 * @return the managed objects of the children
	 */
	public MOIDList queryAllNodes(MOID parent, ArrayList qNodes) {
		MOIDList result = new MOIDList();
		// A recursive node first runs its own query. What it finds gets a copy one level deeper,
		// so the depth grows by one per tree level.
		if (kind == RECURSIVE && (maxDepth < 0 || depth < maxDepth)) {
			ManagementTreeQueryNode next = nextLevel();
			add(result, qNodes, query(parent), next);
		}
		for (Iterator<ManagementTreeQueryNode> i = queries.iterator(); i.hasNext();) {
			ManagementTreeQueryNode q = i.next();
			// A folder adds the parent object once more, paired with the folder element. With a
			// null parent the folder is left out.
			if (q.kind == FOLDER) {
				if (parent != null) {
					result.add(parent);
					if (qNodes != null) {
						qNodes.add(q);
					}
				}
			} else {
				// A recursive sub-query's results get a copy of it at the next depth, not the
				// sub-query itself.
				add(result, qNodes, q.query(parent), q.kind == RECURSIVE ? q.nextLevel() : q);
			}
		}
		return result;
	}

	private static void add(MOIDList result, ArrayList qNodes, MOIDList found, ManagementTreeQueryNode qNode) {
		// qNodes gets exactly one entry per object added, so its indexes stay parallel to result.
		if (found != null) {
			for (Iterator i = found.iterator(); i.hasNext();) {
				result.add((MOID) i.next());
				if (qNodes != null) {
					qNodes.add(qNode);
				}
			}
		}
	}

	/**
	 * The query node of the children of a recursive node: the same query, one level deeper.
	 */
	private ManagementTreeQueryNode nextLevel() {
		if (kind != RECURSIVE) {
			return this;
		}
		// The copy shares the lists (queries, classes, excludes, filter) with this node; only
		// depth differs. A change to one of those lists reaches every level.
		ManagementTreeQueryNode next = new ManagementTreeQueryNode(kind);
		next.parentNode = parentNode;
		next.queries = queries;
		next.moid = moid;
		next.fromMoid = fromMoid;
		next.classes = classes;
		next.excludes = excludes;
		next.filter = filter;
		next.parentClass = parentClass;
		next.relationType = relationType;
		next.roleFrom = roleFrom;
		next.roleTo = roleTo;
		next.maxDepth = maxDepth;
		next.depth = depth + 1;
		return next;
	}

	/**
	 * The managed objects this element finds under the parent.
	 */
	private MOIDList query(MOID parent) {
		MOIDList found = new MOIDList();
		try {
			ManagementServer server = MgtUtil.getInstance().getMgtService();
			// With a required parent class, a null parent or a parent of another class gives no
			// children.
			if (parentClass != null && (parent == null || !server.isInstanceOf(parent, parentClass))) {
				return found;
			}
			if (kind == QUERY) {
				// Listed classes take precedence over the class of moid, but moid still gives the
				// oid and resource id through pattern. With neither, nothing is found.
				if (classes.size() > 0) {
					for (Iterator<String> i = classes.iterator(); i.hasNext();) {
						String cls = i.next();
						append(found, server.queryMBeans(pattern(cls, parent)));
					}
				} else if (moid != null) {
					append(found, server.queryMBeans(pattern(moid.getClassname(), parent)));
				}
			} else if (kind == RELATION || kind == RECURSIVE) {
				// fromMoid is used only by a plain relation. A recursive node always starts from
				// the parent, so each level follows on from the object above it.
				MOID from = (fromMoid != null && kind == RELATION) ? fromMoid : parent;
				if (from != null) {
					// The default relation type is "*" and the default roles are "parent" and
					// "child". The class of moid restricts the objects at the far end only when it
					// is set.
					QueryPathElement[] elements = new QueryPathElement[] {
						new QueryPathElement(relationType != null ? relationType : "*",
								roleFrom != null ? roleFrom : "parent", null, from, null),
						new QueryPathElement(null, null, roleTo != null ? roleTo : "child",
								moid != null && moid.getClassname() != null ? moid : null, null)
					};
					append(found, server.queryMBeans(new QueryPath(elements)));
				}
			}
		} catch (Exception e) {
			log.error("Management tree query failed under " + parent, e);
		}
		return select(found, parent);
	}

	/**
	 * The MOID to query: the class given, the oid of this element, and its resource id or, when
	 * it has none, the resource of the parent.
	 */
	private MOID pattern(String className, MOID parent) {
		String oid = (moid != null && moid.getObjectId() != null) ? moid.getObjectId().toString() : null;
		RID rid = moid != null ? moid.getResourceId() : null;
		// A resource id whose text is null counts as missing, and the resource of the parent is
		// used instead.
		if ((rid == null || rid.toString() == null) && parent != null) {
			rid = parent.getResourceId();
		}
		return new MOID(className, oid, rid);
	}

	private static void append(MOIDList to, MOIDList from) {
		if (from != null) {
			for (Iterator i = from.iterator(); i.hasNext();) {
				to.add((MOID) i.next());
			}
		}
	}

	/**
	 * Applies the exclusions and the class filter.
	 */
	private MOIDList select(MOIDList found, MOID parent) {
		// With nothing to apply, the found list itself is returned.
		if (excludes.isEmpty() && filter == null) {
			return found;
		}
		MOIDList kept = new MOIDList();
		for (Iterator i = found.iterator(); i.hasNext();) {
			MOID m = (MOID) i.next();
			boolean keep = true;
			// The first exclusion that matches drops the object, and the rest are not tested.
			for (Iterator<ExcludeInfo> e = excludes.iterator(); keep && e.hasNext();) {
				keep = !e.next().excludes(m, parent);
			}
			if (keep && filter != null) {
				String cls = m.getClassname();
				// The filter may name the full or the short class name. "a.b.Port" matches either
				// "a.b.Port" or "Port". A name without a dot is its own short name, since
				// lastIndexOf gives -1.
				String shortName = cls != null ? cls.substring(cls.lastIndexOf('.') + 1) : null;
				keep = filter.contains(cls) || filter.contains(shortName);
			}
			if (keep) {
				kept.add(m);
			}
		}
		return kept;
	}
}
