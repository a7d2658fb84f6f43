package com.ericsson.client.appl.radiolink;

import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.app.rl.rlv4.logical.xpic.XpicPairAutoSelectionHandler;

import element.ElementAgent;
import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.il.snmp.cache.CacheManagerHandler;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * The radio link configuration screens (forms.md 2.1), logged in once to the stand-in of the
 * element: each form is read as its opener names it, two fields are edited and the form saved as
 * the viewer's Save does (AxxFormModel.commit: the form's callback validates, then the values are
 * set), and a value the callback refuses gives its message and reaches nothing.
 * Configure_RLT_and_CT.form (RadioLinkTerminal.ConfigureRLT_and_CT on the hop): the terminal's id
 * and expected far-end id (RadioLinkTerminalCallback); an id with a percent sign is refused.
 * ConfigureCarrierTermination.form (RadioLinkTerminal.ConfigureCT on the radio unit interface):
 * the carrier termination's description and highest output power
 * (ConfigureCarrierTerminationCallback). ConfigureMultiLayerHeaderCompression.form
 * (RadioLinkTerminal.ConfigureMLHC on the hop): header compression up on a WAN without its time
 * slot asks first (MultiLayerHeaderCompressionCallback); declined, nothing is set; accepted, the
 * compression is up. ConfigureRadioPerformance.form (RauIf.Configure on the radio unit interface
 * of performance type 1: element-radio-perf.data): its 15-minute ES and SES reset thresholds
 * (ValidatePerformanceCallback); a reset threshold above its set threshold is refused.
 * PerformanceTableRadioMC.form (RauIf.PerformanceIntervals on the same interface): the last
 * 15-minute interval and the previous 24 hours read from the stand-in.
 * XpicPairAutoSelection.form (on radio link terminal 1, whose XPIC members the element selects:
 * element-radio-xpic.data): XPIC and its recovery enabled through XpicPairAutoSelectionCallback
 * (which asks first, as the modem unit restarts); recovery with XPIC off and XPIC off with
 * recovery on are refused with the callback's messages; its handler lets XPIC be switched with
 * both members selected and keeps the second pair hidden.
 * BasicModuleConfRAU.form (Rau.Configure on the radio unit): its admin status and sub band (RAU
 * index, of its sub bands) saved by the viewer's Save through BasicModuleConfCallback, which warns
 * before the unit is set out of service; an admin status change while the modem unit is down is
 * refused with the callback's message.
 * CRL_MC.form (RL.OpenRLConfig on the hop Radio_Link_Hop:2.3): the near-end radio terminal's id,
 * Tx frequency and output power saved through RadioTerminalCallback (the id on the terminal, the
 * frequency as the RF's step number, the power on the RF); a Tx frequency off the RF's steps and
 * an id with a percent sign are refused with the callback's messages; adaptive modulation switched
 * on warns of its missing licence. The hop Radio_Link_Hop:7.8
 * (element-radio-pair.data: its modem unit in slot 2, whose pair slot 3 is free) changed from 1+0
 * to 1+1 working standby: refused with the callback's messages while the high slot's radio unit
 * interface is a synchronization source candidate (a row of the stand-in, dropped once the refusal
 * is seen) and with a high-slot Tx frequency off the RF's steps; saved through the callback (the
 * protection on the terminal, both modem units under it then); the hop's AlarmsAndStatus.form then
 * shows the protection's switch mode.
 */
public class RadioLinkConfigScreensElementTest {
  /** The high slot's radio unit interface 1/3.1 a candidate of the network synchronization. */
  private static final String SYNC_CANDIDATE_OID = "1.3.6.1.4.1.193.81.2.12.51.6.1.1.2146705793";
  private static final String SYNC_CANDIDATE = "\n" + SYNC_CANDIDATE_OID + "   i 2\n";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-radio-perf.data", "element-radio-xpic.data", "element-radio-pair.data")
      .add(SYNC_CANDIDATE);
  private static String out;
  /** The protection of the hop 7.8 on the stand-in when its change was refused for the sync source. */
  private static String protectionAfterSyncRefusal;
  private static final String RLT = "1.3.6.1.4.1.193.81.2.40.3.1.";
  private static final String CT = "1.3.6.1.4.1.193.81.2.40.71.1.";
  private static final String WAN = "1.3.6.1.4.1.193.81.2.40.74.1.";
  private static final String THRESHOLD = "1.3.6.1.4.1.193.81.2.40.76.1.";
  private static final String CURRENT = "1.3.6.1.4.1.193.81.2.40.88.1.";
  private static final String XPIC = "1.3.6.1.4.1.193.81.2.40.93.1.";
  private static final String RAU = "1.3.6.1.4.1.193.81.2.40.11.1.";
  private static final String TERM_ID = "1.3.6.1.4.1.193.81.2.40.9.1.3.2";
  private static final String RF_STEP = "1.3.6.1.4.1.193.81.2.40.72.1.10.2146697601";
  private static final String RF_POWER = "1.3.6.1.4.1.193.81.2.40.141.1.1.2146697601";
  private static final String PAIR_PROTECTION = "1.3.6.1.4.1.193.81.2.40.9.1.2.7";

