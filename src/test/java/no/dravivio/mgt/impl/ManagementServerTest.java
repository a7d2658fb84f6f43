/*
 * Runs on the shared services from TestServices. It first writes two MBean configuration files
 * into their config root, then inserts a DBResource whose equipment type, mgttest, is also the
 * name of the second file. All tests share the one server and resource, so each creates its
 * objects under its own instance names. The relation tests register their relation types on the
 * RelationService from the service locator and do their deletes through the server.
 */
package no.dravivio.mgt.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.feature.Feature;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TransactionException;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.filter.TypeFilter;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.relation.RelationType;
import no.dravivio.mgt.relation.RoleProp;
import no.dravivio.mgt.relation.RoleType;
import no.dravivio.mgt.relation.StrictRelationException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The management server on a resource whose classes come from the MBean configuration files
 * (an included file, a parent class): create, set and get of an attribute, the value change
 * notification, the attributes hidden by a disabled feature, and the errors of create and get;
 * the relations between its objects, which keep an object another strictly depends on and go
 * with a deleted object, and a relation whose id is used again.
 */
public class ManagementServerTest {

  /**
   * Writes UTF-8 bytes into the shared config root, creating the file or replacing one of the same
   * name.
   */
  private static void write(String name, String xml) throws Exception {
    Files.write(new File(TestServices.configRoot, name).toPath(), xml.getBytes("UTF-8"));
  }

  /** An object whose attribute Label cannot be read. */
  public static class Unreadable extends DefaultDynamicMBean {
    public Unreadable(MBeanInfo info) {
      super(info);
    }

    /**
     * Every read of Label throws. The last test expects the server to report this as an
     * OperationException with this exception as its cause.
     */
    public String getLabel() {
      throw new IllegalStateException("unreadable");
    }
  }

  /**
   * Set once by configuredResource and used by every test. The resource's RID scopes each MOID
   * created here.
   */
  private static ManagementServer server;
  private static DBResource resource;

  @BeforeClass
  public static void configuredResource() throws Exception {
    server = TestServices.start();
    write("mgtbase.mbeans.xml", "<mbeans><class name='cfg.Element'>"
        + "<attribute name='Name' type='java.lang.String' access='rw'/></class></mbeans>");
    // Includes mgtbase by its name without the .mbeans.xml suffix and makes cfg.Port inherit Name
    // from cfg.Element. It tags Vlan with the feature key vlan, and it ties the Label attribute to
    // the nested Unreadable class by its class name.
    write("mgttest.mbeans.xml", "<mbeans><include ref='mgtbase'/>"
        + "<class name='cfg.Port' parentClasses='cfg.Element'>"
        + "<attribute name='Speed' type='java.lang.Integer' access='r'/>"
        + "<attribute name='Vlan' type='java.lang.String' access='rw' featureKeys='vlan'/>"
        + "</class><class name='" + Unreadable.class.getName() + "'>"
        + "<attribute name='Label' type='java.lang.String' access='r'/></class></mbeans>");
    resource = new DBResource(new RID("mgttest"));
    TestServices.container.insertMResource(resource);
    resource.setEquipmentType("mgttest");
  }

  @Test(timeout = 30000)
  public void attributesOfAConfiguredClass() throws Exception {

    // The latch and the one-slot array carry the AVC notification from the listener to the test.
    // The listener ignores notifications whose source is not p1.
    final CountDownLatch changed = new CountDownLatch(1);
    final Notification[] got = new Notification[1];
    server.addNotificationListener(new NotificationListener() {
      public void handleNotification(Notification n, Object handback) {
        // Compares against a MOID built from the plain RID mgttest, which must equal
        // resource.getRID() for the change to be seen.
        if (n.getSource().equals(new MOID("cfg.Port", "p1", new RID("mgttest")))) {
          got[0] = n;
          changed.countDown();
        }
      }

      public void handleNotifications(List<Notification> list, Object handback) {
        for (Notification n : list) {
          handleNotification(n, handback);
        }
      }
    }, new TypeFilter(NotificationType.NT_ATTRIBUTE_VALUE_CHANGE), null);

    MOID port = server.create(new MOID("cfg.Port", "p1", resource.getRID()), null, null);
    MBeanInfo info = server.getMBeanInfo(port);
    assertNotNull(info);
    // As the test reads access codes, Name (declared rw) comes back as 3 and Speed (declared r) as
    // 1. Vlan is absent while the resource has no enabled vlan feature.
    assertEquals(3, info.getAttribute("Name").getAccess());
    assertEquals(1, info.getAttribute("Speed").getAccess());
    assertNull(info.getAttribute("Vlan"));
    assertTrue(server.isInstanceOf(port, "cfg.Element"));

    // A new p1 reads Name as the empty string before any set.
    assertEquals("", server.getAttribute(port, "Name"));
    server.setAttribute(port, new Attribute("Name", "uplink"));
    assertEquals("uplink", server.getAttribute(port, "Name"));
    // The set is also checked through the notification: the latch must fall within five seconds,
    // and the AVC's attribute list must carry the new value.
    assertTrue(changed.await(5, TimeUnit.SECONDS));
    assertEquals("uplink", ((AVCNotification) got[0]).getAttributeList().getAttribute("Name").getValue());

    Feature vlan = new Feature("vlan", "1.0", "VLAN support");
    vlan.setEnabled(true);
    // Once an enabled vlan feature is added to the resource, MBeanInfo for the already existing p1
    // shows Vlan.
    resource.addFeature(vlan);
    assertNotNull(server.getMBeanInfo(port).getAttribute("Vlan"));

    // Creating p1 a second time and reading p2, which was never created, both fail with
    // OperationException.
    try {
      server.create(new MOID("cfg.Port", "p1", resource.getRID()), null, null);
      fail("created twice");
    } catch (OperationException e) {
      // already exists
    }
    try {
      server.getAttribute(new MOID("cfg.Port", "p2", resource.getRID()), "Name");
      fail("read a missing instance");
    } catch (OperationException e) {
      // not found
    }
  }

