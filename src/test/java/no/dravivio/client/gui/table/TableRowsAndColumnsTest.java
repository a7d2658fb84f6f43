/*
 * Exercises AxxTableModel with rows given as maps from column name to value. It covers a row
 * filter that hides rows and later restores them, per-row enabling of cells through the model's
 * rule listener, and the column count of an AxxTable built on a model. The helpers row and model
 * build rows with Name and Type and, where given, a Secret value.
 */
package no.dravivio.client.gui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import no.dravivio.client.ClientServices;
import no.dravivio.client.util.Filter;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;

import org.junit.Test;

/**
 * Rows, columns and cell states of AxxTableModel and AxxTable: hidden values, rule-set cell
 * states and the columns a new table shows.
 */
public class TableRowsAndColumnsTest {

  private static Map<String, Object> row(String name, String type, String secret) {
    Map<String, Object> row = new LinkedHashMap<String, Object>();
    row.put("Name", name);
    row.put("Type", type);
    // A null secret leaves the key out entirely, so the rows built by model have only Name and
    // Type.
    if (secret != null) {
      row.put("Secret", secret);
    }
    return row;
  }

  private static AxxTableModel model() {
    AxxTableModel model = new AxxTableModel();
    model.add(row("c1", "card", null));
    model.add(row("c2", "port", null));
    return model;
  }

  @Test
  public void rowsRestoredAfterRowFilterKeepTheirHiddenValues() {
    AxxTableModel model = new AxxTableModel();
    // Only Name and Type are named in the filter; Secret is the value the test expects to survive
    // the filtering round trip.
    model.setFilter(new Filter(0, new Object[] {"Name", "Type"}));
    model.add(row("a", "card", "s1"));
    model.add(row("b", "port", "s2"));

    model.setRowFilterColumn("Name");
    // The expression "a" on column Name keeps one of the two rows, and the empty expression set
    // afterwards brings both back.
    model.setRowFilterExpression("a");
    model.filterRows();
    assertEquals(1, model.getRowCount());
    model.setRowFilterExpression("");
    model.filterRows();

    assertEquals(2, model.getRowCount());
    // The row is looked up by its Name rather than by position, because the order after restoring
    // is not asserted.
    assertEquals("s2", model.getRow(model.getRowIndex("Name", "b")).get("Secret"));
  }

  @Test
  public void ruleStateChangeByRowIndexDisablesAndEnablesTheCell() {
    AxxTableModel model = model();
    Map<String, PropertyConstraint> constraints = new HashMap<String, PropertyConstraint>();
    constraints.put("Name", new PropertyConstraint());
    model.setConstraints(constraints);
    int col = model.getColumnIndex("Name");

    // The event targets row index 1, the "c2" row, with the value FALSE, so only that row's Name
    // cell is disabled and row 0 keeps its state.
    model.ruleListener.propertyChange(new AttributeStateChangeEvent(Integer.valueOf(1), "Name", null, Boolean.FALSE));
    assertFalse(model.getPropertyConstraint(1, col).isEnabled());
    assertTrue(model.getPropertyConstraint(0, col).isEnabled());

    model.ruleListener.propertyChange(new AttributeStateChangeEvent(Integer.valueOf(1), "Name", null, Boolean.TRUE));
    assertTrue(model.getPropertyConstraint(1, col).isEnabled());
  }

  @Test
  public void tableBuiltWithModelShowsItsColumns() throws Exception {
    ClientServices.start();
    AxxTable table = new AxxTable(model());
    // Two columns are expected because every row of model() holds exactly Name and Type.
    assertEquals(2, table.getColumnCount());
  }
}
