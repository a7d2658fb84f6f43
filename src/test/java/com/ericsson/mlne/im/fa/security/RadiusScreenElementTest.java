package com.ericsson.mlne.im.fa.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static element.FormSession.open;
import static element.FormSession.save;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The RADIUS servers (RADIUS.form, opened from the element's popup on the root) saved as the form
 * viewer's Save saves them (RadiusCallback): a server's new address and port reach the element
 * after the question about the changed address; 0.0.0.0 as an address is refused with the
 * callback's message and nothing is set.
 */
public class RadiusScreenElementTest {
  @ClassRule
  public static StandIn element = new StandIn();
  private static final String SERVER = "1.3.6.1.4.1.193.81.2.127.23.1.1.";
  private static String out;

  @BeforeClass
  public static void saveServers() throws Exception {
    out = element.run(RadiusScreenElementTest.class);
  }

  @Test
  public void aServersNewAddressAndPortReachTheElement() throws Exception {
    assertTrue(out, out.contains("saved: 127.0.0.9 1645 [Change the IP address for RADIUS server"));
    assertEquals(out, "127.0.0.9", element.get(SERVER + "2.1"));
    assertEquals(out, "1645", element.get(SERVER + "3.1"));
  }

  @Test
  public void aZeroAddressIsRefused() throws Exception {
    assertTrue(out, out.contains("refused: [Cannot use 0.0.0.0 as Server IP Address.]"));
    assertEquals(out, "127.0.0.2", element.get(SERVER + "2.2"));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID root = ElementSession.login(args[0]);

      AxxFormModel model = open("RADIUS.form", root);
      AxxMBTableModel table = (AxxMBTableModel) model.getNode("RadiusServerTable").getValue();
      int row = table.getRowIndex("Priority", "1");
      table.setValueAt(new IPAddress("127.0.0.9"), "Address", row);
      table.setValueAt(Integer.valueOf(1645), "Port", row);
      model.getNode("RadiusServerTable").setEdited(true);
      String dialogs = save(model);
      model = open("RADIUS.form", root);
      table = (AxxMBTableModel) model.getNode("RadiusServerTable").getValue();
      row = table.getRowIndex("Priority", "1");
      System.out.println("saved: " + table.getRow(row).get("Address") + " " + table.getRow(row).get("Port") + " " + dialogs);

      table.setValueAt(new IPAddress("0.0.0.0"), "Address", table.getRowIndex("Priority", "2"));
      model.getNode("RadiusServerTable").setEdited(true);
      System.out.println("refused: " + save(model));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
