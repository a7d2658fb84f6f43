/*
 * Runs the inherited attribute save, then shows the message in a warning dialog whatever the save
 * returned, unless showMessage is "false" in any case.
 */
package no.dravivio.client.appl.mlcraft;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxString;

public class PostSetAttributesInfoAction extends SetAttributesAction {
  private static final long serialVersionUID = -4579621545044745355L;

  public PostSetAttributesInfoAction() {
    super("PostSetAttributesInfo", "Set Attributes with info", "Set one or more attributes in the Management System and then display a message");
  }

  public AxxResult execute(AxxParam param) {
    PostSetAttributesInfoActionParam p = (PostSetAttributesInfoActionParam) param;
    AxxResult result = super.execute(p);
    if(p.message.getValue() != null && (p.showMessage.getValue() == null || !p.showMessage.getValue().toString().equalsIgnoreCase("false"))) {
      // Literal backslash-n sequences in the message become line breaks; with a null parent
      // component the dialog is not tied to any window.
      JOptionPane.showMessageDialog(null, p.message.value().replaceAll("\\\\n", "\n"), "MLCraft message", JOptionPane.WARNING_MESSAGE);
    }
    return result;
  }
  
  public static class PostSetAttributesInfoActionParam extends SetAttributesParam {
    public AxxString name = AxxString.create(null, null, "Object ID");
    public AxxString message = AxxString.create(null, null, "Message");
    public AxxString title = AxxString.create(null, null, "Title");
    public AxxString showMessage = AxxString.create(null, null, "showMessage");
  }
}
