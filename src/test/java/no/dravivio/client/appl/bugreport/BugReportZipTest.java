/*
 * Builds a bug report zip from the problem-description module the way the dispatch code does. Each
 * module gets the application context and its UI, the text is typed into the first text area of
 * that UI, each module goes through BugReportModuleThread.call on the test thread, and
 * BugReportSaveActor writes the files named in the result into one zip. The zip is then read back
 * to check the entry names and the text. A second test runs the module in server mode without a
 * GUI against an empty standard input and checks that saving writes zero bytes.
 */
package no.dravivio.client.appl.bugreport;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JTextArea;

import no.dravivio.client.appl.bugreport.dispatch.BugReportModuleThread;
import no.dravivio.client.appl.bugreport.dispatch.BugReportSaveActor;
import no.dravivio.client.appl.bugreport.modules.ErrorDescription;
import no.dravivio.client.ClientServices;

import org.junit.Test;

/**
 * The bug report collects each chosen module on a thread of its own and writes the files the
 * module names into the zip: here the problem description (Description.txt), a module that needs
 * no element.
 */
public class BugReportZipTest {

  @Test
  public void zipHoldsTheFilesOfTheModules() throws Exception {
    // start returns at once after the first call, so each test can call it; it supplies the
    // notification handler, MgtUtil and the resource service that the modules use.
    ClientServices.start();
    BugReportApplicationContext context = new BugReportApplicationContext();
    context.add(BugAdapter.MODULE_MODE, Integer.valueOf(BugAdapter.MODULE_CLIENT));

    ErrorDescription description = new ErrorDescription();
    BugModule[] modules = {description};
    for (BugModule module : modules) {
      module.setApplicationContext(context);
      // getUI builds the components here, so the text area exists before the text is set into it.
      module.getUI();
    }
    ((JTextArea) findTextArea(description.getUI())).setText("The map does not open");

    File zipFile = new File(Files.createTempDirectory("bug").toFile(), "report.bug.zip");
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
    BugReportSaveActor actor = new BugReportSaveActor();
    for (BugModule module : modules) {
      // call is run directly instead of on a thread, so the module's work is done before the save;
      // the result map carries both the file names and the module.
      HashMap<String, Object> result = new BugReportModuleThread(module).call();
      actor.save((String[]) result.get(BugReportConstant.BUGREPORT_MODULE_FILENAME), zip,
          (BugModule) result.get(BugReportConstant.BUGREPORT_MODULE));
    }
    zip.close();

    List<String> names = new ArrayList<String>();
    String text = null;
    ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
    // text keeps only the last entry's content, which with one module is Description.txt.
    for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
      names.add(e.getName());
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      in.transferTo(data);
      text = data.toString();
    }
    in.close();
    assertEquals(List.of("Description.txt"), names);
    assertEquals("The map does not open", text);
  }

  /** Server mode without a GUI, the console at its end: an empty description is saved. */
  @Test
  public void emptyConsoleDescriptionIsSaved() throws Exception {
    ClientServices.start();
    BugReportApplicationContext context = new BugReportApplicationContext();
    context.add(BugAdapter.MODULE_MODE, Integer.valueOf(BugAdapter.MODULE_SERVER_NOGUI));
    ErrorDescription description = new ErrorDescription();
    description.setApplicationContext(context);
    InputStream console = System.in;
    // An empty stream makes the console read hit its end at once, standing for a user who types
    // nothing.
    System.setIn(new ByteArrayInputStream(new byte[0]));
    try {
      description.gatherData();
    } finally {
      // System.in is put back even when gatherData throws, so later tests read the real console.
      System.setIn(console);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    description.save(out, "Description.txt");
    assertEquals(0, out.size());
  }

  /**
   * Searches depth first and returns the first JTextArea in component order, or null when none is
   * found.
   */
  private static java.awt.Component findTextArea(java.awt.Component c) {
    if (c instanceof JTextArea) {
      return c;
    }
    if (c instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
        java.awt.Component found = findTextArea(child);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
