package no.dravivio.client.appl.bugreport;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import com.ericsson.mlcraft.common.util.FtpUtil;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.appl.bugreport.dispatch.BugReportModuleThread;
import no.dravivio.client.appl.bugreport.dispatch.BugReportSaveActor;
import no.dravivio.client.appl.bugreport.modules.NEInformationModule;
import no.dravivio.client.appl.bugreport.modules.NewReportModule;
import no.dravivio.client.appl.bugreport.modules.NodeLogFilesModule;
import no.dravivio.client.appl.bugreport.modules.RemoteFTPServerModule;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

import org.junit.Test;

/**
 * The bug report's module "Network Element Files" with "Upload To Remote FTP Server" on the
 * element's FTP entry 1 (the client's own FTP server): logged in to the stand-in of the element,
 * the module has the element upload its configuration file, its active and passive error logs
 * and its local logs to that entry, fetches them from there and the bug report writes them into
 * its zip. The module "Network Element Information" writes the node information report with
 * its style sheet (res/config/report/MLTN_ConfigurationReport.xsl), which turns it into HTML.
 * The module "Configuration Report" has the element write its configuration report to the same
 * entry and fetches it from there (tn_report_data/config_report*.tar.gz). Without the upload
 * box both modules have the element upload to a temporary entry naming the client's server and
 * take the files from its folder ("ftproot" in the home folder), the passive log too.
 */
public class NodeLogFilesElementTest {

  @Test(timeout = 300000)
  public void zipHoldsTheFilesTheElementUploaded() throws Exception {
    int ftpPort = ElementSession.freePort();
    // passive ports for the uploads and downloads that run at once
    int passive = ElementSession.freePort();
    try (StandIn standIn = new StandIn().replace("s \"2121\"", "s \"" + ftpPort + "\"").start()) {
      // The client gets the FTP port and the passive range, six ports from passive to passive + 5.
      // It exits 0 only when every check held, 2 when one failed and 1 on an exception.
      assertEquals("0", standIn.runClient(NodeLogFilesElementTest.class,
          String.valueOf(ftpPort), passive + "-" + (passive + 5)));
    }
  }

  /**
   * A configuration report that the element fails to upload (no server on its FTP entry's port):
   * the module fails and the element's report sections are set back, "Objects" off again.
   */
  @Test(timeout = 300000)
  public void failedReportSetsTheSectionsBack() throws Exception {
    // A free port with no server on it, so the element's upload of the report fails.
    try (StandIn standIn = new StandIn().replace("s \"2121\"", "s \"" + ElementSession.freePort() + "\"").start()) {
      assertEquals("0", standIn.runClient(FailedReport.class));
      // The "Objects" section's switch, read back from the element, is "0": off again after the
      // failure.
      assertEquals("0", standIn.get("1.3.6.1.4.1.193.81.2.82.4.1.3.2"));
    }
  }

  /** The client side of the failed report: exits with 0 when the module failed. */
  public static class FailedReport {
    public static void main(String[] args) throws Exception {
      try {
        String[] address = args[0].split(":");
        ApplicationRunner.getCommandLineProperties().setProperty("SNMP.snmpPort", address[1]);
        ElementSession.login(address[0]);
        BugReportApplicationContext context = new BugReportApplicationContext();
        context.add(BugAdapter.MODULE_MODE, Integer.valueOf(BugAdapter.MODULE_CLIENT));
        NewReportModule report = new NewReportModule();
        report.setApplicationContext(context);
        report.setConfigFtpMap(Map.<String, Object>of("FTPIndex", 1)); // "Upload To Remote FTP Server", entry 1
        // This has to throw BugReportModuleException. Returning normally or throwing anything else
        // ends in exit 1.
        report.getBugReportData(new String[0]);
      } catch (BugReportModuleException e) {
        System.exit(0);
      } catch (Throwable t) {
        t.printStackTrace(System.out);
      }
      System.exit(1);
    }
  }

