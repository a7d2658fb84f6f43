/*
 * Stores values as binary rows in the STORAGE table, keyed by NAME and TYPE with a unique index
 * over both. insertSql turns byte arrays, ISO-8859-1 strings and serialized objects into bytes and
 * hands them to updateBytes and insertBytes. Those two, like deleteSql, only touch BIN rows and
 * commit themselves when auto-commit is off. getSql reads the first row for a name, of any type,
 * back as bytes through readBytes. Ids come from createUniqueId, whose counter is one static field
 * shared by all instances.
 */
package no.dravivio.common.db.xmldb.rdbms.plugins;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.db.xmldb.rdbms.AbstractStorageBackend;
import no.dravivio.common.msg.DatabaseException;

import org.apache.commons.collections.FastArrayList;

/**
 * Default storage handler, keeping data as binary values in the STORAGE table.
 */
public class Default extends AbstractStorageBackend<Object> {

	public static final String ENCODING = "ISO-8859-1";

	public static final String TABLE_NAME = "STORAGE";
	public static final String NAME_COL = "NAME";
	/**
	 * Both the create statement and assertSchema use this length for the NAME column.
	 */
	public static final int NAME_LEN = 255;
	public static final String TYPE_COL = "TYPE";
	/**
	 * Three characters, matching the type codes XML and BIN.
	 */
	public static final int TYPE_LEN = 3;
	public static final String VALUE_COL = "VALUE";
	public static final String INDEX_NAME = "PK";

	/**
	 * Seeded with the time of class loading and raised by one for each id created by any instance.
	 */
	private static long nextUnique = System.currentTimeMillis();

	public static final String TYPE_XML = "XML";
	public static final String TYPE_BINARY = "BIN";

	public static final String STATEMENT_TABLE = 
		"CREATE TABLE STORAGE ( "
		+ NAME_COL + " CHAR("+NAME_LEN+"), "
		+ TYPE_COL + " CHAR("+TYPE_LEN+"), "
		+ VALUE_COL + " BLOB )"
	;

	/**
	 * With this index a name can hold at most one row per type, so at most one BIN row.
	 */
	public static final String STATEMENT_INDEX = "CREATE UNIQUE INDEX PK ON STORAGE("+NAME_COL+","+TYPE_COL+")";

	private Logger log = Logger.getLogger();

	protected void configure(Properties config) {
	}

	public void postConfigure(Properties config) {
	}

	public String[] getSupportedClasses() {
		String[] rc = {
				CLASS_OBJECT.getName(),
				CLASS_STRING.getName(),
				CLASS_BYTES.getName() 
		};
		return rc;
	}

	private static final Class CLASS_BYTES = byte[].class;
	private static final Class CLASS_OBJECT = Object.class;
	private static final Class CLASS_STRING = String.class;

	public static final String VERSION = "1.0";

	public String getVersionString() {
		return "Default plugin version " + VERSION;
	}

