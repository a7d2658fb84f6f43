package no.dravivio.client.gui.forms.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import no.dravivio.client.gui.forms.AxxFormModel;

import org.junit.Test;

/**
 * An external form shown inside another form: its script is run in the embedding form.
 */
public class FormTest {

  @Test
  public void theScriptOfTheLoadedFormRunsInAFormWithoutOne() throws Exception {
    File sub = File.createTempFile("sub", ".form");
    sub.deleteOnExit();
    Files.write(sub.toPath(), "<form><script>function sub() { return 'loaded'; }</script></form>".getBytes("UTF-8"));
    AxxFormModel model = new AxxFormModel();
    Form form = new Form();
    form.setProperty("file", "form://" + sub.getPath());

    // as the parser adds a form tag of the embedding form
    model.add(model.getRoot(), form);
    form.setModel(model);
    assertNotNull(model.getScript());
    assertEquals("loaded", model.getScript().call("sub()"));
  }
}
