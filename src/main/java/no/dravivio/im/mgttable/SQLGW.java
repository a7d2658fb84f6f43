/*
 * Serves as a management object that, on the first connection request, registers the HSQLDB
 * driver, opens one connection kept in aliveCon, creates a one-row mgt table holding the release
 * string, and loads table definitions. Definitions come from the ReportConfig container, and every
 * reload replaces them as a whole with an unmodifiable map. generateTableDump writes a timestamp
 * header to a file. For each query it then appends the query text, a line of column labels and
 * every row, or appends an error line if the query fails.
 */
package no.dravivio.im.mgttable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.build.Release;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.DatabaseException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;

/**
 * SQL Gateway for report generation using input SQL queries.
 * HSQL in-memory database support is achieved by storing configured values per resources
 */
public class SQLGW extends DefaultMo implements SQLGWMBean {
	
	private static final long serialVersionUID = -5386528081693248949L;
	private static Logger log = Logger.getLogger();
	private Connection aliveCon = null;
	private boolean isInMemoryDatabaseInitialized = false;	
	/**
	 * Never mutated in place: loadTableDefinitions assigns a new map each time, and after a load
	 * the field holds an unmodifiable view.
	 */
	private Map tables = null;
	
	private static final String[] CONFIG_FILES = new String[] {
		"ReportConfig"
	};		
		
	/**
	 * Load external tables specified in CONFIG_FILES
	 * @return The Map of table configuration files
	 */
	private static Map loadExternalTables() {
		Map tables = new HashMap();
		try {
			ConfigManager cm = ConfigManager.Default.lookup();
			// When several config files define the same key, the one later in CONFIG_FILES wins,
			// because putAll overwrites earlier entries.
			for (int i = 0; i < CONFIG_FILES.length; i++) {
				String configFile = CONFIG_FILES[i];
				ConfigContainer cc = (ConfigContainerImpl) cm.getContainer("mgttableview", configFile, true);
				if (cc != null) {
					Map t = (Map) cc.get("ConfigMap");
					tables.putAll(t);
				} else {
					log.error("Table config " + configFile + " was not found");				
				}
			}
		} catch (Exception e) {
			// Any failure ends the loop, so config files after the failing one are skipped, while
			// entries merged so far are still returned.
			log.error("Exception during loading of table data", e);
		}
		
		return tables;
	}

	/**
	 * Load table only available to SQL interface
	 */
	private Map loadInternalTables() {		
		return new HashMap();
	}

	
	private void initInMemoryDatabase() {
		try {
			//  Register the JDBC driver for HSQLDB			
			Class.forName("org.hsqldb.jdbcDriver");
			aliveCon = getHSQLConnection();
			
			Statement stmt = aliveCon.createStatement();
			// If this statement fails, for example because the table already exists, the exception
			// is logged and the release row is not inserted.
			stmt.executeUpdate("CREATE TABLE mgt (Release VARCHAR)");
			stmt.close();
			stmt = aliveCon.createStatement();
			stmt.executeUpdate("INSERT INTO mgt (Release) VALUES ('" + Release.getRelease() + "')");
			stmt.close();			
		} catch (Exception e) {
			log.error("SQL could not be initialized properly. Verify that HSQL driver is installed", e);			
		}
		
		// Runs whether or not the database setup above succeeded, so table definitions are loaded
		// in either case.
		loadTableDefinitions();
	}
	
	private Connection getHSQLConnection() throws SQLException {
		return DriverManager.getConnection("jdbc:hsqldb:.", "sa", "");
	}	
	
	private ManagementServer getManagementServer() {
		ServiceLocator locator = ServiceLocator.getInstance();
		ManagementServer mgtSrv = (ManagementServer)
				locator.lookup("BSManagementServer", true);
		
		return mgtSrv;
	}

