/*
 * Abstract base for a named table that holds a display mode, a path string and empty load and
 * cleanUp hooks; each subclass supplies column names and types, cell values, row and column
 * counts, and how a column is added.
 */
package no.dravivio.im.mgttable;

import no.dravivio.common.ICleanUp;
import no.dravivio.mgt.MOID;

public abstract class Table implements ICleanUp {
  public static final int MODE_DETAILED = 0;
  public static final int MODE_GENERIC = 1;
  
  /**
   * Starts as MODE_DETAILED; setMode stores any int without checking it against the two constants.
   */
  private int mode = MODE_DETAILED;
  private String name = null;
  private String tblPath = null;
  
  public Table(String name) {
    this.name = name;
  }
  
  public String getTableName() {
    return name;
  }
  
  public int getMode() {
    return mode;
  }
  
  /**
   * Can be one of MODE_DETAILED or MODE_GENERIC
   */
  public void setMode(int mode) {
    this.mode = mode;
  }
  
  public String toString() {
    return "Table[name=" + name + "]";
  }

  public void setTablePath(String tblPath) {
    this.tblPath = tblPath;
  }
  
  public String getTablePath() {
    return tblPath;
  }
  
  public void load(MOID source) {
    
  }

  public void cleanUp() {
    
  }
  
  public abstract String getName(int colIndex);
  public abstract String getType(int colIndex);
  public abstract Object getValue(int row, int col);  
  public abstract int columns();
  public abstract int rows();
  
  /**
   * TableLoader calls this once per column element, with paths and params already split on commas;
   * any argument may be null.
   */
  public abstract void addColumn(String name, String attrName, String[] paths, String functionCls, String[] params, String type);
}
