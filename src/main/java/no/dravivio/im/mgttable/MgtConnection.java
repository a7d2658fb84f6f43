package no.dravivio.im.mgttable;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

/**
 * Wraps a JDBC connection to the in-memory HSQL database; statements passed to
 * prepareStatement(String) have each table name rewritten to a per-session copy that is created
 * and filled from the configured Table before the statement is prepared.
 */
public class MgtConnection {


	private static Logger log = Logger.getLogger();
	
	private static final String SESSION_TBL_DEL = "_";
	private Connection con = null;
	/**
	 * Names of session tables created through this wrapper; close() drops every entry, so a name
	 * must be added here before its table is created.
	 */
	private Set loadedTables = new HashSet();
	/**
	 * Static and shared by all instances, so suffixes stay distinct across connections to the same
	 * in-memory database.
	 */
	private static int sessionId = 0;
	private RID rid = null;
	private ManagementServer server = null;
	private Map tables = null;
	/**
	 * Maps a Java type name from Table.getType to an HSQL column type; types not listed become
	 * VARCHAR.
	 */
	private static Map dbTypeMap = new HashMap();
	
	// Static initialize dbTypeMap
	static {
		dbTypeMap.put("java.lang.String", "VARCHAR");
		dbTypeMap.put("no.dravivio.common.val.AxxEnum", "VARCHAR");
		dbTypeMap.put("no.dravivio.common.val.AxxStringEnum", "VARCHAR");
		dbTypeMap.put("no.dravivio.mgt.MOID", "VARCHAR");
		dbTypeMap.put("java.lang.Integer", "INTEGER");
		dbTypeMap.put("no.dravivio.common.val.AxxInteger", "BIGINT");
		dbTypeMap.put("java.lang.Boolean", "BIT");
		dbTypeMap.put("java.lang.Long", "BIGINT");		
		dbTypeMap.put("java.lang.Double", "DOUBLE");
	}
			
	
	public MgtConnection(ManagementServer server, Map tables, RID rid, Connection con) {
		this.server = server;
		this.tables = tables;
		this.rid = rid;
		this.con = con;
		
		if (tables == null) {
			throw new IllegalArgumentException("Table definitions can not be null");
		}
		if (server == null) {
			throw new IllegalArgumentException("Management Server can not be null");
		}
		if (con == null) {
			throw new IllegalArgumentException("JDBC connection can not be null");
		}		
	}	
		
	/**
	 * Get the tables specified by input SQL statement
	 * @param sqlStmt
	 * @return The tables specified by input SQL statement in lower case
	 */
	private String getTableString(String sqlStmt) {
		sqlStmt = sqlStmt.toLowerCase();
		// If "from" is absent, indexOf gives -1 and the start becomes 3, so the result is taken
		// from a wrong place in the statement.
		int idxStart = sqlStmt.indexOf("from") + 4;
		// The statement is already lower case here, so the keyword search in getTableEndIndex
		// ignores the case used by the caller.
		int idxEnd = getTableEndIndex(sqlStmt);
		// -1 means no WHERE, ORDER BY or GROUP BY, so everything after FROM is taken. Example:
		// "select * from a x, b where" gives " a x, b ".
		String tableStr = (idxEnd != -1) ? sqlStmt.substring(idxStart, idxEnd) : sqlStmt.substring(idxStart); 
		return tableStr;
	}
	

	
	
	
	/**
	 * Get end index of a table string in a SQL statement
	 * @param sqlStmt The sql statement
	 * @return The index where the table name(s) end. 
	 * Example with SELECT * FROM mgttablea a, mgttableb b WHERE a.id = b.id
	 * The method will return the value between tablename and WHERE
	 */
	private int getTableEndIndex(String sqlStmt) {
		// The first keyword found in the order WHERE, ORDER BY, GROUP BY wins, not the earliest
		// one in the text; a plain substring search also matches these words inside identifiers.
		int idx = -1;
		idx = sqlStmt.indexOf("where");
		
		if (idx != -1) {
			return idx;
		}
		
		idx = sqlStmt.indexOf("order by");
		if (idx != -1) {
			return idx;
		}
		
		idx = sqlStmt.indexOf("group by");
		if (idx != -1) {
			return idx;
		}
		
		return idx;
	}
	
