/*
 * Listener that ignores plain messages and reacts to callback objects of type MgtActions by
 * opening a CallbackDialog for them on the desktop; any other callback object is ignored. The main
 * method builds a sample action set and feeds it through callback to show that dialog.
 */
package no.dravivio.client.gui;

import java.util.ArrayList;

import no.dravivio.common.msg.Msg;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.cb.AttributeHolder;
import no.dravivio.mgt.cb.MgtActions;
import no.dravivio.mgt.cb.NoAction;
import no.dravivio.mgt.cb.SetAttributesAction;

public class MgtCallback implements CallbackObject
{
  public void msg(Msg msg)
  {
  }
  
  public void callback(Object object)
  {
    if (object instanceof MgtActions) {
      MgtActions a = (MgtActions)object;
      CallbackDialog cbDialog = new CallbackDialog(a);
      
      cbDialog.run(Desktop.getInstance());
    }
  }
  
  /**
   * @param args arguments
   */
  public static void main(String[] args)
  {
    Client.preInit();
    
    Msg msg = new Msg(4, 0, "Are you sure you want to delete the internet?");
    MgtActions actions = new MgtActions(msg);
    actions.addActions(new NoAction());
    
    msg = new Msg(4, 0, "Yes");
    SetAttributesAction a = new SetAttributesAction(msg);
    ArrayList list = new ArrayList();
    MOID moid = null;
    AttributeList al = new AttributeList();
    Attribute attr = new Attribute("value", 10);
    al.add(attr);
    
    // Sample action: one attribute holder with no MOID and a single attribute "value" set to 10.
    AttributeHolder holder = new AttributeHolder("Set some attributes", moid, al, false);
    list.add(holder);
    a.setAttributes(list);
    actions.addActions(a);
    
    msg = new Msg(4, 0, "Text editor");
    // Three actions end up in the set: NoAction, the attribute setter and a client action naming
    // TextEditor.Run.
    actions.addActions(new CallbackDialog.ClientAction(msg, "TextEditor.Run"));
    
    MgtCallback cb = new MgtCallback();
    cb.callback(actions);
  }
}
