package com.ericsson.mlne.im.barebone.misc;

import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The asset ids of the element's units (ModuleAssetIDs.form on the element, as the root's tree
 * popup opens it), saved as the form viewer's Save saves them (AxxFormModel.commit,
 * ModuleAssetIDTableCallBack): two asset ids reach the stand-in and a new fetch shows them; an
 * asset id with a backslash is refused with the callback's message and saves nothing.
 */
public class ModuleAssetIdsElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(ModuleAssetIdsElementTest.class);
  }

  @Test
  public void twoAssetIdsSaved() throws Exception {
    assertTrue(out, out.contains("Asset ids saved true: PFU2 power-north, LTU 16x2 line-south"));
    assertEquals(out, "power-north", standIn.get("1.3.6.1.2.1.47.1.1.1.1.15.1929646079"));
    assertEquals(out, "line-south", standIn.get("1.3.6.1.2.1.47.1.1.1.1.15.1954820095"));
  }

  @Test
  public void illegalCharacterRefused() throws Exception {
    assertTrue(out, out.contains("Refused saved false: [Asset ID 'node\\7' contains illegal characters."));
    assertEquals(out, "node-7", standIn.get("1.3.6.1.2.1.47.1.1.1.1.15.1954840575"));
  }

  /** The row of the unit in the asset id table. */
  private static int row(AxxTableModel table, String unit) {
    for (int i = 0; i < table.getRowCount(); i++) {
      if (String.valueOf(table.getRow(i).get("Moc")).trim().equals(unit)) {
        return i;
      }
    }
    throw new IllegalStateException("no row " + unit + " in " + table.getRowCount() + " rows");
  }

  /** Sets the asset ids given (unit, asset id) and saves as the viewer does; prints what came back. */
  private static void save(String name, MOID element, String... edits) throws Exception {
    AxxFormModel model = open("ModuleAssetIDs.form", element);
    AxxFormNode node = model.getNode("ModuleAssetIDTable");
    AxxTableModel table = (AxxTableModel) node.getValue();
    for (int i = 0; i < edits.length; i += 2) {
      table.setValueAt(edits[i + 1], "AssetID", row(table, edits[i]));
    }
    node.setEdited(true);
    FormSession viewer = new FormSession();
    boolean saved = model.commit(viewer);
    AxxTableModel again = (AxxTableModel) open("ModuleAssetIDs.form", element).getNode("ModuleAssetIDTable").getValue();
    StringBuilder shown = new StringBuilder();
    for (int i = 0; i < edits.length; i += 2) {
      shown.append(i == 0 ? "" : ", ").append(edits[i]).append(' ').append(again.getRow(row(again, edits[i])).get("AssetID"));
    }
    System.out.println(name + " saved " + saved + ": " + viewer.dialogs + shown);
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      MOID element = ElementSession.login(args[0]);
      save("Asset ids", element, "PFU2", "power-north", "LTU 16x2", "line-south");
      save("Refused", element, "NPU2", "node\\7");
    } catch (Throwable t) {
      t.printStackTrace(System.out);
    }
    System.exit(0);
  }
}
