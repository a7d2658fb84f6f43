/*
 * Holds one plugin's SQL statements, grouped under a key made of the vendor and the statement name
 * joined with no separator. PluginConfigLoader fills it and PluginConfigContainer reads it.
 */
package no.dravivio.common.db.xmldb.rdbms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginConfig {

        private String name = null;

        private Map vendorStmtNameMap = new HashMap();

        public PluginConfig(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void add(String vendor, String stmtName, String stmt) {
            // add("oracle", "create", s) stores s under "oraclecreate". Repeated adds under one
            // key keep every statement in insertion order.
            List stmtList = (List) vendorStmtNameMap.get(vendor+stmtName);
            if (stmtList == null) {
                stmtList = new ArrayList();
                vendorStmtNameMap.put(vendor+stmtName, stmtList);
            }
            stmtList.add(stmt);

        }

        public String[] getStatements(String vendor, String statementName) {
            String[] stmts = null;

            List stmtList = (List) vendorStmtNameMap.get(vendor+statementName);

            if (stmtList == null) {
                // Fallback to the vendor-less key. For "mysql" and "create", "mysqlcreate" is
                // tried first, then "create", which holds statements added with an empty vendor.
                // If neither key exists, the method returns null.
                stmtList = (List) vendorStmtNameMap.get(statementName);
            }

            if (stmtList != null) {
                stmts = new String[stmtList.size()];
                stmts = (String[]) stmtList.toArray(stmts);
            }
            return stmts;
        }

    }
