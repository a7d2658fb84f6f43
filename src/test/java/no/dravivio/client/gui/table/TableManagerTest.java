package no.dravivio.client.gui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.TableColumnModel;

import no.dravivio.client.ClientServices;

import org.junit.Test;

/**
 * Table settings of a window (as ContentTable and the validate window keep them): with none
 * stored the default columns show in their order; the order, widths and hidden columns the user
 * left are stored in the user's configuration and read back by the next client.
 */
public class TableManagerTest {

  /**
   * Four columns in model order: Name, Slot, State, Type.
   */
  private static AxxTable table() {
    AxxTableModel model = new AxxTableModel();
    Map<String, Object> row = new LinkedHashMap<String, Object>();
    row.put("Name", "c1");
    row.put("Slot", Integer.valueOf(1));
    row.put("State", "up");
    row.put("Type", "card");
    model.add(row);
    AxxTable table = new AxxTable();
    table.setModel(model);
    return table;
  }

  private static String columns(AxxTable table) {
    StringBuilder sb = new StringBuilder();
    TableColumnModel cm = table.getColumnModel();
    for (int i = 0; i < cm.getColumnCount(); i++) {
      sb.append(cm.getColumn(i).getIdentifier()).append(':').append(cm.getColumn(i).getPreferredWidth()).append(' ');
    }
    return sb.toString().trim();
  }

  @Test(timeout = 30000)
  public void settingsStoredAndReadBack() throws Exception {
    ClientServices.start();
    String id = "no.dravivio.test.CardWindow";
    AxxTable first = table();
    TableManager.getInstance().readTableSettings(id, Arrays.asList("Slot", "Name"), first, true);
    // With no stored settings only the default columns show, in the given order, each 75 wide.
    assertEquals("Slot:75 Name:75", columns(first));

    AxxTable shown = table();
    // Moving column 2 to the front gives State, Name, Slot, Type.
    shown.getColumnModel().moveColumn(2, 0);
    // Column 1 is now Name. Its width is read back later as the preferred width.
    shown.getColumnModel().getColumn(1).setWidth(120);
    ((AxxTableColumnModel) shown.getColumnModel()).setVisible("Type", false);
    TableManager.getInstance().storeTableSettings(id, shown, true);

    // A fresh manager reading the stored configuration, as the next client would.
    TableManager.create();
    TableManager.getInstance().readConfig();
    AxxTable next = table();
    TableManager.getInstance().readTableSettings(id, Arrays.asList("Slot", "Name"), next, true);
    // The stored order, with the hidden Type left out of the count, and Name still 120.
    assertEquals("State:75 Name:120 Slot:75", columns(next));
    assertFalse(((AxxTableColumnModel) next.getColumnModel()).isVisible("Type"));
  }
}
