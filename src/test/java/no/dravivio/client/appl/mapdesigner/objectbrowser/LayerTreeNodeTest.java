package no.dravivio.client.appl.mapdesigner.objectbrowser;

import static org.junit.Assert.assertEquals;

import com.loox.jloox.LxTextArea;

import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceStarter;

import org.junit.Test;

/**
 * The node of a map layer in the object browser, whose children are the components on the layer.
 */
public class LayerTreeNodeTest {

  @Test
  public void flushedNodeBuildsItsChildrenAgainWithoutDuplicates() {
    if (ApplicationRunner.getCurrentProfile() == null) {
      ServiceStarter.create(new ServiceProfile("layertreenodetest")); // the Env a map reads
    }
    AxxMap map = new AxxMap();
    LxTextArea text = new LxTextArea();
    text.setLayer(0, true);
    map.add(text);
    LayerTreeNode node = new LayerTreeNode(map.getLayers(), 0);
    node.isLeaf();
    node.flush();
    node.isLeaf();
    assertEquals(1, node.getChildCount());
  }
}
