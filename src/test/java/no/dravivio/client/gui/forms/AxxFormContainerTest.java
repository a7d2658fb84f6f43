package no.dravivio.client.gui.forms;

import static org.junit.Assert.assertEquals;

import no.dravivio.common.resource.ResourceService;

import org.junit.Test;

/**
 * The form container's busy state: disable and enable calls nest, and the busy panel covers the
 * form while any disable is pending.
 */
public class AxxFormContainerTest {

  @Test(timeout = 30000)
  public void enableAfterFormReplacedWhileDisabledUnblocksIt() throws Exception {
    if (!ResourceService.isCreated()) {
      ResourceService.create();
    }
    AxxFormContainer container = new AxxFormContainer();
    // Component count with no disable pending, so no busy panel.
    int shown = container.getComponentCount();
    container.setEnabled(false);
    // a new form is set while the old one is still loading; its load then ends
    container.removeForm();
    container.setEnabled(true);
    assertEquals(0, container.getDisabledCount());
    // Back at 0 the busy panel is gone and the count is as before.
    assertEquals(shown, container.getComponentCount());
  }
}
