package no.dravivio.client.gui.forms.elements;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;

import org.junit.Test;

/**
 * A form's link (a related task) as the form builds it: enabled unless its node says it is not.
 */
public class HyperlinkTest {

  @Test
  public void aLinkWithoutAnEnabledSettingCanBeClicked() {
    AxxFormModel form = new AxxFormModel();
    AxxFormNode node = new AxxFormNode();
    node.setProperty("text", "QinQ Settings");
    node.setProperty("command", "Viewer.Open(address:'form://x.form')");
    form.add(form.getRoot(), node);
    // No enabled property on the node leaves the link enabled.
    assertTrue(new Hyperlink("", 0).getFormComponent(null, form, node, null).isEnabled());

    node.setProperty("enabled", "false");
    // Each Hyperlink reads the node anew, so the string "false" set on the same node disables the
    // new link.
    assertFalse(new Hyperlink("", 0).getFormComponent(null, form, node, null).isEnabled());
  }
}
