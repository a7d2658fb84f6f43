package com.ericsson.client.appl.vcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.util.Filter;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The Save of the VCG capacity view (VCG_CapacityView.save): a free VC-12 moved into the VCG's
 * table of assigned VCs (VCGTableTransferComponent, fed as the view feeds it from the VCG's
 * VCGVC12Table) is then a member of the VCG on the stand-in (xfVcatVc12TtpConfigVcgIfIndexEgress),
 * whose capacity follows, and is read back as assigned. The client side runs from bin/ in a JVM of
 * its own (main below), logged in to the stand-in on a free port.
 */
public class VCGCapacityElementTest {
  private static final String VCG = "2070953985";
  private static final String VC12_EGRESS = "1.3.6.1.4.1.193.81.2.22.2.1.4.2071216130";
  private static final String ADMIN_CAPACITY = "1.3.6.1.4.1.193.81.2.22.1.1.3." + VCG;
  @ClassRule
  public static StandIn standIn = new StandIn();

  /**
   * 180000 ms is 3 minutes for logging in, fetching, saving and reading back.
   */
  @Test(timeout = 180000)
  public void vcAssignedToTheGroup() throws Exception {
    String out = standIn.run(VCGCapacityElementTest.class);
    // 1.1.1 was already assigned and 1.1.2 is added. Each interface is followed by a comma, the
    // last one too.
    assertTrue(out, out.contains("ASSIGNED 1/4/1 1.1.1,1/4/1 1.1.2,"));
    assertEquals(VCG, standIn.get(VC12_EGRESS));
    // Two members, the one already assigned plus the one moved, give the admin capacity of 2.
    assertEquals("2", standIn.get(ADMIN_CAPACITY));
  }

  /**
   * The client side: args the address. Moves the VC-12 1/4/1 1.1.2 from the free VCs into the
   * VCG's assigned VCs and saves, with the calls of VCG_CapacityView, then reads the tables again.
   */
  public static void main(String[] args) throws Exception {
    // Called without an isCreated check because the client runs in a JVM of its own.
    ResourceService.create(); // the windows' icons, as the desktop makes them
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      MOID vcg = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VCG", "VCG:" + VCG, element.getResourceId());
      server.getAttribute(vcg, "VCGVC12Table");
      MOID table = new MOID("no.dravivio.mgt.AxxMBTable", "VCGVC12Table." + vcg.getObjectId(), element.getResourceId());
      VCGTableTransferComponent transfer = new VCGTableTransferComponent();
      transfer.setModelA(new FreeVcgVcTableModel(null, new Filter(0, new String[] { "Type", "Interface" })));
      transfer.setModelB(new VCGAssignedTtpTableModel(null, new Filter(0, new String[] { "Type", "Interface" })));
      // Both sides are fed from the same VCGVC12Table; the two models split its rows into free and
      // assigned.
      transfer.setSourceA(table);
      transfer.setSourceB(table);
      ((VCGAssignedTtpTableModel) transfer.getModelB()).setVCGMoid(vcg);
      transfer.fetch();
      Map<?, ?>[] free = transfer.getModelA().getRows();
      // If no free row matches, nothing is selected, the move does nothing, and the ASSIGNED check
      // fails.
      for (int i = 0; i < free.length; i++) {
        if ("1/4/1 1.1.2".equals(free[i].get("Interface"))) {
          transfer.getTableA().setRowSelectionInterval(i, i);
        }
      }
      transfer.moveSelectedRows(transfer.getTableA(), transfer.getTableB());
      // When validation fails nothing is committed, and the egress check fails.
      if (transfer.validate(null, "VC-12")) {
        transfer.commit(null);
      }
      // Fetched again so the assigned list comes from the element, not from the local move.
      transfer.fetch();
      StringBuilder assigned = new StringBuilder("ASSIGNED ");
      for (Map<?, ?> row : transfer.getModelB().getRows()) {
        assigned.append(row.get("Interface")).append(',');
      }
      System.out.println(assigned);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
