package com.ericsson.client.appl.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The jobs of the Interface context on the E1s of the stand-in, one client (main below, in a JVM
 * of its own from bin/) logged in once for all:
 * <ul>
 * <li>X1Interface.OpenDefaultX1View first looks up the SNCP protection of the interface it opens
 * (getSncpProtectionMoid: the relations of the interface's roles, which InterfaceLoader finds from
 * the element's xfSncpIfReliable); for an interface of no protection there is none, and the form
 * named is opened as it is. On an SNCP-protected E1 it opens the SNCP variant on the protection
 * (SNCP_Protection), whose interfaces the SNCP loops form shows.</li>
 * <li>The E1 performance form (X1_Performance.form) shows the stand-in's G.826 counters: the
 * current 15 minutes of the interface's X1Performance, by the dotted names the form gives, its
 * current 24 hours (X1Current24H, whose elapsed time X1Common24H computes from the start's bytes and
 * the element's clock) and the rows of its past 15-minute intervals. On an SNCP-protected E1 the
 * SNCP variant (X1_SNCP_Performance.form) reads both interfaces' counters through the
 * protection.</li>
 * <li>The BER test of an E1 interface (TestInterfaceAction, bertStatus 1 start, 2 stop) on an
 * interface in service and not cross-connected: the stand-in's xfBertStart of the interface is
 * then 1, and 2 again after the stop.</li>
 * <li>The Apply of the E1 loops form (X1_Loops.form): the Mlcraft context's SetAttributes with the
 * interface's ConnectionLoop enabled reaches the stand-in's xfConnectionLoopEnable, and the
 * interface reads it back.</li>
 * </ul>
 */
public class InterfacesElementTest {
  private static final String BERT_START = "1.3.6.1.4.1.193.81.2.12.6.1.2.2147352833";
  private static final String LOOP = "1.3.6.1.4.1.193.81.2.12.32.1.1.2.2147352832";
  @ClassRule
  public static StandIn standIn = new StandIn();
  private static String loopBefore;
  private static String out;

  @BeforeClass
  public static void runClient() throws Exception {
    // Read before the client runs. connectionLoopReachesTheInterface asserts this is "2", so the
    // "1" it finds afterwards can only come from the client's Apply.
    loopBefore = standIn.get(LOOP);
    // The client runs once for the whole class, and every test asserts on this one printed output.
    out = standIn.run(InterfacesElementTest.class);
  }

  @Test
  public void unprotectedInterfaceHasNoProtection() throws Exception {
    // The second E1 is looked up before main creates the SNCP, so it has no protection yet.
    assertTrue(out, out.contains("PROTECTION null"));
  }

  @Test
  public void performanceShowsTheElementsCounters() throws Exception {
    // "INTERVALS 2, 2" means the table has two rows and the second row's Interval is 2.
    assertTrue(out, out.contains("CURRENT ES 3 SES 1 UAS 0 BBE 27; INTERVALS 2, 2: ES 12 SES 2"));
    assertTrue(out, out.contains("24H 21h 0min 0s ES 40 BBE 350"));
  }

  @Test
  public void berTestStartedAndStopped() throws Exception {
    assertTrue(out, out.contains("RESULT $OK; STARTED 1"));
    assertTrue(out, out.contains("STOPPED 2"));
    assertEquals("2", standIn.get(BERT_START));
  }

  @Test
  public void connectionLoopReachesTheInterface() throws Exception {
    assertEquals("2", loopBefore);
    assertEquals("1", standIn.get(LOOP));
    assertTrue(out, out.contains("LOOP Enabled"));
  }

  @Test
  public void protectedInterfaceOpensItsProtection() throws Exception {
    assertTrue(out, out.contains("PROTECTION SNCP:2147361024 INTERFACE 2 E1 1/2/2"));
  }

  @Test
  public void protectedInterfaceShowsBothSides() throws Exception {
    assertTrue(out, out.contains("SNCP E1 1/2/1 ES 3 24H ES 40; E1 1/2/2 ES 1 24H ES 8"));
  }

  /**
   * The client side: args address. Prints the protection of the second E1; on the first E1 what
   * the performance form's nodes read; runs the BER test on the second E1 (the typed command
   * Interface.TestInterfaceAction(moid:'MOID[...BertEntry,E1:2147352833,...]',bertStatus:'1'), then
   * bertStatus 2) with what the stand-in holds after each; sets the first E1's loop as the loops
   * form's Apply does; then protects it by the second as SNCPView.save does and prints its
   * protection and what the SNCP performance form's nodes read.
   */
  public static void main(String[] args) throws Exception {
    // The address is "host:port"; login returns the element's MOID.
    MOID element = ElementSession.login(args[0]);
    // The port is the text after the first ':', so "host:1161" gives 1161. With no ':', the whole
    // address is parsed and throws here, outside the try, so there is no exit code 1.
    int port = Integer.parseInt(args[0].substring(args[0].indexOf(':') + 1));
    try {
      ManagementServer server = ElementSession.server();
      String rid = element.getResourceId().toString();
      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832", element.getResourceId());
      // (the second E1: the client keeps what it read of the first, which is protected below)
      System.out.println("PROTECTION " + new OpenDefaultX1ViewAction().getSncpProtectionMoid(
          new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352833", element.getResourceId())));

      // The dotted name resolves to the object that holds ES. The other counters are read as
      // attributes of that same object, as the form's nodes read them.
      MOID current = MgtUtil.getInstance().getMOID(e1, "X1Performance.X1Current15Min.ES");
      StringBuilder shown = new StringBuilder("CURRENT");
      for (String counter : new String[] { "ES", "SES", "UAS", "BBE" }) {
        shown.append(' ').append(counter).append(' ').append(server.getAttribute(current, counter));
      }
      MOID performance = MgtUtil.getInstance().getMOID(e1, "X1Performance.TheX1Interval15MinTable");
      MOID[] rows = MgtUtil.getInstance().getChildren(
          ((AttRef) server.getAttribute(performance, "TheX1Interval15MinTable")).getMoid(), null);
      // rows[1] needs at least two interval rows. With fewer, the index error is caught below and
      // the client exits with 1.
      shown.append("; INTERVALS ").append(rows.length).append(", ").append(server.getAttribute(rows[1], "Interval"))
          .append(": ES ").append(server.getAttribute(rows[1], "ES")).append(" SES ")
          .append(server.getAttribute(rows[1], "SES"));
      MOID day = MgtUtil.getInstance().getMOID(e1, "X1Performance.X1Current24H.ES");
      shown.append("; 24H ").append(server.getAttribute(day, "ElapsedTimeString")).append(" ES ")
          .append(server.getAttribute(day, "ES")).append(" BBE ").append(server.getAttribute(day, "BBE"));
      System.out.println(shown);

      TestInterfaceAction test = new TestInterfaceAction();
      Map<String, String> params = new HashMap<String, String>();
      // The moid is passed as the typed command's text form, built from the element's resource id.
      params.put("moid", "MOID[com.ericsson.mlne.im.common.interfaces.BertEntry,E1:2147352833," + rid + "]");
      params.put("bertStatus", "1");
      System.out.println("RESULT " + test.execute(AxxParam.create(test, params)) + "; STARTED "
          + ElementSession.get(port, BERT_START));
      // The same map is reused so the stop addresses the same BertEntry; only bertStatus changes.
      params.put("bertStatus", "2");
      test.execute(AxxParam.create(test, params));
      System.out.println("STOPPED " + ElementSession.get(port, BERT_START));

      SetAttributesAction action = new SetAttributesAction();
      params = new HashMap<String, String>();
      params.put("moid", e1.toString());
      params.put("ConnectionLoop", "Enabled");
      action.execute(AxxParam.create(action, params));
      System.out.println("LOOP " + server.getAttribute(e1, "ConnectionLoop"));

      MOID sncp = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCP", "SNCP", element.getResourceId());
      AttributeList row = new AttributeList();
      // The first E1 is Interface1, the one that gets protected; the second E1 is its partner.
      row.add(new Attribute("Interface1Index", "2147352832"));
      row.add(new Attribute("Interface2Index", "2147352833"));
      row.add(new Attribute("HoldOffTime", new AxxStepDouble(0.0, "DOUBLE_*_10_0")));
      row.add(new Attribute("SwitchMode", new AxxEnum(1, "SNCP_SWITCH_MODE")));
      row.add(new Attribute("SwitchStatus", 1));
      AxxIterator<?> saved = ((AxxMBTableMBean) MBeanProxy.createInstance(
          ((TableRef) server.getAttribute(sncp, "SNCPTable")).getMoid(), server)).addRows(new AttributeList[] { row });
      while (saved.hasNext()) {
        saved.next();
      }
      // e1 now belongs to the SNCP row added above, so this returns the protection rather than
      // null.
      MOID protection = new OpenDefaultX1ViewAction().getSncpProtectionMoid(e1);
      AttRef if2 = (AttRef) server.getAttribute(protection, "Interface_2");
      System.out.println("PROTECTION " + protection.getObjectId() + " INTERFACE 2 "
          + server.getAttribute(if2.getMoid(), "Label"));
      shown = new StringBuilder("SNCP");
      for (String side : new String[] { "Interface_1", "Interface_2" }) {
        current = MgtUtil.getInstance().getMOID(protection, side + ".X1Performance.X1Current15Min.ES");
        day = MgtUtil.getInstance().getMOID(protection, side + ".X1Performance.X1Current24H.ES");
        // Interface_1 follows "SNCP" after a space and Interface_2 after "; ", which gives "SNCP
        // E1 1/2/1 ...; E1 1/2/2 ...".
        shown.append(side.endsWith("2") ? "; " : " ")
            .append(server.getAttribute(MgtUtil.getInstance().getMOID(protection, side + ".Label"), "Label"))
            .append(" ES ").append(server.getAttribute(current, "ES")).append(" 24H ES ").append(server.getAttribute(day, "ES"));
      }
      System.out.println(shown);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // Exiting explicitly in both branches lets the exit status tell the run whether every step
    // completed.
    System.exit(0);
  }
}
