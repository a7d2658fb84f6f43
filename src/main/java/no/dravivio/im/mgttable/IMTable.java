/*
 * Presents management-server data as a table of rows and columns, in one of two ways. When a table
 * path is set, the rows come from a table MBean: load() pulls each row's attributes in batches
 * into mBeanTblCache, and cells are then read from that cache. Otherwise each column lists oid
 * paths, one per row, and each cell is fetched live by resolving its path to an MOID and reading
 * the column's attribute. In mode 1 the layout is turned, so each column becomes a row and there
 * are two columns. Paths are resolved by getMoid, which may load child MBeans once and retry;
 * setManagementServer must be called before any lookup, since every query goes through server.
 */
package no.dravivio.im.mgttable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.relation.RelationService;

public class IMTable extends Table {
	private List colList = new ArrayList(); // The list of columns in this
											// table
	private ManagementServer server = null;

	/**
	 * Resource id that scopes every oid query except NE: paths, and is substituted for %RID% in
	 * paths; it may stay null, and then paths are used unchanged.
	 */
	private RID rid = null;

	/**
	 * Proxy for the table MBean, created on first use by getMBeanTable and dropped by cleanUp.
	 */
	private AxxMBTableMBean mbeanTable = null;

	/**
	 * One AttributeList per row of the MBean table, in iterator order; only load fills it, so
	 * rows() is zero before that.
	 */
	private List mBeanTblCache = new ArrayList();

	private static final String PATH_DELIMITER = "/";

	/**
	 * Set once tryToLoadMBeans has asked for the device's child MBeans; load and cleanUp reset it
	 * so a later miss can ask again.
	 */
	private boolean mBeanLoaded = false;

	public IMTable(String name) {
		super(name);
	}

	/**
	 * A configured table path selects the MBean-backed mode; without one, cells come from the
	 * per-column paths.
	 */
	private boolean isMBeanTable() {
		return getTablePath() != null;
	}

	public void addColumn(String name, String attr, String[] paths,
			String function, String[] params, String type) {
		// create a column, code yet only supports string type
		Column c = new Column(name, attr, paths, function, params);
		colList.add(c);
	}

	private MOID queryOne(MOID query) {
		MOIDList list = server.queryMBeans(query);
		MOID result = null;
		if (!list.isEmpty()) {
			result = list.getMOID(0);
		}
		return result;
	}

	private MOID getMoid(String oidPath) {
		return getMoid(oidPath, true);
	}

	/**
	 * Resolves a path in three forms: an NE: oid queried against the DBResource resource, a bare
	 * oid queried against rid, or entry/att1/att2, where the entry oid is queried and each later
	 * name is read as an attribute. When nothing resolves, it loads child MBeans and retries with
	 * retrying turned off, so the recursion is at most one level deep.
	 */
	private MOID getMoid(String oidPath, boolean tryToLoadUnloadedMBeans) {
		MOID moid = null;
		oidPath = substitudeParams(oidPath);
		String fullPath = oidPath;
		if (oidPath.startsWith("NE:")) {
			moid = queryOne(new MOID(null, oidPath, new RID("DBResource")));
		} else {
			// Example: device/managedConnection/childs/0/alarmDB
			int pos = oidPath.indexOf(PATH_DELIMITER);
			if (pos == -1) {
				moid = queryOne(new MOID(null, oidPath, rid));
			} else {
				// let "entry" be the Oid for the device.
				String entryOid = oidPath.substring(0, pos);
				MOID entry = queryOne(new MOID(null, entryOid, rid));

				// continue with the rest
				oidPath = oidPath.substring(pos + 1, oidPath.length());
				try {
					String[] attNames = oidPath.split("[/]");
					// Slot 0 holds the MOID reached so far and slot 1 the last attribute value
					// read; traverse updates both in place.
					Object[] result = new Object[2];
					result[0] = entry;
					traverse(0, result, attNames);
					moid = (MOID) result[0];
				} catch (Exception e) {
					throw new RuntimeException(
							"Exception retrieving attribute: " + oidPath, e);
				}
			}
		}
		// oidPath has been cut to the part after the first delimiter here, so the retry resolves
		// the full path kept in fullPath.
		if (moid == null && tryToLoadUnloadedMBeans) {
			tryToLoadMBeans();
			moid = getMoid(fullPath, false);
		}
		return moid;
	}

