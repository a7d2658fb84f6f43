package com.ericsson.client.appl.radiolink;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.alarm.RLTAlarmsAndStatusHandler;
import com.ericsson.mlne.im.app.rl.rlv4.logical.ct.CarrierTerminationUtils;
import com.ericsson.mlne.utils.ICarrierTermNode;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The radio status screens (forms.md 2.4), logged in once to the stand-in of the element.
 * CarrierTerminationStatus.form (RadioLinkTerminal.CtStatus: terminal 1's assigned CT 1, its
 * carrier termination hop): the description and the transmitter are saved through
 * CarrierTerminationStatusCallback and read back; the transmitter switched on while the RF is down
 * is refused with the callback's message and reaches nothing.
 * RadioLinkV4AlarmAndStatus.form (RadioLinkTerminal.AlarmAndStatus on the hop 1.5): the terminal's
 * CT 1 transmitter (off after the status page above) switched on, then off again, reaches the RF and is shown when the page is read
 * again (MultiCarrierTerminal; after the set it refreshes the form viewer, which a client without
 * its desktop has not, so the save ends there); its handler greys the transmitter of a CT without
 * a radio frame (RLTAlarmsAndStatusHandler).
 * AlarmsAndStatus.form (RL.OpenAlarmsAndStatus from the popup of the hop Radio_Link_Hop:2.3 of the
 * older radio model): the near-end terminal's id, protection, transmitter, output and input power,
 * radio unit and modem unit status from the stand-in; the transmitter switched on, then off,
 * through AlarmsAndStatusCallback reaches the RF's xfRFTxAdminStatus and is shown when read again;
 * switched on while the terminal's id is TRMA it is refused with the check's message (MMUUtil).
 * RAU_Status.form and MMU2_X_Status.form (RL.OpenRLHop on the radio unit and on the modem unit of
 * slot 6, which has no hop: element-radio-nohop.data) show the units' status from the stand-in.
 */
public class RadioStatusScreensElementTest {
  /**
   * element-radio-nohop.data adds the radio unit and modem unit of slot 6, which have no hop.
   */
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-radio-nohop.data");
  private static String out;
  private static final String CT = "1.3.6.1.4.1.193.81.2.40.71.1.";
  private static final String RF_TX = "1.3.6.1.4.1.193.81.2.40.72.1.1.2146697601";

  @BeforeClass
  public static void login() throws Exception {
    // The port is passed as the second argument so main can read RF_TX from the element directly
    // between steps.
    out = standIn.run(RadioStatusScreensElementTest.class, String.valueOf(standIn.port()));
    // Compared with "CT carrier north 2": the label saved through the status page, then RF_TX as
    // the last step left it.
    out += "\nCT " + standIn.get(CT + "2.4") + " " + standIn.get(RF_TX);
  }

