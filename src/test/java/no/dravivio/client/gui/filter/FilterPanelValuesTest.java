package no.dravivio.client.gui.filter;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

import javax.swing.JLabel;

import no.dravivio.client.ClientServices;
import no.dravivio.client.gui.table.AxxTable;

import org.junit.Test;

/**
 * The notification filter window's table (NotificationFilterWindow listens to its rows): new
 * values replace the rows shown, as a new or another selected filter does.
 */
public class FilterPanelValuesTest {

  @Test
  public void newValuesReplaceTheRows() throws Exception {
    ClientServices.start();
    TableFilterPanel panel = new TableFilterPanel();
    // A row listener as NotificationFilterWindow adds; its methods do nothing here.
    panel.addFilterRowListener(new FilterRowListener() {
      public void rowSelected(String rowId) {
      }

      public void rowEdited(String rowId) {
      }
    });
    TreeMap<String, Object> first = new TreeMap<String, Object>();
    first.put("NE", "");
    first.put("Severity", "");
    panel.setValues(first);
    TreeMap<String, Object> second = new TreeMap<String, Object>();
    second.put("Source", "");
    // The second map replaces the first. Neither NE nor Severity may remain.
    panel.setValues(second);
    assertEquals(Arrays.asList("Source"), new ArrayList<Object>(panel.getValues().keySet()));
  }

  /** The table shows a row's value list by its terms (the renderer takes the row's id from the model). */
  @Test
  public void aRowsValueListIsShownByItsTerms() throws Exception {
    ClientServices.start();
    TableFilterPanel panel = new TableFilterPanel();
    TreeMap<String, Object> values = new TreeMap<String, Object>();
    // A value list of terms: the number 3, the word OR and the number 5.
    values.put("Severity", new ArrayList<Object>(Arrays.asList(3, "OR", 5)));
    panel.setValues(values);
    AxxTable table = find(panel);
    // Column 1 of row 0 is where the row's value list shows. The renderer joins its terms with
    // spaces.
    Component cell = table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
    assertEquals("3 OR 5", ((JLabel) cell).getText());
  }

  /**
   * Depth first. Returns the first AxxTable found, or null.
   */
  private static AxxTable find(Container c) {
    for (Component child : c.getComponents()) {
      AxxTable t = child instanceof AxxTable ? (AxxTable) child : child instanceof Container ? find((Container) child) : null;
      if (t != null) {
        return t;
      }
    }
    return null;
  }
}
