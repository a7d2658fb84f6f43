package no.dravivio.client.appl.xc.bc;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;

/**
 * Table model for the legs of a broadcast connection.
 * Operation codes: 1 = create, 2 = delete, 3 = modify.
 */
public class LegTableModel extends AxxTableModel {
  /**
   * Upper bound on rows in the model; addTemporaryRow refuses to add a row once the count reaches
   * this value.
   */
  public static final int MAX_LEGS = 32;

  /**
   * Operation each existing row held before it was marked deleted, keyed by the row itself.
   */
  private final Map previousOperations = new IdentityHashMap();
  
  /**
   * default constructor.
   *
   */
  public LegTableModel() {
    // A null row skips loading, so this model starts empty.
    this(null);
  }

  /**
   * Loads the "Legs" list of the given row; if the row has none, an empty list is stored back into
   * it so later reads find one.
   */
  public LegTableModel(Map row) {
    if (row != null) {
      ArrayList legValues = (ArrayList)row.get("Legs");
      if (legValues != null) {
        // Monitoring is off while the existing legs are loaded, so they are not taken as user
        // additions.
        setMonitorAdd(false);
        for (int i = 0; i < legValues.size(); i++) {
          AttributeList attributes = (AttributeList)legValues.get(i);
          add(ConvUtil.toMap(attributes));
        }
        setMonitorAdd(true);
      }
      else {
        row.put("Legs", new ArrayList());
      }
    }
    
    setMonitorAdd(true);
  }

  /**
   * Adds the temporary rows with more column info.
   *
   * @return  - The map with the values of the new row
   *            Null if the maximum number of legs is reached.
   */
   public Map addTemporaryRow() {
     // With 32 rows present the row is refused, the user hears a beep and null is returned.
     if (getRowCount() < MAX_LEGS) {
       Map row = super.addTemporaryRow();
       int index = indexOf(row);
       // A new leg is always marked as create (1).
       setValueAt(new Integer(1), "Operation", index);
       return row;
     }
     else {
       Toolkit.getDefaultToolkit().beep();
       return null;
     }
   }

   /**
    * Marks the row at the given index as deleted or undeleted.
    *
    * @param   index    - the row index
    *          deleted  - true to mark the row as deleted
    */
   public void markRowAsDeleted(int index, boolean deleted) {
     // A row added in this session is only marked, with no delete operation, since it was never
     // created.
     if (isRowAdded(index)) {
       super.markRowAsDeleted(index, deleted);
     }
     else if (getRowCount() >= 2 && hasOneLeg()) {
       Map row = getRow(index);
       if (deleted) {
         if (!previousOperations.containsKey(row)) {
           previousOperations.put(row, row.get("Operation"));
         }
         row.put("Operation", new Integer(2));
       }
       else if (previousOperations.containsKey(row)) {
         row.put("Operation", previousOperations.remove(row));
       }
       super.markRowAsDeleted(index, deleted);
     }
   }
   
   /**
    * check if there is one or more legs available.
    *
    * @return  - true if there is one or more legs available|   
    *            false if all legs are operation=delete.
    */
   private boolean hasOneLeg() {
     Map[] rows = getRows();
     for (int i = 0; i < rows.length; i++) {
       // Every row must hold an Integer under "Operation", or this cast fails.
       if (((Integer)rows[i].get("Operation")).intValue() != 2) {
         return true;
       }
     }
     
     return false;
   }

  /**
   * Marks a cell in the table model as edited.
   *
   * @param   index  - the row index
   *          colId  - the column id
   *          value  - Object the new value in the cell
   */
  public void markRowAsEdited(int index, String colId, Object value) {
    super.markRowAsEdited(index, colId, value);
    Map map = getRow(index);
    Object oper = map.get("Operation");
    // A row marked create stays create; any other row with an Integer operation becomes modify
    // (3).
    if (oper instanceof Integer && ((Integer)oper).intValue() != 1) {
      map.put("Operation", new Integer(3));
    }
  }

  /**
   * Builds the change list: create and delete rows go out whole, modify rows go out as Id and
   * Operation plus only the edited attributes; rows with other operations are left out.
   */
  public ArrayList getEditedLegs() {
    ArrayList ret = new ArrayList();
    Map[] rows = getRows();
    Map map = getEditedRows();
    for (int i = 0; i < rows.length; i++) {
      Map row = rows[i];
      int oper = ((Integer)row.get("Operation")).intValue();
      if (oper == 1 || oper == 2) {
        ret.add(ConvUtil.toAttributeList(rows[i]));
      }
      else if (oper == 3) {
        // The edited values are looked up by the row map itself, so the row must not have been
        // replaced since it was edited.
        Map values = (Map)map.get(row);
        AttributeList rowAttributes = createList(rows[i]);
        Iterator iter = values.keySet().iterator();
        while(iter.hasNext()) {
          String attrName = (String)iter.next();
          Object attrValue = values.get(attrName);
          rowAttributes.add(new Attribute(attrName, attrValue));
        }
      
        ret.add(rowAttributes);
      }
    }
    
    return ret;
  }
  
  /**
   * Holds the keys a partial update needs: the leg id and its operation.
   */
  private AttributeList createList(Map row) {
    AttributeList ret = new AttributeList();
    ret.add(new Attribute("Id", row.get("Id")));  
    ret.add(new Attribute("Operation", row.get("Operation")));  

    return ret;
  }
  
  /**
   * Returns the first row whose Type has value 2, or null if none does; every row must hold an
   * AxxEnum under "Type".
   */
  public Map getContinue() {
    Map[] rows = getRows();
    for (int i = 0; i < rows.length; i++) {
      AxxEnum en = (AxxEnum)rows[i].get("Type");
      if (en.value() == 2) {
        return rows[i];
      }
    }

    return null;
  }
  
  /**
   * Same as getContinue but for Type value 3.
   */
  public Map getContinueProtection() {
    Map[] rows = getRows();
    for (int i = 0; i < rows.length; i++) {
      AxxEnum en = (AxxEnum)rows[i].get("Type");
      if (en.value() == 3) {
        return rows[i];
      }
    }
    
    return null;
  }
}