	/**
	 * @see no.dravivio.im.mgttable.SQLGWMBean#getConnection(no.dravivio.mgt.RID)
	 */
	public Connection getConnection(RID rid) throws SystemException {
		// The lock on this makes concurrent first callers run initialization only once.
		// initInMemoryDatabase catches its own exceptions, so the flag becomes true after a single
		// attempt.
		synchronized(this) {
			if (!isInMemoryDatabaseInitialized) {
				initInMemoryDatabase();
				isInMemoryDatabaseInitialized = true;
			}
		}
		
		// Load tables on request only for debug
		if (log.isDebugEnabled()) {
			// With debug logging on, definitions are reloaded on every call rather than only at
			// initialization.
			loadTableDefinitions();
		}

		Connection con = null;
		con = null;
		return con;
	}

	/**
	 * Load table definitions
	 */
	private synchronized void loadTableDefinitions() {
		tables = new HashMap();
		// Internal definitions are added after external ones, so on a key clash the internal entry
		// replaces the external one.
		tables.putAll(loadExternalTables());
		tables.putAll(loadInternalTables());		
		
	 	tables = Collections.unmodifiableMap(tables);
	}

	/**
	 * Dump table information from input SQL queries
	 * @param sqlQueries The SQL queries to dump
	 * @param rid The used resource identity
	 * @param file The table report text file output
	 * @throws SystemException Query or other processing failed 
	 */

	public void generateTableDump(List sqlQueries, RID rid, String file) 
			throws SystemException {
		
		Connection con = null;
		String query = "";
		File f = new File(file);
		try {
			// Always reload table definitions
			loadTableDefinitions();
			BufferedWriter out = new BufferedWriter(new FileWriter(f));
			// The file is opened without append here, so any earlier content is truncated; every
			// later write reopens it in append mode after this header.
			out.write("Generated : " + new Date().toLocaleString() + "\n");
			out.close();
			con = getConnection(rid);			
			Iterator iter = sqlQueries.iterator();
			while (iter.hasNext()) {
				query = (String) iter.next();
				if (log.isDebugEnabled()) {
					log.debug("Dump query : " + query);
				}
				PreparedStatement s = con.prepareStatement(query);
				ResultSet rs = s.executeQuery();
		        writeToFile(query, rs, f);
			}			
		} catch (IOException e) {
			String msg = "Table dump failed for query : " + query;
			// The error line is appended after whatever earlier queries wrote. query holds the
			// query current at the failure, or its initial value if the failure came before the
			// first query.
			generateErrorMessage(msg, f);			
			throw new ApplicationException(msg, e);
		} catch (SQLException e) {
			String msg = "Table dump failed for query : " + query;
			generateErrorMessage(msg, f);
			throw new DatabaseException(msg, e);
		} finally {
			if (con != null) {
				try {
					// Close errors are ignored so that they do not replace an exception already
					// thrown from the try block.
					con.close();	
				} catch (SQLException e) {					
				}				
			}			
		}
	}
	
	private void generateErrorMessage(String msg, File f) {
		try {
			// Errors while writing the message are swallowed so that the caller still throws its
			// own exception.
			BufferedWriter out = new BufferedWriter(new FileWriter(f, true));			
			out.write("\n" + msg);
			out.close();
		} catch (Exception e) {			
		}
	}
	
	private void writeToFile(String query, ResultSet rs, File file) throws IOException, SQLException {
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter(file, true));
			out.write("\nQuery  : " + query);
            ResultSetMetaData rsmd = rs.getMetaData();
            
            // Get table description
            
            int numberOfColumns = rsmd.getColumnCount();
            if (numberOfColumns > 0) {
            	// Only the table name of the first column labels the section, so a join shows a
            	// single name.
            	String tableName = rsmd.getTableName(1);
            	out.write("\n-------------------------  " + tableName + 
            			"  " + "--------------------------------------------\n");
            }
            for (int i = 1; i <= numberOfColumns; i++) {
                String name = rsmd.getColumnLabel(i);
                out.write(name + " | "); 
            }
            out.write("\n-----------------------------------------------------------------------------------------\n");
            while(rs.next()) {
                for (int i = 1; i <= numberOfColumns; i++) {
                    Object value = rs.getObject(i);
                    // String.valueOf turns an SQL NULL into the text null instead of throwing.
                    out.write(String.valueOf(value) + " | ");                    
                }
                out.write("\n");
            }
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
