package no.dravivio.client.gui.filter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

import no.dravivio.client.ClientServices;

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
    panel.setValues(second);
    assertEquals(Arrays.asList("Source"), new ArrayList<Object>(panel.getValues().keySet()));
  }
}
