/*
 * Tests the static routing table model against a fake node table holding one static route
 * (protocol 2) and one network management route (protocol 3). load() wires a proxy node into a
 * fresh model and reads both rows, and the model then lists only the first. save() runs
 * StaticRoutingCallback on a DCN root that carries the model and returns the error dialog's
 * message, or null. The main test reloads before its second add so the refused row does not carry
 * over.
 */
package com.ericsson.mlne.im.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.client.ClientServices;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ericsson.mlne.im.rules.StaticRoutingCallback;

/**
 * The static routing form of the DCN settings: the routing table leaves out the routes set up by
 * network management, and saving refuses an added route that repeats one of those hidden routes,
 * while another new route is accepted.
 */
public class IproutingTableModelTest {

  /**
   * Resource id shared by every row MOID and by the DCN root, so all of them belong to one
   * element.
   */
  private static final RID NE = new RID("10.0.0.1");

  @BeforeClass
  public static void client() throws Exception {
    // the rows' Id values are wrapped for the client by MgtUtil
    ClientServices.start();
  }

  /**
   * Builds a row as the node returns it; its Id is the row's own MOID ("route." plus index), and
   * proto becomes the ROUTE_PROTO enum that decides whether the row is shown.
   */
  private static MoAttributeList route(int index, String dest, String mask, String gateway, int proto) {
    MoAttributeList row = new MoAttributeList(new MOID("com.ericsson.mlne.im.IPRoutingTable", "route." + index, NE));
    row.add(new Attribute("Id", row.getMOID()));
    row.add(new Attribute("Destination", new IPAddress(dest)));
    row.add(new Attribute("RouteMask", new IPAddress(mask)));
    row.add(new Attribute("Gateway", new IPAddress(gateway)));
    row.add(new Attribute("TypeOfService", Integer.valueOf(0)));
    row.add(new Attribute("RouteProto", new AxxEnum(proto, "ROUTE_PROTO")));
    return row;
  }

  private static Map<String, Object> newRoute(String dest) {
    Map<String, Object> row = new LinkedHashMap<String, Object>();
    row.put("Destination", new IPAddress(dest));
    row.put("RouteMask", new IPAddress("255.255.0.0"));
    row.put("Gateway", new IPAddress("192.168.1.1"));
    row.put("TypeOfService", Integer.valueOf(0));
    row.put("RouteProto", new AxxEnum(2, "ROUTE_PROTO"));
    return row;
  }

  /** The routing table as the node gives it: one static route, one network management route. */
  private static IproutingTableModel load() throws Exception {
    final List<MoAttributeList> rows = new ArrayList<MoAttributeList>();
    rows.add(route(1, "10.1.0.0", "255.255.0.0", "192.168.1.1", 2));
    rows.add(route(2, "10.2.0.0", "255.255.0.0", "192.168.1.1", 3));
    // The proxy answers only getRowIterator; every other call returns null, so a call whose result
    // is primitive would throw NullPointerException.
    final AxxMBTableMBean node = (AxxMBTableMBean) Proxy.newProxyInstance(AxxMBTableMBean.class.getClassLoader(),
        new Class<?>[] {AxxMBTableMBean.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args) {
            // A new iterator on each call, so every read of the table starts from the first row.
            return m.getName().equals("getRowIterator") ? new AxxIteratorWrapper<MoAttributeList>(rows) : null;
          }
        });
    IproutingTableModel model = new IproutingTableModel() {
      {
        // An instance initializer sets mbtable before load() runs, so the model reads from the
        // proxy.
        mbtable = node;
      }
    };
    model.load(null);
    model.setMonitorAdd(true);
    return model;
  }

  private static String save(IproutingTableModel model) {
    // A one-element array lets the anonymous form record the message, since a local variable
    // captured by it cannot be reassigned.
    final String[] shown = new String[1];
    ApplicationContext form = new ApplicationContext("DCN", Object.class) {
      public void initialize() {
      }

      @Override
      public void showErrorDialog(String title, String msg) {
        shown[0] = msg;
      }
    };
    MoAttributeList eqRoot = new MoAttributeList(new MOID("com.ericsson.mlne.im.MLNE", "DCN.eqroot", NE));
    eqRoot.add(new Attribute("IPRoutingTable", model));
    boolean valid = new StaticRoutingCallback().validate(form, new MoAttributeList[] {eqRoot});
    // Ties validate's result to the dialog: it returns false only when it also showed a message.
    assertEquals(valid, shown[0] == null);
    return shown[0];
  }

  @Test
  public void netManagementRoutesAreHiddenAndNotAddedAgain() throws Exception {
    IproutingTableModel model = load();
    assertEquals(1, model.getRowCount());
    assertEquals("10.1.0.0", model.getRows()[0].get("Destination").toString());
    assertEquals(1, model.getFilteredList().size());

    // Same destination, mask and gateway as the hidden row, though with protocol 2, and the
    // refusal must still name 10.2.0.0.
    model.add(newRoute("10.2.0.0"));
    String error = save(model);
    assertNotNull("a hidden route was added again", error);
    assertTrue(error, error.contains("10.2.0.0"));

    model = load();
    model.add(newRoute("10.3.0.0"));
    assertNull(save(model));
  }

  @Test
  public void unchangedTableIsSavedWithoutError() throws Exception {
    assertNull(save(load()));
  }
}
