package no.dravivio.client.gui.forms.elements;

import static org.junit.Assert.assertTrue;

import javax.swing.JPanel;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;

import org.junit.Test;

/**
 * A lazy group's fetch of its values, as the group asks for it when it is shown.
 */
public class AbstractFormPanelTest {

  @Test
  public void aLazyGroupShownOutsideAFormIsFetchedLater() {
    AxxFormModel model = new AxxFormModel();
    AxxFormNode node = new AxxFormNode();
    node.setProperty("lazy", "true");
    model.add(model.getRoot(), node);
    Group group = new Group();
    group.getFormComponent(new JPanel(), model, node, null);

    group.setVisible(true);
    assertTrue(FormUtil.getBoolean(node.getProperty("lazy")));
  }
}
