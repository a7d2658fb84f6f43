package com.ericsson.client.appl.ethernet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import element.ElementAgent;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;

import org.junit.Test;

/**
 * The LAN interfaces' view of the Ethernet context (OpenLanInterfaces, fa/ethernet/LanInterfaces.form)
 * logged in to the stand-in of the element with an Ethernet switch: its attribute group
 * NPU_LAN_INTERFACE_GROUP, as the form's AttributeGroup takes it from the provider that the
 * object ConnectedLan names (Provider), has the headers' texts and a line for each interface whose
 * values are read as the stand-in holds them; the groups' font size is set.
 */
public class EthernetLanInterfacesElementTest {

  @Test(timeout = 180000)
  public void linesShowTheElementsValues() throws Exception {
    File data = File.createTempFile("element-switch", ".data");
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element.data").toPath()));
    Files.write(data.toPath(), Files.readAllBytes(new File("stubs/element/element-switch.data").toPath()),
        StandardOpenOption.APPEND);
    ElementAgent agent = new ElementAgent(data);
    int port = agent.start(0);
    try {
      assertEquals("0", EthernetCountersElementTest.runClient(port, EthernetLanInterfacesElementTest.class));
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
      MOID connectedLan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.ConnectedLan,ConnectedLan," + args[0] + "]");
      IAttributeGroupProvider provider = (IAttributeGroupProvider) MBeanProxy.createInstance(
          (MOID) mgt.getMgtService().getAttribute(connectedLan, "Provider"), mgt.getMgtService());
      provider.getTitle("NPU_LAN_INTERFACE_GROUP");
      List<FieldInfo> fields = provider.getFieldInfo("NPU_LAN_INTERFACE_GROUP");
      for (FieldInfo fi : fields) {
        if (fi.getType().value() == FieldInfo.LABEL_NUM && fi.getLabel() != null && fi.getLabel().length() > 0) {
          seen.append(fi.getLabel()).append('|');
        } else if (fi.getType().value() == FieldInfo.TEXT_NUM) {
          Object value = mgt.getAttribute(fi.getMoid(), fi.getAttribute());
          seen.append(value instanceof AxxEnum ? ((AxxEnum) value).getLabel() : value).append('|');
        }
      }
      seen.append(MLCraftConstants.MLC_FONT_SZ);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    String expected = "Operational Status|Alarm Status|Notifications|Description|"
        + "LAN 1/7/2|Up|Disabled|uplink|LAN-DCN 1/7/1|Up|1|10";
    if (!expected.equals(seen.toString())) {
      System.out.println(seen);
      System.exit(3);
    }
    System.exit(0);
  }
}