  @Test(timeout = 30000)
  public void relationsFollowTheirObjects() throws Exception {
    RelationService relations = (RelationService) ServiceLocator.getInstance().lookup("RelationService", true);
    // In uses, only the used role carries STRICT_REL_DEPENDENCY; in links, neither role has a
    // property.
    relations.addRelationType(new RelationType("uses", new RoleType[] {
        new RoleType("user", RoleProp.NONE), new RoleType("used", RoleProp.STRICT_REL_DEPENDENCY) }));
    relations.addRelationType(new RelationType("links", new RoleType[] {
        new RoleType("from", RoleProp.NONE), new RoleType("to", RoleProp.NONE) }));
    MOID a = server.create(new MOID("cfg.Port", "a", resource.getRID()), null, null);
    MOID b = server.create(new MOID("cfg.Port", "b", resource.getRID()), null, null);
    MOID c = server.create(new MOID("cfg.Port", "c", resource.getRID()), null, null);
    relations.createRelation("u1", "uses", "user", a, "used", b);
    relations.createRelation("l1", "links", "from", a, "to", c);
    // getReferencedMBeans looks from one role to the other, so u1 is read from both of its ends.
    assertEquals(Arrays.asList(b), Arrays.asList(relations.getReferencedMBeans(a, "user", "used", null)));
    assertEquals(Arrays.asList(a), Arrays.asList(relations.getReferencedMBeans(b, "used", "user", null)));
    assertEquals(Arrays.asList(c), Arrays.asList(relations.getReferencedMBeans(a, "from", "to", null)));

    // Deleting c, which holds only a NONE role, also removes the l1 link.
    server.delete(c);
    assertEquals(0, relations.getReferencedMBeans(a, "from", "to", null).length);
    try {
      // Deleting b, the used end of the strict relation, fails with a TransactionException caused
      // by StrictRelationException. The read that follows shows b still exists.
      server.delete(b);
      fail("deleted an object in a strict relation");
    } catch (TransactionException e) {
      assertTrue(e.getCause() instanceof StrictRelationException);
    }
    assertEquals("", server.getAttribute(b, "Name"));
    // Only after u1 is removed can b, and then a, be deleted.
    relations.removeRelation(relations.findReferencingRelations(b, "uses", "used"));
    server.delete(b);
    server.delete(a);
  }

  @Test(timeout = 30000)
  public void aFailedReadIsReportedNotReadAsNull() throws Exception {
    MOID u = server.create(new MOID(Unreadable.class.getName(), "u1", resource.getRID()), null, null);
    try {
      server.getAttribute(u, "Label");
      fail("a failed read gave a value");
    } catch (OperationException e) {
      assertTrue(e.getCause() instanceof IllegalStateException);
    }
  }

  @Test(timeout = 30000)
  public void aRelationIdUsedAgainReplacesTheOldRelation() throws Exception {
    RelationService relations = (RelationService) ServiceLocator.getInstance().lookup("RelationService", true);
    relations.addRelationType(new RelationType("pairs", new RoleType[] {
        new RoleType("left", RoleProp.NONE), new RoleType("right", RoleProp.NONE) }));
    MOID a = server.create(new MOID("cfg.Port", "pa", resource.getRID()), null, null);
    MOID b = server.create(new MOID("cfg.Port", "pb", resource.getRID()), null, null);
    MOID c = server.create(new MOID("cfg.Port", "pc", resource.getRID()), null, null);
    // Reusing the id p1 replaces the first relation. Afterwards, c is in no pairs relation, and a
    // refers to a single object in the right role.
    relations.createRelation("p1", "pairs", "left", a, "right", c);
    relations.createRelation("p1", "pairs", "left", a, "right", b);
    assertEquals(0, relations.findReferencingRelations(c, "pairs", "right").size());
    assertEquals(1, relations.getReferencedMBeans("pairs", "left", a, "right", "*").length);
  }
}
