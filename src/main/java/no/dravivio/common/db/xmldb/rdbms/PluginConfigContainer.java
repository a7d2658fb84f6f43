/*
 * Keeps PluginConfig objects in a synchronized map under the container entry "plugins", created on
 * the first add. Looks up SQL by plugin name, vendor and statement name.
 */
package no.dravivio.common.db.xmldb.rdbms;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.config.ConfigContainerImpl;

public class PluginConfigContainer extends ConfigContainerImpl {

	void addPluginConfig(PluginConfig config) {
		Map pluginMap = (Map) get("plugins");
		if (pluginMap==null) {
			pluginMap = Collections.synchronizedMap(new HashMap());
			add("plugins", pluginMap);
		}
		pluginMap.put(config.getName(), config);
	}

	public String[] getStatements(String pluginName, String vendor, String statementName) {
		String[] stmts = null;

		// With a null vendor the lookup key is just the statement name, so only vendor-less
		// statements match.
		if (vendor==null) vendor = "";

		Map pluginMap = (Map) get("plugins");
		PluginConfig plgCfg = (PluginConfig) pluginMap.get(pluginName);
		if (plgCfg != null) {
			stmts = plgCfg.getStatements(vendor, statementName);
		}
		if (stmts == null) {
			// An unknown plugin, or a statement name found under neither key, ends in this
			// exception instead of a null return.
			throw new RuntimeException("No SQL statements for plugin '"+pluginName+"', vendor '"+vendor+"' statement '"+statementName+"'");
		}
		return stmts;
	}

	public PreparedStatement getStatement(Connection con, String pluginName, String vendor, String statementName) throws SQLException {
		String[] stmts = getStatements(pluginName, vendor, statementName);
		// Only the first statement of the list is prepared on the given connection. The caller
		// owns the returned statement.
		PreparedStatement p = con.prepareStatement(stmts[0]);
		return p;
	}
}
