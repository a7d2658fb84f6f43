package no.dravivio.client;

import java.io.File;
import java.nio.file.Files;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.impl.DBResource;
import no.dravivio.mgt.impl.TestServices;

/**
 * Test fixture: the client side of the stand-alone craft on the management services of
 * {@link TestServices}: the client's notification handler is the local one, MgtUtil and the
 * resource service are created as the client's start does, and one resource "clienttest"
 * holds objects of the class ct.Card (Name read-write, Slot read-only).
 */
public final class ClientServices {
  public static ManagementServer server;
  public static DBResource resource;

  private ClientServices() {
  }

  /**
   * Synchronized, together with the null check, so the services start once per JVM and later
   * callers get the same server.
   */
  public static synchronized ManagementServer start() throws Exception {
    if (server != null) {
      return server;
    }
    ManagementServer mgt = TestServices.start();
    ServiceLocator locator = ServiceLocator.getInstance();
    // The client's handler name is bound to the local handler, so client code receives
    // notifications without a separate server.
    locator.bind("ClientNotificationHandler", locator.lookup("NotificationHandler", true));
    MgtUtil.create();
    // Another fixture in the same JVM may have created it already.
    if (!ResourceService.isCreated()) {
      ResourceService.create();
    }
    // The file name matches the equipment type set below, and the file is written before the
    // resource is made.
    Files.write(new File(TestServices.configRoot, "clienttest.mbeans.xml").toPath(), ("<mbeans>"
        + "<class name='ct.Card'><attribute name='Name' type='java.lang.String' access='rw'/>"
        + "<attribute name='Slot' type='java.lang.Integer' access='r'/></class></mbeans>")
        .getBytes("UTF-8"));
    resource = new DBResource(new RID("clienttest"));
    TestServices.container.insertMResource(resource);
    resource.setEquipmentType("clienttest");
    // Set last: a start that throws leaves server null, and the next call starts again.
    server = mgt;
    return server;
  }
}