	/**
	 * Reads attNames[level] from the current MOID. A null value clears the result. An AttRef moves
	 * to its MOID and goes on to the next name. Any other value stops the walk and leaves the
	 * owning MOID as the result. Example: for device/a/b, if a is an AttRef to M and b is a plain
	 * value, the result is M.
	 */
	private void traverse(int level, Object[] result, String[] attNames)
			throws OperationException, MBeanException {
		// traverse tree
		result[1] = server.getAttribute((MOID) result[0], attNames[level]);
		if (result[1] == null) {
			result[0] = null;
			return;
		}

		// take next step
		if (result[1] instanceof AttRef) {
			result[0] = ((AttRef) result[1]).getMoid();
			if (level < attNames.length - 1) {
				level++;
				traverse(level, result, attNames);
			}
		}
	}

	/**
	 * Builds the proxy lazily from the MOID of the table path; if the proxy class cannot be found,
	 * the field stays null and the next call tries again.
	 */
	private AxxMBTableMBean getMBeanTable() {
		if (mbeanTable == null) {
			String tblOid = getTablePath();
			MOID tblMoid = getMoid(tblOid);
			try {
				mbeanTable = (AxxMBTableMBean) MBeanProxy.createInstance(
						tblMoid, server);
			} catch (ClassNotFoundException e) {
			}
		}
		return mbeanTable;
	}

	public String getName(int col) {
		Column c = (Column) colList.get(col);
		return c.getName();
	}

	public int columns() {
		// Mode 1 skips the block below and always reports two columns, whatever colList holds.
		int columns = 2;
		try {
			if (getMode() != 1) {
				// With no configured columns, the columns are derived from the row class's MBean
				// attributes. This fills colList, so load() requests those attributes only after
				// columns() has run.
				if (isMBeanTable() && colList.size() == 0) {
					AxxMBTableMBean imTable = getMBeanTable();
					String rowClsName = imTable.getRowClassname();

					MBeanInfo info = server.getMBeanInfo(new MOID(rowClsName,
							null, rid));

					// define all this as columns
					MBeanAttributeInfo[] attsInfo = info.getAttributes();
					for (int i = 0; i < attsInfo.length; i++) {
						MBeanAttributeInfo attInfo = attsInfo[i];
						String name = attInfo.getName();
						// The Id attribute is left out of the derived columns.
						if (!name.equals("Id")) {
							Column col = new Column(name, name, null, null,
									null);
							colList.add(col);
						}
					}
				}
				columns = colList.size();
			}
			return columns;
		} catch (Exception e) {
			StringBuffer sb = new StringBuffer();
			sb
					.append("Could not determine correct number of columns in table "
							+ getTableName() + ".");
			if (getTablePath() != null) {
				sb.append("Is path '" + getTablePath() + "' correct?");
			}
			throw new RuntimeException(sb.toString(), e);
		}
	}

	public int rows() {
		int rows = 0;
		// MBean tables count cached rows. Path tables take the row count from the first column
		// that has paths, so each such column is expected to list one path per row.
		if (isMBeanTable()) {
			rows = mBeanTblCache.size();
		} else {
			if (getMode() != 1) {
				Iterator it = colList.iterator();
				while (it.hasNext()) {
					Column c = (Column) it.next();
					String[] paths = c.getPaths();
					if (paths != null) {
						rows = paths.length;
						break;
					}
				}
			} else {
				// In mode 1 each column is shown as a row.
				rows = colList.size();
			}
		}
		return rows;
	}

	public String getType(int col) {

		String type = String.class.getName();
		Column c = (Column) colList.get(col);
		// For function columns the type comes from the function. The first path is still resolved,
		// which can trigger loading of child MBeans, and its MOID is discarded.
		if (c.hasFunction()) {
			ColumnFunction func = c.getFunction();
			String[] paths = c.getPaths();
			if (paths != null && paths.length > 0) {
				getMoid(paths[0]);
			}
			type = func.getValueType();
		} else {
			try {
				MBeanInfo info = null;
				// Otherwise the type is the declared type of the column's attribute, looked up on
				// the row class for MBean tables or on the MBean at the column's first path.
				if (isMBeanTable()) {
					AxxMBTableMBean imTable = getMBeanTable();
					String rowClsName = imTable.getRowClassname();
					info = server.getMBeanInfo(new MOID(rowClsName, null, rid));
				} else {
					String[] paths = c.getPaths();
					String path = paths[0];

					MOID moid = getMoid(path);
					info = server.getMBeanInfo(moid);
				}

				String attr = c.getAttribute();
				MBeanAttributeInfo attInfo = info.getAttribute(attr);

				type = attInfo.getType();
			} catch (Exception e) {
				throw new RuntimeException("Could not get proper type in "
						+ c.toString() + " in table " + getTableName()
						+ ".Verify that the name is a valid attribute name in "
						+ "the management tree or accessrights are correct", e);
			}
		}
		return type;
	}

