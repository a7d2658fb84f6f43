package no.dravivio.client.appl.mgttree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.ClientServices;
import no.dravivio.client.appl.attributes.AttributesViewer;
import no.dravivio.client.appl.attributes.QueryEvent;
import no.dravivio.client.appl.attributes.SaveOperation;
import no.dravivio.client.gui.table.AxxAttributeTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.junit.Test;

/**
 * The attributes of one managed object in the attributes viewer ("Selected" mode): read through
 * the management provider into the attribute table model with the constraints of the class,
 * edited, and saved back the way SaveOperation does; an unchanged value is no edit, and a save
 * to an object that is gone fails. In "Children" mode a row added and deleted again before the
 * save is not deleted in the provider.
 */
public class ManagementProviderTest {

  /**
   * Index of the first row whose column 0 holds the name, or -1 when no row does.
   */
  private static int row(AxxAttributeTableModel model, String name) {
    for (int i = 0; i < model.getRowCount(); i++) {
      if (name.equals(model.getValueAt(i, 0))) {
        return i;
      }
    }
    return -1;
  }

  /** The edited attributes as SaveOperation collects them. */
  private static Map<String, Object> edited(AxxAttributeTableModel model) {
    // Keys of getEditedRows are the edited Attributes; only their name and value are sent, and of
    // two attributes with one name the later wins.
    Map<String, Object> attributes = new HashMap<String, Object>();
    for (Iterator<?> i = model.getEditedRows().keySet().iterator(); i.hasNext();) {
      Attribute a = (Attribute) i.next();
      attributes.put(a.getName(), a.getValue());
    }
    return attributes;
  }

  @Test(timeout = 30000)
  public void attributesReadEditedAndSaved() throws Exception {
    ManagementServer server = ClientServices.start();
    MOID card = server.create(new MOID("ct.Card", "v1", ClientServices.resource.getRID()), null, null);
    ManagementProvider provider = new ManagementProvider();
    String query = card.toString();

    // Constraints come from the class: Name is editable, Slot is not.
    Map<?, ?> constraints = provider.getConstraints(query);
    Map<?, ?> values = provider.getAttributes(query, false);
    assertTrue(((PropertyConstraint) constraints.get("Name")).isEditable());
    assertFalse(((PropertyConstraint) constraints.get("Slot")).isEditable());
    assertEquals("Card", values.get("MOC"));
    AxxAttributeTableModel model = new AxxAttributeTableModel();
    // Row order follows the map's iteration, so rows are always looked up by name through row(),
    // never by a fixed index.
    for (Iterator<?> i = values.keySet().iterator(); i.hasNext();) {
      String key = (String) i.next();
      model.add(key, values.get(key));
    }
    assertEquals(Integer.valueOf(0), model.getValueAt(row(model, "Slot"), 1));

    // Setting Slot to the 0 it already holds is no edit, so no row may become marked.
    model.setValueAt(Integer.valueOf(0), row(model, "Slot"), 1);
    assertFalse(model.hasEditedRows());
    model.setValueAt("uplink", row(model, "Name"), 1);
    assertTrue(model.isRowEdited(row(model, "Name")));
    // Only the edited rows go to the provider, as SaveOperation sends them.
    assertTrue(provider.setProperties(query, edited(model)));
    // After a successful save the marks are cleared, so the next edited() holds only the "gone"
    // edit.
    model.clearMarkedRows();
    assertEquals("uplink", server.getAttribute(card, "Name"));
    assertEquals("uplink", provider.getAttributes(query, false).get("Name"));

    // The object is deleted on the server while the model still shows it; the save that follows
    // must throw.
    server.delete(card);
    model.setValueAt("gone", row(model, "Name"), 1);
    try {
      provider.setProperties(query, edited(model));
      fail("saved to a deleted object");
    } catch (Exception e) {
      // the edits stay marked for another save
    }
  }

  /** A row added and deleted again before the save ("Children" mode) is no delete for the provider. */
  @Test(timeout = 30000)
  public void rowAddedAndDeletedBeforeSaveIsNotDeletedInTheProvider() throws Exception {
    // The provider's delete is overridden to record its calls, so nothing is deleted on the
    // server.
    ClientServices.start();
    final List<Map<?, ?>> deleted = new ArrayList<Map<?, ?>>();
    ManagementProvider provider = new ManagementProvider() {
      public boolean delete(String queryId, Map properties) {
        deleted.add(properties);
        return true;
      }
    };
    AxxTableModel model = new AxxTableModel();
    // With add monitoring on, the row is marked as added; it is then marked deleted before any
    // save.
    model.setMonitorAdd(true);
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("Name", "new card");
    model.add(row);
    model.markRowAsDeleted(0, true);
    AttributesViewer viewer = new AttributesViewer() {
      public void setStatusText(String text, int mode) {
      }

      public void setStatusProgress(int value) {
      }

      public void refresh() {
      }
    };

    // A save in CHILDREN mode: a row both added and deleted gives no delete call, and both marks
    // are gone afterwards.
    new SaveOperation(viewer, new QueryEvent(null, provider, "ct.Card", "MOC", false), AttributesViewer.CHILDREN,
        null, new AxxTable(model), new HashMap<Object, Object>()).execute();
    assertEquals(0, deleted.size());
    assertFalse(model.hasDeletedRows());
    assertFalse(model.hasAddedRows());
  }
}
