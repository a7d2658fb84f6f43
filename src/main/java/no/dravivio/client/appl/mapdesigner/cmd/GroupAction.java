/*
 * Wraps the unlocked selected objects in a new MapGroup, adds the group to the map and selects it,
 * all inside an undo edit labelled "grouping". The map is looked up under the "Map" key.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxAbstractGeneralPath;
import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxComponent;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapGroup;

public class GroupAction extends AxxAction
{
  public GroupAction()
  {
    super("Group", "Group", "Group.gif",
      "Groups the selected objects",
      "control shift G", 'G');
  }

  public AxxResult execute(AxxParam param)
  {
    AxxMap map = (AxxMap)appContext.get("Map");
    LxComponent[] objects = map.getUnlockedSelectedObjects();

    // Grouping needs at least two objects or a single LxAbstractGeneralPath; one ordinary object
    // is left as it is.
    if (objects.length > 1 ||
        (objects.length == 1 &&
         objects[0] instanceof LxAbstractGeneralPath))
    {
      map.startUndoEdit("grouping");
      // The static LxAbstractGroup.isGrouping flag is true only while the group is built, added
      // and selected, and it is reset before the undo edit finishes.
      LxAbstractGroup.isGrouping = true;
      MapGroup group = new MapGroup();
      for(int i=0; i < objects.length; i++)
      {
          // Links (LxAbstractLink) are not added to the group and stay outside it.
          if (!(objects[i] instanceof LxAbstractLink))
              group.add(objects[i]);
      }
      map.add(group);
      group.setSelected(true);
      LxAbstractGroup.isGrouping = false;
      map.finishUndoEdit();
    }
    return AxxResult.OK;
  }
}