	/**
	 * Looks up the device entry, falling back to a second oid, and asks the relation service for
	 * the MBeans referenced as its children, discarding the result. The flag is set only when
	 * nothing throws before it, so a failed attempt is repeated on the next miss; exceptions are
	 * not passed on.
	 */
	private void tryToLoadMBeans() {
		try {
			if (!mBeanLoaded) {
				MOID device = queryOne(new MOID(null, "device", rid));
				if (device == null) {
					device = queryOne(new MOID(null, "43",rid));
				}
		            if (device != null) {
		                ServiceLocator sl = ServiceLocator.getInstance();
		                RelationService rs = (RelationService)sl.lookup("RelationService", true);
		                rs.getReferencedMBeans("AXXRelation", "parent", device, "child", "*");
		            }
				mBeanLoaded = true;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Reads a cell from the cached row. A found value goes through the column's function, if any,
	 * with the referenced MOID when the value is an AttRef and null otherwise. A missing attribute
	 * yields a new instance of the column's type made through its no-arg constructor; types
	 * without one fail, and getValue reports the error.
	 */
	private Object getMBeanTableValue(int row, int col) throws Exception {
		Object value = null;
		AttributeList atts = (AttributeList) mBeanTblCache.get(row);
		Column c = (Column) colList.get(col);
		Attribute att = atts.getAttribute(c.getAttribute());
		if (att != null) {
			value = att.getValue();
			if (c.hasFunction()) {
				ColumnFunction func = c.getFunction();
				String[] params = c.getParams();
				MOID moid = null;
				if (value instanceof AttRef) {
					moid = ((AttRef) value).getMoid();
				}
				value = func.execute(server, moid, value, params, row);
			}
		} else {
			String type = getType(col);
			value = Class.forName(type).newInstance();
		}
		return value;
	}

	/**
	 * In mode 1 the row index picks the column, since columns are laid out as rows.
	 */
	private Column getColumn(int row, int col) {
		Column c = null;
		if (getMode() == 1)
			c = (Column) colList.get(row);
		else
			c = (Column) colList.get(col);
		return c;
	}

	/**
	 * Picks the path for this cell: the first path in mode 1, otherwise the one at the row index,
	 * so a column with fewer paths than rows throws. Results are cached by substituted oid only
	 * when a map is passed, and a cached null is treated as a miss and resolved again.
	 */
	private MOID getMoid(String[] oids, Map cache, int row, int col) {
		String oid = null;
		if (getMode() == 1) {
			oid = oids[0];
		} else {
			oid = oids[row];
		}

		oid = substitudeParams(oid);
		MOID moid = null;
		moid = (cache != null) ? (MOID) cache.get(oid) : null;
		if (moid == null) {
			moid = getMoid(oid);
			if (cache != null)
				cache.put(oid, moid);
		}

		return moid;
	}

	public Object getValue(int row, int col) {
		Object value = null;
		Column c = null;
		try {
			if (isMBeanTable()) {
				value = getMBeanTableValue(row, col);
			} else {
				c = getColumn(row, col);
				String attr = c.getAttribute();

				// A function column may have no paths; then it gets null for both the MOID and the
				// original value.
				if (c.hasFunction()) {
					MOID moid = null;
					Object orgValue = null;
					if (c.hasPaths()) {
						moid = getMoid(c.getPaths(), null, row, col);
						// The original attribute value is read only when the MOID is not itself a
						// table.
						if (moid != null && !IMUtil.getInstance().isTable(moid)) {
							orgValue = server.getAttribute(moid, attr);
						}
					}
					ColumnFunction func = c.getFunction();
					String[] params = c.getParams();
					value = func.execute(server, moid, orgValue, params, row);
				} else {
					MOID moid = getMoid(c.getPaths(), null, row, col);
					value = server.getAttribute(moid, attr);
				}
			}
			return value;
		} catch (Exception e) {
			// Any failure, including unchecked ones from lookups, is rethrown with the attribute
			// and column added for context.
			throw new RuntimeException("Could not get attribute "
					+ (c == null ? "" : ("(" + c.getAttribute() + ")"))
					+ " value in column " + col + " in table " + getTableName()
					+ "." + "Verify that configuration is correct.", e);
		}
	}

	/**
	 * Replaces each %RID% with rid's string form; for example, with rid printing as R1,
	 * "%RID%/alarmDB" becomes "R1/alarmDB". Without a rid the path is returned unchanged.
	 */
	private String substitudeParams(String path) {
		if (rid != null) {
			path = path.replaceAll("%RID%", rid.toString());
		}
		return path;
	}

	public void setResource(RID rid) {
		this.rid = rid;
	}

	/*** INNER CLASS ***/
	private static class Column {
		private String name;

		private String attr;

		private String[] paths;

		private String[] params;

		private ColumnFunction func = null;

		public Column(String name, String attr, String[] paths, String functionCls,
				String[] params) {
			this.name = name;
			this.attr = attr;
			this.paths = paths;
			this.params = params;
			// A function class name, when given, must name a ColumnFunction with a public no-arg
			// constructor; any failure becomes an IllegalArgumentException without the cause.
			if (functionCls != null) {
				try {
					func = (ColumnFunction) Class.forName(functionCls)
							.newInstance();
				} catch (Exception e) {
					throw new IllegalArgumentException(
							"Could not find class for function " + functionCls);
				}
			}
		}

		public String getAttribute() {
			return attr;
		}

		public boolean hasFunction() {
			return func != null;
		}

		/**
		 * Columns are equal when their names match; attribute, paths and function are ignored.
		 */
		public boolean equals(Object o) {
			boolean res = false;
			if (o instanceof Column) {
				Column anotherColumn = (Column) o;
				res = anotherColumn.getName().equals(name);
			}
			return res;
		}

		public String getName() {
			return name;
		}

		public ColumnFunction getFunction() {
			return func;
		}

		public String[] getPaths() {
			return paths;
		}

		public boolean hasPaths() {
			return (paths != null && paths.length > 0);
		}

		public String[] getParams() {
			return params;
		}

		public String toString() {
			return "Column[attr=" + getAttribute() + ",path=" + getPathCsv()
					+ "]";
		}

		/**
		 * Every path is followed by a comma, including the last.
		 */
		private String getPathCsv() {
			StringBuffer sb = new StringBuffer();
			if (paths != null) {
				for (int i = 0; i < paths.length; i++) {
					String oid = paths[i];
					sb.append(oid + ",");
				}
			}
			return sb.toString();
		}
	}

	public void setManagementServer(ManagementServer server) {
		this.server = server;
	}

	private String[] getAttributesAsArray() {
		String[] atts = new String[colList.size()];
		int k = 0;
		Iterator iter = colList.iterator();
		while (iter.hasNext()) {
			Column col = (Column) iter.next();
			atts[k] = col.getAttribute();
			k++;
		}
		return atts;
	}

	/**
	 * Resets the load flag so a later miss may fetch child MBeans again. For MBean tables it
	 * replaces the cache with all rows, read in batches of the iterator's preferred size and
	 * limited to the attributes of the current columns. The iterator is closed even when reading
	 * fails.
	 */
	public void load(MOID source) {
		mBeanLoaded = false;
		if (isMBeanTable()) {
			AxxIterator it = null;
			try {
				mBeanTblCache.clear();
				String[] atts = getAttributesAsArray();
				AxxMBTableMBean imTable = getMBeanTable();
				it = imTable.getRowIterator(atts);
				int batchSize = it.getPreferredBatchSize();
				while (it.hasNext()) {
					Object[] objs = it.next_n(batchSize);
					for (int i = 0; i < objs.length; i++) {
						MoAttributeList moAttList = (MoAttributeList) objs[i];
						mBeanTblCache.add(moAttList.getAttributeList());
					}
				}
			} catch (Exception e) {
				throw new RuntimeException("Could not load table cache", e);
			} finally {
				if (it != null)
					it.close();
			}
		}
	}

	/**
	 * Releases the cached rows and the proxy, so the next use resolves the table path again and
	 * needs a new load.
	 */
	public void cleanUp() {
		mBeanTblCache.clear();
		mbeanTable = null;
		mBeanLoaded = false;
	}
}