	/**
	 * Checks the underlying STORAGE table for column count, column types and column sizes.
	 * Mismatches are only logged.
	 * @return True if the table could be queried.
	 */
	public boolean assertSchema() throws SQLException {
		boolean rc = true;
		try {
			Connection con = getConnection();
			Statement stm = con.createStatement();
			String sql = "SELECT " 
				+ NAME_COL + ", "
				+ TYPE_COL + ", "
				+ VALUE_COL + " "
				+ "FROM " + TABLE_NAME;
			stm.execute(sql);
			ResultSet rs = stm.getResultSet();
			ResultSetMetaData metadata = rs.getMetaData();

			// The checks chain on rc. The NAME type is only checked when the column count and the
			// NAME length matched, and the TYPE length only when every earlier check passed. The
			// VALUE column may be BLOB or LONGVARBINARY, and a mismatch there never changes rc.
			final int colCount = metadata.getColumnCount();
			if (3 != colCount) {
				log.warn("Table " + TABLE_NAME + " has wrong column count - was " + colCount + ", expected 3");
				rc = false;
			}

			final int namePrecision = metadata.getColumnDisplaySize(1);
			if (NAME_LEN != namePrecision) {
				log.warn("Column " + TABLE_NAME + "." + NAME_COL + " has incorrect length - was " + namePrecision + ", expected " + NAME_LEN);
				rc = false;
			}
			if (rc) {
				final int nameType = metadata.getColumnType(1);
				if (Types.VARCHAR != nameType) {
					log.warn("Column " + TABLE_NAME + "." + NAME_COL + " has incorrect type");
					rc = false;
				}
			}

			final int typeType = metadata.getColumnType(2);
			if (Types.CHAR != typeType && Types.CHAR != typeType) {
				log.warn("Column " + TABLE_NAME + "." + TYPE_COL + " has incorrect type");
				rc = false;
			}
			if (rc) {
				final int typePrecision = metadata.getColumnDisplaySize(2);
				if (TYPE_LEN != typePrecision) {
					log.warn("Column " + TABLE_NAME + "." + TYPE_COL + " has incorrect length - was " + typePrecision + ", expected " + TYPE_LEN);
					rc = false;
				}
			}

			final int valueType = metadata.getColumnType(3);
			boolean isOK = (Types.BLOB == valueType || Types.LONGVARBINARY == valueType);
			if (!isOK) {
				log.warn("Column " + TABLE_NAME + "." + VALUE_COL + " has incorrect type");
			}

			rs.close();
			stm.close();
			rc = true;
		} catch (SQLException sqe) {
			// Probably the table does not exist...
			rc = false;
		}
		return rc;
	}

	/**
	 * Returns the statements to create the underlying tables if they were not found.
	 * @return Create statements
	 */
	protected String[] getCreateStatements() {
		// The table comes first because the index refers to it.
		String[] rc = { STATEMENT_TABLE, STATEMENT_INDEX };
		return rc;
	}

	/**
	 * Deletes a BLOB from the underlying storage with the given <code>id</code>.
	 * The <code>data</code> object has no significance.
	 */
	protected boolean deleteSql(String id, Object data) throws SQLException, IllegalArgumentException {
		// Only the BIN row for the id is deleted. execute returns false when the statement yields
		// an update count, and rc is true only when exactly one row went; a returned ResultSet is
		// logged and gives false.
		boolean rc = false;
		Connection con = getConnection();
		PreparedStatement stm = con.prepareStatement(
				"DELETE FROM " + TABLE_NAME 
				+ " WHERE " + NAME_COL + "=?" 
				+ " AND " + TYPE_COL + "='" + TYPE_BINARY + "'");
		stm.setString(1, id);
		boolean tmp = stm.execute();
		if (!tmp) {
			rc = 1 == stm.getUpdateCount();
		} else {
			log.warn("Delete statement returned ResultSet");
		}
		// The commit runs only when auto-commit is off, since otherwise the statement was
		// committed as it ran.
		if (!con.getAutoCommit()) {
			con.commit();
		}
		stm.close();
		return rc;
	}

	/**
	 * Sets a BLOB into the underlying storage with the given <code>id</code>.
	 * The data must be of type byte[], String or a Serializable object
	 */
	public boolean insertSql(String id, Object object, boolean overwrite) throws SQLException, IllegalArgumentException {
		boolean rc = false;

		// A null object fails here with a NullPointerException.
		Class clz = object.getClass();
		byte[] bytes = null;

		try {
			// The tests compare exact classes. A byte[] is stored as is and a String is encoded as
			// ISO-8859-1. Any other object falls to serialization, since every object is an Object
			// instance. An encoding or serialization failure is logged and leaves bytes null, so
			// the method returns false without touching the table.
			if (CLASS_BYTES.equals(clz)) {
				bytes = (byte[]) object;
			} else if (CLASS_STRING.equals(clz)) {
				bytes = ((String) object).getBytes(ENCODING);
			} else if (CLASS_OBJECT.isInstance(object)) {
				bytes = objectToBytes(object);
			}
		} catch (UnsupportedEncodingException e) {
			log.error("Exception occurred", e);
		} catch (IOException e) {
			log.error("Exception occurred", e);
		}
		// An overwrite replaces the stored value in one UPDATE statement, so a failure keeps the
		// old value; an id not stored yet is inserted.
		if (null != bytes) {
			// With overwrite false the insert is tried directly. If the name already has a BIN
			// row, the unique index rejects it and the SQLException propagates.
			if (overwrite) {
				rc = updateBytes(id, bytes);
			}
			if (!rc) {
				rc = insertBytes(id, bytes);
			}
		}
		return rc;
	}

