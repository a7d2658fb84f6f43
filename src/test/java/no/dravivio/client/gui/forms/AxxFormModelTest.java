package no.dravivio.client.gui.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import no.dravivio.client.ClientServices;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.nodes.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.impl.TestServices;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

import org.junit.Test;

/**
 * A form on one managed object: the form description read as the form dialog reads it (the
 * object named by the address), and the attribute nodes fetched, edited and committed, where
 * only the edited values are written.
 */
public class AxxFormModelTest {

  @Test(timeout = 30000)
  public void formReadFetchedAndCommitted() throws Exception {
    ManagementServer server = ClientServices.start();
    MOID card = server.create(new MOID("ct.Card", "f1", ClientServices.resource.getRID()), null, null);
    File file = new File(TestServices.home, "card.form.xml");
    Files.write(file.toPath(), ("<form title='Card'><group><attribute id='Name'/>"
        + "<attribute id='Slot'/></group></form>").getBytes("UTF-8"));

    AxxFormModel described = new AxxFormModel(new Address("form://" + file.getPath() + "?moid='" + card + "'"));
    assertEquals("Card", described.getRoot().getProperty("title"));
    // The node's object is the card the address names.
    assertEquals(card, described.getNode("Slot").getMOID());
    assertTrue(described.getNode("Name").getPropertyConstraint().isEditable());
    assertFalse(described.getNode("Slot").getPropertyConstraint().isEditable());

    // the nodes the parser makes for attribute tags, as FormElements.xml maps them
    AxxFormModel form = new AxxFormModel();
    // Built by hand, with no form file, so only these two nodes are fetched.
    for (String id : new String[] { "Name", "Slot" }) {
      Attribute node = new Attribute();
      node.setId(id);
      form.add(form.getRoot(), node);
    }
    server.setAttribute(card, new no.dravivio.mgt.Attribute("Name", "uplink"));
    form.setMOID(card);
    form.fetch(null);
    assertEquals("uplink", form.getNode("Name").getValue());
    // Slot was never set, and the card holds 0 for it.
    assertEquals(Integer.valueOf(0), form.getNode("Slot").getValue());

    form.getNode("Name").setValue("downlink");
    // Marked edited explicitly; commit writes only nodes that are marked edited.
    form.getNode("Name").setEdited(true);
    assertTrue(form.isEdited());
    // Slot is changed on the server after the fetch. It must still be 7 after commit, which shows
    // the fetched 0 of the unedited Slot was not written back.
    server.setAttribute(card, new no.dravivio.mgt.Attribute("Slot", Integer.valueOf(7)));
    assertTrue(form.commit(null));
    assertEquals("downlink", server.getAttribute(card, "Name"));
    assertEquals(Integer.valueOf(7), server.getAttribute(card, "Slot"));
    // A commit clears the edited mark.
    assertFalse(form.isEdited());
  }

  /** A form rule that sets its destination; the form names it without sources. */
  public static class NamingRule extends AbstractDefaultRule {
    public no.dravivio.mgt.AttributeList evaluate(Object context, no.dravivio.mgt.AttributeList list,
        IContextProvider provider, Object id) {
      // Sets the destination, Name, to the text the test expects.
      propertyValueChange(context, "named by rule", null, null);
      return null;
    }
  }

  @Test(timeout = 30000)
  public void ruleWithoutSourcesRunsAfterFetch() throws Exception {
    ManagementServer server = ClientServices.start();
    MOID card = server.create(new MOID("ct.Card", "f2", ClientServices.resource.getRID()), null, null);
    File file = new File(TestServices.home, "rule.form.xml");
    Files.write(file.toPath(), ("<form title='Card'><attribute id='Name'/><rule classname='"
        + NamingRule.class.getName() + "' mbean='ct.Card' destination='Name'/></form>").getBytes("UTF-8"));

    AxxFormModel form = new AxxFormModel(new Address("form://" + file.getPath() + "?moid='" + card + "'"));
    form.fetch(null);
    // the fetch evaluates the form's rules on the event thread
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    // The fetch queued the rule's evaluation on the event thread, and the empty task above runs
    // only after it, so Name is set by now.
    assertEquals("named by rule", form.getNode("Name").getValue());
  }
}