	/**
	 * Get unique session id
	 * @return Unique session id
	 */
	private synchronized static int getSessionId() {
		// Synchronized on the class, so two threads never get the same id; the counter is not
		// reset, and an int wraps after 2^31-1 calls.
		sessionId++;
		return sessionId;
	}
	
	

	
	/**
	 * Lookup order is "local", then the equipment type of rid, then "default"; when rid is null
	 * only "local" and "default" are tried. Returns null if the name is not configured.
	 */
	private Table getTable(String tableName) {
		Table tbl = null;
		Map tblResourceMap = (Map) tables.get(tableName);
		if (tblResourceMap != null) {
			// The table exists in tables configuration
			String resourceType = "local";
			tbl = (Table) tblResourceMap.get(resourceType);
			if ((tbl == null) && (rid != null)) {
				resourceType = server.getEquipmentType(rid);
				tbl = (Table) tblResourceMap.get(resourceType);
				if (tbl == null) {
					resourceType = "default";
					tbl = (Table) tblResourceMap.get(resourceType);
				}
			} else {
				tbl = (Table) tblResourceMap.get("local");
				if (tbl == null) {
					tbl = (Table) tblResourceMap.get("default");
				}
			}
			// A "local" table is bound to the fixed "DBResource" RID; any other match is bound to
			// this connection's rid. This mutates the shared Table instance from the configuration
			// map.
			if (tbl instanceof IMTable) {
				((IMTable)tbl).setResource(resourceType.equals("local") ? new RID("DBResource") : rid);
				((IMTable)tbl).setManagementServer(server);
			}
		} else {
			log.error("No table config found for table : " + tableName);
		}
		
		return tbl;
	}
	
	/**
	 * Create generic or detailed table 
	 * @param tableName The table to be loaded
	 * @param sessionTableName The hsql in-memory table name
	 * @throws Exception Data loading failed 
	 */
	private void createAndLoadTable(String tableName, String sessionTableName) throws Exception {
		// Any failure is logged and rethrown unchanged; preProcessStatement wraps it in an
		// SQLException.
		try {
			Table table = getTable(tableName);
			if (table != null) {
				// The shared table is bound again under its lock, so the load that follows
				// uses this connection's resource.
				synchronized (table) {
					getTable(tableName);
					// Mode 1 is the generic name/value table
					if (table.getMode() == 1) {
						// Generic tables are not loaded through table.load and are not cleaned up
						// here.
						createGenericTable(table, sessionTableName);
						loadGenericTable(table, sessionTableName);
					} else {
						try {
							createDetailedTable(table, sessionTableName);
							loadDetailedTable(table, sessionTableName);						
						} catch (Exception ex) {
							throw ex;
						} finally {
							// cleanUp runs even when create or load fails; loadDetailedTable also
							// calls it, so on the normal path it runs twice.
							table.cleanUp();
						}
					}
				}
			}
		} catch (Exception e) {
			log.error("Exception during loading of table data." + e.getMessage(), e);
			throw e;
		}		
	}
	

	
	/**
	 * Create generic in-memory database table with name and value columns
	 * @param table The configured table used to load data
	 * @param sessionTableName The HSQL in-memory session table
	 * @throws Exception
	 */
	private void createGenericTable(Table table, String sessionTableName) throws Exception {
		StringBuffer stmtStr = new StringBuffer();
		stmtStr.append("CREATE TABLE " + sessionTableName + " (name VARCHAR, value VARCHAR)");
		Statement stmt = con.createStatement();
		stmt.executeUpdate(stmtStr.toString());
		stmt.close();
	}
	
	/**
	 * Load generic table - Insert properties and values to Generic in-memory database table
	 * @param table The configured table used to load data
	 * @param sessionTableName The HSQL in-memory session table
	 * @throws Exception
	 */
	private void loadGenericTable(Table table, String sessionTableName) throws Exception {
		// Locks the shared Table so that rows() and getValue see the same content while another
		// connection may be using it.
		synchronized (table) {
			int rows = table.rows();		
			PreparedStatement stmt = null;
			try {
				stmt = con.prepareStatement("INSERT INTO " + sessionTableName + " VALUES " + createQuestionMarks(2));		
				
				for (int i = 0; i < rows; i++) {									
					String name = table.getName(i);
					// The value is read from column 1; the name comes from getName(i) for the same
					// row index.
					Object value = table.getValue(i, 1);
					value = transformValue(value);
					setParameter(stmt, 1, name);
					setParameter(stmt, 2, value);
					stmt.executeUpdate();								
				}
			} finally {
				if (stmt != null) {
					stmt.close();
				}
			}
		}		
	}
	
