package com.ericsson.client.appl.suwizard;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ericsson.client.appl.suwizard.model.SblRevision;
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
 * The software baseline upgrade of the wizard (SoftwareUpgradeWizard: SelectUpgrade, then the
 * commit of SoftwareUpgradeModel), logged in to the stand-in of the element: with a package in
 * the client's own FTP server, the element lists the baseline's folder for the repository, the
 * current baseline is the element's, and the upgrade to the listed revision makes the element
 * fetch the package from the server and reach "wait for activate", which ends the commit.
 */
public class SoftwareUpgradeElementTest {

  @Test(timeout = 300000)
  public void elementFetchesTheBaselineTheWizardChose() throws Exception {
    int ftpPort = ElementSession.freePort();
    // The element's data names the FTP server on port 2121; this points it at the client's port
    // instead.
    try (StandIn standIn = new StandIn().replace("s \"2121\"", "s \"" + ftpPort + "\"").start()) {
      assertEquals("0", standIn.runClient(SoftwareUpgradeElementTest.class,
          String.valueOf(ftpPort), String.valueOf(ElementSession.freePort())));
      // the passive release (2) holds the fetched baseline and waits for its activation
      assertEquals("R2A", standIn.variable("1.3.6.1.4.1.193.81.2.71.3.1.3.2").toString());
      assertEquals(2, standIn.variable("1.3.6.1.4.1.193.81.2.71.3.1.5.2").toInt());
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
          "tn_system_release/ml_tn_software/SBL-0001");
      folder.mkdirs();
      // The element lists the baseline's folder, where product_revision names a package. This
      // zero-filled file is the R2A it fetches.
      Files.write(new File(folder, "SBL-0001_R2A").toPath(), new byte[100000]);
      // The package is in place before the proxy is enabled and before the repository is listed
      // below.
      server.setAttribute(proxy, new Attribute("Enabled", Boolean.TRUE));

      // SelectUpgrade: the current baseline, the FTP entry, and the baselines in the repository
      NeSoftwareUpgrade upgrade = new NeSoftwareUpgrade();
      SblRevision current = upgrade.getCurrentSbl();
      NeFtpSoftwareRepository repository = new NeFtpSoftwareRepository();
      repository.setFtpId(upgrade.getUpgradeSettings().getSoftwareUpgradeFtpId());
      // Only the one package was written, so one revision is expected, and sbls.get(0) is the
      // upgrade target.
      List<String> sbls = repository.getSbls(current.getProductNumber());
      System.out.println("current " + current.getRevision() + ", in the repository " + sbls);

      // SoftwareUpgradeModel: the settings, then the upgrade, which returns when the commit is done
      final List<String> events = new ArrayList<String>();
      upgrade.addCommitListener(new SoftwareUpgradeCommitListener() {
        public void prepareCommit(SoftwareUpgradeCommitEvent e) {
        }

        public void commitStarted(SoftwareUpgradeCommitEvent e) {
        }

        // upgradeSbl returns when the commit ends, so the events are complete when read below.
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
      // The new baseline keeps the product number and definedBy of the current one and changes
      // only the revision.
      upgrade.upgradeSbl(new SblRevision(current.getProductNumber(), sbls.get(0), current.getDefinedBy()));
      System.out.println("commit " + events);
      // Exit 0 needs R1A as the current baseline, one listed revision, and exactly one "done".
      System.exit("R1A".equals(current.getRevision()) && sbls.size() == 1 && events.equals(Arrays.asList("done")) ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
