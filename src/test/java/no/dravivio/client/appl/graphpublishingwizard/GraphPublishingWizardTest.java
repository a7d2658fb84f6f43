package no.dravivio.client.appl.graphpublishingwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import no.dravivio.common.db.xmldb.local.FileView;
import no.dravivio.common.resource.ResourceService;

import org.junit.Test;

/**
 * Publishing puts a map into a folder of the "map" data source (the file data source that
 * res/config/persistence.xml names), from which it is read back by its address, as the map
 * viewer reads "map://" addresses.
 */
public class GraphPublishingWizardTest {

  /**
   * The map is compared character for character when it is read back, so the newline inside
   * mapdata and the trailing one are part of what must survive publishing.
   */
  private static final String MAP = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
      + "<map title=\"Demo\" width=\"400\" height=\"300\"><mapdata>JLX 1\n</mapdata></map>\n";

  @Test
  public void publishedMapIsReadBackByItsAddress() throws Exception {
    if (!ResourceService.isCreated()) {
      ResourceService.create(); // the wizard's class is a DesktopWindow, whose icons it needs
    }
    File work = Files.createTempDirectory("publish").toFile();
    // The source map lies beside the repository folder, not in it, so what view.get reads can only
    // be the published copy.
    File repository = new File(work, "map");
    repository.mkdir();
    File map = new File(work, "Demo.map");
    Files.write(map.toPath(), MAP.getBytes(StandardCharsets.UTF_8));
    FileView<Object> view = new FileView<Object>(repository, "map");

    String address = GraphPublishingWizard.publish(view, "sites/north", map);

    assertEquals("map://sites/north/Demo.map", address);
    assertTrue(view.isDirectory("sites/north"));
    assertEquals(MAP, view.get(address.substring("map://".length())));

    // Publishing again replaces the map of the same name
    Files.write(map.toPath(), MAP.replace("Demo", "Demo 2").getBytes(StandardCharsets.UTF_8));
    // The folder is given with leading and trailing slashes and must still land on the same path,
    // where the second map replaces the first.
    GraphPublishingWizard.publish(view, "/sites/north/", map);
    assertEquals(MAP.replace("Demo", "Demo 2"), view.get("sites/north/Demo.map"));
  }
}
