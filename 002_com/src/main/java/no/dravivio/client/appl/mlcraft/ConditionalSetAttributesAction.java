/*
 * Wraps the inherited attribute save in an optional confirmation and a viewer refresh. With a
 * message set, a dialog is shown unless showMessage is "false" in any case, and a dialog result of
 * 2 ends the action with OK and nothing saved. Otherwise the save runs, then the form viewer is
 * picked, by class or by a docked-wrapper name, and refreshed unless norefresh is "true". Without
 * a message it only saves.
 */
package no.dravivio.client.appl.mlcraft;

import com.ericsson.client.appl.MLCraftFormViewer;

import java.util.Map;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxString;

public class ConditionalSetAttributesAction extends SetAttributesAction {
  private static final long serialVersionUID = -4579621545044745355L;

  public ConditionalSetAttributesAction() {
    super("ConditionalSetAttributes", "Conditional Set Attributes", "Set one or more attributes in the Management System if user agrees");
  }

  public AxxResult execute(AxxParam param) {
    ConditionalSetAttributesActionParam p = (ConditionalSetAttributesActionParam) param;
    if (p.message.value() != null) {
      if (p.showMessage.getValue() == null || !p.showMessage.getValue().toString().equalsIgnoreCase("false")) {
        // The regex matches a literal backslash followed by n, so message text written as "a\nb"
        // is shown on two lines.
        int res = appContext.showWarningDialog(p.message.value().replaceAll("\\\\n", "\n"), p.title.value(), 2);
        if (res == 2) {
          return OK;
        }
      }
      // The save's own result is not passed on; this branch returns OK.
      super.execute(param);
      MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
      AxxString browserName = p.name;
      if (browserName != null) {
        Map map = ApplicationManager.getInstance().getApplications();
        Object[] keySet = map.keySet().toArray();
        for (int i = 0; i < map.size(); i++) {
          String key = (String) keySet[i];
          String keyCompare = "DockedWrapper(" + (String) keySet[i] + ")";
          // A name such as "DockedWrapper(X)" selects the application registered under key "X";
          // with no match the viewer found by class stays.
          if (browserName.toString().equals(keyCompare)) {
            view = (MLCraftFormViewer) map.get(key);
            break;
          }
        }
      }
      if (p.norefresh.value() != null) {
        // The comparison is case-sensitive, so only exactly "true" skips the refresh.
        if (!p.norefresh.value().equals("true"))
          view.refresh();
      } else 
        view.refresh();
    } else {
      super.execute(param);
    }  
    return OK;
  }
  
  public static class ConditionalSetAttributesActionParam extends SetAttributesParam {
    public AxxString message = AxxString.create(null, null, "Message");
    public AxxString title = AxxString.create(null, null, "Title");
    public AxxString sleep = AxxString.create(null, null, "Sleep");
    public AxxString norefresh = AxxString.create(null, null, "norefresh");
    public AxxString showMessage = AxxString.create(null, null, "showMessage");
  }
}
