package com.ericsson.client.appl.radiolink;

import static org.junit.Assert.assertTrue;

import java.awt.GridBagLayout;
import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.ControlProtectionHandler;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.common.val.AxxStringEnumConstraint;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The radio protection screens (forms.md 2.3), logged in once to the stand-in of the element with
 * radio link terminal 1 in 1+1 protection (element-radio-protection.data).
 * ControlProtectionV4.form (RadioLinkTerminal.ControlProtection on the terminal): its two
 * carriers are read; the switch mode, the wait to restore time and the preferred Tx carrier of
 * its protection are saved through ControlProtectionCallback and read back; manual switch mode with Tx switch-over is refused with the callback's message and
 * reaches nothing; its handler shows the far end as not in contact.
 * ConfigureXpicPair.form (on the terminal, XPIC capable, its members chosen of its two carriers:
 * element-radio-xpic-pair.data): a member is chosen in the form's chooser of its carriers; the
 * members, then XPIC and recovery are saved through
 * XpicPairCallback (which asks first, as the modem unit restarts); XPIC with both members the
 * same and members changed while XPIC is enabled are refused with the callback's messages.
 * RadioLinkTerminal.ResetRLT on the 1+1 terminal (RltResetStrategy): both its carriers are taken
 * off its bonding interface and the terminal is reset.
 */
