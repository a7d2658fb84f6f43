/*
 * Reads an XML configuration of tables and their columns into the current config container, under
 * ConfigMap, as a map from table name to a map from resource type to Table. The handlers nest as
 * tables, table and column. The table handler creates a Table and stores it in the parse context
 * as curTbl, and the column handler adds each nested column to that table.
 */
package no.dravivio.im.mgttable;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigManagerImpl;
import no.dravivio.common.config.XmlConfigLoader;
import no.dravivio.common.xml.XmlContext;
import no.dravivio.common.xml.XmlTagHandler;
import no.dravivio.common.xml.XmlTagMapper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TableLoader extends XmlConfigLoader {
  public static final String CONFIG_MAP = "ConfigMap";

  private static final String TABLES = "tables";
  private static final String TABLE = "table";
  private static final String COLUMN = "column";

  private XmlTagMapper tablesMap = new XmlTagMapper();
  private XmlTagMapper tableMap = new XmlTagMapper();

  /**
   * Field initializers run before this body, so the handlers and mappers already exist when they
   * are linked and the parser is started with the top handler.
   */
  public TableLoader() {
    tablesMap.addHandler(tblHdl);
    tableMap.addHandler(colHdl);
    super.initParser(topHdl);
  }

  private XmlTagHandler topHdl = new XmlTagHandler(TABLES, tablesMap);
  
  private XmlTagHandler tblHdl = new XmlTagHandler(TABLE, tableMap) {

    public void startElement(Attributes atts, XmlContext context) throws SAXException {
      String name = atts.getValue("name");
      String loader = atts.getValue("loader");
      String clazz = atts.getValue("class");
      String resCsv = atts.getValue("resourceType");
      // A table with no resourceType attribute is filed under the single key "default".
      if (resCsv == null) {
        resCsv = "default";
      }
      String tblPath = atts.getValue("path");
      String[] res = resCsv.split(",");

      ConfigContainer cc = getCurrentContainer();
      // The map is created for the first table and reused for every later one in the same
      // container.
      Map configMap = (Map) cc.get(CONFIG_MAP);
      if (configMap == null) {
        configMap = new HashMap();
        addConfig(CONFIG_MAP, configMap);
      }

      // Tables with the same name share one resource map, so a later table replaces an earlier one
      // only for the resource types both list.
      Map resMap = (Map) configMap.get(name);
      if (resMap == null) {
        resMap = new HashMap();
        configMap.put(name, resMap);
      }

      Table tbl = null;
      // A loader attribute wins over class. A class must be a Table with a public constructor
      // taking the table name, and IMTable is used when neither attribute is given.
      if (loader != null) {
        tbl = new DynamicTransientTable(name, loader);
      } else if (clazz != null) {
        try {
          Class cls = Class.forName(clazz);
          Class[] argsClass = {String.class};
          Constructor constructor = cls.getConstructor(argsClass);
          Object[] intArgs = {name};
          tbl = (Table) constructor.newInstance(intArgs);
        } catch (Exception e) {
          log.error("Could not locate table implementation '" + clazz + "'", e);
        }
      } else {
        tbl = new IMTable(name);
      }

      tbl.setTablePath(tblPath);
      // Only the exact value "generic" changes the mode; anything else leaves MODE_DETAILED.
      String mode = atts.getValue("mode");
      if (mode != null && mode.equals("generic")) {
        tbl.setMode(Table.MODE_GENERIC);
      }

      // Types are trimmed, so resourceType="a, b" files the same table under "a" and "b".
      for (int i = 0; i < res.length; i++) {
        String resourceType = res[i];
        resourceType = resourceType.trim();
        resMap.put(resourceType, tbl);
      }

      // Column elements read after this point are added to the table stored here.
      context.set("curTbl", tbl);
    }

  }; // end table xmlhandler

  private XmlTagHandler colHdl = new XmlTagHandler(COLUMN) {

    public void startElement(Attributes atts, XmlContext context) throws SAXException {
      Table tbl = (Table) context.get("curTbl");
      String name = atts.getValue("name");
      String attrName = atts.getValue("attr");
      if (name == null || name.equals("")) {
        name = attrName;
      }
      String pathCsv = atts.getValue("path");
      String type = atts.getValue("type");
      String functionCls = atts.getValue("function");
      if (functionCls != null) {
        int idx = functionCls.indexOf(".");
        // A function name without a dot is taken as a class in the func package, e.g. "Dynamic"
        // becomes no.dravivio.im.mgttable.func.Dynamic.
        if (idx == -1) {
          functionCls = "no.dravivio.im.mgttable.func." + functionCls;
        }
      }
      String paramsCsv = atts.getValue("params");
      // Unlike resource types, path and param entries are not trimmed, and each array stays null
      // when its attribute is absent.
      String[] paths = null;
      if (pathCsv != null) {
        paths = pathCsv.split(",");
      }
      String[] params = null;
      if (paramsCsv != null) {
        params = paramsCsv.split(",");
      }
      
      tbl.addColumn(name, attrName, paths, functionCls, params, type);
    }
  }; // end column xmlhandler

  
  /**
   * Starts a config manager with empty properties and prints the ConfigMap held by the "Report"
   * container of "mgttableview".
   */
  public static void main(String args[]) {
    ConfigManager cm = new ConfigManagerImpl(new Properties());
    cm.startup();
    ConfigContainer cc = cm.getContainer("mgttableview", "Report", true);
    Map m = (Map) cc.get(CONFIG_MAP);
    System.out.println(m.toString());
    
  }
  
  

}
