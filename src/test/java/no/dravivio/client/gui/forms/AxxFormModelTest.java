package no.dravivio.client.gui.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import no.dravivio.bs.dyndata.DataChangeReport;
import no.dravivio.bs.dyndata.DataSubscription;
import no.dravivio.bs.dyndata.DynamicDataListener;
import no.dravivio.bs.dyndata.DynamicDataService;
import no.dravivio.client.ClientServices;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.nodes.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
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
    // Each test creates its card under its own id (f1, f2, f3), so no test reads a card that
    // another test wrote.
    MOID card = server.create(new MOID("ct.Card", "f1", ClientServices.resource.getRID()), null, null);
    File file = new File(TestServices.home, "card.form.xml");
    Files.write(file.toPath(), ("<form title='Card'><group><attribute id='Name'/>"
        + "<attribute id='Slot'/></group></form>").getBytes("UTF-8"));

    // The moid in the query is quoted. The model reads the file and binds each attribute node to
    // that card, as the Slot node's MOID shows.
    AxxFormModel described = new AxxFormModel(new Address("form://" + file.getPath() + "?moid='" + card + "'"));
    assertEquals("Card", described.getRoot().getProperty("title"));
    assertEquals(card, described.getNode("Slot").getMOID());
    // The form file says nothing about editability. It comes from each node's property constraint:
    // Name may be edited and Slot may not.
    assertTrue(described.getNode("Name").getPropertyConstraint().isEditable());
    assertFalse(described.getNode("Slot").getPropertyConstraint().isEditable());

    // the nodes the parser makes for attribute tags, as FormElements.xml maps them
    AxxFormModel form = new AxxFormModel();
    // The same two nodes are built by hand, and the card is given through setMOID instead of an
    // address, so fetch and commit run without a form file.
    for (String id : new String[] { "Name", "Slot" }) {
      Attribute node = new Attribute();
      node.setId(id);
      form.add(form.getRoot(), node);
    }
    // Name is set before the fetch so the fetched value can be checked. Slot is never set and
    // fetches as 0.
    server.setAttribute(card, new no.dravivio.mgt.Attribute("Name", "uplink"));
    form.setMOID(card);
    form.fetch(null);
    assertEquals("uplink", form.getNode("Name").getValue());
    assertEquals(Integer.valueOf(0), form.getNode("Slot").getValue());

    form.getNode("Name").setValue("downlink");
    // The node is marked edited explicitly, and isEdited then reports the whole form as edited.
    form.getNode("Name").setEdited(true);
    assertTrue(form.isEdited());
    // Slot changes on the server after the fetch but is not edited. If commit wrote all values, it
    // would put back 0. Finding 7 afterwards shows that only edited values are written.
    server.setAttribute(card, new no.dravivio.mgt.Attribute("Slot", Integer.valueOf(7)));
    assertTrue(form.commit(null));
    assertEquals("downlink", server.getAttribute(card, "Name"));
    assertEquals(Integer.valueOf(7), server.getAttribute(card, "Slot"));
    // A successful commit clears the edited state.
    assertFalse(form.isEdited());
  }

  /** A form rule that sets its destination; the form names it without sources. */
  public static class NamingRule extends AbstractDefaultRule {
    /**
     * Gives the rule's destination, Name in the form file, the fixed text and returns no attribute
     * list.
     */
    public no.dravivio.mgt.AttributeList evaluate(Object context, no.dravivio.mgt.AttributeList list,
        IContextProvider provider, Object id) {
      propertyValueChange(context, "named by rule", null, null);
      return null;
    }
  }

  @Test(timeout = 30000)
  public void ruleWithoutSourcesRunsAfterFetch() throws Exception {
    ManagementServer server = ClientServices.start();
    MOID card = server.create(new MOID("ct.Card", "f2", ClientServices.resource.getRID()), null, null);
    File file = new File(TestServices.home, "rule.form.xml");
    // The rule tag names an mbean and a destination but no sources, so the fetch is what must run
    // it.
    Files.write(file.toPath(), ("<form title='Card'><attribute id='Name'/><rule classname='"
        + NamingRule.class.getName() + "' mbean='ct.Card' destination='Name'/></form>").getBytes("UTF-8"));

    AxxFormModel form = new AxxFormModel(new Address("form://" + file.getPath() + "?moid='" + card + "'"));
    form.fetch(null);
    // the fetch evaluates the form's rules on the event thread
    SwingUtilities.invokeAndWait(new Runnable() {
      // The empty run is only a marker. invokeAndWait returns after every event queued before it
      // has run, including the rule evaluation that the fetch posted.
      public void run() {
      }
    });
    assertEquals("named by rule", form.getNode("Name").getValue());
  }

  @Test(timeout = 30000)
  public void percentSignInFormTextKeptAsWritten() throws Exception {
    ManagementServer server = ClientServices.start();
    MOID card = server.create(new MOID("ct.Card", "f3", ClientServices.resource.getRID()), null, null);
    File file = new File(TestServices.home, "percent.form.xml");
    // The title holds a bare percent sign, which a format call would treat as the start of a
    // specifier. It must come through as written.
    Files.write(file.toPath(), "<form title='Load 50%'><attribute id='Name'/></form>".getBytes("UTF-8"));

    AxxFormModel form = new AxxFormModel(new Address("form://" + file.getPath() + "?moid='" + card + "'"));
    assertEquals("Load 50%", form.getRoot().getProperty("title"));
  }

  /** The dynamic data service as the form model uses it: the ids it gives and the ids removed. */
  private static class Subscriptions implements DynamicDataService {
    /**
     * Counts the subscriptions handed out. The ids are "1", "2", "3" in the order of
     * addSubscription calls.
     */
    int added;
    /**
     * The ids passed to removeSubscription, in call order, so the test can see which subscriptions
     * were released.
     */
    final List<String> removed = new ArrayList<String>();

    public String addSubscription(DynamicDataListener listener, DataSubscription subscription) {
      return String.valueOf(++added);
    }

    public void removeSubscription(String id) {
      removed.add(id);
    }
  }

  /**
   * Sets the private dynamicDataService field, so that subscribe and cleanUp use the stub.
   */
  private static AxxFormModel subscribing(Subscriptions service) throws Exception {
    AxxFormModel model = new AxxFormModel();
    Field field = AxxFormModel.class.getDeclaredField("dynamicDataService");
    field.setAccessible(true);
    field.set(model, service);
    return model;
  }

  @Test(timeout = 30000)
  public void formReleasesOnlyItsOwnSubscriptions() throws Exception {
    Subscriptions service = new Subscriptions();
    AxxFormModel first = subscribing(service);
    AxxFormModel second = subscribing(service);
    // The stub never looks at the card, so any RID will do.
    MOID card = new MOID("ct.Card", "s1", new RID("clienttest"));
    DynamicDataListener listener = new DynamicDataListener() {
      public void handleDataChange(DataChangeReport report) {
      }
    };
    String[] polled = { "Name" };
    // First subscription on the card: id "1".
    first.subscribe(listener, card, "card", polled);
    // the form reloaded: its earlier subscription on the card is released
    first.subscribe(listener, card, "card", polled);
    // Resubscribing the same form to the same card got id "2" and released "1".
    assertEquals(Arrays.asList("1"), service.removed);
    // another form open on the same card keeps its subscription when the first one closes
    second.subscribe(listener, card, "card", polled);
    // The second form holds id "3". Closing the first form releases only its own "2", so "3" is
    // never removed.
    first.cleanUp();
    assertEquals(Arrays.asList("1", "2"), service.removed);
  }
}