	private boolean updateBytes(String id, byte[] bytes) throws SQLException {
		Connection con = getConnection();
		PreparedStatement pst = con.prepareStatement(
				"UPDATE " + TABLE_NAME 
				+ " SET " + VALUE_COL + "=?" 
				+ " WHERE " + NAME_COL + "=?" 
				+ " AND " + TYPE_COL + "='" + TYPE_BINARY + "'");
		pst.setBytes(1, bytes);
		pst.setString(2, id);
		// True only for exactly one changed row. An id with no BIN row changes none, so insertSql
		// falls back to an insert.
		boolean rc = 1 == pst.executeUpdate();
		if (!con.getAutoCommit()) {
			con.commit();
		}
		pst.close();
		return rc;
	}

	private boolean insertBytes(String id, byte[] bytes) throws SQLException {
		boolean rc = false;
		Connection con = getConnection();
		// TYPE is written as the literal BIN, so no row of another type is ever created here.
		String sql = "INSERT INTO " + TABLE_NAME 
			+ "( " + NAME_COL 
			+ "," + TYPE_COL
			+ "," + VALUE_COL
			+ ") VALUES ( " 
			+ "?"
			+ ", '" + TYPE_BINARY
			+ "', ? )";
		PreparedStatement pst = con.prepareStatement(sql);
		pst.setString(1, id);
		pst.setBytes(2, bytes);
		// execute returns false for an update count, which must then be 1; a ResultSet result
		// counts as failure.
		rc = pst.execute();
		if (!rc) {
			rc = 1 == pst.getUpdateCount();
		} else {
			rc = false;
		}
		if (!con.getAutoCommit()) {
			con.commit();
		}
		pst.close();
		return rc;
	}

	/**
	 * Executes the statement and returns its ResultSet; the statement closes when the ResultSet
	 * is closed, or at once when there is none or the statement fails.
	 * @param sql Query statement
	 * @return ResultSet, or null if the statement produced none
	 */
	public ResultSet doQuery(String sql) throws SQLException, IllegalArgumentException {
		ResultSet rc = null;
		Connection c = getConnection();
		Statement st = c.createStatement();
		try {
			// With closeOnCompletion the caller only closes the ResultSet. The finally block
			// closes the statement when no ResultSet came back, including when execute throws.
			st.closeOnCompletion();
			st.execute(sql);
			rc = st.getResultSet();
		} finally {
			if (rc == null) {
				st.close();
			}
		}
		return rc;
	}

	/**
	 * The unique id consists of the name of the default plugin, with the current millis and a counter
	 * that is incremented statically.
	 */
	public String createUniqueId() throws SQLException {
		// For a backend named main with nextUnique at 1000, the id is Default[main]-<current
		// millis>-1001, and the next call ends in 1002.
		StringBuffer rc = new StringBuffer();
		rc.append("Default[");
		rc.append(getName());
		rc.append("]-");
		rc.append(System.currentTimeMillis());
		rc.append("-");
		rc.append(++nextUnique);
		return rc.toString();
	}

	public int getResourceCount() throws SQLException {
		// Counts every row of any type. COUNT(*) yields a single row, so next is called once.
		int rc = -1;
		Connection con = getConnection();
		Statement stm = con.createStatement();
		String sql = "SELECT COUNT(*) FROM " + TABLE_NAME;
		stm.execute(sql);
		ResultSet rs = stm.getResultSet();
		rs.next();
		rc = rs.getInt(1);
		rs.close();
		stm.close();
		return rc;
	}

