package no.dravivio.client.appl.bugreport;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.ericsson.client.appl.ethernet.EthernetCountersElementTest;
import com.ericsson.client.appl.soam.HistoryDmRecordUploadTest;

import element.ElementAgent;

import no.dravivio.client.appl.bugreport.dispatch.BugReportModuleThread;
import no.dravivio.client.appl.bugreport.dispatch.BugReportSaveActor;
import no.dravivio.client.appl.bugreport.modules.NodeLogFilesModule;
import no.dravivio.client.appl.bugreport.modules.RemoteFTPServerModule;
import no.dravivio.common.resource.ResourceService;

import org.junit.Test;

/**
 * The bug report's module "Network Element Files" with "Upload To Remote FTP Server" on the
 * element's FTP entry 1 (the client's own FTP server): logged in to the stand-in of the element,
 * the module has the element upload its configuration file, its active and passive error logs
 * and its local logs to that entry, fetches them from there and the bug report writes them into
 * its zip.
 */
public class NodeLogFilesElementTest {

  private static int freePort() throws Exception {
    ServerSocket s = new ServerSocket(0);
    try {
      return s.getLocalPort();
    } finally {
      s.close();
    }
  }

  @Test(timeout = 300000)
  public void zipHoldsTheFilesTheElementUploaded() throws Exception {
    int ftpPort = freePort();
    File data = File.createTempFile("element", ".data");
    String text = new String(Files.readAllBytes(new File("stubs/element/element.data").toPath()), "UTF-8");
    Files.write(data.toPath(), text.replace("s \"2121\"", "s \"" + ftpPort + "\"").getBytes("UTF-8"));
    ElementAgent agent = new ElementAgent(data);
    int port = agent.start(0);
    // passive ports for the uploads and downloads that run at once
    int passive = freePort();
    try {
      assertEquals("0", EthernetCountersElementTest.runClient(port, NodeLogFilesElementTest.class,
          String.valueOf(ftpPort), passive + "-" + (passive + 5)));
    } finally {
      agent.stop();
    }
  }

  /** The client side: args the element's address, the FTP port and passive ports. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the windows' fonts and icons, as the desktop makes them
      EthernetCountersElementTest.login(args[0]);
      HistoryDmRecordUploadTest.startFtpServer(Integer.parseInt(args[1]), args[2]);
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

      File zipFile = new File(Files.createTempDirectory("bug").toFile(), "report.bug.zip");
      ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
      Map<String, Object> result = new BugReportModuleThread(module).call();
      new BugReportSaveActor().save((String[]) result.get(BugReportConstant.BUGREPORT_MODULE_FILENAME), zip, module);
      zip.close();

      List<String> names = new ArrayList<String>();
      String config = "";
      ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
      for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
        names.add(e.getName().replaceAll("_127.*\\.", "_ADDRESS."));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        config = e.getName().endsWith(".cfg") ? bytes.toString("UTF-8") : config;
      }
      in.close();
      System.out.println(ftp.get("FTPIndex") + " " + names);
      System.exit(Integer.valueOf(1).equals(ftp.get("FTPIndex"))
          && names.equals(List.of("node_config_ADDRESS.cfg", "element-1_active.elog", "element-1_passive.elog",
              "tn_local_logs_ADDRESS.tgz"))
          && config.contains("1.3.6.1.2.1.1.5.0 element-1\n") ? 0 : 2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }
}
