package com.ericsson.client.appl.ethernet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

import element.ElementAgent;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;

import org.junit.Test;

/**
 * The WAN views of the Ethernet context logged in to the stand-in of the element with an Ethernet
 * switch: the WAN interfaces' view (OpenWanInterfaces, fa/ethernet/WanInterfaces.form), whose
 * attribute group WAN_INTERFACE_GROUP (from the provider that the object ConnectedWan names) has
 * a line for WAN 1/7/3 with the values the stand-in holds; and the WAN interface's status view
 * (OpenWanInterface), the form the env names (mlcraft.wan_interface_status_view), whose Apply
 * sets the admin status, which the stand-in then holds.
 */
public class EthernetWanInterfacesElementTest {

  @Test(timeout = 180000)
  public void linesShowAndApplySets() throws Exception {
    File data = File.createTempFile("element-switch", ".data");
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element.data").toPath()));
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element-switch.data").toPath()),
        StandardOpenOption.APPEND);
    ElementAgent agent = new ElementAgent(data);
    int port = agent.start(0);
    try {
      assertEquals("0", EthernetCountersElementTest.runClient(port, EthernetWanInterfacesElementTest.class));
      assertEquals(2, EthernetCountersElementTest.get(port, "1.3.6.1.2.1.2.2.1.7.2147230595").toInt());
    } finally {
      agent.stop();
      data.delete();
    }
  }

  /** The client side: args the element's address; exits 3 with what it read when it differs. */
  public static void main(String[] args) throws Exception {
    StringBuilder seen = new StringBuilder();
    try {
      EthernetCountersElementTest.login(args[0]);
      MgtUtil mgt = MgtUtil.getInstance();
      MOID connectedWan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.ConnectedWan,ConnectedWan," + args[0] + "]");
      IAttributeGroupProvider provider = (IAttributeGroupProvider) MBeanProxy.createInstance(
          (MOID) mgt.getMgtService().getAttribute(connectedWan, "Provider"), mgt.getMgtService());
      provider.getTitle("WAN_INTERFACE_GROUP");
      for (FieldInfo fi : provider.getFieldInfo("WAN_INTERFACE_GROUP")) {
        if (fi.getType().value() == FieldInfo.TEXT_NUM) {
          Object value = mgt.getAttribute(fi.getMoid(), fi.getAttribute());
          seen.append(value instanceof AxxEnum ? ((AxxEnum) value).getLabel() : value).append('|');
        }
      }
      seen.append(Env.getInstance().getString("mlcraft.wan_interface_status_view")).append('|');
      SetAttributesAction action = new SetAttributesAction();
      Map<String, String> params = new HashMap<String, String>();
      params.put("moid", "MOID[com.ericsson.mlne.im.fa.ethernet.WanInterface,WAN:2147230595," + args[0] + "]");
      params.put("AdminStatus", "Down");
      System.out.println("AdminStatus " + action.execute(AxxParam.create(action, params)));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    String expected = "WAN 1/7/3|Up|radio link|form://../res/forms/fa/ethernet/WanInterfaceStatus.form|";
    if (!expected.equals(seen.toString())) {
      System.out.println(seen);
      System.exit(3);
    }
    System.exit(0);
  }
}