  @BeforeClass
  @SuppressWarnings("unchecked")
  public static void login() throws Exception {
    // The client's output goes to a file in a fresh temp directory, read whole after the client
    // ends.
    File file = new File(Files.createTempDirectory("element-home").toFile(), "out.txt");
    Process client = ElementSession.start(file, RadioLinkConfigScreensElementTest.class, standIn.address());
    // once the change to 1+1 is refused for the sync source, the high slot's radio unit interface
    // is a candidate no more (the row gone from the stand-in); the client goes on at a new line
    if (ElementSession.await(file, "CRL 1+1 sync checked").contains("CRL 1+1 sync checked")) {
      // Read while the row is still there, since the refused change must have left the protection
      // at 2.
      protectionAfterSyncRefusal = standIn.get(PAIR_PROTECTION);
      // The agent keeps its rows in a private TreeMap, reached here by reflection.
      Field field = ElementAgent.class.getDeclaredField("objects");
      field.setAccessible(true);
      TreeMap<OID, Variable> objects = (TreeMap<OID, Variable>) field.get(standIn.agent());
      // Held under the map's monitor, as the agent keeps serving the client meanwhile.
      synchronized (objects) {
        objects.remove(new OID(SYNC_CANDIDATE_OID));
      }
      OutputStream in = client.getOutputStream();
      // Releases the client from its System.in.read.
      in.write('\n');
      in.flush();
    }
    // After two minutes the client is killed. Its file is still read, so tests see what it printed
    // until then.
    if (!client.waitFor(2, TimeUnit.MINUTES)) {
      client.destroyForcibly();
    }
    out = new String(Files.readAllBytes(file.toPath()), "UTF-8");
    out += "\nCT " + standIn.get(CT + "2.4") + " " + standIn.get(CT + "5.4");
    out += "\nMLHC " + standIn.get(WAN + "3.2146476417");
    out += "\nThresholds " + standIn.get(THRESHOLD + "3.2146705793") + " " + standIn.get(THRESHOLD + "5.2146705793");
    out += "\nCounters " + standIn.get(CURRENT + "2.2146705793") + " " + standIn.get(CURRENT + "10.2146705793");
    out += "\nXPIC " + standIn.get(XPIC + "6.1.1") + " " + standIn.get(XPIC + "7.1.1") + " " + standIn.get(XPIC + "8.1.1");
    out += "\nRAU " + standIn.get(RAU + "3.1954820607") + " " + standIn.get(RAU + "4.1954820607");
    out += "\nCRL " + standIn.get(TERM_ID) + " " + standIn.get(RF_STEP) + " " + standIn.get(RF_POWER);
    out += "\nCRL 1+1 " + standIn.get(PAIR_PROTECTION);
    out += "\n" + standIn.get(RLT + "2.1") + " " + standIn.get(RLT + "3.1");
  }

