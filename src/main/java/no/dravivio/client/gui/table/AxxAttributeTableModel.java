/*
 * Holds name/value Attribute rows in two columns, plus a hidden list of extra attributes and a
 * record of edited rows, and acts as the context provider for a business rule. setValueAt replaces
 * a row's Attribute with a new one, marks it edited, and re-runs the rule when the rule cares
 * about that attribute name. The rule reports back through a property change listener, which
 * writes derived values into matching rows. Visible and hidden attributes, apart from "Id", are
 * collected as the rule's input.
 */
package no.dravivio.client.gui.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IBusinessRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class AxxAttributeTableModel extends AbstractTableModel implements IAxxTableModel, IContextProvider {

  static final long serialVersionUID = -2383618453335400727L;
  protected final static int NAME = 0;
  protected final static int VALUE = 1;

  protected Vector data = new Vector();
  /**
   * These attributes are never shown as rows; they only reach the rule's input list.
   */
  protected Vector invisibleAttribute = new Vector();
  /**
   * Used as a set of Attribute objects: every put stores null, so only the keys matter.
   */
  protected HashMap editedRows = new HashMap();
  protected String[] columns = {"Name", "Values"};
  private IBusinessRule rule;
  /**
   * This is false only while the rule listener writes a value, so changes made by the rule are not
   * recorded as user edits.
   */
  private boolean monitorAdd = true;

  public AxxAttributeTableModel() {
  }

  public AxxAttributeTableModel(String nameColumnName, String valueColumnName) {
	 columns = new String[]{nameColumnName, valueColumnName};
  }

  public String getColumnName(int col) {
	 return columns[col];
  }

  public int getColumnCount() {
	 return columns.length;
  }

  public int getRowCount() {
	 return data.size();
  }

  public void add(Attribute attribute) {
	 data.add(attribute);
	 int size = data.size() - 1;
	 fireTableRowsInserted(size, size);
  }

  public void add(String name, Object value) {
	 add(new Attribute(name, value));
  }

  public void addInvisible(String name, Object value) {
	 invisibleAttribute.add(new Attribute(name, value));
  }
    
  /**
   * Clears all three collections and fires a full change first, then fires one insert event for
   * each added row.
   */
  public void addAttributes(ArrayList list) {
	 int num = list.size();
	 data.clear();
	 invisibleAttribute.clear();
	 editedRows.clear();
	 fireTableDataChanged();
	 for (int i = 0; i < num; i++) {
		add((Attribute) list.get(i));
	 }
  }

  /**
   * A bad row index or any other failure yields null, and any column other than NAME returns the
   * value.
   */
  public Object getValueAt(int row, int col) {
	 try {
		if (col == NAME) {
		  return ((Attribute) data.get(row)).getName();
		}
		else {
		  return ((Attribute) data.get(row)).getValue();
		}
	 }
	 catch (Throwable t) {
		return null;
	 }
  }

  public void setValueAt(Object value, int row, int column) {
	 Object prevValue = getValueAt(row, column);

	 // only act when the value actually changes
	 if ((value != null) && (data.size() > row) && (prevValue == null || (!prevValue.equals(value)))) {
		Attribute attribute = (Attribute) data.get(row);

      // The old Attribute is replaced by a new object, so its edited mark is carried over to the
      // new one. wasEdited keeps the mark even when the rule writes the value. If the rule writes
      // into a row the user had already edited, that row stays marked; if it writes into an
      // untouched row, the row is not marked.
      boolean wasEdited = editedRows.containsKey(attribute);
      editedRows.remove(attribute);
		data.set(row, attribute = new Attribute(attribute.getName(), value));

      if(monitorAdd || wasEdited) {
		  editedRows.put(attribute, null);
      }
		// The value has been set, so the business logic will be activated
		if (rule != null && rule.isValidAttribute(attribute.getName())) {
		  evaluateBusinessRule();
		}

		fireTableCellUpdated(row, column);
	 }
  }
  
  /**
   * Visible attributes are gathered first and hidden ones second, with any "Id" taken out as the
   * id. A hidden "Id" therefore overrides a visible one. The rule runs with this model as its
   * context only when its mandatory attributes are present, and any failure is logged and not
   * thrown.
   */
  public void evaluateBusinessRule() {
    if (rule != null) {
      try {
        int num = data.size();
        int invNum = invisibleAttribute.size();
        AttributeList list = new AttributeList();
        Object id = null;
        for (int i = 0; i < num; i++) {
          Attribute a = (Attribute) data.get(i);
          if (a.getName().equals("Id")) {
            id = a.getValue();
          }
          else {
            list.add((Attribute) data.get(i));
          }
        }
        if(invNum > 0) {
          for (int i = 0; i < invNum; i++) {
            Attribute a = (Attribute) invisibleAttribute.get(i);
            if (a.getName().equals("Id")) {
              id = a.getValue();
            }
            else {
              list.add((Attribute) invisibleAttribute.get(i));
            }
          }
        }
        if(rule.isMandatoryAttributesAvailable(list)) {
          rule.evaluate(id, list, this, null);
        }
        else {
          Logger.getLogger().debug("Mandatory attributes not available for rule " + rule.getDestinationAttributeName());
        }
      }
      catch (Throwable t) {
        Logger.getLogger().error("Unable to evaluate business rule", t);
      }
    }
  } 

  public boolean isCellEditable(int row, int col) {
	 return (col == VALUE);
  }

  public Class getColumnClass(int col) {
	 if (col == NAME) {
		return String.class;
	 }
	 return Object.class;
  }

  public void removeAll() {
	 data.clear();
	 invisibleAttribute.clear();
	 editedRows.clear();
	 fireTableDataChanged();
  }

  /**
   * The Name column value serves as the row id, which AxxAttRefCell uses as its constraint key.
   */
  public Object getRowId(int row) {
	 return getValueAt(row, NAME);
  }

  /**
	* Returns the rows edited since the marks were last cleared
	*
	* @return Map The edited rows
	*/
  public Map getEditedRows() {
	 // This is the model's own map, not a copy.
	 return editedRows;
  }

  /**
	* Has the row been edited since the marks were last cleared?
	*
	* @param row Row to check
	* @return <code>true</code> if this row has been edited, else <code>false</code>
	*/
  public boolean isRowEdited(int row) {
	 if (row >= 0 && row < data.size()) {
		return editedRows.containsKey(data.get(row));
	 }
	 return false;
  }

  public void clearMarkedRows() {
	 editedRows.clear();
	 fireTableDataChanged();
  }

  /**
   * This model tracks no added or deleted rows, so the methods from here down to isRowDeleted
   * report none.
   */
  public void markRowAsDeleted(int row, boolean deleted) {
  }

  public boolean hasDeletedRows() {
	 return false;
  }

  public Map getDeletedRows() {
	 return null;
  }

  public Map getAddedRows() {
	 return null;
  }

  public boolean hasChanges() {
	 return hasEditedRows();
  }

  public boolean hasEditedRows() {
	 return (editedRows.size() > 0);
  }

  public boolean hasAddedRows() {
	 return false;
  }

  public boolean isRowAdded(int row) {
	 return false;
  }

  public boolean isRowDeleted(int row) {
	 return false;
  }

  public IBusinessRule getBusinessRule() {
	 return rule;
  }

  /**
   * Each call registers the listener on the new rule.
   */
  public void setBusinessRule(IBusinessRule rule) {
	 this.rule = rule;
	 if (rule != null) {
		rule.addPropertyChangeListener(ruleListener);
	 }
  }

  private PropertyChangeListener ruleListener = new PropertyChangeListener() {
	 public void propertyChange(PropertyChangeEvent e) {
		String attr = e.getPropertyName();
		// Every row whose name matches the event's property name is updated. A value change is
		// written with monitorAdd off, and an edited-state change marks the row only while
		// monitorAdd is on.
		for (int i = 0; i < getRowCount(); i++) {
		  Object val = getValueAt(i, NAME);
		  if (val.equals(attr)) {
			 if (e instanceof AttributeValueChangeEvent) {
            monitorAdd = false;
				setValueAt(e.getNewValue(), i, VALUE);
            monitorAdd = true;
			 }
			 else if (e instanceof AttributeEditedStateChangeEvent) {
				if (i != -1) {
				  Attribute a = (Attribute) data.get(i);
              if(monitorAdd) {
				    editedRows.put(a, null);
              }
				}
				else {
				  Logger.getLogger().error("Unable to change edit-state for attribute '" + attr + "'");
				}
			 }
		  }
		}
	 }
  };

  /* (non-Javadoc)
  * @see no.dravivio.mgt.rule.inf.IContextProvider#getContexts()
  */
  public Object[] getContexts() {
	 // Only visible rows are searched, and the "Id" value must be a MOID for this cast.
	 MOID moid = (MOID) getValue(null, "Id");
	 return new Object[]{moid};
  }

  /* (non-Javadoc)
  * @see no.dravivio.mgt.rule.inf.IContextProvider#getValue(java.lang.Object, java.lang.String)
  */
  public Object getValue(Object context, String name) {
	 // The context is ignored here; the first visible row with a matching name wins, and null
	 // means there is no match.
	 int num = getRowCount();
	 for (int i = 0; i < num; i++) {
		Attribute a = (Attribute) data.get(i);
		if (a.getName().equals(name)) {
		  return a.getValue();
		}
	 }

	 return null;
  }

  /* (non-Javadoc)
  * @see no.dravivio.mgt.rule.inf.IContextProvider#getMOID(java.lang.Object)
  */
  public MOID getMOID(Object context) {
	 // The context object is taken to be the MOID itself.
	 return (MOID) context;
  }

}