  @Test
  public void carrierTerminationStatusSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("CT1 of terminal 1: 4"));
    assertTrue(out, out.contains("CT status saved true: carrier north false (CT 1/3/1 - No Contact)"));
    assertTrue(out, out.contains("CT carrier north 2"));
  }

  @Test
  public void alarmAndStatusSwitchesTheTransmitters() throws Exception {
    assertTrue(out, out.contains("AS page: RLT 1/3/1 RLT-A CT1 CT 1/3/1 assigned true, transmitter false"));
    assertTrue(out, out.contains("AS transmitter off: false 2"));
    assertTrue(out, out.contains("AS transmitter on: true 3"));
  }

  @Test
  public void alarmAndStatusGreysTheTransmitterOfACtWithoutARadioFrame() throws Exception {
    // With frame 5 the handler leaves the property unset, so it reads null. With frame 0 it sets
    // it to false.
    assertTrue(out, out.contains("AS frame 5: transmitter enabled null"));
    assertTrue(out, out.contains("AS frame 0: transmitter enabled false"));
  }

  @Test
  public void hopAlarmsAndStatusShowsTheTerminal() throws Exception {
    assertTrue(out, out.contains("Hop AS page: SITE-A, 1+0(2), transmitter false, output Off, input -45.3, RAU Up(1), MMU Up(1), "
        + "far end in contact false"));
  }

  @Test
  public void hopAlarmsAndStatusSwitchesTheTransmitter() throws Exception {
    assertTrue(out, out.contains("Hop AS transmitter on saved true: true 3"));
    assertTrue(out, out.contains("Hop AS transmitter off saved true: false 2"));
    assertTrue(out, out.contains("Hop AS transmitter on with TRMA saved false: Can not turn transmitter(s) on because following "
        + "errors happen:\n-The Terminal ID cannot be set to TRMA or TRMB. 2"));
  }

  @Test
  public void statusOfAUnitWithoutAHop() throws Exception {
    assertTrue(out, out.contains("RAU status: RAU 1 1/6.1 of MMU2 B, RAU0001, Up(1), available true"));
    assertTrue(out, out.contains("MMU status: MMU2 B 1/6, MOD0004 R2A, Up(1)"));
  }

  @Test
  public void transmitterOnWhileTheRfIsDownRefused() throws Exception {
    assertTrue(out, out.contains("CT status refused false: Can not change the value of Transmitter while its RF Admin Status is Down."));
  }

  /** The look of a message pane that records the message it is made with. */
  public static class ShownMessage extends javax.swing.plaf.basic.BasicOptionPaneUI {
    /**
     * The builder is static and never cleared. It collects every message of every pane made while
     * this look is installed.
     */
    static final StringBuilder messages = new StringBuilder();

    /**
     * UIManager calls this static factory by name for each JOptionPane. Recording the message here
     * captures it without the pane ever being shown.
     */
    public static javax.swing.plaf.ComponentUI createUI(javax.swing.JComponent pane) {
      messages.append(((javax.swing.JOptionPane) pane).getMessage());
      return new ShownMessage();
    }
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID element = ElementSession.login(args[0]);
      // the carrier termination hop of terminal 1's CT 1, as RadioLinkTerminal.CtStatus finds it
      RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
      rlms.update();
      ICarrierTermNode ct = rlms.findCTFromAssignedCTs(1, rlms.getRLT(1));
      // The OID is built from the CT's index, and the test expects "CT1 of terminal 1: 4".
      String oid = CarrierTerminationUtils.getCtOid(ct.getIndex() + "");
      System.out.println("CT1 of terminal 1: " + oid);
      MOID hop = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Carrier_Termination_Hop", oid,
          element.getResourceId());
      SnmpUtil.getSnmpResource().getContainerDB().create(hop);
      String form = "CarrierTerminationStatus.form";
      // The transmitter is saved off here. The AS page below expects it off when first read.
      String saved = RadioLinkConfigScreensElementTest.save(form, hop, "NearEndCT.Label", "carrier north",
          "NearEndCT.RfTxAdminStatus", Boolean.FALSE);
      AxxFormModel shown = FormSession.open(form, hop);
      System.out.println("CT status saved " + saved + ": " + shown.getNode("NearEndCT.Label").getValue() + " "
          + shown.getNode("NearEndCT.RfTxAdminStatus").getValue() + " (" + shown.getNode("Name").getValue() + ")");
      // the alarm and status page of the hop 1.5 (terminal 1, its far end 5) as
      // RadioLinkTerminal.AlarmAndStatus names it: CT 1's transmitter off, then on
      MOID as = new MOID("com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus", "1.5",
          element.getResourceId());
      String page = "RadioLinkV4AlarmAndStatus.form";
      AxxFormModel shownAs = FormSession.open(page, as);
      System.out.println("AS page: " + shownAs.getNode("RltDistinguishedName").getValue() + " "
          + shownAs.getNode("RltId").getValue() + " CT1 " + shownAs.getNode("CT1DistingName").getValue() + " assigned "
          + shownAs.getNode("CT1Assigned").getValue() + ", transmitter " + shownAs.getNode("TransmitterOnCT1").getValue());
      int port = Integer.parseInt(args[1]);
      // Each pass opens a fresh model. The commit's exception comes after the set, so the value
      // read back afterwards, from the form and from RF_TX, gives "true 3" and then "false 2".
      for (Boolean on : new Boolean[] { Boolean.TRUE, Boolean.FALSE }) {
        AxxFormModel model = FormSession.open(page, as);
        FormSession.edit(model, "TransmitterOnCT1", on);
        try {
          new FormSession(model, 0).commit(model);
        } catch (Exception e) {
          // the viewer's refresh after the set (UIUtils.getFormViewer)
        }
        System.out.println("AS transmitter " + (on ? "on" : "off") + ": "
            + FormSession.open(page, as).getNode("TransmitterOnCT1").getValue() + " " + ElementSession.get(port, RF_TX));
      }
      // the status forms RL.OpenRLHop opens on the units of slot 6, which have no hop
      AxxFormModel rau = FormSession.open("RAU_Status.form", new MOID(
          "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC", "RAU 1:1954832895", element.getResourceId()));
      System.out.println("RAU status: " + rau.getNode("Label").getValue() + " of " + rau.getNode("MMUmoc").getValue() + ", "
          + rau.getNode("HardwareProductNumber").getValue() + ", " + rau.getNode("OperStatus").getValue() + ", available "
          + rau.getNode("IsAvailable").getValue());
      AxxFormModel mmu = FormSession.open("MMU2_X_Status.form", new MOID(
          "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B", "MMU2 B:1954836479", element.getResourceId()));
      System.out.println("MMU status: " + mmu.getNode("Label").getValue() + ", " + mmu.getNode("HardwareProductNumber").getValue()
          + " " + mmu.getNode("HardwareRevision").getValue() + ", " + mmu.getNode("OperStatus").getValue());
      // the hop's Alarms and Status as RL.OpenAlarmsAndStatus opens it from the hop's popup: the page
      // on the hop's object id; its transmitter (off after the page above) switched on, then off
      MOID hopAs = new MOID("com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus",
          "Radio_Link_Hop:2.3", element.getResourceId());
      String asForm = "AlarmsAndStatus.form";
      String near = "NearEndTerminalAlarmsAndStatus.";
      AxxFormModel hopPage = FormSession.open(asForm, hopAs);
      System.out.println("Hop AS page: " + hopPage.getNode(near + "TermID").getValue() + ", "
          + hopPage.getNode(near + "ProtectionMode").getValue() + ", transmitter "
          + hopPage.getNode(near + "LowSlotTransmitterStatus").getValue() + ", output "
          + hopPage.getNode(near + "LowSlotTxPower").getValue() + ", input " + hopPage.getNode(near + "LowSlotRxPower").getValue()
          + ", RAU " + hopPage.getNode(near + "LowSlotRAUOperStatus").getValue() + ", MMU "
          + hopPage.getNode(near + "MMURef.OperStatus").getValue() + ", far end in contact "
          + hopPage.getNode(near + "FarEndInContact").getValue());
      // Here commit returns normally. An exception is kept as "set " plus the exception, so it
      // shows in the printed line.
      for (Boolean on : new Boolean[] { Boolean.TRUE, Boolean.FALSE }) {
        AxxFormModel model = FormSession.open(asForm, hopAs);
        FormSession.edit(model, near + "LowSlotTransmitterStatus", on);
        FormSession viewer = new FormSession(model, 0);
        String asSaved;
        try {
          asSaved = String.valueOf(viewer.commit(model));
        } catch (Exception e) {
          asSaved = "set " + e;
        }
        System.out.println("Hop AS transmitter " + (on ? "on" : "off") + " saved " + asSaved + viewer.dialogs + ": "
            + FormSession.open(asForm, hopAs).getNode(near + "LowSlotTransmitterStatus").getValue() + " "
            + ElementSession.get(port, RF_TX));
      }
      // the terminal's id TRMA, which the check of the radio link settings (MMUUtil) refuses: the
      // transmitter switched on gives its message (a dialog of its own, which this JVM without a display
      // cannot show: its message pane records it) and reaches nothing
      MOID hopConfig = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",
          "Radio_Link_Hop:2.3", element.getResourceId());
      // The near-end id is set to TRMA only for the next save. It is set back to SITE-A right
      // after, so later steps are not refused for it.
      MgtUtil.getInstance().setAttribute(hopConfig, "NearEndConfig.NearEndID", "TRMA");
      AxxFormModel trma = FormSession.open(asForm, hopAs);
      FormSession.edit(trma, near + "LowSlotTransmitterStatus", Boolean.TRUE);
      // The previous OptionPaneUI is kept and put back after the commit, so only panes made during
      // this save record their messages.
      Object paneUI = javax.swing.UIManager.get("OptionPaneUI");
      javax.swing.UIManager.put("OptionPaneUI", ShownMessage.class.getName());
      // Expected false, with the MMUUtil message, and RF_TX still 2 from the transmitter switched
      // off above.
      boolean trmaSaved = new FormSession(trma, 0).commit(trma);
      javax.swing.UIManager.put("OptionPaneUI", paneUI);
      System.out.println("Hop AS transmitter on with TRMA saved " + trmaSaved + ": " + ShownMessage.messages + " "
          + ElementSession.get(port, RF_TX));
      MgtUtil.getInstance().setAttribute(hopConfig, "NearEndConfig.NearEndID", "SITE-A");
      // the RF taken down, then the transmitter switched on
      MOID rf = RFUtils.getRfMoid("2146697601");
      // Value 2 of ADMIN_STATUS is written to the RF. The following save is then refused with the
      // "RF Admin Status is Down" message.
      MgtUtil.getInstance().setAttribute(rf, "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"));
      System.out.println("CT status refused " + RadioLinkConfigScreensElementTest.save(form, hop,
          "NearEndCT.RfTxAdminStatus", Boolean.TRUE));
      // the alarm and status page's handler on CT 1 with its RF's frequencies, then without a
      // radio frame: it greys the transmitter of the CT it finds not set up
      for (int frame : new int[] { 5, 0 }) {
        MgtUtil.getInstance().setAttribute(ct.getMOID(), "RadioFrameId", new AxxEnum(frame, "RL4_FRAME_ID"));
        AxxFormModel model = FormSession.open(page, as);
        AxxFormContainer container = new AxxFormContainer();
        Field field = AxxFormContainer.class.getDeclaredField("model");
        field.setAccessible(true);
        field.set(container, model);
        RLTAlarmsAndStatusHandler handler = new RLTAlarmsAndStatusHandler();
        handler.installHandler(new FormSession(), container);
        handler.uninstallHandler(new FormSession(), container);
        System.out.println("AS frame " + frame + ": transmitter enabled "
            + model.getNode("NearEndCt1Transmitter").getProperty("enabled"));
      }
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
