package com.ericsson.client.appl.ltu;

import static element.FormSession.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlne.im.app.ltu.common.LTU155ConfigFormHandler;
import com.ericsson.mlne.im.app.ltu.misc.MSPProtectionCreateTableStrategy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.ConfigurationReader;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.configuration.builderplugins.MocBuilder;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormTable;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.Globals;
import no.dravivio.common.resource.ImageResource;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.resource.TemplateResource;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * MSP protection of the two LTU 155e of the slot pair 4/5 (element-msp.data), the forms in the form
 * viewer's container as the viewer shows them (the rules retitle their groups there). One
 * client: the unit's form (ConfigureLTU155.form) links to the protection's forms; the protection form
 * (MSPProtectionCreate.form, MSPProctectionCreateRule) shows the two units not configured; the low
 * slot unit's port set to MSP 1+1 VC-12 sets both ports, the stand-in makes the protection and the
 * form shows both units ready. Then, in the same client, the protection's
 * configuration (MSPProtection.form, ConfigureMSPProtectionCallback) saves the switch mode and the
 * active line, its rows showing the units' names after the save; two units active, and two
 * statuses, are refused with the callback's messages.
 */
public class MspProtectionElementTest {
  private static final String APS = "1.3.6.1.4.1.193.81.2.12.41.11.1.";
  private static final String MS_RS_4 = "2068856833";
  private static final String LOW_UNIT = "1954828287";

  @ClassRule
  public static StandIn element = new StandIn("element.data", "element-ltu155.data", "element-msp.data");

  private static String out;

  @BeforeClass
  public static void run() throws Exception {
    out = element.run(MspProtectionElementTest.class);
  }

  @Test
  public void protectionIsCreatedFromTheUnitsForm() throws Exception {
    assertTrue(out, out.contains("links: MSP Protection, MSP Protection"));
    assertTrue(out, out.contains("before: Config MSP Protection, To Create MSP Protection, 2 rows LTU 155e 1/4 Not Configured, "
        + "LTU 155e 1/5 Not Configured, MSPProtectionConfigLink=false MSPProtectionCreateButton=true"));
    assertTrue(out, out.contains("MSP saved true"));
    assertTrue(out, out.contains("after: Config MSP Protection, Both Units are Ready, 2 rows LTU 155e 1/4 MSP 1+1 VC-12, "
        + "LTU 155e 1/5 MSP 1+1 VC-12, MSPProtectionCreateTable=false MSPProtectionConfigLink=true MSPProtectionCreateButton=false"));
    assertEquals(out, MS_RS_4, element.get(APS + "1." + MS_RS_4));
    assertEquals(out, "2068860929", element.get(APS + "2." + MS_RS_4));
  }

  @Test
  public void switchModeAndActiveLineAreSaved() throws Exception {
    assertTrue(out, out.contains("config: Modify MSP Protection, Automatic, Yes, No"));
    assertTrue(out, out.contains("saved true: LTU 155e 1/4, LTU 155e 1/5, Manual, No, Yes"));
    assertEquals(out, "2", element.get(APS + "5." + MS_RS_4));
    assertEquals(out, "2", element.get(APS + "3." + MS_RS_4));
  }

  @Test
  public void twoActiveUnitsOrTwoStatusesAreRefused() throws Exception {
    assertTrue(out, out.contains("both active saved false: Only one unit can be active"));
    assertTrue(out, out.contains("two statuses saved false: Both units must be changed from status MSP 1+1 VC-12"));
    assertEquals(out, "3", element.get("1.3.6.1.4.1.193.81.2.12.41.4.1.1.1963216642"));
  }

  /**
   * The two units described as LTU2 155: the row the protection table's strategy makes for the
   * unit of slot 5 names its unit and shows its port's status.
   */
  @Test
  public void ltu2RowShowsItsUnit() throws Exception {
    try (StandIn ltu2 = new StandIn("element.data", "element-ltu155.data", "element-msp.data")
        .replace("s \"LTU 155e\"", "s \"LTU2 155\"").start()) {
      String row = ltu2.run(MspProtectionElementTest.class, "ltu2");
      assertTrue(row, row.contains("LTU2 155 row: LTU2 155 1/5 Not Configured"));
    }
  }

