package com.ericsson.mlcraft.fa.ethernet;

import static element.FormSession.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The QoS screens of an Ethernet private line on the stand-in of an element whose private lines are of
 * service variant 5 (element.data, element-switch.data, element-epl.data), run as the
 * form viewer runs them: EplService.form lists the line LAN 1/7/2 ~ WAN 1/7/3 with its links to its QoS and
 * its layer 2 control protocols; EplConfigureQoS.form on the QoS link saves the trusted port and default
 * user priority and the user defined mapping type (after the callback's question) and refuses queues whose sizes sum
 * above 255; EplUserDefinedPriority.form on its link saves the traffic classes of two network priorities (which the
 * queues then list) and refuses a traffic class of 9, and after PCP scheme 5P3D is saved shows the network priorities
 * 1, 3 and 5 N/A;
 * EplQueues.form saves two queues' sizes and a third queue's WRED, whose size stays (the callback set the size of
 * every edited queue to 1 when one size changed), and refuses a size of 300; at PCP scheme 5P3D it saves a yellow
 * limit of 30 % and shows the yellow limit N/A for the queue of no drop eligible priority (EplQueuesTableRule); EplLayer2ControlProtocol.form
 * on the other link saves LACP forwarded and link OAM peered and offers customer BPDUs only discarded.
 */
public class EplQosFormsElementTest {
  /**
   * Interface ids that index the line's rows, always LAN first and then WAN, as in the object id
   * LAN.WAN printed for the line's QoS and protocol links.
   */
  private static final String LAN = "2147222401";
  private static final String WAN = "2147230595";
  /**
   * Common OID prefix; each check appends a column and the row index, e.g. E + "247.1.1." + LAN +
   * "." + WAN.
   */
  private static final String E = "1.3.6.1.4.1.193.81.2.13.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data", "element-epl.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    // main runs once and every test reads this same text. If main fails early, it prints a stack
    // trace and exits with 1, and every expected line after the failing step is missing from the
    // output.
    out = standIn.run(EplQosFormsElementTest.class);
  }

  @Test
  public void eplServiceLinksTheLineToItsQosAndProtocols() throws Exception {
    assertTrue(out, out.contains("EPL: variant 5, 1 line LAN 1/7/2(" + LAN + ") ~ WAN 1/7/3(" + WAN + "), QoS " + LAN + "." + WAN
        + ", protocols " + LAN + "." + WAN));
  }

  @Test
  public void eplServiceSavesTheLineOfVariant5() throws Exception {
    assertTrue(out, out.contains("EPL saved: LLF false"));
    // Reads the line's row after main saved LinkLossForward false on EplService.form.
    assertEquals(out, "2", standIn.get(E + "191.1.3." + LAN + "." + WAN));
  }

  @Test
  public void qosSavesTrustedPortDefaultPriorityAndMappingType() throws Exception {
    // The bracketed text is the callback's question, captured by save; it was answered yes, so
    // mapping type 3 was stored.
    assertTrue(out, out.contains("QoS saved: LAN 1/7/2 - WAN 1/7/3, trusted port 3, default priority 5, mapping type 3 "
        + "[The active traffic class queues of the Ethernet private line may change"));
    assertEquals(out, "3", standIn.get(E + "247.1.1." + LAN + "." + WAN));
    assertEquals(out, "5", standIn.get(E + "247.1.2." + LAN + "." + WAN));
    assertEquals(out, "3", standIn.get(E + "247.1.4." + LAN + "." + WAN));
  }

  @Test
  public void qosRefusesQueuesAbove255() throws Exception {
    // Produced by the second EplConfigureQoS save, where main set the queues of TC 0 and TC 1 to
    // 100 each.
    assertTrue(out, out.contains("QoS refused: [Total Queue Size sum must not exceed 255]"));
  }

  @Test
  public void userDefinedMappingSavesTrafficClasses() throws Exception {
    assertTrue(out, out.contains("Mapping saved: LAN 1/7/2 - WAN 1/7/3 0:0 1:1 2:1 3:1 4:2 5:2 6:2 7:3 [The active traffic class queues"));
    assertEquals(out, "1", standIn.get(E + "248.1.2." + LAN + "." + WAN + ".1"));
    assertEquals(out, "2", standIn.get(E + "248.1.2." + LAN + "." + WAN + ".6"));
  }

  @Test
  public void userDefinedMappingRefusesTrafficClass9() throws Exception {
    assertTrue(out, out.contains("Mapping refused: [Traffic Class must be in interval 0-7]"));
  }

  @Test
  public void userDefinedMappingShowsThePrioritiesThePcpSchemeDropsNotApplicable() throws Exception {
    // Printed after main saved PcpSelection 4 and labelled it 5P3D; priorities 1, 3 and 5 then
    // show N/A.
    assertTrue(out, out.contains("Mapping of PCP 5P3D: 0:0 1:N/A 2:1 3:N/A 4:2 5:N/A 6:2 7:3 "));
  }

  @Test
  public void queuesSaveSizesAndWredKeepingTheOtherSize() throws Exception {
    // main set TC 0 to 100 and TC 1 to 20 and enabled WRED on TC 2. The output must still show 60
    // for the queues whose size was not edited.
    assertEquals(out, "100", standIn.get(E + "149.1.4." + WAN + ".0"));
    assertEquals(out, "20", standIn.get(E + "149.1.4." + WAN + ".1"));
    assertTrue(out, out.contains("Queues saved: 0 (0) 100; 1 (1, 2, 3) 20; 2 (4, 5, 6) 60; 3 (7) 60; wred true"));
    assertEquals(out, "1", standIn.get(E + "143.1.6.1." + LAN + "." + WAN + ".2"));
  }

  @Test
  public void queuesSaveAYellowLimitAndShowItNotApplicableWhereThePcpSchemeHasNoDropEligiblePriority() throws Exception {
    // Only queue 3 shows N/A; queue 2 shows the 30 saved by main.
    assertTrue(out, out.contains("Yellow limits of PCP 5P3D: 0 50; 1 50; 2 30; 3 N/A; "));
    assertEquals(out, "30", standIn.get(E + "143.1.8.1." + LAN + "." + WAN + ".2"));
  }

  @Test
  public void queuesRefuseASizeOf300() throws Exception {
    // From setting 300 on TC 3 in EplQueues.form.
    assertTrue(out, out.contains("Queues refused: [Queue Size must be in interval 1-248]"));
  }

  @Test
  public void protocolsSaveLacpForwardedAndOamPeered() throws Exception {
    assertTrue(out, out.contains("Protocols saved: LAN 1/7/2 ~ WAN 1/7/3, LACP 3, Link OAM 2"));
    assertEquals(out, "3", standIn.get(E + "249.1.2." + LAN + "." + WAN + ".3"));
    assertEquals(out, "2", standIn.get(E + "249.1.2." + LAN + "." + WAN + ".5"));
  }

  @Test
  public void protocolsOfferCustomerBpdusOnlyDiscarded() throws Exception {
    // The constraint of the BPDU disposition lists exactly one label, Discard.
    assertTrue(out, out.contains("Customer BPDU offered: Discard;"));
  }

  /** Save as the viewer does, questions answered yes, its window the one the callback instantiates: the dialogs. */
  static String save(AxxFormModel form) throws Exception {
    // Overriding instantiateApplication hands any window the callback asks for back as this
    // session's desktop window, so the commit runs without opening a new one.
    FormSession viewer = new FormSession(form, 0) {
      public DesktopWindow instantiateApplication() {
        return getDesktopWindow();
      }
    };
    // Refusals and questions raised by the commit are collected in viewer.dialogs; their toString,
    // e.g. "[Queue Size must be in interval 1-248]", is what save returns.
    viewer.commit(form);
    return viewer.dialogs.toString();
  }

  /** The form fetched, the rules the fetch runs on the event thread done. */
  static AxxFormModel open(String file, MOID moid) throws Exception {
    AxxFormModel form = FormSession.open(file, moid);
    // An empty task run with invokeAndWait returns only after every task already queued on the
    // event thread has run, so rules queued by the fetch have finished before the caller reads
    // nodes.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    return form;
  }

  static int value(AxxFormModel form, String id) {
    // Assumes the node holds an AxxEnum and returns its numeric value; any other value type throws
    // ClassCastException.
    return ((AxxEnum) form.getNode(id).getValue()).value();
  }

  static int row(AxxMBTableModel table, String column, Object value) {
    // Compares through String.valueOf, so Integer 0 matches any cell whose text is "0". The first
    // matching row wins, and no match throws, failing main with exit 1.
    for (int i = 0; i < table.getRowCount(); i++) {
      if (String.valueOf(table.getRow(i).get(column)).equals(String.valueOf(value))) {
        return i;
      }
    }
    throw new IllegalStateException(column + " " + value + " not in " + table.getRowCount() + " rows");
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      ElementSession.login(args[0]);
      MOID epl = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.EplService,EplService," + args[0] + "]");
      AxxFormModel form = open("fa/ethernet/EplService.form", epl);
      // Row 0 is taken as the line; the first test expects the table to hold exactly one.
      AxxMBTableModel lines = (AxxMBTableModel) form.getNode("TableOfAllEplServices44FP").getValue();
      Map<String, Object> line = lines.getRow(0);
      MOID qos = ((AttRef) line.get("EplConfigureQoS")).getMoid();
      MOID protocols = ((AttRef) line.get("EplLayer2ControlProtocol")).getMoid();
      System.out.println("EPL: variant " + form.getNode("ConfigVariant").getValue() + ", " + lines.getRowCount() + " line "
          + line.get("Interface1") + " ~ " + line.get("Interface2") + ", QoS " + qos.getObjectId() + ", protocols "
          + protocols.getObjectId());

      // Each table edit in main is followed by setEdited(true) on its node before the save.
      lines.setValueAt(Boolean.FALSE, "LinkLossForward", 0);
      form.getNode("TableOfAllEplServices44FP").setEdited(true);
      String dialogs = save(form);
      form = open("fa/ethernet/EplService.form", epl);
      lines = (AxxMBTableModel) form.getNode("TableOfAllEplServices44FP").getValue();
      System.out.println("EPL saved: LLF " + lines.getRow(0).get("LinkLossForward") + dialogs);

      form = open("fa/ethernet/EplConfigureQoS.form", qos);
      choose(form, "TrustedPort", 3);
      choose(form, "DefaultUserPriority", 5);
      choose(form, "MappingType", 3);
      dialogs = save(form);
      form = open("fa/ethernet/EplConfigureQoS.form", qos);
      System.out.println("QoS saved: " + form.getNode("EPL").getValue() + ", trusted port " + value(form, "TrustedPort")
          + ", default priority " + value(form, "DefaultUserPriority") + ", mapping type " + value(form, "MappingType") + " " + dialogs);
      // Queues table of the freshly reopened QoS form, edited so that its sizes sum above 255.
      AxxMBTableModel queues = (AxxMBTableModel) form.getNode("EplQueuesTable").getValue();
      queues.setValueAt(Integer.valueOf(100), "BufferSize", row(queues, "TC", 0));
      queues.setValueAt(Integer.valueOf(100), "BufferSize", row(queues, "TC", 1));
      form.getNode("EplQueuesTable").setEdited(true);
      System.out.println("QoS refused: " + save(form));

      form = open("fa/ethernet/EplUserDefinedPriority.form", qos);
      AxxMBTableModel mapping = (AxxMBTableModel) form.getNode("TrafficClassMapping").getValue();
      mapping.setValueAt(Integer.valueOf(1), "TrafficClass", row(mapping, "NetworkPriority", 1));
      mapping.setValueAt(Integer.valueOf(2), "TrafficClass", row(mapping, "NetworkPriority", 6));
      form.getNode("TrafficClassMapping").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/EplUserDefinedPriority.form", qos);
      mapping = (AxxMBTableModel) form.getNode("TrafficClassMapping").getValue();
      StringBuilder shown = new StringBuilder();
      // Prints all eight network priorities, 0 to 7, in order as "np:class ".
      for (int np = 0; np < 8; np++) {
        shown.append(np).append(':').append(mapping.getRow(row(mapping, "NetworkPriority", np)).get("TrafficClass")).append(' ');
      }
      System.out.println("Mapping saved: " + form.getNode("EPL").getValue() + " " + shown + dialogs);
      // Traffic class 9 lies outside 0-7, so this save is expected to be refused.
      mapping.setValueAt(Integer.valueOf(9), "TrafficClass", row(mapping, "NetworkPriority", 0));
      form.getNode("TrafficClassMapping").setEdited(true);
      System.out.println("Mapping refused: " + save(form));

      form = open("fa/ethernet/EplQueues.form", qos);
      queues = (AxxMBTableModel) form.getNode("EplQueuesTable").getValue();
      queues.setValueAt(Integer.valueOf(100), "BufferSize", row(queues, "TC", 0));
      queues.setValueAt(Integer.valueOf(20), "BufferSize", row(queues, "TC", 1));
      queues.setValueAt(Boolean.TRUE, "WredEnable", row(queues, "TC", 2));
      form.getNode("EplQueuesTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/EplQueues.form", qos);
      queues = (AxxMBTableModel) form.getNode("EplQueuesTable").getValue();
      shown = new StringBuilder();
      // One entry per traffic class 0 to 3, each with its network priorities and buffer size.
      for (int tc = 0; tc < 4; tc++) {
        Map<String, Object> queue = queues.getRow(row(queues, "TC", tc));
        shown.append(tc).append(" (").append(queue.get("NetworkPriority")).append(") ").append(queue.get("BufferSize")).append("; ");
      }
      System.out.println("Queues saved: " + shown + "wred " + queues.getRow(row(queues, "TC", 2)).get("WredEnable") + dialogs);
      // 300 lies outside 1-248, so this save is expected to be refused.
      queues.setValueAt(Integer.valueOf(300), "BufferSize", row(queues, "TC", 3));
      form.getNode("EplQueuesTable").setEdited(true);
      System.out.println("Queues refused: " + save(form));

      form = open("fa/ethernet/EplLayer2ControlProtocol.form", protocols);
      AxxMBTableModel table = (AxxMBTableModel) form.getNode("EplControlProtocolTable").getValue();
      int lacp = row(table, "ProtocolName", "Link Aggregation Control Protocol (LACP)");
      int oam = row(table, "ProtocolName", "Link OAM");
      AxxEnum old = (AxxEnum) table.getRow(lacp).get("ProtocolDisposition");
      // The new value reuses the old value's constraint so it stays in the same enumeration. LACP
      // takes 3 and Link OAM takes 2, which the tests read at row suffixes .3 and .5.
      table.setValueAt(new AxxEnum(3, (AxxEnumConstraint) old.getConstraint()), "ProtocolDisposition", lacp);
      old = (AxxEnum) table.getRow(oam).get("ProtocolDisposition");
      table.setValueAt(new AxxEnum(2, (AxxEnumConstraint) old.getConstraint()), "ProtocolDisposition", oam);
      form.getNode("EplControlProtocolTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/EplLayer2ControlProtocol.form", protocols);
      table = (AxxMBTableModel) form.getNode("EplControlProtocolTable").getValue();
      System.out.println("Protocols saved: " + form.getNode("LanInterface").getValue() + " ~ "
          + form.getNode("WanInterface").getValue() + ", LACP "
          + ((AxxEnum) table.getRow(row(table, "ProtocolName", "Link Aggregation Control Protocol (LACP)")).get("ProtocolDisposition")).value()
          + ", Link OAM " + ((AxxEnum) table.getRow(row(table, "ProtocolName", "Link OAM")).get("ProtocolDisposition")).value() + dialogs);
      AxxEnum bpdu = (AxxEnum) table.getRow(row(table, "ProtocolName", "Customer Bridge Protocol Data Unit (BPDU)")).get("ProtocolDisposition");
      StringBuilder offered = new StringBuilder();
      // Lists every label in the disposition's constraint, each followed by ';'.
      for (AxxEnum choice : ((AxxEnumConstraint) bpdu.getConstraint()).getAxxValueSet()) {
        offered.append(choice.getLabel()).append(';');
      }
      System.out.println("Customer BPDU offered: " + offered);

      // Saved without printing its dialogs; the mapping and queue screens below are read under the
      // new PCP selection.
      form = open("fa/ethernet/EplConfigureQoS.form", qos);
      choose(form, "PcpSelection", 4);
      save(form);
      form = open("fa/ethernet/EplUserDefinedPriority.form", qos);
      mapping = (AxxMBTableModel) form.getNode("TrafficClassMapping").getValue();
      shown = new StringBuilder();
      for (int np = 0; np < 8; np++) {
        shown.append(np).append(':').append(mapping.getRow(row(mapping, "NetworkPriority", np)).get("TrafficClass")).append(' ');
      }
      System.out.println("Mapping of PCP 5P3D: " + shown);
      form = open("fa/ethernet/EplQueues.form", qos);
      // Flushes the event queue a second time, so work queued while open's flush ran has also
      // finished before the table is read.
      SwingUtilities.invokeAndWait(() -> { });
      queues = (AxxMBTableModel) form.getNode("EplQueuesTable").getValue();
      // YellowLimit is set as an AxxInteger, while the BufferSize edits above use plain Integer.
      queues.setValueAt(new AxxInteger(30), "YellowLimit", row(queues, "TC", 2));
      form.getNode("EplQueuesTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/EplQueues.form", qos);
      SwingUtilities.invokeAndWait(() -> { });
      queues = (AxxMBTableModel) form.getNode("EplQueuesTable").getValue();
      shown = new StringBuilder();
      // Prints the yellow limit of each traffic class 0 to 3, as shown under the new PCP scheme.
      for (int tc = 0; tc < 4; tc++) {
        shown.append(tc).append(' ').append(queues.getRow(row(queues, "TC", tc)).get("YellowLimit")).append("; ");
      }
      System.out.println("Yellow limits of PCP 5P3D: " + shown + dialogs);
    } catch (Throwable t) {
      // The stack trace goes to System.out so it ends up in the captured output that each failing
      // assertion prints.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // Exits explicitly with 0 once every step has printed.
    System.exit(0);
  }
}
