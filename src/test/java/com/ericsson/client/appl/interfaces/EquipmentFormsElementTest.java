package com.ericsson.client.appl.interfaces;

import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import com.ericsson.client.appl.dcn.OpenLanDcnViewAction;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The forms of the units and interfaces saved through their callbacks, as the form viewer's Save
 * saves them (AxxFormModel.commit): the E1 form (X1SingleConfigCallback, X1SingleConfigRule), the
 * basic interface form on the RF and on the radio unit interface (BasicIfConfigSaveCallback), the
 * bonding interface form (ValidateBondingIFCallback), the LAN DCN form
 * (LanDcnInterfaceConfigCallback, on the interface DCN.OpenLanDcnView finds) and the module form on
 * two units (MMU_BasicConfigCallback). Two values of each saved form reach the
 * stand-in and a new fetch of the form shows them; setting an interface out of service asks first
 * and, answered no, saves nothing.
 */
public class EquipmentFormsElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(EquipmentFormsElementTest.class);
  }

  @Test
  public void e1FormSavesAliasAndNotifications() throws Exception {
    assertTrue(out, out.contains("E1 saved true: alias e1 west, notifications 2"));
    assertEquals(out, "e1 west", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2147352832"));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.12.31.1.1.5.2147352832"));
  }

  @Test
  public void e1OutOfServiceAnsweredNoSavesNothing() throws Exception {
    assertTrue(out, out.contains("E1 down saved false: WARNING!\nSetting Administrative Status to Down"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.2.2.1.7.2147352833"));
    assertEquals(out, "trunk B", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2147352833"));
  }

  @Test
  public void rfAndBondingFormsSaveAliasAndAdminStatus() throws Exception {
    assertTrue(out, out.contains("RF saved true: alias rf east, admin 2"));
    assertEquals(out, "rf east", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2146697601"));
    assertEquals(out, "2", standIn.get("1.3.6.1.2.1.2.2.1.7.2146697601"));
    assertTrue(out, out.contains("Bonding saved true: alias bond west, admin 2"));
    assertEquals(out, "bond west", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2146460033"));
    assertEquals(out, "2", standIn.get("1.3.6.1.2.1.2.2.1.7.2146460033"));
  }

  @Test
  public void lanDcnFormSavesDescriptionAndAdminStatus() throws Exception {
    assertTrue(out, out.contains("LAN DCN saved true: alias site LAN C, admin 2"));
    assertEquals(out, "site LAN C", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2147435393"));
    assertEquals(out, "2", standIn.get("1.3.6.1.2.1.2.2.1.7.2147435393"));
  }

  @Test
  public void moduleFormSavesAssetIds() throws Exception {
    assertTrue(out, out.contains("LTU saved true: asset line-west"));
    assertTrue(out, out.contains("PFU saved true: asset power-east"));
    assertEquals(out, "line-west", standIn.get("1.3.6.1.2.1.47.1.1.1.1.15.1954820095"));
    assertEquals(out, "power-east", standIn.get("1.3.6.1.2.1.47.1.1.1.1.15.1929646079"));
  }

  @Test
  public void radioUnitInterfaceOutOfServiceAnsweredNoSavesNothing() throws Exception {
    assertTrue(out, out.contains("RAU IF saved false: WARNING!"));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.2.2.1.7.2146705793"));
  }

  /** Opens the form, saves the two values as the viewer's Save does; prints what a new fetch shows. */
  private static void save(String name, String form, MOID moid, String alias, String id, Object value, int answer)
      throws Exception {
    FormSession viewer = new FormSession(answer);
    AxxFormModel model = open(form, moid);
    edit(model, "AliasName", alias);
    edit(model, id, value);
    boolean saved = model.commit(viewer);
    AxxFormModel again = open(form, moid);
    Object shown = again.getNode(id).getValue();
    System.out.println(name + " saved " + saved + ": " + (saved ? "alias " + again.getNode("AliasName").getValue()
        + ", " + (id.equals("AdminStatus") ? "admin" : "notifications") + " " + ((AxxEnum) shown).value()
        : viewer.asked));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      MOID element = ElementSession.login(args[0]);
      String rid = element.getResourceId().toString();
      save("E1", "E1_Single_Conf.form", MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.E1,E1:2147352832," + rid + "]"),
          "e1 west", "Notifications", new AxxEnum(2, "ENABLE_STATUS"), JOptionPane.YES_OPTION);
      save("E1 down", "E1_Single_Conf.form", MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.E1,E1:2147352833," + rid + "]"),
          "e1 east", "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"), JOptionPane.NO_OPTION);
      save("RF", "BasicIfConf.form", MOID.createMOID("MOID[com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC,RF:2146697601," + rid + "]"),
          "rf east", "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"), JOptionPane.YES_OPTION);
      save("RAU IF", "BasicIfConf.form", MOID.createMOID("MOID[com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC,RAU IF:2146705793," + rid + "]"),
          "rau if east", "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"), JOptionPane.NO_OPTION);
      save("Bonding", "BondingIF_Configure.form", MOID.createMOID("MOID[com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF,BONDING IF:2146460033," + rid + "]"),
          "bond west", "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"), JOptionPane.YES_OPTION);
      saveLanDcn(new OpenLanDcnViewAction().getLanDcnMoid());
      saveAssetId("LTU", (MOID) RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.app.ltu.physical.LTU_16x2").get(0), "line-west");
      saveAssetId("PFU", (MOID) RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.barebone.power.PFU2").get(0), "power-east");
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }

  /** The LAN DCN form: its description and admin status saved as the viewer's Save saves them. */
  private static void saveLanDcn(MOID lanDcn) throws Exception {
    String form = "fa/ethernet/LanDcnInterfaceConfig.form";
    AxxFormModel model = open(form, lanDcn);
    edit(model, "Description", "site LAN C");
    edit(model, "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"));
    boolean saved = model.commit(new FormSession());
    AxxFormModel again = open(form, lanDcn);
    System.out.println("LAN DCN saved " + saved + ": alias " + again.getNode("Description").getValue() + ", admin "
        + ((AxxEnum) again.getNode("AdminStatus").getValue()).value());
  }

  /** The module form: the asset id saved as the viewer's Save saves it; prints a new fetch's. */
  private static void saveAssetId(String name, MOID module, String asset) throws Exception {
    AxxFormModel model = open("BasicModuleConfSimple.form", module);
    edit(model, "AssetID", asset);
    boolean saved = model.commit(new FormSession());
    System.out.println(name + " saved " + saved + ": asset " + open("BasicModuleConfSimple.form", module).getNode("AssetID").getValue());
  }
}
