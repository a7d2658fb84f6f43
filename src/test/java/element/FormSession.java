package element;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import com.ericsson.client.appl.MLCraftFormViewer;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import sun.misc.Unsafe;

/**
 * A form as the form viewer runs it, for the tests of the element's screens: the form read from its
 * file for the object and fetched (open), a node edited as its editor does (edit), Save (commit:
 * the model's commit with this as the viewer's context, which records the dialogs shown and gives
 * the answer set to its questions). With a model, the viewer's window holding it is on the desktop
 * where the callbacks and rules look the form viewer up.
 */
public class FormSession extends ApplicationContext {
  /** The answer given to the questions: 0 yes, 1 no. */
  public int answer;
  /** The last message shown or asked ("" when none). */
  public String asked = "";
  /** Whether the last message was a question. */
  public boolean question;
  /** The messages shown and asked, each in brackets. */
  public final StringBuilder dialogs = new StringBuilder();
  private DesktopWindow window;

  public FormSession() {
    super("FormViewerTest", Object.class);
  }

  public FormSession(int answer) {
    this();
    this.answer = answer;
  }

  /** The context of the viewer whose window holds the model, registered on the desktop. */
  public FormSession(AxxFormModel model, int answer) {
    this(answer);
    Window viewer = window(model);
    window = viewer;
    ApplicationManager.getInstance().getApplications().put(viewer.getId(), viewer);
  }

  /** The form of the file (below res/forms) for the object, fetched from the element. */
  public static AxxFormModel open(String form, MOID moid) throws Exception {
    AxxFormModel model = new AxxFormModel(new Address("form://../res/forms/" + form + "?moid='" + moid + "'"));
    fetch(model);
    return model;
  }

  /**
   * Fetches the form on the event thread, as the form viewer does when it opens one: the rules that
   * the fetch queues there run after it, not while its tables are still being set up, and have run
   * when this returns, as before the user edits the form shown.
   */
  public static void fetch(AxxFormModel model) throws Exception {
    FutureTask<Void> task = new FutureTask<Void>(() -> {
      model.fetch(null);
      return null;
    });
    if (SwingUtilities.isEventDispatchThread()) {
      task.run();
    } else {
      SwingUtilities.invokeAndWait(task);
      SwingUtilities.invokeAndWait(() -> { });
    }
    try {
      task.get();
    } catch (ExecutionException e) {
      if (e.getCause() instanceof Error) {
        throw (Error) e.getCause();
      }
      throw (Exception) e.getCause();
    }
  }

  /** Edits the node as its editor does. */
  public static void edit(AxxFormModel model, String id, Object value) {
    AxxFormNode node = model.getNode(id);
    node.setValue(value);
    node.setEdited(true);
  }

  /** Chooses the value of the node's own choices (an enumeration) as its editor does. */
  public static void choose(AxxFormModel model, String id, int value) {
    edit(model, id, new AxxEnum(value, (AxxEnumConstraint) ((AxxEnum) model.getNode(id).getValue()).getConstraint()));
  }

  /**
   * Chooses the row of the master table as the viewer does for the group the table targets
   * (AbstractFormPanel): the row's cell of the detail table becomes a reference to the row, fetched,
   * and the detail table's node takes the row's object and the cell's table, which it gives back.
   */
  public static AxxMBTableModel select(AxxFormModel model, String master, int row, String detail) throws Exception {
    Map<String, Object> cells = ((AxxMBTableModel) model.getNode(master).getValue()).getRow(row);
    MOID rowMoid = (MOID) cells.get("Id");
    GUIAttRef ref = new GUIAttRef((AttRef) cells.get(detail));
    ref.setMoid(rowMoid);
    ref.add(detail);
    cells.put(detail, ref);
    ref.resolveContext();
    ref.fetch(null);
    AxxFormNode node = model.getNode(detail);
    node.setMOID(rowMoid);
    node.setValue(ref.get(detail));
    return (AxxMBTableModel) ref.get(detail);
  }

  /** After an edit of the detail table: the chosen row marked edited, as the master table does then. */
  public static void detailEdited(AxxFormModel model, String master, int row, String detail) {
    AxxMBTableModel table = (AxxMBTableModel) model.getNode(master).getValue();
    table.markRowAsEdited(row, detail, table.getRow(row).get(detail));
    model.getNode(master).setEdited(true);
    model.getNode(detail).setEdited(true);
  }

  /** Save: the model's commit with this context. */
  public boolean commit(AxxFormModel model) throws Exception {
    return model.commit(this);
  }

  /** Save with the questions answered yes: the dialogs shown. */
  public static String save(AxxFormModel model) throws Exception {
    FormSession context = new FormSession();
    model.commit(context);
    return context.dialogs.toString();
  }

  /** The form viewer's window holding the model, made without the desktop it is built on. */
  public static Window window(AxxFormModel model) {
    Window window = allocate(Window.class);
    window.model = model;
    return window;
  }

  /**
   * An object of the class made without its constructor: the desktop and the windows built on it,
   * whose constructors need the desktop's own window.
   */
  public static <T> T allocate(Class<T> type) {
    try {
      Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
      unsafe.setAccessible(true);
      return type.cast(((Unsafe) unsafe.get(null)).allocateInstance(type));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** A desktop made without its window, its context a FormSession (the callbacks' postSave and the handlers read it). */
  public static Desktop desktop() {
    Desktop desktop = allocate(Desktop.class);
    desktop.setApplicationContext(new FormSession());
    return desktop;
  }

  /** Puts the desktop in the place of the program's desktop; returns the one there before. */
  public static Desktop install(Desktop desktop) throws Exception {
    Field instance = Desktop.class.getDeclaredField("instance");
    instance.setAccessible(true);
    Desktop before = (Desktop) instance.get(null);
    instance.set(null, desktop);
    return before;
  }

  /** An MgtUtil whose management service is the given server, made without its constructor. */
  public static MgtUtil mgtUtil(ManagementServer server) throws Exception {
    MgtUtil util = allocate(MgtUtil.class);
    Field mgtService = MgtUtil.class.getDeclaredField("mgtService");
    mgtService.setAccessible(true);
    mgtService.set(util, server);
    return util;
  }

  /** Puts the MgtUtil in the place of the program's one; returns the one there before. */
  public static MgtUtil install(MgtUtil util) throws Exception {
    Field instance = MgtUtil.class.getDeclaredField("instance");
    instance.setAccessible(true);
    MgtUtil before = (MgtUtil) instance.get(null);
    instance.set(null, util);
    return before;
  }

  /** The form viewer's window as far as the callbacks read it: its form. */
  public static class Window extends MLCraftFormViewer {
    AxxFormModel model;

    public AxxFormModel getModel() {
      return model;
    }

    public String getId() {
      return "MLCraftFormViewer";
    }

    public void refresh() {
    }
  }

  public void initialize() {
  }

  public DesktopWindow getDesktopWindow() {
    return window != null ? window : super.getDesktopWindow();
  }

  private void show(String msg, boolean asking) {
    asked = msg;
    question = asking;
    dialogs.append('[').append(msg).append(']');
  }

  public int showWarningDialog(String msg, String title, int type) {
    show(msg, true);
    return answer;
  }

  public int showWarningDialog(String msg, int type) {
    show(msg, true);
    return answer;
  }

  public void showErrorDialog(String msg) {
    show(msg, false);
  }

  public void showErrorDialog(String title, String msg) {
    show(msg, false);
  }
}