	public String[] getResourceList() throws SQLException {
		// Lists the names of rows of every type; with no rows the empty array made here is
		// returned.
		String[] rc = new String[0];
		Connection con = getConnection();
		Statement stm = con.createStatement();
		String sql = "SELECT " + NAME_COL + " FROM " + TABLE_NAME;
		stm.execute(sql);
		ResultSet rs = stm.getResultSet();
		ArrayList names = new ArrayList();
		while (rs.next()) {
			String s = rs.getString(1);
			names.add(s);
		}
		rs.close();
		stm.close();
		if (0 < names.size()) {
			rc = new String[names.size()];
			names.toArray(rc);
		}
		return rc;
	}

	/**
	 * Gets the binary data from underlying storage as a byte[]
	 */
	public Object getSql(String id) throws SQLException, IOException, DatabaseException {
		byte[] bytes = null;
		// The query does not filter on TYPE, and only the first matching row is read; with no row
		// the result is null. The statement is taken from the ResultSet so that it can be closed
		// after the ResultSet.
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + NAME_COL + " = ?";
		PreparedStatement pst = getConnection().prepareStatement(query);
		pst.setString(1, id);
		ResultSet rs = pst.executeQuery();
		if (rs.next()) {
			InputStream is = rs.getBinaryStream(VALUE_COL);
			bytes = readBytes(is);
		}
		Statement stm = rs.getStatement();
		rs.close();
		if (null != stm) {
			stm.close();
		}
		return bytes;
	}

	private byte[] readBytes(final InputStream is) throws IOException {
		// Each chunk is copied out because buf is reused by the next read, and the chunks are
		// joined once the total is known. Reads of 1024, 1024 and 452 bytes give a total of 2500,
		// copied to offsets 0, 1024 and 2048. The loop ends only when read returns -1.
		ArrayList list = new FastArrayList();
		int total = 0;
		byte[] rc = null;
		byte[] buf = new byte[1024];
		int check = 0;
		do {
			check = is.read(buf);
			if (-1 < check) {
				byte[] _buf = new byte[check];
				System.arraycopy(buf, 0, _buf, 0, check);
				total += check;
				list.add(_buf);
			}
		} while (-1 < check);
		rc = new byte[total];
		Iterator it = list.iterator();
		int current = 0;
		while (it.hasNext()) {
			byte[] _buf = (byte[]) it.next();
			System.arraycopy(_buf, 0, rc, current, _buf.length);
			current += _buf.length;
		}
		return rc;
	}

	private String readXml(Reader reader) throws IOException {
		StringBuffer rc = new StringBuffer();
		char[] buf = new char[1024];
		int check = 0;
		do {
			check = reader.read(buf);
			if (-1 < check) {
				char[] _buf = new char[check];
				System.arraycopy(buf, 0, _buf, 0, check);
				String s = new String(buf);
				rc.append(s);
			}
		} while (-1 < check);
		return rc.toString();
	}

	public Object createObject(Map map) throws IllegalArgumentException {
		Object rc = null;
		// Only maps holding a COUNT(*) key are handled, and its value must be an Integer, which is
		// returned as is. Any other map throws UnsupportedOperationException.
		if (map.containsKey("COUNT(*)")) {
			Object o = map.get("COUNT(*)");
			if (o instanceof Integer) {
				rc = o;
			} else {
				throw new IllegalArgumentException("Result of COUNT(*) *MUST* be Integer, not " + o.getClass().getName());
			}
		} else {
			throw new UnsupportedOperationException();
		}
		return rc;
	}

	/**
	 * Serializes a general Object instance to a byte[]
	 */
	private static byte[] objectToBytes(Object item) throws IOException {
		// The item must be Serializable. Otherwise writeObject throws NotSerializableException, an
		// IOException that insertSql logs before returning false.
		byte[] rc = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The ObjectOutputStream is flushed before toByteArray is called.
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(item);
		oos.flush();
		rc = baos.toByteArray();
		return rc;
	}
}