  @Test
  public void terminalIdsSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("RLT saved true: EAST-12 WEST-34"));
    assertTrue(out, out.endsWith("EAST-12 WEST-34"));
  }

  @Test
  public void carrierTerminationSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("CT saved true: carrier west 15"));
    assertTrue(out, out.contains("CT carrier west 15"));
  }

  @Test
  public void carrierTerminationShowsItsRadioFrame() throws Exception {
    assertTrue(out, out.contains("CT frame 5: 28MHz, Standard"));
  }

  @Test
  public void headerCompressionAsksBeforeItMoves() throws Exception {
    assertTrue(out, out.contains("MLHC declined false: asked: The header compression has no traffic time slot"));
    assertTrue(out, out.contains("MLHC accepted true: Up"));
    assertTrue(out, out.contains("MLHC 3"));
  }

  @Test
  public void performanceThresholdsSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("Thresholds saved true: 25 12"));
    assertTrue(out, out.contains("Thresholds 25 12"));
  }

  @Test
  public void resetThresholdAboveItsSetThresholdRefused() throws Exception {
    assertTrue(out, out.contains("Thresholds refused false: The ES reset threshold (15 min) must not be above the ES "
        + "threshold nor out of its range."));
  }

  @Test
  public void performanceViewShowsTheCurrentCounters() throws Exception {
    assertTrue(out, out.contains("Performance type 1"));
    assertTrue(out, out.contains("Counters shown: 12 3456"));
  }

  @Test
  public void performanceIntervalsShowTheLastIntervals() throws Exception {
    assertTrue(out, out.contains("Intervals shown: 1/3.1 15 min true 7 2 0 180, 24 h true 95 21 45 2890"));
  }

  @Test
  public void clearOfThePerformanceViewZeroesTheCounters() throws Exception {
    assertTrue(out, out.contains("Counters cleared: 0 0"));
    assertTrue(out, out.contains("Counters 0 0"));
  }

  @Test
  public void xpicAndItsRecoverySavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("XPIC read: CT 1/3/1 CT 1/3/2 false false"));
    assertTrue(out, out.contains("XPIC saved set: [Enabling/Disabling XPIC will cause the MMU board to restart"));
    assertTrue(out, out.contains("XPIC shown: true true false"));
    assertTrue(out, out.contains("XPIC handler: switch enabled true, pair 2 shown false"));
    assertTrue(out, out.contains("XPIC 2 2 3"));
  }

  @Test
  public void recoveryWithoutXpicAndXpicOffWithRecoveryRefused() throws Exception {
    assertTrue(out, out.contains("XPIC recovery refused false: [Please enable XPIC first while enabling Recovery.]"));
    assertTrue(out, out.contains("XPIC disable refused false: [Please disable Recovery first in order to disable XPIC]"));
  }

  @Test
  public void radioUnitSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("RAU read: In Service 2 of [1, 2, 3, 4]"));
    assertTrue(out, out.contains("RAU saved set: [WARNING!"));
    assertTrue(out, out.contains("RAU shown: Out of Service 3"));
    assertTrue(out, out.contains("RAU 2 3"));
  }

  @Test
  public void radioUnitAdminStatusWhileTheModemUnitIsDownRefused() throws Exception {
    assertTrue(out, out.contains("RAU refused false: [The admin status of the radio unit can only be changed while its "
        + "modem unit is up.]"));
  }

  @Test
  public void radioLinkSavedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("CRL shown: SITE-A STNB 7450.0 7611.0 17 RTPC"));
    assertTrue(out, out.contains("CRL saved true: ESTA 7451.0 7612.0 12"));
    assertTrue(out, out.contains("CRL ESTA 92 12"));
  }

  @Test
  public void radioLinkAdaptiveModulationSavedWarnsOfItsLicence() throws Exception {
    // The callback joins the licence list with the platform line separator and ends it with "\n",
    // so the expected text uses both.
    assertTrue(out, out.contains("CRL adaptive true: [The frame format changes: the traffic is disturbed meanwhile. Do you want"
        + " to continue?][The following licences are missing:" + System.getProperty("line.separator") + "LIC0004: Adaptive modulation\n]"));
  }

  @Test
  public void radioLinkTxFrequencyOffItsStepAndIdWithPercentRefused() throws Exception {
    assertTrue(out, out.contains("CRL frequency refused false: [The value of TX frequency is not valid.]"));
    assertTrue(out, out.contains("CRL id refused false: [The Terminal ID contains illegal characters."));
  }

  @Test
  public void radioLinkProtectedThroughTheCallback() throws Exception {
    assertTrue(out, out.contains("CRL 1+1 saved true: [The protection mode changes: the traffic may be disturbed meanwhile.]"));
    assertTrue(out, out.contains("CRL 1+1 modem units: 1/2 1/3"));
    assertTrue(out, out.contains("CRL 1+1 4"));
  }

  @Test
  public void alarmsAndStatusOfTheProtectedHopShowsItsSwitchMode() throws Exception {
    assertTrue(out, out.contains("AS 1+1 switch mode: Automatic"));
  }

  @Test
  public void radioLinkToHotStandbyWithAnIdWithPercentRefused() throws Exception {
    assertTrue(out, out.contains("CRL hot standby id refused false: [The Terminal ID contains illegal characters."));
  }

  @Test
  public void radioLinkHighSlotTxFrequencyOffItsStepRefused() throws Exception {
    assertTrue(out, out.contains("CRL 1+1 frequency refused false: [The protection mode changes: the traffic may be "
        + "disturbed meanwhile.][The value of nearEnd high slot TX frequency is not valid.]"));
  }

  @Test
  public void radioLinkProtectedWithTheHighSlotASyncSourceRefused() throws Exception {
    assertTrue(out, out.contains("CRL 1+1 sync refused false: [The protection mode cannot be changed: an interface of the "
        + "high slot is a synchronization source candidate.]"));
    // 2 is the protection before the change; after the save it is 4
    // (radioLinkProtectedThroughTheCallback).
    assertEquals(out, "2", protectionAfterSyncRefusal);
  }

  @Test
  public void terminalIdWithPercentRefused() throws Exception {
    assertTrue(out, out.contains("RLT refused false: Terminal ID: only ASCII characters other than % are allowed."));
  }

  /** Reads the form on the object, sets the ids to the values and saves it; returns the error shown. */
  static String save(String form, MOID moid, Object... idsAndValues) throws Exception {
    return save(0, form, moid, idsAndValues);
  }

  /**
   * As above, the answer given to the callback's questions: 0 yes, 1 no. Saved in the viewer's
   * window, where the callbacks find the form (RadioLinkTerminalCallback: its CTs' edited fields).
   */
  static String save(int answer, String form, MOID moid, Object... idsAndValues) throws Exception {
    // Each save opens the form anew, so no edit carries over from an earlier save.
    AxxFormModel model = open(form, moid);
    // idsAndValues alternates id and value; an odd count throws at the last id.
    for (int i = 0; i < idsAndValues.length; i += 2) {
      edit(model, (String) idsAndValues[i], idsAndValues[i + 1]);
    }
    FormSession context = new FormSession(model, answer);
    boolean saved = context.commit(model);
    // Gives "true", "false: asked: <question>" for a question, or "false: <message>" for a
    // refusal.
    return saved + (context.asked.isEmpty() ? "" : ": " + (context.question ? "asked: " : "") + context.asked);
  }

  /**
   * Reads the XPIC form on the terminal, sets the ids to the values and saves it in the viewer's
   * window, as XpicPairAutoSelectionCallback finds it; returns whether it saved and the dialogs.
   */
  private static String xpic(MOID rlt, Object... idsAndValues) throws Exception {
    AxxFormModel model = open("XpicPairAutoSelection.form", rlt);
    // Returns its own desktop window so the callback finds this form in it.
    return saveInWindow(model, new FormSession(model, 0) {
      public DesktopWindow instantiateApplication() {
        return getDesktopWindow();
      }
    }, idsAndValues);
  }

  /**
   * Sets the ids of the radio unit's form to the values and saves it in the viewer's window, as
   * BasicModuleConfCallback finds it; returns whether it saved and the dialogs.
   */
  private static String rau(AxxFormModel model, Object... idsAndValues) throws Exception {
    return saveInWindow(model, new FormSession(model, 0), idsAndValues);
  }

  /**
   * Sets the ids of the form to the values and saves it in the viewer's window; returns whether it
   * saved ("set" when the callback's postSave, after the values are set, needs the desktop or the
   * form container a client without its desktop has not: the XPIC restart tip, the radio unit's
   * form container) and the dialogs.
   */
  private static String saveInWindow(AxxFormModel model, FormSession viewer, Object... idsAndValues) throws Exception {
    for (int i = 0; i < idsAndValues.length; i += 2) {
      edit(model, (String) idsAndValues[i], idsAndValues[i + 1]);
    }
    String saved;
    try {
      // An exception from commit counts as "set", since the values are set before postSave needs
      // what a client without its desktop lacks. Any exception at all prints "set".
      saved = String.valueOf(viewer.commit(model));
    } catch (Exception e) {
      saved = "set";
    }
    // ": " is added even when there are no dialogs.
    return saved + ": " + viewer.dialogs;
  }

  /**
   * Reads Configure Radio Link on the hop's configuration, sets the ids to the values and saves it
   * in the viewer's window, as RadioTerminal.setAttributes and RadioTerminalCallback find it;
   * returns whether it saved and the dialogs.
   */
  private static String crl(MOID config, Object... idsAndValues) throws Exception {
    AxxFormModel model = open("CRL_MC.form", config);
    for (int i = 0; i < idsAndValues.length; i += 2) {
      String id = (String) idsAndValues[i];
      Object value = idsAndValues[i + 1];
      // The read value decides how the new value is wrapped; an unknown id throws at getNode.
      Object read = model.getNode(id).getValue();
      // The value must then be an Integer, the index of the choice.
      if (read instanceof AxxEnum) {
        // a choice of the list, as its editor gives it
        value = new AxxEnum((Integer) value, (AxxEnumConstraint) ((AxxEnum) read).getConstraint());
      } else if (read instanceof AxxStepDouble) {
        // the frequency as its editor makes it: in the range and steps of the one read
        AxxStepDouble frequency = (AxxStepDouble) read;
        // Built with the read range and step, so an off-step value such as 7451.1 reaches the
        // callback and is refused there, not by the editor.
        value = new AxxStepDouble((Double) value, frequency.getMinValue(), frequency.getMaxValue(),
            ((AxxDoubleStepConstraint) frequency.getConstraint()).getStepSize());
      } else if (read instanceof AxxStepInteger) {
        // The clone keeps the read power's range and step; only the value changes.
        AxxStepInteger power = (AxxStepInteger) ((AxxStepInteger) read).clone();
        power.setValue((Integer) value);
        value = power;
      }
      // Strings and Booleans go in as given.
      edit(model, id, value);
    }
    // This viewer answers 0 (yes) to every question.
    FormSession viewer = new CrlViewer(model);
    return viewer.commit(model) + ": " + viewer.dialogs;
  }

  /**
   * The viewer's context as RadioTerminalCallback finds the viewer (instantiateApplication): its
   * window with the form and its form container.
   */
  static class CrlViewer extends FormSession {
    final Shown shown;

    CrlViewer(AxxFormModel model) throws Exception {
      super(model, 0);
      shown = FormSession.allocate(Shown.class);
      shown.model = model;
      shown.container = new AxxFormContainer();
      // The container's model is private. It is set by reflection so that getFormContainer gives
      // this form.
      Field field = AxxFormContainer.class.getDeclaredField("model");
      field.setAccessible(true);
      field.set(shown.container, model);
    }

    public DesktopWindow instantiateApplication() {
      return shown;
    }

    /** The callback's notes (a change of protection) among the dialogs shown. */
    public void showMessageDialog(String title, String msg) {
      // Each message goes in brackets, the form the expected texts match, e.g. "[The protection
      // mode changes: ...]".
      dialogs.append('[').append(msg).append(']');
    }
  }

  /** The viewer's window with its form container. */
  static class Shown extends FormSession.Window {
    AxxFormModel model;
    AxxFormContainer container;

    public AxxFormModel getModel() {
      return model;
    }

    public AxxFormContainer getFormContainer() {
      return container;
    }
  }

  /** What Configure Radio Link shows of the near end: id, far-end id, frequencies, power, power mode. */
  private static String crlShown(MOID config) throws Exception {
    AxxFormModel model = open("CRL_MC.form", config);
    String shown = "";
    for (String id : new String[] { "NearEndConfig.NearEndID", "NearEndConfig.FarEndID", "NearEndConfig.LowSlotTxFrequency",
        "NearEndConfig.LowSlotRxFrequency", "NearEndConfig.LowSlotOutputPower" }) {
      // Space-joined with no leading space. The power mode's label is appended last, and the "CRL
      // saved" line cuts it off.
      shown += (shown.isEmpty() ? "" : " ") + model.getNode(id).getValue();
    }
    return shown + " " + ((AxxEnum) model.getNode("NearEndConfig.LowSlotPowerMode").getValue()).getLabel();
  }

  /** The value of the threshold as its editor makes it: in the range of the one read. */
  private static AxxInteger threshold(String form, MOID moid, String id, int value) throws Exception {
    AxxInteger read = (AxxInteger) open(form, moid).getNode(id).getValue();
    // Uses the read constraint, so a refusal comes from the callback's check and not from the
    // value's range.
    return new AxxInteger(value, (AxxIntConstraint) read.getConstraint());
  }

  /** The near end's current 15-minute ES and 24-hour BBE the performance view shows. */
  private static String counters(AxxFormModel model) {
    return model.getNode("NearEndTerm.RadioPerformance.Current15Min.ES").getValue() + " "
        + model.getNode("NearEndTerm.RadioPerformance.Current24h.BBE").getValue();
  }

  /** The validity and counters of a previous interval the performance intervals page shows. */
  private static String intervals(AxxFormModel model, String interval) {
    String shown = "";
    for (String counter : new String[] { "ValidData", "ES", "SES", "UAS", "BBE" }) {
      shown += (shown.isEmpty() ? "" : " ") + model.getNode("RadioPerformance." + interval + "." + counter).getValue();
    }
    return shown;
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      // args[0] is the element's address.
      MOID element = ElementSession.login(args[0]);
      // Configure Radio Link of the hop 7.8, whose pair slot 3 is its high slot
      MOID pairConfig = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",
          "Radio_Link_Hop:7.8", element.getResourceId());
      // the configuration of terminal 1 as RadioLinkTerminal.ConfigureRLT_and_CT names it
      MOID config = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", "1",
          element.getResourceId());
      // Configure Radio Link of the hop as RL.OpenRLConfig names it (OpenRLConfigAction: CRL_MC.form)
      MOID hopConfig = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",
          "Radio_Link_Hop:2.3", element.getResourceId());
      // Read before any save: "SITE-A STNB 7450.0 7611.0 17 RTPC".
      System.out.println("CRL shown: " + crlShown(hopConfig));
      System.out.println("CRL frequency refused " + crl(hopConfig, "NearEndConfig.NearEndID", "ESTA",
          "NearEndConfig.LowSlotTxFrequency", 7451.1));
      System.out.println("CRL id refused " + crl(hopConfig, "NearEndConfig.NearEndID", "N%RD"));
      // Moving Tx from 7450.0 to 7451.0 moves Rx from 7611.0 to 7612.0, keeping the 161 between
      // them (radioLinkSavedThroughTheCallback).
      String saved = crl(hopConfig, "NearEndConfig.NearEndID", "ESTA", "NearEndConfig.LowSlotTxFrequency", 7451.0,
          "NearEndConfig.LowSlotOutputPower", 12);
      String shownAfter = crlShown(hopConfig);
      // The part before ':' is the saved flag. The shown line loses its last word (the power mode)
      // and the far-end id STNB.
      System.out.println("CRL saved " + saved.substring(0, saved.indexOf(':')) + ": "
          + shownAfter.substring(0, shownAfter.lastIndexOf(' ')).replace(" STNB", ""));
      // adaptive modulation switched on from 20 Mbit/s 4 QAM to 40 Mbit/s 16 QAM (the adaptive rows
      // 5 and 6): its licence (LIC0004) is not licensed
      System.out.println("CRL adaptive " + crl(hopConfig, "NearEndConfig.Adaptive", Boolean.TRUE,
          "NearEndConfig.MinBitPipeCapacityModulation", 1311235, "NearEndConfig.MaxCapacityModulation", 2622467));
      // With no dialogs, saved is just "true".
      saved = save("Configure_RLT_and_CT.form", config, "RltId", "EAST-12", "RltExpectedFarEndId", "WEST-34");
      AxxFormModel shown = open("Configure_RLT_and_CT.form", config);
      System.out.println("RLT saved " + saved + ": " + shown.getNode("RltId").getValue() + " "
          + shown.getNode("RltExpectedFarEndId").getValue());
      System.out.println("RLT refused " + save("Configure_RLT_and_CT.form", config, "RltId", "A%B"));
      // the carrier termination CT 1/3/1 (logical entity 4) as RadioLinkTerminal.ConfigureCT names it
      MOID ct = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.ConfigCarrierTermination", "4",
          element.getResourceId());
      // 15 lies within -5 to 20 in steps of 1.
      saved = save("ConfigureCarrierTermination.form", ct, "Label", "carrier west", "SelectedMaxOutputPower",
          new AxxStepInteger(15, -5, 20, 1));
      shown = open("ConfigureCarrierTermination.form", ct);
      System.out.println("CT saved " + saved + ": " + shown.getNode("Label").getValue() + " "
          + shown.getNode("SelectedMaxOutputPower").getValue());
      System.out.println("CT frame " + shown.getNode("RadioFrameId").getValue());
      // the radio link WAN of terminal 1 as RadioLinkTerminal.ConfigureMLHC finds it
      MOID wan = new MOID("com.ericsson.mlne.im.app.rl.rlv4.physical.wan.RLWAN", "RLWAN:2146476417",
          element.getResourceId());
      AxxEnum up = new AxxEnum(3, "MLHC_ADMIN_STATUS");
      // Declined first (answer 1), so the save returns false and sets nothing. Only then is it
      // accepted (answer 0).
      System.out.println("MLHC declined " + save(1, "ConfigureMultiLayerHeaderCompression.form", wan,
          "CompAdminStatus", up));
      saved = save(0, "ConfigureMultiLayerHeaderCompression.form", wan, "CompAdminStatus", up);
      shown = open("ConfigureMultiLayerHeaderCompression.form", wan);
      // Keeps only the saved flag and drops the question.
      System.out.println("MLHC accepted " + saved.substring(0, saved.indexOf(':')) + ": "
          + ((AxxEnum) shown.getNode("CompAdminStatus").getValue()).getLabel());
      // the performance configuration of the radio unit interface as RauIf.Configure opens it for
      // the type 1
      MOID rauIf = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", "RAU IF:2146705793",
          element.getResourceId());
      String form = "ConfigureRadioPerformance.form";
      // Sets 25 and 12 under the read constraints. The save after it, 40 for the ES reset, is
      // refused as above the ES threshold.
      saved = save(form, rauIf, "ESReset", threshold(form, rauIf, "ESReset", 25), "SESReset",
          threshold(form, rauIf, "SESReset", 12));
      AxxFormModel thresholds = open(form, rauIf);
      System.out.println("Thresholds saved " + saved + ": " + thresholds.getNode("ESReset").getValue() + " "
          + thresholds.getNode("SESReset").getValue());
      System.out.println("Thresholds refused " + save(form, rauIf, "ESReset", threshold(form, rauIf, "ESReset", 40)));
      // the XPIC of terminal 1, whose members the element selects (element-radio-xpic.data)
      RadioLinkModelStructure rlms = RadioLinkModelStructure.getInstance();
      // Updated before getRLT(1), so terminal 1 is found.
      rlms.update();
      MOID rlt = rlms.getRLT(1).getMOID();
      AxxFormModel xpic = open("XpicPairAutoSelection.form", rlt);
      System.out.println("XPIC read: " + xpic.getNode("XpicPair1.Member1").getValue() + " "
          + xpic.getNode("XpicPair1.Member2").getValue() + " " + xpic.getNode("XpicPair1.AutoSelectionAdminStatus").getValue()
          + " " + xpic.getNode("XpicPair1.Recovery").getValue());
      // The order matters. Recovery alone is refused while XPIC is off; then both are enabled; the
      // later disable is refused because recovery is on.
      System.out.println("XPIC recovery refused " + xpic(rlt, "XpicPair1.Recovery", Boolean.TRUE));
      System.out.println("XPIC saved " + xpic(rlt, "XpicPair1.AutoSelectionAdminStatus", Boolean.TRUE,
          "XpicPair1.Recovery", Boolean.TRUE));
      xpic = open("XpicPairAutoSelection.form", rlt);
      System.out.println("XPIC shown: " + xpic.getNode("XpicPair1.AutoSelectionAdminStatus").getValue() + " "
          + xpic.getNode("XpicPair1.Recovery").getValue() + " " + xpic.getNode("XpicPair1.AutoRestore").getValue());
      // the form's handler: XPIC may be switched with both members selected; no second pair
      AxxFormContainer container = new AxxFormContainer();
      Field field = AxxFormContainer.class.getDeclaredField("model");
      field.setAccessible(true);
      field.set(container, xpic);
      // The handler sees the form read after the save, so "enabled" and "visible" reflect the
      // saved XPIC.
      new XpicPairAutoSelectionHandler().installHandler(new FormSession(), container);
      System.out.println("XPIC handler: switch enabled " + xpic.getNode("XpicPair1.AutoSelectionAdminStatus").getProperty("enabled")
          + ", pair 2 shown " + xpic.getNode("NearEndXpicGroup2").getProperty("visible"));
      System.out.println("XPIC disable refused " + xpic(rlt, "XpicPair1.AutoSelectionAdminStatus", Boolean.FALSE));
      // the hop's radio performance view as RauIf.Performance opens it for the type 1 through
      // RL.OpenRLHop: on the hop, the interface selected
      System.out.println("Performance type " + ((AxxEnum) MgtUtil.getInstance().getAttribute(rauIf, "PerformanceType")).value());
      MOID view = new MOID("com.ericsson.mlcraft.im.app.rl.mc.ViewRadioPerformance", "Radio_Link_Hop:2.3",
          element.getResourceId());
      ManagementServer server = MgtUtil.getInstance().getMgtService();
      // Selected before the form opens, so the view shows this interface's counters.
      server.setAttribute(server.queryMBeans(view).get(0), new Attribute("SelectedMoid", rauIf));
      AxxFormModel counters = open("PerformanceRadioMC.form", view);
      System.out.println("Counters shown: " + counters(counters));
      // the interface's performance intervals as RauIf.PerformanceIntervals opens them for the type 1
      AxxFormModel intervals = open("PerformanceTableRadioMC.form", rauIf);
      System.out.println("Intervals shown: " + intervals.getNode("Moi").getValue() + " 15 min "
          + intervals(intervals, "Previous15Min") + ", 24 h " + intervals(intervals, "Previous24h"));
      // its Clear button's command, then the viewer's Refresh (the form read anew)
      Map<String, String> clear = new HashMap<String, String>();
      clear.put("moid", view.toString());
      clear.put("ClearNearEndCounters", "1");
      SetAttributesAction action = new SetAttributesAction();
      // The Clear button's command: SetAttributesAction with ClearNearEndCounters on the view.
      action.execute(AxxParam.create(action, clear));
      // a Refresh after the 5 seconds the SNMP adapter keeps a value (res/config/DEFAULT.ehcache.xml)
      Thread.sleep(5500);
      System.out.println("Counters cleared: " + counters(open("PerformanceRadioMC.form", view)));
      // the radio unit as Rau.Configure opens it: out of service, on its sub band 3, by the viewer's Save
      MOID rau = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC", "RAU 1:1954820607",
          element.getResourceId());
      AxxFormModel unit = open("BasicModuleConfRAU.form", rau);
      AxxEnum index = (AxxEnum) unit.getNode("RAUIndex").getValue();
      System.out.println("RAU read: " + ((AxxEnum) unit.getNode("AdminStatus").getValue()).getLabel() + " " + index.getLabel()
          + " of " + java.util.Arrays.toString(((AxxEnumConstraint) index.getConstraint()).getLabels()));
      // AdminStatus 2 is Out of Service and RAUIndex 3 a choice of the read constraint. The
      // callback's warning is answered yes.
      System.out.println("RAU saved " + rau(unit, "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"), "RAUIndex",
          new AxxEnum(3, (AxxEnumConstraint) index.getConstraint())));
      unit = open("BasicModuleConfRAU.form", rau);
      System.out.println("RAU shown: " + ((AxxEnum) unit.getNode("AdminStatus").getValue()).getLabel() + " "
          + ((AxxEnum) unit.getNode("RAUIndex").getValue()).getLabel());
      // its modem unit down, the radio unit set in service
      MOID mmu = new MOID("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B", "MMU2 B:1954824191",
          element.getResourceId());
      // The modem unit goes down; the sleep outlasts the 5-second cache, so the callback reads the
      // new status.
      MgtUtil.getInstance().setAttribute(mmu, "OperStatus", new AxxEnum(2, "OPER_STATUS"));
      Thread.sleep(5500);
      System.out.println("RAU refused " + rau(open("BasicModuleConfRAU.form", rau), "AdminStatus", new AxxEnum(1, "ADMIN_STATUS")));
      // Set back up for the later saves. This is skipped if the refusal throws, which ends the
      // client anyway.
      MgtUtil.getInstance().setAttribute(mmu, "OperStatus", new AxxEnum(1, "OPER_STATUS"));
      // the hop 7.8 from 1+0 to 1+1 working standby (4), first while the high slot's radio unit
      // interface is a sync source candidate; on a line from the test (the candidate gone) the
      // viewer's Refresh, which drops the values read
      System.out.println("CRL 1+1 sync refused " + crl(pairConfig, "NearEndConfig.ProtectionMode", 4));
      // The marker the test awaits; it must come before the read.
      System.out.println("CRL 1+1 sync checked");
      // Blocks until the test's newline. A closed input returns -1 at once, and the run goes on
      // with the row possibly still there.
      System.in.read();
      // Cleared so the next saves read the candidate's absence anew instead of the cached row.
      CacheManagerHandler.clearCaches();
      // to hot standby (3, with diversity 5 among the modes) with an id the callback refuses
      System.out.println("CRL hot standby id refused " + crl(pairConfig, "NearEndConfig.NearEndID", "N%RD",
          "NearEndConfig.ProtectionMode", 3));
      // with its high slot's Tx frequency off the RF's steps, then as chosen
      System.out.println("CRL 1+1 frequency refused " + crl(pairConfig, "NearEndConfig.ProtectionMode", 4,
          "NearEndConfig.HighSlotTxFrequency", 7451.1));
      // 1+1 is saved only after the hot standby and off-step refusals, so those refusals ran
      // against the unprotected hop.
      System.out.println("CRL 1+1 saved " + crl(pairConfig, "NearEndConfig.ProtectionMode", 4));
      // the modem units under the terminal then, as the tree shows them
      MOID pairHop = new MOID("com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", "Radio_Link_Hop:7.8",
          element.getResourceId());
      // The hop's first near-end terminal one level down.
      MOID pairTerminal = RelationSearchUtil.getChildren(pairHop,
          "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End", 1).get(0);
      String units = "";
      for (MOID modemUnit : RelationSearchUtil.getChildren(pairTerminal,
          "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End", 1)) {
        // "1/2 1/3" is expected: both modem units under the terminal.
        units += " " + MgtUtil.getInstance().getAttribute(modemUnit, "Moi");
      }
      System.out.println("CRL 1+1 modem units:" + units);
      // the hop's Alarms and Status then: the switch mode of its protection
      MOID pairStatus = new MOID("com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus",
          "Radio_Link_Hop:7.8", element.getResourceId());
      System.out.println("AS 1+1 switch mode: "
          + open("AlarmsAndStatus.form", pairStatus).getNode("NearEndTerminalAlarmsAndStatus.SwitchMode").getValue());
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      // The trace goes to the output file, which the tests read as out.
      System.exit(1);
    }
    System.exit(0);
  }
}
