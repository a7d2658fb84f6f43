package com.ericsson.client.appl.pdhime;

import static org.junit.Assert.assertEquals;

import com.ericsson.client.appl.x1util.X1Factory;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

import org.junit.Test;

/**
 * The links of the PDH-IME to E1s (X1OverviewApp.Add2PdhIme, ImLinkApp) logged in to the stand-in
 * of the element whose NPU3 is in hardware based EPL mode (element.data, element-switch.data,
 * element-pdhime.data): the unit's PDH-IME found as Add2PdhImeAction finds it, the heading values
 * ImLinkView reads, an E1 linked to it and removed as ImLinkView's save does (rows of its
 * IMLinkConnectionTable), which the stand-in then holds and the client's E1 lists (X1Factory) show.
 * The client side runs from bin/ in a JVM of its own.
 */
public class ImLinkElementTest {

  private static final String PDH_IME = "2147238785";
  private static final String E1 = "2147352832";
  /**
   * The row index is the E1's index followed by the PDH-IME's, the same pair the remove names as
   * "xfBridgeIMLinkEntry:" + E1 + "." + PDH_IME, so the add and the remove address the one row.
   */
  private static final String LINK = "1.3.6.1.4.1.193.81.2.13.35.1.3." + E1 + "." + PDH_IME;

  @Test(timeout = 180000)
  public void linksAnE1ToThePdhIme() throws Exception {
    try (StandIn standIn = new StandIn("element.data", "element-switch.data", "element-pdhime.data").start()) {
      assertEquals("0", standIn.runClient(ImLinkElementTest.class, "add"));
      assertEquals(1, standIn.variable(LINK).toInt());
      // The add took one of the PDH-IME's free links (16 down to 15); the remove gives it back
      // (49).
      assertEquals(15, standIn.variable("1.3.6.1.4.1.193.81.2.13.34.1.1." + PDH_IME).toInt());
      assertEquals("0", standIn.runClient(ImLinkElementTest.class, "remove"));
      assertEquals(16, standIn.variable("1.3.6.1.4.1.193.81.2.13.34.1.1." + PDH_IME).toInt());
    }
  }

  /** The client side: args the element's address, and add or remove. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      ManagementServer server = MgtUtil.getInstance().getMgtService();
      MOID pdhIme = findPdhIme();
      // Exit codes: 2 for no or the wrong PDH-IME, 3 for an unexpected heading or free count, 4
      // for the E1 missing from the client's list, 1 for anything thrown, 0 otherwise. A null MOID
      // prints as "PDH-IME null".
      if (pdhIme == null || !("PDH-IME:" + PDH_IME).equals(pdhIme.getObjectId().toString())) {
        System.out.println("PDH-IME " + pdhIme);
        System.exit(2);
      }
      AttributeList heading = server.getAttributes(pdhIme, new String[] { "MocMoi", "UnitId", "SystemType", "PdhImeStatusAndConfig" });
      MOID status = ((AttRef) heading.getAttribute("PdhImeStatusAndConfig").getValue()).getMoid();
      Object free = server.getAttribute(status, "NumberOfAvailableLinks");
      if (!"PDH-IME 1/7/1".equals(heading.getAttribute("MocMoi").getValue())
          || !"NPU3 1/7".equals(heading.getAttribute("UnitId").getValue())
          || ((AxxEnum) heading.getAttribute("SystemType").getValue()).value() != 1
          || !Integer.valueOf("add".equals(args[1]) ? 16 : 15).equals(free)) {
        System.out.println("heading " + heading + ", free links " + free);
        System.exit(3);
      }
      AxxMBTableMBean links = (AxxMBTableMBean) MBeanProxy.createInstance(
          ((TableRef) server.getAttribute(pdhIme, "IMLinkConnectionTable")).getMoid(), server);
      if ("add".equals(args[1])) {
        AttributeList row = new AttributeList();
        row.add(new Attribute("IfIndex", Integer.valueOf(E1)));
        row.add(new Attribute("ImGroupIndx", Integer.valueOf(PDH_IME)));
        links.addRows(new AttributeList[] { row });
        // The client's list must already hold the E1 right after addRows, compared as Long.
        if (!X1Factory.getInstance().getSelectedPDHX1List(Long.valueOf(PDH_IME)).contains(Long.valueOf(E1))) {
          System.out.println("linked E1s " + X1Factory.getInstance().getSelectedPDHX1List(Long.valueOf(PDH_IME)));
          System.exit(4);
        }
      } else {
        // The row's MOID carries the PDH-IME's resource id.
        links.deleteRows(new MOIDList(new MOID[] { new MOID("com.ericsson.mlne.im.fa.ethernet_im.IMLinkConnectionTable",
            "xfBridgeIMLinkEntry:" + E1 + "." + PDH_IME, pdhIme.getResourceId()) }));
      }
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }

  /** The PDH-IME of the NPU3 unit in hardware based EPL mode, as Add2PdhImeAction finds it. */
  private static MOID findPdhIme() throws Exception {
    RelationService service = MgtUtil.getInstance().getRelationService();
    MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
    RelationResult[] chassis = service.getReferencedMBeans("*", "parent", ne, "child",
        new String[] { "com.ericsson.mlne.im.barebone.chassis.Chassis" }, 1);
    // This assumes at least one chassis. An empty result throws, and main turns that into exit 1.
    RelationResult[] modules = service.getReferencedMBeans("AXXRelation", "parent", chassis[0].getMOID(), "child",
        new String[] { "com.ericsson.mlne.im.common.physical.Module" }, 2);
    for (RelationResult module : modules) {
      if (module.getMOID().getObjectId().getId().contains("NPU3")
          && ((AxxEnum) MgtUtil.getInstance().getAttribute(module.getMOID(), "EPLMode")).value() == 1) {
        RelationResult[] found = service.getReferencedMBeans("*", "parent", module.getMOID(), "child",
            new String[] { "com.ericsson.mlne.im.fa.ethernet_im.PdhIme" }, 1);
        // Only the first NPU3 module in EPL mode 1 is searched. If it has no PdhIme child, or more
        // than one, the result is null even when a later module has one.
        return found.length == 1 ? found[0].getMOID() : null;
      }
    }
    return null;
  }
}
