package com.ericsson.client.appl.suwizard;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ericsson.client.appl.suwizard.model.ModuleRevision;
import com.ericsson.client.appl.suwizard.service.NeFtpSoftwareRepository;
import com.ericsson.client.appl.suwizard.service.NeSoftwareUpgrade;
import com.ericsson.client.appl.suwizard.service.SoftwareUpgradeCommitEvent;
import com.ericsson.client.appl.suwizard.service.SoftwareUpgradeCommitListener;
import com.ericsson.mlcraft.im.common.ftp.FtpUiProxy;

import element.ElementSession;
import element.StandIn;
import no.dravivio.common.Globals;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MOID;

/**
 * The module upgrade of the wizard (SoftwareUpgradeWizard's "Upgrade modules": SelectUpgrade's
 * module table, then the commit of SoftwareUpgradeModel), logged in to the stand-in of the
 * element: the node processor unit's load module (R1A) with a newer revision in the client's own
 * FTP server is upgraded; the element fetches it and the unit then runs the new revision.
 */
public class ModuleUpgradeElementTest {

  @Test(timeout = 300000)
  public void elementUpgradesTheModuleTheWizardChose() throws Exception {
    int ftpPort = ElementSession.freePort();
    // The element's data names the FTP server on port 2121; this points it at the client's port
    // instead.
    try (StandIn standIn = new StandIn().replace("s \"2121\"", "s \"" + ftpPort + "\"").start()) {
      assertEquals("0", standIn.runClient(ModuleUpgradeElementTest.class,
          String.valueOf(ftpPort), String.valueOf(ElementSession.freePort())));
      // the unit runs the new revision of its load module
      assertEquals("R2A", standIn.variable("1.3.6.1.4.1.193.81.2.71.7.1.4.1954840575.1").toString());
      assertEquals(3, standIn.variable("1.3.6.1.4.1.193.81.2.71.6.1.7.1.1").toInt());
    }
  }

  /** The client side: args the element's address, the FTP port and passive port. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
      MOID ftp = new MOID("MOID[no.dravivio.ftp.FTP,FTP,DBResource]");
      // The client's FTP server gets the ports from the test before the proxy is enabled.
      server.setAttribute(ftp, new Attribute("Port", Integer.valueOf(args[1])));
      server.setAttribute(ftp, new Attribute("PassivePorts", args[2]));
      // The address MOID is parsed only for its resource id.
      MOID proxy = new MOID(FtpUiProxy.class.getName(), "ftpUiProxy", MOID.createMOID(
          "MOID[any,any," + args[0] + "]").getResourceId());
      File folder = new File(new File(Globals.getHomeDir(), (String) server.getAttribute(proxy, "Root")),
          "tn_system_release/ml_tn_software/MOD-0001");
      folder.mkdirs();
      // The repository lists a module as product_revision in the product's folder. This
      // 100000-byte zero file is the R2A the element fetches.
      Files.write(new File(folder, "MOD-0001_R2A").toPath(), new byte[100000]);
      // The package is in place before the proxy is enabled and before the repository is listed
      // below.
      server.setAttribute(proxy, new Attribute("Enabled", Boolean.TRUE));

      // SelectUpgrade's module table: the element's load modules and their revisions in the repository
      NeSoftwareUpgrade upgrade = new NeSoftwareUpgrade();
      List<ModuleRevision> current = upgrade.getCurrentModules();
      NeFtpSoftwareRepository repository = new NeFtpSoftwareRepository();
      repository.setFtpId(upgrade.getUpgradeSettings().getSoftwareUpgradeFtpId());
      // The first load module is taken, and it must be at R1A for main to exit 0.
      ModuleRevision module = current.get(0);
      // Only the one file was written, so exactly one revision is expected, and revs.get(0) is
      // R2A.
      List<ModuleRevision> revs = repository.getModule(module.getProductNumber(), module.getUnitName());
      System.out.println("current " + current + ", in the repository " + revs);

      // SoftwareUpgradeModel: the settings, then the module upgrade, which returns when it is done
      final List<String> events = new ArrayList<String>();
      upgrade.addCommitListener(new SoftwareUpgradeCommitListener() {
        public void prepareCommit(SoftwareUpgradeCommitEvent e) {
        }

        public void commitStarted(SoftwareUpgradeCommitEvent e) {
        }

        // upgradeModules returns when the commit ends, so the events are complete when read below.
        public void commitDone(SoftwareUpgradeCommitEvent e) {
          events.add("done");
        }

        public void commitTaskDone(SoftwareUpgradeCommitEvent e) {
        }

        public void commitTaskProgress(SoftwareUpgradeCommitEvent e) {
        }

        public void commitTaskStarted(SoftwareUpgradeCommitEvent e) {
        }

        public void commitFailed(SoftwareUpgradeCommitEvent e) {
          events.add("failed");
        }

        public void commitWarning(SoftwareUpgradeCommitEvent e) {
        }
      });
      // The current settings are applied again before the upgrade, as the settings page does.
      upgrade.setUpgradeSettings(upgrade.getUpgradeSettings());
      upgrade.upgradeModules(new ModuleRevision(module.getProductNumber(), revs.get(0).getRevision(), module.getUnitName()));
      System.out.println("commit " + events);
      // Exit 0 needs exactly one "done". A "failed", a repeated "done" or no event at all gives 2.
      System.exit("R1A".equals(module.getRevision()) && revs.size() == 1 && events.equals(Arrays.asList("done")) ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
