package no.dravivio.client.appl.formviewer;

import static org.junit.Assert.assertEquals;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.resource.ResourceService;

import org.junit.Test;

/**
 * The form viewer's RequestFocusAction, typed with a form element id only (its MOID is optional:
 * "if moid specified"), runs on the form's model instead of failing on an empty MOID.
 */
public class RequestFocusActionTest {

  @Test(timeout = 20000)
  public void requestFocusWithoutMoid() throws Exception {
    // The guard keeps create from running a second time when another test in the same JVM has
    // already made the resource service.
    if (!ResourceService.isCreated()) {
      ResourceService.create(); // the actions' icons
    }
    CommandManager.create();
    FormViewerApplicationContext viewer = new FormViewerApplicationContext();
    viewer.initialize();
    viewer.add("model", new AxxFormModel());
    // The command below names the context "FormViewer", so the viewer with its model is added to
    // the command manager before the command runs.
    CommandManager.getInstance().add(viewer);

    // Only id is typed, with no moid, which is the case this test covers.
    AxxResult result = CommandManager.getInstance().execute("FormViewer.RequestFocusAction(id:AliasName)", null);

    assertEquals(AxxAction.OK, result);
  }
}
