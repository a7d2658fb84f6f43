package no.dravivio.client.appl.mlcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The Apply of the form of an E1 interface (E1_Single_Conf.form): the Mlcraft context's
 * SetAttributes with a new alias, after the login of the profile "Client" to the stand-in of the
 * element (stubs/element) on a free port, reaches the stand-in; the setting first checks the
 * status of the interface's slot (Interface.getIfInRepair). The element's Name (Element.form) is
 * read as a String and set as the AxxString of its constraint (MLNE.setName); a name in the form
 * of an address leaves the desktop's title, which this client has not, as it is. As
 * ElementLoginTest, the client side runs from bin/ in a JVM of its own (main below), logged in
 * once for the three.
 */
public class SetAttributesElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  private static String output;

  /** One client (logged in once) runs the three forms' jobs; it ends with 0. */
  @BeforeClass
  public static void runClient() throws Exception {
    // Three jobs of class, attribute and value; the "-" of the last only prints the chassis Type.
    output = standIn.run(SetAttributesElementTest.class, "com.ericsson.mlne.im.common.interfaces.E1", "AliasName",
        "trunk Z", "com.ericsson.mltn.im.MLTN", "Name", "192.0.2.7", "com.ericsson.mlne.im.barebone.chassis.AMM_6p",
        "Type", "-");
    // The output is the assertion message, so a stack trace printed by main shows on failure.
    assertTrue(output, output.contains("EXIT 0"));
  }

  @Test
  public void newAliasReachesTheInterface() throws Exception {
    // ifAlias of the E1 interface 2147352832, the first the element has
    assertEquals("trunk Z", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2147352832"));
  }

  @Test
  public void newNameReachesTheElement() throws Exception {
    assertEquals("192.0.2.7", standIn.get("1.3.6.1.2.1.1.5.0")); // sysName
  }

  @Test
  public void applyWithoutWarningIsOk() throws Exception {
    // both writes went through without a warning to confirm: OK, not CANCEL
    assertTrue(output, output.contains("RESULT $OK") && !output.contains("RESULT $CANCEL"));
  }

  @Test
  public void chassisTypeHasItsLabel() throws Exception {
    // the enumeration CHASSIS of MLTN.constraints.xml labels the type of the stand-in's chassis
    assertTrue(output, output.contains("VALUE 6 slots"));
  }

  /**
   * The client side in this JVM: args host, then per job class, attribute, new value. Logs in
   * once, runs SetAttributes on the first object of the class as the form's Apply does (with the
   * value "-", prints the attribute's value instead), exits with 0 when all ran.
   */
  public static void main(String[] args) throws Exception {
    // the resources (images) of the client, which the element root's getters reach (Desktop)
    ResourceService.create();
    // One login serves all jobs.
    MOID element = ElementSession.login(args[0]);
    ManagementServer server = ElementSession.server();
    try {
      // Arguments after the host come in threes; a short last group, or a class with no descendant
      // for get(0), throws and ends with exit 1.
      for (int i = 1; i < args.length; i += 3) {
        // the object the form is opened on: the element or, as the tree finds it, its first
        // descendant of the class
        MOID object = args[i].equals(element.getClassname()) ? element
            : RelationSearchUtil.getChildren(element, args[i]).get(0);
        // "-" reads the attribute and writes nothing.
        if (args[i + 2].equals("-")) {
          System.out.println("VALUE " + server.getAttribute(object, args[i + 1]));
          continue;
        }
        // the command of the form's Apply, e.g. Mlcraft.SetAttributes(moid:'...',Name:'...')
        SetAttributesAction action = new SetAttributesAction();
        Map<String, String> params = new HashMap<String, String>();
        params.put("moid", object.toString());
        params.put(args[i + 1], args[i + 2]);
        // Each RESULT line is checked by applyWithoutWarningIsOk.
        System.out.println("RESULT " + action.execute(AxxParam.create(action, params)));
      }
    } catch (Throwable t) {
      // Any failure goes into the output and exits with 1, so "EXIT 0" never appears.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.out.println("EXIT 0");
    // System.exit ends this JVM even while threads of the session still run.
    System.exit(0);
  }
}