	/**
	 * Create detailed table, based on input tables columns and values.
	 * @param table The configured table used to load data
	 * @param sessionTableName The HSQL in-memory session table
	 * @throws Exception
	 */
	private void createDetailedTable(Table table, String sessionTableName) throws Exception {
		
		// LinkedHashMap keeps the column order of the Table, which must match the positional
		// parameters in the INSERT of loadDetailedTable. A repeated column name keeps its first
		// position but takes the type of the last entry.
		Map colTypeMap = new LinkedHashMap();
		
		int cols = table.columns();
		if (cols > 0) {	
			
			// Create column type map			
			for (int i = 0; i < cols; i++) {
				String colName = table.getName(i);
				String type = table.getType(i);
				colTypeMap.put(colName, type);									
			}
			
			// Ordering must be kept...
			StringBuffer stmtStr = new StringBuffer();
			stmtStr.append("CREATE TABLE " + sessionTableName + " (");
			
			Iterator iter = colTypeMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String column = (String) entry.getKey();
				String javaType = (String) entry.getValue();
				String dbType = (String) dbTypeMap.get(javaType);
				if (dbType == null) {
					// Default is VARCHAR
					dbType = "VARCHAR";
				}
				stmtStr.append(column + " " + dbType + ",");
			}
			// Replaces the trailing comma with a space. Example: "(a VARCHAR,b INTEGER," becomes
			// "(a VARCHAR,b INTEGER )".
			stmtStr.setCharAt(stmtStr.length() - 1, ' ');
			
			stmtStr.append(")");
						
			Statement stmt = con.createStatement();
			stmt.executeUpdate(stmtStr.toString());
			stmt.close();	
		} else {
			log.warn("Table " + table.getTableName() + " have no columns");
		}
	}
	
	/**
	 * Transform value : 
	 * String, Number, AxxInteger or Exception -> Accepted by HSQL
	 * AxxEnum -> Return label (String)
	 * MOID -> Return Label (String)
	 * Others -> toString() (String)
	 * @param value The value to be transformed
	 * @return The transformed value or exception string
	 */
	private Object transformValue(Object value) {
		// null becomes "" so that loadDetailedTable can map it to -1 for Integer columns.
		Object transValue = null;
		if (value == null) {
			transValue = "";
		} else if ((value instanceof String) ||
					(value instanceof Number) ||
					(value instanceof AxxInteger) ||
					(value instanceof Exception)) {			
			// Exceptions pass through unchanged so the caller can pick a placeholder based on the
			// column type.
			transValue = value;
		} else if (value instanceof AxxEnum) {
			transValue = ((AxxEnum)value).getLabel();
		} else if (value instanceof MOID) {
			transValue = IMUtil.getInstance().getLabel((MOID)value);
		} else if (value instanceof AxxStringEnum) {
			transValue = ((AxxStringEnum)value).getLabel();
		} else if (value instanceof AxxMOIDEnum) {
			// Check what type of label returned
			AxxMOIDEnum moidEnumVal = (AxxMOIDEnum) value;
			Object labelVal = moidEnumVal.getLabel(); 
			if (labelVal instanceof MOID) {
				transValue = IMUtil.getInstance().getLabel((MOID)labelVal);
			} else {
				// Throws NullPointerException if getLabel returns null.
				transValue = labelVal.toString();
			}
		} else {
			transValue = value.toString();
		}
		return transValue;		
	}
	
	/**
	 * Create question mark - Example number = 5 = (?,?,?,?,?)
	 * @param num Number of question marks
	 * @return The string containing question marks
	 */
	private String createQuestionMarks(int num) {
		// Capacity is two characters per mark plus brackets. Example: 3 gives "(?,?,?)". With num
		// 0 the "(" itself is overwritten and the result is ")".
		StringBuffer s = new StringBuffer(num * 2 + 3);
		s.append("(");
		for (int i = 0; i < num; i++) {
			s.append("?,");				
		}
		s.setCharAt(s.length() - 1, ')');
		return s.toString();
	}
	
	/**
	 * Set parameter to prepared statement
	 * @param stmt The java JDBC prepared statement
	 * @param stmtIdx Prepared statement index parameter
	 * @param value The object to be inserted in JDBC statement. Value is an instance of 
	 * String, Integer, Boolean, Long, AxxInteger, Double or Date.
	 * Default instance of String is used if value is an instance of neither of the above.
	 * @throws Exception
	 */
	private void setParameter(PreparedStatement stmt, int stmtIdx, Object value) throws Exception {
		// The order of the checks matters only for the listed types; anything else is bound as its
		// toString(). A null value throws NullPointerException in the last branch.
		if (value instanceof String) {	
			stmt.setString(stmtIdx, value.toString());
		} else if (value instanceof Integer) {
			stmt.setInt(stmtIdx, ((Number)value).intValue());
		} else if (value instanceof Boolean) {
			stmt.setBoolean(stmtIdx, ((Boolean)value).booleanValue());
		} else if (value instanceof Long) {
			stmt.setLong(stmtIdx, ((Number)value).longValue());
		} else if (value instanceof AxxInteger) {
			stmt.setLong(stmtIdx, ((AxxInteger)value).longValue());
		} else if (value instanceof Double) {
			stmt.setDouble(stmtIdx, ((Number)value).doubleValue());
		} else if (value instanceof Date) {
			// java.util.Date is converted to java.sql.Date; HSQL DATE keeps only the date part.
			stmt.setDate(stmtIdx, new java.sql.Date(((Date)value).getTime()));
		} else {
			stmt.setString(stmtIdx, value.toString());
		}		
	}

	/**
	 * Load detailed table - Load the configured table and insert its values to
	 * the in-memory database table
	 * @param table The configured table used to load data
	 * @param sessionTableName The HSQL in-memory session table
	 * @throws Exception
	 */
	private void loadDetailedTable(Table table, String sessionTableName) 
				throws Exception {
		
		synchronized(table) {
			PreparedStatement stmt = null;
			try {
				// load fills the shared Table for this connection's rid, so it runs under the same
				// lock as the reads that follow.
				table.load(new MOID(null, "eqroot", rid));

				int rows = table.rows();			
				int cols = table.columns();
				// One parameter per column, in the same order as the columns created by
				// createDetailedTable.
				stmt = con.prepareStatement("INSERT INTO " + sessionTableName + " VALUES " + createQuestionMarks(cols));

				for (int i = 0; i < rows; i++) {					
					for (int j = 0; j < cols; j++) {
						int stmtIdx = j + 1;
						Object value = table.getValue(i, j); 
						
						value = transformValue(value);
						
						if (value instanceof Exception) {
							/*
							 * Insert -999999 if the returned object is an exception
							 * and the expected type is Integer or Long.
							 */
							String expectedValueType = table.getType(j);
							if ((expectedValueType != null) && 
									(expectedValueType.equals("java.lang.Integer") ||
											expectedValueType.equals("java.lang.Long"))) {
								// Placeholder used when a numeric column failed to read. Long
								// columns also receive an Integer, which is bound with setInt.
								setParameter(stmt, stmtIdx, new Integer(-999999));
							} else {
								/*
								 * Otherwise insert the exception text.
								 */
								setParameter(stmt, stmtIdx, value.toString());
							}
						} else if (value instanceof String) {
							String str = (String) value;
							if (str.equals("")) {
								/*
								 * Empty string (null values are transformed to "")
								 * Insert -1 if the expected type is Integer.
								 */
								String expectedValueType = table.getType(j);
								if ((expectedValueType != null) && (expectedValueType.equals("java.lang.Integer"))) {
									// An empty or null value in an Integer column becomes -1; other
									// numeric and bit columns receive NULL.
									setParameter(stmt, stmtIdx, new Integer(-1));									
								} else if ("java.lang.Long".equals(expectedValueType) ||
										"no.dravivio.common.val.AxxInteger".equals(expectedValueType)) {
									stmt.setNull(stmtIdx, Types.BIGINT);
								} else if ("java.lang.Double".equals(expectedValueType)) {
									stmt.setNull(stmtIdx, Types.DOUBLE);
								} else if ("java.lang.Boolean".equals(expectedValueType)) {
									stmt.setNull(stmtIdx, Types.BIT);
								}	else {
									setParameter(stmt, stmtIdx, value);
								}
							} else {
								// All other strings are as is 
								setParameter(stmt, stmtIdx, value);
							}
							
						} else {
							setParameter(stmt, stmtIdx, value);
						}											
					}
					
					stmt.executeUpdate();								
				}			
			} finally {
				// cleanUp runs even when load or insert fails; it happens before the statement is
				// closed.
				table.cleanUp();
				if (stmt != null) {
					stmt.close();
				}
			}
		}
	}
	
	/**
	 * Preprocess the statement
	 * Each table name in the query is replaced by a session table with a unique name,
	 * which is created and loaded in the in-memory HSQL database:
	 * Example: SELECT * FROM mgtheadend
	 * Add session id to -> mgtheadend_1 mgtheadend_2 mgtheadend_3
	 * @throws SQLException 
	 */
	private String preProcessStatement(String sqlStmt) throws SQLException {
		
		// Check special mgt tablename - do no processing on that 
		int idx = sqlStmt.indexOf("from mgt");
		// "from mgt" matches only this exact lower-case spacing and also matches any table whose
		// name starts with mgt. Such statements go to the database unchanged.
		if (idx != -1) {
			return sqlStmt;
		}		
		
		try {
			String tblNamesCsv = getTableString(sqlStmt);			
			
			// Values in lower case
			String[] tlbNames = tblNamesCsv.split(",");
			StringBuffer sessionTblNameStr = new StringBuffer();
			
			for (int i = 0; i < tlbNames.length; i++) {
				
				String tblName = tlbNames[i].trim();
				
				// Check if the table probably have table alias (Find space)
				int aliasIdx = tblName.indexOf(' ');
				String sessionTblName = null;				
				if (aliasIdx != -1) {
					String tblNameWithAlias = tblName;
					// Take the first part - the rest is tablename alias
					tblName = tblName.substring(0, aliasIdx);
					// Each reference gets a new id, so the same table listed twice is loaded twice
					// under different names. Example: "x a" becomes "x_7 a".
					sessionTblName = tblName + SESSION_TBL_DEL + getSessionId();
					String alias = tblNameWithAlias.substring(aliasIdx, tblNameWithAlias.length());
					sessionTblNameStr.append(sessionTblName + alias);
				} else {
					sessionTblName = tblName + SESSION_TBL_DEL + getSessionId();
					sessionTblNameStr.append(sessionTblName);
				}
				
				// Avoid comma after last element
				if (i < tlbNames.length - 1) {
					sessionTblNameStr.append(",");
				}

				// Because every name is new, this check is always true for names made in this
				// call; it only guards against reuse.
				if (!loadedTables.contains(sessionTblName)) {
					loadedTables.add(sessionTblName);
					createAndLoadTable(tblName, sessionTblName);
				}
			}						
			
			// tblNamesCsv is lower case; the table part is replaced by position, starting right
			// after FROM as in getTableString, so the case of the original statement does not matter.
			int tblIdx = sqlStmt.toLowerCase().indexOf("from") + 4;
			sqlStmt = sqlStmt.substring(0, tblIdx) + " " + sessionTblNameStr.toString() + " " + sqlStmt.substring(tblIdx + tblNamesCsv.length());
			
		} catch (Exception e) {
			SQLException ex = new SQLException(e.getMessage());
			ex.initCause(e);
			throw ex;
		}
		
		return sqlStmt;		
	}	
	
	/**
	 * @see java.sql.Connection#prepareStatement(String)
	 */
	public PreparedStatement prepareStatement(String sqlStmt) throws SQLException {
		long start = System.currentTimeMillis();

		// Session tables are created and loaded here, before the statement is prepared, so each
		// call repeats the data load.
		String sqlStmtTransformed = preProcessStatement(sqlStmt);		
		
		if (log.isDebugEnabled()) {
			long delta = System.currentTimeMillis() - start;
			log.debug("Orginal SQL statement: " + sqlStmt);
			log.debug("Session transformed SQL statement: " + sqlStmtTransformed);
			log.debug("Loading of table defined by statement '" + sqlStmt + "' done in " + delta + " ms");
		}
		
		return con.prepareStatement(sqlStmtTransformed);
	}			
	

	
	
	/*
	 * ---------------------------------------------------------------------------------------
	 * The methods below simply delegate the call to the inner connection (hsql in memory) 
	 * ---------------------------------------------------------------------------------------
	 */	
	
	public void clearWarnings() throws SQLException {
		con.clearWarnings();		
	}

	
	public void close() throws SQLException {			
		// Drop failures are ignored so that the remaining tables are still dropped and the
		// connection is always closed.
		Iterator iter = loadedTables.iterator();
		while (iter.hasNext()) {
			try {
				String tblName = (String) iter.next();
				Statement stmt = con.createStatement();
				stmt.executeUpdate("DROP TABLE " + tblName);
				stmt.close();
			} catch(Exception e) {				
			}
		}		
		
		con.close();		
		loadedTables.clear();
		// Any later call on this wrapper throws NullPointerException.
		con = null;
	}


	public void commit() throws SQLException {
		con.commit();		
	}


	public Statement createStatement() throws SQLException {
		return con.createStatement();
	}


	public Statement createStatement(int resultSetType, int resultSetConcurrency)
			throws SQLException {
		return con.createStatement(resultSetType, resultSetConcurrency);
	}


	public Statement createStatement(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		return con.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}


	/**
	 * equals and hashCode delegate to the inner connection, so this wrapper is not equal to itself
	 * unless the inner connection accepts it.
	 */
	public boolean equals(Object obj) {
		return con.equals(obj);
	}


	public boolean getAutoCommit() throws SQLException {		
		return con.getAutoCommit();
	}


	public String getCatalog() throws SQLException {
		return con.getCatalog();
	}


	public int getHoldability() throws SQLException {
		return con.getHoldability();
	}


	public DatabaseMetaData getMetaData() throws SQLException {		
		return con.getMetaData();
	}


	public int getTransactionIsolation() throws SQLException {
		return con.getTransactionIsolation();
	}


	public Map getTypeMap() throws SQLException {
		return con.getTypeMap();
	}


	public SQLWarning getWarnings() throws SQLException {
		return con.getWarnings();
	}


	public int hashCode() {
		return con.hashCode();
	}


	public boolean isClosed() throws SQLException {
		return con.isClosed();
	}


	public boolean isReadOnly() throws SQLException {
		return con.isReadOnly();
	}


	public String nativeSQL(String sql) throws SQLException {
		return con.nativeSQL(sql);
	}


	public CallableStatement prepareCall(String sql) throws SQLException {
		return con.prepareCall(sql);
	}


	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		return con.prepareCall(sql, resultSetType, resultSetConcurrency);
	}


	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		return con.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}


	/**
	 * Statements prepared through these overloads are not rewritten and see only tables that
	 * already exist.
	 */
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
			throws SQLException {
		return con.prepareStatement(sql, autoGeneratedKeys);
	}


	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		return con.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}


	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		return con.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}


	public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
			throws SQLException {
		return con.prepareStatement(sql, columnIndexes);
	}


	public PreparedStatement prepareStatement(String sql, String[] columnNames)
			throws SQLException {
		return con.prepareStatement(sql, columnNames);
	}


	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		con.releaseSavepoint(savepoint);
	}


	public void rollback() throws SQLException {
		con.rollback();
	}


	public void rollback(Savepoint savepoint) throws SQLException {
		con.rollback(savepoint);
	}


	public void setAutoCommit(boolean autoCommit) throws SQLException {
		con.setAutoCommit(autoCommit);
		
	}


	public void setCatalog(String catalog) throws SQLException {
		con.setCatalog(catalog);	
	}


	public void setHoldability(int holdability) throws SQLException {
		con.setHoldability(holdability);
		
	}


	public void setReadOnly(boolean readOnly) throws SQLException {
		con.setReadOnly(readOnly);
		
	}


	public Savepoint setSavepoint() throws SQLException {
		return con.setSavepoint();
	}


	public Savepoint setSavepoint(String name) throws SQLException {
		return con.setSavepoint(name);		
	}


	public void setTransactionIsolation(int level) throws SQLException {
		con.setTransactionIsolation(level);
	}


	public void setTypeMap(Map map) throws SQLException {
		con.setTypeMap(map);
	}


	public String toString() {
		return con.toString();
	}


	public RID getRid() {
		return rid;
	}
	
}
