/*
 * A MapObject with only a hyperlink set, and no group, must not count as empty.
 */
package no.dravivio.client.gui.map;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MapObjectTest {

  @Test
  public void objectWithHyperlinkAndNoGroupIsNotEmpty() {
    MapObject object = new MapObject();
    object.setHyperlink("map://AS_RAU.map");
    assertFalse(object.isEmpty());
  }
}