  private static AxxFormContainer container;
  private static final StringBuilder shown = new StringBuilder();

  /**
   * The form of the file for the object in the form viewer's container (the viewer registered with
   * it), fetched, its rules run; the groups and attributes the rules show or hide recorded.
   */
  static AxxFormModel view(String file, MOID moid) throws Exception {
    final AxxFormModel form = new AxxFormModel(new Address("form://../res/forms/" + file + "?moid='" + moid + "'"));
    shown.setLength(0);
    form.addBusinessRuleListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        if (e instanceof AttributeVisibilityChangeEvent && !e.getPropertyName().startsWith("GENERIC")) {
          shown.append(' ').append(e.getPropertyName()).append('=').append(e.getNewValue());
        }
      }
    });
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        container = new AxxFormContainer();
        container.setModel(form);
      }
    });
    MLCraftFormViewer viewer = FormSession.allocate(MLCraftFormViewer.class);
    Field field = FormViewer.class.getDeclaredField("form");
    field.setAccessible(true);
    field.set(viewer, container);
    ApplicationManager.getInstance().getApplications().put("MLCraftFormViewer", viewer);
    FormSession.fetch(form);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    return form;
  }

  /** The title of the group as the container shows it. */
  private static String title(AxxFormModel form, String group) {
    return ((TitledBorder) ((javax.swing.JComponent) container.getComponent(form.getNode(group))).getBorder()).getTitle();
  }

  /** The rows of the table: the unit's label and the columns' labels. */
  private static String rows(AxxFormModel form, String table, String... columns) throws Exception {
    AxxMBTableModel rows = (AxxMBTableModel) form.getNode(table).getValue();
    StringBuilder text = new StringBuilder(rows.getRowCount() + " rows");
    for (int i = 0; i < rows.getRowCount(); i++) {
      text.append(i == 0 ? " " : ", ").append(no.dravivio.client.util.MgtUtil.getInstance().getAttribute((MOID) rows.getRow(i).get("Name"), "Label"));
      for (String column : columns) {
        text.append(' ').append(((AxxEnum) rows.getRow(i).get(column)).getLabel());
      }
    }
    return text.toString();
  }

  /** The protection form: its group's title, the message, the units' rows, what the rule showed. */
  private static String protection(AxxFormModel form) throws Exception {
    return title(form, "MSPProtectionCreate") + ", " + form.getNode("Message").getValue() + ", "
        + rows(form, "MSPProtectionCreateTable", "STM1AdminStatus") + "," + shown;
  }

  /** The Unit cells of the configuration table as its renderer shows them. */
  private static String units(AxxFormModel form) {
    AxxTable table = ((AxxFormTable) container.getComponent(form.getNode("MSPProtectionConfigTable"))).getTable();
    String text = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      GUIMOID.getInstance((MOID) table.getValueAt(i, 0)).getLabel(); // fetched when the viewer showed the row
      text += (i == 0 ? "" : ", ") + ((JLabel) table.prepareRenderer(table.getCellRenderer(i, 0), i, 0)).getText();
    }
    return text;
  }

  /** The configuration form after a save of the table's ActiveRx of the two rows and the status of the first. */
  private static String save(MOID unit, int mode, int active1, int active2, int status1) throws Exception {
    AxxFormModel form = view("MSPProtection.form", unit);
    choose(form, "SDHInterfaceMode", mode);
    AxxMBTableModel rows = (AxxMBTableModel) form.getNode("MSPProtectionConfigTable").getValue();
    rows.setValueAt(new AxxEnum(active1, "BOOLEAN"), "ActiveRx", 0);
    rows.setValueAt(new AxxEnum(active2, "BOOLEAN"), "ActiveRx", 1);
    rows.setValueAt(new AxxEnum(status1, "STM1_ADMIN_STATUS_PROTECTION"), "STM1AdminStatus", 0);
    form.getNode("MSPProtectionConfigTable").setEdited(true);
    FormSession session = new FormSession(0);
    boolean saved = session.commit(form);
    if (!saved) {
      return "false: " + session.asked;
    }
    String units = units(form);
    form = view("MSPProtection.form", unit);
    rows = (AxxMBTableModel) form.getNode("MSPProtectionConfigTable").getValue();
    return "true: " + units + ", " + ((AxxEnum) form.getNode("SDHInterfaceMode").getValue()).getLabel() + ", "
        + ((AxxEnum) rows.getRow(0).get("ActiveRx")).getLabel() + ", " + ((AxxEnum) rows.getRow(1).get("ActiveRx")).getLabel();
  }

  /**
   * The client side: args the element's address, and "ltu2" for only the Name and STM1AdminStatus
   * of the protection table's row of the LTU2 155 in slot 5.
   */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID ne = ElementSession.login(args[0]);
      // the objects' names and icons as the desktop reads them (Client, Desktop: the classes of the tree)
      ResourceService.getInstance().addResource(ImageResource.ID, new ImageResource());
      ResourceService.getInstance().addResource("RepositoryObject", new TemplateResource());
      new ConfigurationReader(new MocBuilder()).parse(Globals.configRoot + "Moc.xml");
      new ConfigurationReader(new MocBuilder()).parseAll(Globals.configRoot + "MLTN/", ".moc.xml", false);
      if (args.length > 1) {
        // the row as the table's strategy makes it and the table registers it (TableUtil.create)
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        MOID ltu2 = new MSPProtectionCreateTableStrategy().getLtu(resource.getAdapter(), "1954832383", resource.getRID());
        MOID row = new MOID("com.ericsson.mlne.im.app.ltu.misc.MSPProtectionCreateTable", ltu2.getObjectId().toString(),
            ltu2.getResourceId());
        resource.getContainerDB().create(row);
        no.dravivio.client.util.MgtUtil util = no.dravivio.client.util.MgtUtil.getInstance();
        System.out.println("LTU2 155 row: " + util.getAttribute((MOID) util.getAttribute(row, "Name"), "Label") + " "
            + ((AxxEnum) util.getAttribute(row, "STM1AdminStatus")).getLabel());
        System.exit(0);
      }
      MOID low = null;
      for (Object unit : RelationSearchUtil.getChildren(ne, "com.ericsson.mlne.im.app.ltu.physical.LTU_155e")) {
        if (((MOID) unit).getObjectId().getId().endsWith(":" + LOW_UNIT)) {
          low = (MOID) unit;
        }
      }
      AxxFormModel unit = view("ConfigureLTU155.form", low);
      new LTU155ConfigFormHandler().installHandler(new FormSession(), container);
      System.out.println("links: " + unit.getNode("MSPProtectionCreateLink").getProperty("text") + ", "
          + unit.getNode("MSPProtectionConfigLink").getProperty("text"));
      System.out.println("before: " + protection(view("MSPProtectionCreate.form", low)));
      choose(unit, "STM1AdminStatus", 3);
      System.out.println("MSP saved " + new FormSession(0).commit(unit));
      System.out.println("after: " + protection(view("MSPProtectionCreate.form", low)));
      AxxFormModel form = view("MSPProtection.form", low);
      AxxMBTableModel rows = (AxxMBTableModel) form.getNode("MSPProtectionConfigTable").getValue();
      System.out.println("config: " + title(form, "MSPProtectionModify") + ", "
          + ((AxxEnum) form.getNode("SDHInterfaceMode").getValue()).getLabel() + ", "
          + ((AxxEnum) rows.getRow(0).get("ActiveRx")).getLabel() + ", " + ((AxxEnum) rows.getRow(1).get("ActiveRx")).getLabel());
      System.out.println("saved " + save(low, 2, 0, 1, 3));
      System.out.println("both active saved " + save(low, 1, 1, 1, 3));
      System.out.println("two statuses saved " + save(low, 1, 1, 0, 1));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