public class RadioProtectionScreensElementTest {
  /**
   * The ClassRule starts the StandIn with element.data plus the two data files named after it. It
   * is up before login runs.
   */
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-radio-protection.data",
      "element-radio-xpic-pair.data");
  private static String out;
  private static final String PROTECTION = "1.3.6.1.4.1.193.81.2.40.77.1.";
  private static final String XPIC = "1.3.6.1.4.1.193.81.2.40.94.1.";
  private static final String STACK = "1.3.6.1.2.1.31.1.2.1.3.2146460033.";

  @BeforeClass
  public static void login() throws Exception {
    // There is one client run for all the tests. Each test only looks for its own lines in out.
    out = standIn.run(RadioProtectionScreensElementTest.class);
    // These reads go to the element after the client has ended, so the tests see what reached it
    // and not only what the forms show. The order of the four reads is the order
    // protectionSavedThroughTheCallback expects, as "Protection 4 600 2 CT 1/3/2".
    out += "\nProtection " + standIn.get(PROTECTION + "1.1") + " " + standIn.get(PROTECTION + "2.1") + " "
        + standIn.get(PROTECTION + "4.1") + " " + standIn.get(PROTECTION + "3.1");
    // Compared with "\nReset 2 2 3". The third read is the object RltReset was set to 3 on.
    out += "\nReset " + standIn.get(STACK + "2146705793") + " " + standIn.get(STACK + "2146705794") + " "
        + standIn.get("1.3.6.1.4.1.193.81.2.40.14.1.1.1");
    // The XPIC line must be appended last, because xpicMembersAndXpicSavedThroughTheCallback
    // checks it with endsWith.
    out += "\nXPIC " + standIn.get(XPIC + "2.1") + ", " + standIn.get(XPIC + "3.1") + ", " + standIn.get(XPIC + "4.1") + " "
        + standIn.get(XPIC + "5.1");
  }

  @Test
  public void protectionSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("Protection read: Protected(1) Non-revertive(2) 300 CT 1/3/1(1) false CT 1/3/1 "
        + "CT 1/3/1 CT 1/3/2 of Enum( CT 1/3/1(1), CT 1/3/2(2) )"));
    assertTrue(out, out.contains("Protection saved true: Revertive 600 CT 1/3/2"));
    assertTrue(out, out.contains("Protection 4 600 2 CT 1/3/2"));
  }

  @Test
  public void manualSwitchModeWithTxSwitchOverRefused() throws Exception {
    assertTrue(out, out.contains("Protection refused false: Manual switch mode cannot be used while Tx switch-over is enabled."));
  }

  @Test
  public void handlerShowsTheFarEndNotInContact() throws Exception {
    assertTrue(out, out.contains("Protection far end: shown false, not in contact true"));
  }

  @Test
  public void terminalResetTakesBothCarriersOffItsBonding() throws Exception {
    assertTrue(out, out.contains("\nReset 2 2 3"));
  }

  @Test
  public void xpicMembersAndXpicSavedThroughTheCallback() throws Exception {
    // Before the members are saved, both read the first of the three labels.
    assertTrue(out, out.contains("XPIC read: <Not Selected> <Not Selected> of [<Not Selected>, CT 1/3/1, CT 1/3/2]"));
    // The chooser is set to index 2 of its 3 items, which gives CT 1/3/2.
    assertTrue(out, out.contains("XPIC member chooser: 3 chosen CT 1/3/2"));
    assertTrue(out, out.contains("XPIC members saved true: CT 1/3/2 CT 1/3/1"));
    assertTrue(out, out.contains("XPIC enabled set: [Enabling/Disabling XPIC will cause the MMU board to restart"));
    assertTrue(out, out.endsWith("XPIC CT 1/3/2, CT 1/3/1, 2 2"));
  }

  @Test
  public void xpicWithBothMembersTheSameAndMembersChangedUnderXpicRefused() throws Exception {
    assertTrue(out, out.contains("XPIC same refused false: [Please make sure both XPIC member 1 & 2 are selected the different CT when XPIC enabled.]"));
    assertTrue(out, out.contains("XPIC change refused false: [Not possible to change the XPIC Member if XPIC is enabled.]"));
  }

  /** Reads the XPIC form on the terminal, sets the ids to the values and saves it in the viewer's window. */
  private static String xpic(MOID rlt, Object... idsAndValues) throws Exception {
    AxxFormModel model = FormSession.open("ConfigureXpicPair.form", rlt);
    // The ids and values alternate, so an odd count fails on idsAndValues[i + 1]. A String value
    // is wrapped in an AxxStringEnum that keeps the node's current constraint, so the node must
    // already hold an AxxStringEnum.
    for (int i = 0; i < idsAndValues.length; i += 2) {
      Object member = model.getNode((String) idsAndValues[i]).getValue();
      Object value = idsAndValues[i + 1];
      if (value instanceof String) {
        value = new AxxStringEnum((String) value, (AxxStringEnumConstraint) ((AxxStringEnum) member).getConstraint());
      }
      FormSession.edit(model, (String) idsAndValues[i], value);
    }
    // A new FormSession for each save means its dialogs hold only this save's messages.
    FormSession viewer = new FormSession(model, 0);
    String saved;
    try {
      saved = String.valueOf(viewer.commit(model));
    } catch (Exception e) {
      // the restart tip after XPIC is switched, in the viewer's window a client without its
      // desktop has not: the values are set by then
      saved = "set";
    }
    // The result starts with "true", "false" or "set" before the colon. main cuts at the first ':'
    // to get it.
    return saved + ": " + viewer.dialogs;
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID element = ElementSession.login(args[0]);
      RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
      // The structure is updated before getRLT(1) so that it holds the element's terminals.
      rlms.update();
      MOID rlt = rlms.getRLT(1).getMOID();
      System.out.println("Terminal: " + rlt);
      String form = "ControlProtectionV4.form";
      AxxFormModel read = FormSession.open(form, rlt);
      System.out.println("Protection read: " + read.getNode("Status").getValue() + " " + read.getNode("SwitchMode").getValue()
          + " " + read.getNode("WaitToRestoreTime").getValue() + " " + read.getNode("PreferredTX").getValue() + " "
          + read.getNode("TxSwitchOverConfiguration").getValue() + " " + read.getNode("ActiveCT").getValue() + " "
          + read.getNode("CT1DistingName").getValue() + " " + read.getNode("CT2DistingName").getValue() + " of "
          + ((AxxEnum) read.getNode("PreferredTX").getValue()).getConstraint());
      // The new PreferredTX keeps the constraint of the value read, so value 2 shows as CT 1/3/2.
      // That is why the saved line reads "Revertive 600 CT 1/3/2".
      String saved = RadioLinkConfigScreensElementTest.save(form, rlt, "SwitchMode", new AxxEnum(4, "RL4_SWITCH_MODE"),
          "WaitToRestoreTime", Integer.valueOf(600), "PreferredTX",
          new AxxEnum(2, (AxxEnumConstraint) ((AxxEnum) read.getNode("PreferredTX").getValue()).getConstraint()));
      // The form is opened again so the values come from the element and not from the edited
      // model. The handler below uses this model too.
      AxxFormModel shown = FormSession.open(form, rlt);
      System.out.println("Protection saved " + saved + ": " + ((AxxEnum) shown.getNode("SwitchMode").getValue()).getLabel()
          + " " + shown.getNode("WaitToRestoreTime").getValue() + " "
          + ((AxxEnum) shown.getNode("PreferredTX").getValue()).getLabel());
      // Switch mode 3 together with Tx switch-over is the refused pair. save gives false, followed
      // by the callback's message.
      System.out.println("Protection refused " + RadioLinkConfigScreensElementTest.save(form, rlt, "SwitchMode",
          new AxxEnum(3, "RL4_SWITCH_MODE"), "TxSwitchOverConfiguration", Boolean.TRUE));
      // the terminal's XPIC pair, its members chosen of its two carriers (element-radio-xpic-pair.data)
      AxxFormModel xpic = FormSession.open("ConfigureXpicPair.form", rlt);
      System.out.println("XPIC read: " + xpic.getNode("Member1").getValue() + " " + xpic.getNode("Member2").getValue() + " of "
          + java.util.Arrays.toString(((AxxStringEnumConstraint) ((AxxStringEnum) xpic.getNode("Member1").getValue()).getConstraint()).getLabels()));
      // the member chooser as the form builds it (the editor of its attribute's type), CT 1/3/2 chosen
      Attribute chooser = new Attribute();
      chooser.getFormComponent(new JPanel(new GridBagLayout()), xpic, xpic.getNode("Member1"), xpic.getNode("Member1").getValue());
      // If the attribute's editor is not a JComboBox, no chooser line is printed and the chooser
      // assertion fails.
      if (chooser.getComponent() instanceof JComboBox) {
        JComboBox combo = (JComboBox) chooser.getComponent();
        combo.setSelectedIndex(2);
        System.out.println("XPIC member chooser: " + combo.getItemCount() + " chosen " + chooser.getCellEditorValue());
      }
      String members = xpic(rlt, "Member1", "CT 1/3/2", "Member2", "CT 1/3/1");
      xpic = FormSession.open("ConfigureXpicPair.form", rlt);
      System.out.println("XPIC members saved " + members.substring(0, members.indexOf(':')) + ": "
          + xpic.getNode("Member1").getValue() + " " + xpic.getNode("Member2").getValue());
      // The order matters. Equal members are refused while XPIC is still off. Then XPIC is
      // enabled. Only after that is a member change refused for XPIC being enabled.
      System.out.println("XPIC same refused " + xpic(rlt, "Member2", "CT 1/3/2", "AdminStatus", Boolean.TRUE));
      System.out.println("XPIC enabled " + xpic(rlt, "AdminStatus", Boolean.TRUE, "Recovery", Boolean.TRUE));
      System.out.println("XPIC change refused " + xpic(rlt, "Member1", "CT 1/3/1", "Member2", "CT 1/3/2"));
      // the form's handler: the far end groups
      AxxFormContainer container = new AxxFormContainer();
      // The handler reads the container's model, so the private field is set to shown by
      // reflection.
      Field field = AxxFormContainer.class.getDeclaredField("model");
      field.setAccessible(true);
      field.set(container, shown);
      ControlProtectionHandler handler = new ControlProtectionHandler();
      handler.installHandler(new FormSession(), container);
      handler.uninstallHandler(new FormSession(), container);
      // The visibility properties set while the handler was installed are read after
      // uninstallHandler.
      System.out.println("Protection far end: shown " + shown.getNode("FarEndGroup").getProperty("visible")
          + ", not in contact " + shown.getNode("FarEndNotConnectGroup").getProperty("visible"));
      // Reset Terminal as ResetRLTAction's worker does: the terminal's two carriers are taken off
      // its bonding interface, then it is reset; the tree update after it needs the desktop's
      // management tree, which this client has not
      try {
        // The exception from the tree update is printed and does not end the run. The exit code
        // therefore stays 0, and login still appends the element's values.
        MgtUtil.getInstance().setAttribute(rlt, "RltReset", 3);
      } catch (Exception e) {
        System.out.println("Reset: tree update logged " + e);
      }
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
