package com.ericsson.client.appl.wfm;

import static org.junit.Assert.assertEquals;

import no.dravivio.client.ClientServices;
import no.dravivio.common.Env;
import no.dravivio.im.common.wfm.impl.AbstractWFModel;
import no.dravivio.im.common.wfm.impl.GenericEngine;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.junit.Test;

/**
 * ETHLayer1Wizard's Select LAN page on its workflow as the program makes it
 * (res/config/workflows.env.xml, ETHLayer1.xpdl): when the page is shown, the page before it has
 * set the connection in the workflow (AssignX1Page, as it becomes invisible), but no LAN is chosen:
 * Next to LAN speed stays disabled until the page sets its LAN indicator (a LAN chosen).
 */
public class Layer1SelectLanTest {

  @Test(timeout = 60000)
  public void nextWaitsForTheLan() throws Exception {
    ClientServices.start();
    Env.getInstance().set("EQUIPMENT.MOID", new MOID("ct.Card", "1", new RID("clienttest")));
    Env def = new Env("res/config/workflows.env.xml", false).getEnv("ETHLayer1");
    GenericEngine engine = (GenericEngine) Class.forName(def.getString("engine"))
        .getConstructor(String.class, String.class, String.class)
        .newInstance("ETHLayer1", "res/config/", def.getString("xpdl"));
    engine.setModel((AbstractWFModel) Class.forName(def.getString("model")).getConstructor().newInstance());
    engine.setCurrentActivity("WELCOME");
    engine.setCurrentActivity("L1TASKSELECTION");
    engine.set("SelectedTask", "NewPDH");
    engine.set("SelectedL1Type", "PDH");
    engine.setCurrentActivity("ASSIGNE1");
    engine.set("PageValidationErrors", engine.get("PageValidationErrors"));
    engine.setCurrentActivity("SELECTLAN");
    // Re-set to its own value, as AssignX1Page does when it becomes invisible.
    engine.set("SelectedConnectionOverview", engine.get("SelectedConnectionOverview")); // AssignX1Page
    // Index 4 is LANSPEED, after WELCOME, L1TASKSELECTION, ASSIGNE1 and SELECTLAN.
    assertEquals("DISABLED", engine.getActivities()[4].getState());

    engine.set("LANSelectedIndicator", "Dummy"); // SelectLANPage, a LAN chosen
    assertEquals("LANSPEED", engine.getActivities()[4].getId());
    assertEquals("ENABLED", engine.getActivities()[4].getState());
  }
}
