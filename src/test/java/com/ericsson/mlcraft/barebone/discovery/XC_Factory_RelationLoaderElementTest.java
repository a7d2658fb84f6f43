package com.ericsson.mlcraft.barebone.discovery;

import static org.junit.Assert.assertTrue;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import element.ElementSession;
import element.StandIn;

import no.dravivio.mgt.MOID;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The children of the element's XC_Factory (XC_Factory_RelationLoader.getChildren): with one
 * cross-connect on the stand-in and no SNCP protection, the factory's children are the
 * cross-connect's Traffic_Routing. The client side runs from bin/ in a JVM of its own (main below).
 */
public class XC_Factory_RelationLoaderElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn()
      // cross-connect 1 of the two E1s of the line unit (xfCrossConnectEntry: Id, Name, If1, If2, Status active)
      .add("1.3.6.1.4.1.193.81.2.12.3.1.1.1 i 1\n1.3.6.1.4.1.193.81.2.12.3.1.2.1 s \"xc one\"\n"
          + "1.3.6.1.4.1.193.81.2.12.3.1.3.1 i 2147352832\n1.3.6.1.4.1.193.81.2.12.3.1.4.1 i 2147352833\n"
          + "1.3.6.1.4.1.193.81.2.12.3.1.5.1 i 1\n");

  @Test
  public void crossConnectIsAChildWithoutSncpProtections() throws Exception {
    String out = standIn.run(XC_Factory_RelationLoaderElementTest.class);
    assertTrue(out, out.contains("CHILDREN [Traffic_Routing XC:1]"));
  }

  /** The client side: args address. Prints the class and id of each child of the XC_Factory. */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      XC_Factory_RelationLoader loader = new XC_Factory_RelationLoader();
      loader.setResource(SnmpUtil.getSnmpResource());
      MOID factory = new MOID("com.ericsson.mlne.im.barebone.misc.XC_Factory", "XC_Factory:1", element.getResourceId());
      StringBuilder children = new StringBuilder();
      for (Object child : loader.getChildren(factory)) {
        MOID moid = (MOID) child;
        children.append(children.length() == 0 ? "" : ", ")
            .append(moid.getClassname().substring(moid.getClassname().lastIndexOf('.') + 1)).append(' ')
            .append(moid.getObjectId());
      }
      System.out.println("CHILDREN [" + children + "]");
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
