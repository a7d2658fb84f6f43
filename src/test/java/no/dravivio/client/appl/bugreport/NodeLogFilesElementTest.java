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
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.appl.bugreport.dispatch.BugReportModuleThread;
import no.dravivio.client.appl.bugreport.dispatch.BugReportSaveActor;
import no.dravivio.client.appl.bugreport.modules.NEInformationModule;
import no.dravivio.client.appl.bugreport.modules.NewReportModule;
import no.dravivio.client.appl.bugreport.modules.NodeLogFilesModule;
import no.dravivio.client.appl.bugreport.modules.RemoteFTPServerModule;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.resource.ResourceService;

import org.junit.Test;

/**
 * The bug report's module "Network Element Files" with "Upload To Remote FTP Server" on the
 * element's FTP entry 1 (the client's own FTP server): logged in to the stand-in of the element,
 * the module has the element upload its configuration file, its active and passive error logs
 * and its local logs to that entry, fetches them from there and the bug report writes them into
 * its zip. The module "Network Element Information" writes the node information report with
 * its style sheet (res/config/report/MLTN_ConfigurationReport.xsl), which turns it into HTML.
 * The module "Configuration Report" has the element write its configuration report to the same
 * entry and fetches it from there (tn_report_data/config_report*.tar.gz).
 */
public class NodeLogFilesElementTest {

  @Test(timeout = 300000)
  public void zipHoldsTheFilesTheElementUploaded() throws Exception {
    int ftpPort = ElementSession.freePort();
    // passive ports for the uploads and downloads that run at once
    int passive = ElementSession.freePort();
    try (StandIn standIn = new StandIn().replace("s \"2121\"", "s \"" + ftpPort + "\"").start()) {
      assertEquals("0", standIn.runClient(NodeLogFilesElementTest.class,
          String.valueOf(ftpPort), passive + "-" + (passive + 5)));
    }
  }

  /** The client side: args the element's address, the FTP port and passive ports. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the windows' fonts and icons, as the desktop makes them
      ElementSession.login(args[0]);
      CommandManager.create(); // the alarm list's EventHistory.Run(), as the desktop makes it
      ElementSession.startFtpServer(Integer.parseInt(args[1]), args[2]);
      BugReportApplicationContext context = new BugReportApplicationContext();
      context.add(BugAdapter.MODULE_MODE, Integer.valueOf(BugAdapter.MODULE_CLIENT));
      // BugReport.getRemoteFTPConfigration: the entry chosen in the remote module (the first)
      RemoteFTPServerModule remote = new RemoteFTPServerModule();
      remote.setApplicationContext(context);
      remote.getUI();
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

      File zipFile = new File(Files.createTempDirectory("bug").toFile(), "report.bug.zip");
      ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
      Map<String, Object> result = new BugReportModuleThread(module).call();
      new BugReportSaveActor().save((String[]) result.get(BugReportConstant.BUGREPORT_MODULE_FILENAME), zip, module);
      result = new BugReportModuleThread(info).call();
      new BugReportSaveActor().save((String[]) result.get(BugReportConstant.BUGREPORT_MODULE_FILENAME), zip, info);
      result = new BugReportModuleThread(report).call();
      new BugReportSaveActor().save((String[]) result.get(BugReportConstant.BUGREPORT_MODULE_FILENAME), zip, report);
      zip.close();

      List<String> names = new ArrayList<String>();
      String config = "";
      Map<String, String> texts = new java.util.HashMap<String, String>();
      ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
      for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
        names.add(e.getName().replaceAll("_127.*\\.", "_ADDRESS."));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        config = e.getName().endsWith(".cfg") ? bytes.toString("UTF-8") : config;
        texts.put(e.getName(), e.getName().endsWith(".tar.gz")
            ? new String(new GZIPInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readAllBytes(), "UTF-8")
            : bytes.toString("UTF-8"));
      }
      in.close();
      StringWriter html = new StringWriter();
      TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(texts.get("NodeInformation.xsl"))))
          .transform(new StreamSource(new StringReader(texts.get("NodeInformation.xml"))), new StreamResult(html));
      System.out.println(ftp.get("FTPIndex") + " " + names + "\n" + html);
      new File("NodeInformation.xml").delete(); // the generator's own copy, in bin/ (TMP unset)
      System.exit(Integer.valueOf(1).equals(ftp.get("FTPIndex"))
          && names.equals(List.of("node_config_ADDRESS.cfg", "element-1_active.elog", "element-1_passive.elog",
              "tn_local_logs_ADDRESS.tgz", "NodeInformation.xml", "NodeInformation.xsl", "config_report.tar.gz"))
          // both sections, the module having set them all; the first the system group
          && texts.get("config_report.tar.gz").matches("(?s).*\\[System]\n1\\.3\\.6\\.1\\.2\\.1\\.1\\.[^\n]*\n.*\\[Objects]\n.*")
          && texts.get("config_report.tar.gz").contains("1.3.6.1.2.1.1.5.0 element-1\n")
          && html.toString().replaceAll("\\s+<", "<").contains("<th>Label</th><td>element-1</td>")
          && html.toString().contains("<td>LIC0001</td>")
          && config.contains("1.3.6.1.2.1.1.5.0 element-1\n") ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
