package com.ericsson.mlne.im.fa.config_migration;

import static org.junit.Assert.assertTrue;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlne.im.fa.config_migration.actions.ClearReservationAction;
import com.ericsson.mlne.utils.InterfaceUtil;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import java.lang.reflect.Field;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The Teardown of ConfigurationMigration.form (ClearReservationAction, as TeardownAction runs it
 * for the selected module of ExportableModuleTable): the first E1 of slot 3 carries the PDH-IME of
 * element-pdhime.data (in the ifStackTable), a use that no migrator tears down, so the end of the
 * session tells the user that this configuration is lost.
 */
public class ClearReservationActionElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data", "element-pdhime.data")
      .add("\n1.3.6.1.2.1.31.1.2.1.3.2147238785.2147352960  i 1\n1.3.6.1.2.1.77.1.1.1.1.2147352960.2147238785  i 1\n");

  @Test
  public void usageLeftIsShownAsLost() throws Exception {
    String out = standIn.run(ClearReservationActionElementTest.class);
    assertTrue(out, out.contains("shown [PDH-IME configuration is not supported now.\n\nThe configuration is lost.]"));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      MOID element = ElementSession.login(args[0]);
      System.out.println("usages " + InterfaceUtil.createX1Util().findUsages());
      MOID container = new MOID("com.ericsson.mlne.im.fa.config_migration.MigrationContainer", "MigrationContainer",
          element.getResourceId());
      AxxFormModel form = FormSession.open("ConfigurationMigration.form", container);
      AxxMBTableModel modules = (AxxMBTableModel) form.getNode("ExportableModuleTable").getValue();
      for (int i = 0; i < modules.getRowCount(); i++) {
        modules.setValueAt(Long.valueOf(3).equals(modules.getRow(i).get("Slot")), "Selected", i);
      }
      // the form viewer whose form the action reads the selected modules from (its container
      // made without its components: the form's log needs the program's log appender)
      AxxFormContainer shown = FormSession.allocate(AxxFormContainer.class);
      set(AxxFormContainer.class, shown, "model", form);
      MLCraftFormViewer viewer = FormSession.allocate(MLCraftFormViewer.class);
      set(FormViewer.class, viewer, "form", shown);
      ApplicationManager.getInstance().getApplications().put("MLCraftFormViewer", viewer);

      FormSession context = new FormSession() {
        public void showWarningDialog(String msg) {
          dialogs.append('[').append(msg).append(']');
        }
      };
      ClearReservationAction action = new ClearReservationAction();
      action.setApplicationContext(context);
      ClearReservationAction.ClearReservationActionParam param = new ClearReservationAction.ClearReservationActionParam();
      param.slot = AxxInteger.create(3, null, "slot number");
      param.table = AxxString.create("ExportableModuleTable", null, "");
      param.selectCol = AxxString.create("Selected", null, "");
      action.execute(param);
      System.out.println("shown " + context.dialogs);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
    }
    System.exit(0);
  }

  private static void set(Class<?> type, Object o, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(o, value);
  }
}