  /** The client side: args the element's address, the FTP port and passive ports. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the windows' fonts and icons, as the desktop makes them
      // by the bare address on the profile's SNMP port: the temporary FTP entry of the run
      // without the upload box names this machine's address towards the element
      String[] address = args[0].split(":");
      ApplicationRunner.getCommandLineProperties().setProperty("SNMP.snmpPort", address[1]);
      MOID root = ElementSession.login(address[0]);
      CommandManager.create(); // the alarm list's EventHistory.Run(), as the desktop makes it
      // the client's own FTP server that the element's root made, its folder "ftproot" of
      // ftp.config (in the home folder), on the free ports, started
      MgtUtil mgt = MgtUtil.getInstance();
      MOID server = new MOID("MOID[no.dravivio.ftp.FTP,FTP,DBResource]");
      // The port and passive range are set on the server before the proxy is enabled.
      mgt.setAttribute(server, "Port", Integer.valueOf(args[1]));
      mgt.setAttribute(server, "PassivePorts", args[2]);
      MOID proxy = new MOID(FtpUtil.FTPUIPROXY, "ftpUiProxy", root.getResourceId());
      mgt.setAttribute(proxy, "Root", mgt.getAttribute(proxy, "Root"));
      mgt.setAttribute(proxy, "Enabled", true);
      BugReportApplicationContext context = new BugReportApplicationContext();
      context.add(BugAdapter.MODULE_MODE, Integer.valueOf(BugAdapter.MODULE_CLIENT));
      // BugReport.getRemoteFTPConfigration: the entry chosen in the remote module (the first)
      RemoteFTPServerModule remote = new RemoteFTPServerModule();
      remote.setApplicationContext(context);
      remote.getUI();
      // The map of the remote module's first entry; FTPIndex 1 is checked at the end.
      Map<String, Object> ftp = remote.getFTPSettings();
      NodeLogFilesModule module = new NodeLogFilesModule();
      module.setApplicationContext(context);
      module.setConfigFtpMap(ftp);
      module.gatherData();
      module.getUI();
      NEInformationModule info = new NEInformationModule();
      info.setApplicationContext(context);
      info.gatherData();
      NewReportModule report = new NewReportModule();
      report.setApplicationContext(context);
      report.setConfigFtpMap(ftp);
      // One zip holds the three modules run with the upload box set; the local run below gets its
      // own zip.
      Map<String, String> texts = zip(module, info, report);
      // without "Upload To Remote FTP Server": the files from the server's folder; the temporary
      // entry's creation reads the desktop's context (FtpUtil.isReservedForAdminUserSupported)
      FormSession.install(FormSession.desktop());
      // No FTP map is set, so this is the run without the upload box, which takes the files from
      // the server's folder.
      NodeLogFilesModule localModule = new NodeLogFilesModule();
      localModule.setApplicationContext(context);
      localModule.gatherData();
      localModule.getUI();
      NewReportModule localReport = new NewReportModule();
      localReport.setApplicationContext(context);
      Map<String, String> local = zip(localModule, localReport);

      List<String> names = new ArrayList<String>();
      String config = "";
      for (String name : texts.keySet()) {
        // The file names carry the element's address. The greedy match runs to the last dot, so
        // "tn_local_logs_127.0.0.1.tgz" becomes "tn_local_logs_ADDRESS.tgz".
        names.add(name.replaceAll("_127.*\\.", "_ADDRESS."));
        // config keeps the text of the .cfg entry; when there are several, the last one.
        config = name.endsWith(".cfg") ? texts.get(name) : config;
      }
      List<String> localNames = new ArrayList<String>();
      for (String name : local.keySet()) {
        localNames.add(name.replaceAll("_127.*\\.", "_ADDRESS."));
      }
      StringWriter html = new StringWriter();
      // The node information XML is turned into HTML by the style sheet taken from the same zip.
      TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(texts.get("NodeInformation.xsl"))))
          .transform(new StreamSource(new StringReader(texts.get("NodeInformation.xml"))), new StreamResult(html));
      // Printed so that a failing run shows the index, the names and the HTML it got.
      System.out.println(ftp.get("FTPIndex") + " " + names + " " + localNames + "\n" + html);
      new File("NodeInformation.xml").delete(); // the generator's own copy, in bin/ (TMP unset)
      List<String> files = List.of("node_config_ADDRESS.cfg", "element-1_active.elog", "element-1_passive.elog",
          "tn_local_logs_ADDRESS.tgz");
      // The result is 0 only when every check holds, otherwise 2. The name lists are in zip order:
      // the modules' order, then each module's files.
      System.exit(Integer.valueOf(1).equals(ftp.get("FTPIndex"))
          && names.equals(List.of(files.get(0), files.get(1), files.get(2), files.get(3),
              "NodeInformation.xml", "NodeInformation.xsl", "config_report.tar.gz"))
          && localNames.equals(List.of(files.get(0), files.get(1), files.get(2), files.get(3), "config_report.tar.gz"))
          // both sections, the module having set them all; the first the system group
          && texts.get("config_report.tar.gz").matches("(?s).*\\[System]\n1\\.3\\.6\\.1\\.2\\.1\\.1\\.[^\n]*\n.*\\[Objects]\n.*")
          && texts.get("config_report.tar.gz").contains("1.3.6.1.2.1.1.5.0 element-1\n")
          && local.get("config_report.tar.gz").contains("1.3.6.1.2.1.1.5.0 element-1\n")
          && html.toString().replaceAll("\\s+<", "<").contains("<th>Label</th><td>element-1</td>")
          && html.toString().contains("<td>LIC0001</td>")
          && config.contains("1.3.6.1.2.1.1.5.0 element-1\n") ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }

  /**
   * The modules' files as the bug report writes them into its zip, read back: name and text (a
   * .tar.gz unpacked), in the zip's order.
   */
  private static Map<String, String> zip(BugModule... modules) throws Exception {
    // A fresh temporary folder per call, so the two zips of a run do not overwrite each other.
    File zipFile = new File(Files.createTempDirectory("bug").toFile(), "report.bug.zip");
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
    for (BugModule module : modules) {
      Map<String, Object> result = new BugReportModuleThread(module).call();
      new BugReportSaveActor().save((String[]) result.get(BugReportConstant.BUGREPORT_MODULE_FILENAME), zip, module);
    }
    zip.close();
    // Keeps the zip's order, which the name lists are compared against.
    Map<String, String> texts = new LinkedHashMap<String, String>();
    ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
    for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      in.transferTo(bytes);
      // A .tar.gz entry is only gunzipped, so the tar headers stay in the text around the file's
      // lines; contains and the (?s) match pass over them.
      texts.put(e.getName(), e.getName().endsWith(".tar.gz")
          ? new String(new GZIPInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readAllBytes(), "UTF-8")
          : bytes.toString("UTF-8"));
    }
    in.close();
    return texts;
  }
}
