/*
 * Builds an EPL service whose services table holds one row, and that row's TrafficClass reference
 * carries a table of two traffic classes. It edits that table, runs ConfigureEplCallback.preSave
 * against a proxy node, and checks which traffic class objects were written. The MgtUtil over the
 * proxy is installed only for the preSave call.
 */
package com.ericsson.mlne.im.fa.ethernet;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import element.FormSession;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

import org.junit.Test;

/**
 * Saving the EPL form: a traffic class whose buffer size was changed gets its number of 64k
 * segments reset to 1 on the node; the other traffic classes keep theirs.
 */
public class ConfigureEplCallbackTest {

  private static final RID NE = new RID("10.0.0.1");

  /**
   * Each row starts with the same values: buffer size 1, aging time 10 and 5 segments. The index
   * becomes the object id "TrafficClass:<index>" of the row's Id.
   */
  private static Map<String, Object> trafficClass(int index) {
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("Id", new MOID("com.ericsson.mlne.im.fa.ethernet.TrafficClass", "TrafficClass:" + index, NE));
    row.put("BufferSize", 1);
    row.put("PacketAgingTime", 10);
    row.put("NrOf64kSegments", 5);
    return row;
  }

  @Test
  public void onlyTheClassWithChangedBufferSizeIsReset() throws Exception {
    AxxMBTableModel classes = new AxxMBTableModel();
    classes.add(trafficClass(1));
    classes.add(trafficClass(2));
    // The edits come after this call: row 0 (TrafficClass:1) gets a new buffer size, and row 1
    // (TrafficClass:2) only a new packet aging time.
    classes.setMonitorAdd(true);
    classes.setValueAt(2, "BufferSize", 0);
    classes.setValueAt(20, "PacketAgingTime", 1);

    GUIAttRef classesRef = new GUIAttRef(new TableRef(new MOID("com.ericsson.mlne.im.fa.ethernet.TrafficClass", "table", NE)));
    classesRef.set("TrafficClass", classes);
    Map<String, Object> service = new HashMap<String, Object>();
    service.put("TrafficClass", classesRef);
    AxxMBTableModel services = new AxxMBTableModel();
    services.add(service);
    MoAttributeList epl = new MoAttributeList(new MOID("com.ericsson.mlne.im.fa.ethernet.EplService", "EPL", NE));
    epl.add(new Attribute("TableOfAllEplServicesL1", services));

    final List<Object> written = new ArrayList<Object>();
    // Every method returns null, and only setAttributes calls are recorded, by their object's id.
    // The assertion therefore sees exactly which traffic classes were written.
    ManagementServer node = (ManagementServer) Proxy.newProxyInstance(ManagementServer.class.getClassLoader(),
        new Class<?>[] {ManagementServer.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args) {
            if (m.getName().equals("setAttributes")) {
              written.add(((MOID) args[0]).getObjectId().toString());
            }
            return null;
          }
        });
    // install returns the MgtUtil it replaces, and the finally block puts it back so the proxy
    // node does not outlive this call.
    MgtUtil before = FormSession.install(FormSession.mgtUtil(node));
    try {
      FormSession.allocate(ConfigureEplCallback.class).preSave(null, new MoAttributeList[] {epl});
    } finally {
      FormSession.install(before);
    }
    // Only TrafficClass:1 is written; row 1's aging time change alone leads to no setAttributes
    // call.
    assertEquals("[TrafficClass:1]", written.toString());
  }
}
