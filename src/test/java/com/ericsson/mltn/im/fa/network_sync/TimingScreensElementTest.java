package com.ericsson.mltn.im.fa.network_sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import com.ericsson.client.appl.MLCraftFormViewer;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MOID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.misc.Unsafe;

/**
 * The timing screens of the element (issue 26) on its stand-in, logged in once, run as the form
 * viewer runs them: the form read from its file for the object its tree popup gives, fetched,
 * values edited, Save (the model's commit, which runs the form's callback; the callback reads the
 * form through the viewer, here one holding the model), then fetched again (Refresh).
 * ConfigureNetworkSync.form on the element root: synchronization enabled and node squelching off
 * are saved (ConfigureNetworkSyncCallback asks before a change of the enabling, answered yes);
 * disabling it again, declined, sets nothing.
 * PtpConfigure.form on the element's PTP clock (element-ptp.data): profile IEEE 1588v2 and priority 1 saved
 * through PtpConfigCallback; the G.8275.1 profile, which the element does not support, is refused
 * with the callback's message.
 */
public class TimingScreensElementTest {
  private static final String SYNC = "1.3.6.1.4.1.193.81.2.12.51.";
  private static final String PTP = "1.3.6.1.4.1.193.81.2.126.";
  private static ElementAgent agent;
  private static int port;
  private static String out;

  @BeforeClass
  public static void startElementAndClient() throws Exception {
    File data = File.createTempFile("element-ptp", ".data");
    data.deleteOnExit();
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element.data").toPath()));
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element-ptp.data").toPath()),
        StandardOpenOption.APPEND);
    agent = new ElementAgent(data);
    port = agent.start(0);
    out = ElementSession.run(TimingScreensElementTest.class, "127.0.0.1:" + port);
  }

  @AfterClass
  public static void stopElement() throws Exception {
    agent.stop();
  }

  @Test
  public void networkSyncSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("SYNC saved: enable true, squelching false"));
    assertTrue(out, out.contains("[Enabling network synchronization"));
    assertEquals(out, "1", ElementSession.get(port, SYNC + "3.0"));
    assertEquals(out, "2", ElementSession.get(port, SYNC + "5.0"));
  }

  @Test
  public void networkSyncDisablingDeclinedSetsNothing() throws Exception {
    assertTrue(out, out.contains("SYNC declined: false [Disabling network synchronization"));
    assertTrue(out, out.contains("], enable true"));
  }

  @Test
  public void ptpSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("PTP saved: true , profile IEEE 1588v2, priority 1 100"));
    assertEquals(out, "1", ElementSession.get(port, PTP + "1.0"));
    assertEquals(out, "100", ElementSession.get(port, PTP + "6.0"));
  }

  @Test
  public void ptpUnsupportedProfileRefused() throws Exception {
    assertTrue(out, out.contains("PTP refused: false [The element does not support the G.8275.1 profile.], profile IEEE 1588v2"));
  }

  /** The form viewer's window holding the model. */
  static class ModelViewer extends MLCraftFormViewer {
    AxxFormModel model;

    public AxxFormModel getModel() {
      return model;
    }

    public String getId() {
      return "MLCraftFormViewer";
    }
  }

  /** The form viewer as far as a save callback uses it: its model, its dialogs answered. */
  static class Viewer extends ApplicationContext {
    final StringBuilder dialogs = new StringBuilder();
    final int answer;
    final MLCraftFormViewer window;

    Viewer(AxxFormModel model, int answer) throws Exception {
      super("FormViewer", null);
      this.answer = answer;
      // the viewer window without the desktop it is built on: only its model is read
      Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
      unsafe.setAccessible(true);
      ModelViewer viewer = (ModelViewer) ((Unsafe) unsafe.get(null)).allocateInstance(ModelViewer.class);
      viewer.model = model;
      window = viewer;
      // the viewer on the desktop, where the callbacks and rules find the form's nodes (UIUtils)
      ApplicationManager.getInstance().getApplications().put(viewer.getId(), viewer);
    }

    public void initialize() {
    }

    public DesktopWindow getDesktopWindow() {
      return window;
    }

    public void showErrorDialog(String msg) {
      dialogs.append('[').append(msg).append(']');
    }

    public void showErrorDialog(String title, String msg) {
      dialogs.append('[').append(msg).append(']');
    }

    public int showWarningDialog(String msg, String title, int type) {
      dialogs.append('[').append(msg).append(']');
      return answer;
    }
  }

  /** The form of the file for the object, fetched from the element. */
  static AxxFormModel form(String file, MOID moid) throws Exception {
    AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/" + file + "?moid='" + moid + "'"));
    form.fetch(null);
    return form;
  }

  /** Edits the node (an enumeration: a value of its own constraint) as its editor does. */
  static void choose(AxxFormModel form, String id, int value) {
    edit(form, id, new AxxEnum(value, (AxxEnumConstraint) ((AxxEnum) form.getNode(id).getValue()).getConstraint()));
  }

  /** Edits the node as its editor does. */
  static void edit(AxxFormModel form, String id, Object value) {
    form.getNode(id).setValue(value);
    form.getNode(id).setEdited(true);
  }

  /** Save: the model's commit with the form's callback, its questions answered; saved and the dialogs. */
  static String save(AxxFormModel form, int answer) throws Exception {
    Viewer context = new Viewer(form, answer);
    return form.commit(context) + " " + context.dialogs;
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID root = ElementSession.login(args[0]);
      // the element root's popup: Network Synchronization
      AxxFormModel form = form("ConfigureNetworkSync.form", root);
      edit(form, "NetworkSync.SyncEnable", Boolean.TRUE);
      edit(form, "NetworkSync.NodeSquelching", Boolean.FALSE);
      String dialogs = save(form, 0);
      form = form("ConfigureNetworkSync.form", root);
      System.out.println("SYNC saved: enable " + form.getNode("NetworkSync.SyncEnable").getValue() + ", squelching "
          + form.getNode("NetworkSync.NodeSquelching").getValue() + " " + dialogs);
      edit(form, "NetworkSync.SyncEnable", Boolean.FALSE);
      String declined = save(form, 1);
      form = form("ConfigureNetworkSync.form", root);
      System.out.println("SYNC declined: " + declined + ", enable " + form.getNode("NetworkSync.SyncEnable").getValue());
      // the element root's popup: Configure PTP, the element's PTP clock
      MOID ptp = root;
      form = form("PtpConfigure.form", ptp);
      choose(form, "Profile", 1);
      edit(form, "PtpPriority1", Integer.valueOf(100));
      String saved = save(form, 0);
      form = form("PtpConfigure.form", ptp);
      System.out.println("PTP saved: " + saved + ", profile " + ((AxxEnum) form.getNode("Profile").getValue()).getLabel()
          + ", priority 1 " + form.getNode("PtpPriority1").getValue());
      choose(form, "Profile", 3);
      String refused = save(form, 0);
      form = form("PtpConfigure.form", ptp);
      System.out.println("PTP refused: " + refused + ", profile " + ((AxxEnum) form.getNode("Profile").getValue()).getLabel());
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
