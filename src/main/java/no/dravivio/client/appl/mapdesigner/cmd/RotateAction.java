/*
 * Runs a toggle mode in which the selection is rotated freely by dragging round handles about the
 * selection centre. Turning the mode on opens a "rotate" undo edit, converts objects that cannot
 * rotate into shapes, hides each object's own handles and appends rotation handles. HandleListener
 * turns drags into rotations of every tracked object. The comps map, the listen flag and the undo
 * state are shared by the toggle, the handle callbacks and the item listener, which ends the mode
 * when the user deselects a tracked object.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxHandleAdapter;
import com.loox.jloox.LxHandleEvent;
import com.loox.jloox.LxRotatable;

import java.awt.event.ActionEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.AxxToggleAction;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapGraph;
import no.dravivio.client.gui.toolbar.ToggleToolbarButton;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxString;

/**
 * Freely rotates the selected objects using rotation handles.
 */

public class RotateAction extends AxxToggleAction {

  /**
   * Built once when the class loads. The hotspot (16, 16) is the point in the cursor image that
   * marks the mouse position.
   */
  private static java.awt.Cursor rotateCursor =
    java.awt.Toolkit.getDefaultToolkit().createCustomCursor(
      ResourceService.getInstance().getImage("cursors/Rotate.gif").getImage(),
      new java.awt.Point(16, 16),
      "rotateCursor");

  /**
   * Maps each tracked component to its original handle count. Handles at or beyond that index are
   * the rotation handles added here.
   */
  private HashMap comps = new HashMap();
  private HandleListener handleListener = new HandleListener();

  /**
   * Set to false while the code changes the selection itself, so the item listener does not treat
   * those changes as the user leaving the mode.
   */
  private boolean listen = true;
  private AxxMap map;
  private Point2D.Double center;
  private boolean rotated = false;
  /**
   * True while the edit opened by execute is still open, so a handle press does not open a second
   * one.
   */
  private boolean inProgress;

  private ItemListener itemListener = new ItemListener() {
    public void itemStateChanged(java.awt.event.ItemEvent e) {

      if (listen) {
        LxComponent comp = (LxComponent)e.getItem();
        if (comps.containsKey(comp) && !comp.isSelected())
          restoreHandles();
      }
    }
  };

  private class HandleListener extends LxHandleAdapter {

    private double prevAngle;
    private double initAngle;

    public void handlePressed(LxHandleEvent e) {
			double dx = e.getMouseEvent().getX() - center.x;
			double dy = e.getMouseEvent().getY() - center.y;     
      // The y difference is negated because screen y grows downward, which gives a
      // counter-clockwise angle. The angle is rounded to a whole degree, like the drag angles.
      initAngle = prevAngle = Math.toRadians( Math.rint( Math.toDegrees(Math.atan2(-dy, dx))));
      map.setShowCoordinates(false);
      if( !inProgress )
        map.startUndoEdit( "rotate" );
    }

    public void handleDragged(LxHandleEvent e) {

			listen = false;
			rotated = true;

      LxHandle handle = e.getHandle();
      LxComponent comp = handle.getComponent();

			int x = e.getMouseEvent().getX();
      int y = e.getMouseEvent().getY();
      double angle = Math.atan2( -(y - center.y), x - center.x );

			// round the angle to the nearest degree to have simpler numbers
  		angle = Math.toRadians( Math.rint(Math.toDegrees(angle)) );
			Iterator iter = comps.keySet().iterator();

      while( iter.hasNext() ) 
        ((LxRotatable)iter.next()).rotate( prevAngle - angle, center.x, center.y );

      // show the degrees rotated in the status bar
      int v = (int)Math.toDegrees(angle - initAngle);
      // A negative total is shown as its positive equivalent, so -30 is shown as 330.
      if( v < 0 ) v += 360;    
      appContext.getDesktopWindow().setStatusText( v + " \u00b0" );
      // This deselection happens while listen is still false, so the item listener ignores it.
      comp.setSelected(false);
      prevAngle = angle;
			listen = true;
    }

    public void handleReleased(LxHandleEvent e) {
      inProgress = false;
      map.finishUndoEdit(); 
      map.finishUndoEdit(); 
      refreshRotateHandles();
      map.setShowCoordinates(true);
    }
  }

  public RotateAction() {

    super(
      "Rotate", 
      "Free Rotate", 
      "Rotate.gif", 
      "Rotates selected objects", 
      null, 
      'F');
  }

  private LxHandle createHandle(Point2D point) {

    LxHandle handle = new LxHandle(point);
    handle.setShape(LxHandle.ROUND_STYLE);
    handle.setSize(6);
    handle.setFilled(false);
    handle.setFlyoverCursor(rotateCursor);
    handle.addHandleListener(handleListener);

    return handle;
  }


  /**
   * Ends the mode. It shows the original handles again except those centred at (0, 0), removes the
   * appended rotation handles, clears the tracking map and turns the toggle off.
   */
  private void restoreHandles() {

    Iterator iter = comps.keySet().iterator();
    LxComponent comp;
    LxHandle[] handles;
    int orgNum;
    int i;
    
    map.unselectAll();
    
    if( comps.size() > 0 ) {
      
      while( iter.hasNext() ) {
        
        comp = (LxComponent)iter.next();
        handles = comp.getHandles();
        orgNum = ((Integer)comps.get( comp )).intValue();
        
        for (i = 0; i < orgNum; i++)
          if (handles[i].getCenterX() != 0 || handles[i].getCenterY() != 0)
            handles[i].setVisible(true);
        
        for (i = orgNum; i < handles.length; i++)
          comp.removeHandle(handles[i]);
      }
      
      comps.clear();
      
      setToggleState( false );
      
      if( inProgress )
        map.finishUndoEdit();
        
      // When no drag took place, the whole rotate edit, including any conversion to shapes, is
      // undone and its redo entry dropped, so toggling alone leaves no history.
      if( !rotated ) {
        map.getUndoManager().undo();
        map.getUndoManager().removeNextRedo();
      }
        
      inProgress = false;
    }
    
    // remove the listener if any
    map.removeItemListener( itemListener );
  }
  

  private void refreshRotateHandles() {

    Iterator iter = comps.keySet().iterator();
    LxComponent comp;
    LxHandle[] handles;
    int orgNum;
    int i;

    while( iter.hasNext() ) {
      comp = (LxComponent)iter.next();

      handles = comp.getHandles();
      orgNum = ((Integer)comps.get( comp )).intValue();

      for (i = 0; i < orgNum; i++)
        if (handles[i].getCenterX() != 0 || handles[i].getCenterY() != 0)
          handles[i].setVisible(true);

      for (i = orgNum; i < handles.length; i++)
        comp.removeHandle(handles[i]);

      // Putting an existing key again only replaces its value, so the HashMap iteration above
      // stays valid.
      addRotateHandles(comp);
      comp.setSelected( true );
    }
  }

  private void addRotateHandles(LxComponent comp) {

    LxHandle[] handles = comp.getHandles();
    // The count is stored before any handles are added, so it marks where the rotation handles
    // begin.
    comps.put(comp, new Integer(handles.length));
    Point2D point;

    for (int i = 0; i < handles.length; i++) {

			point = handles[i].getCenter();
      handles[i].setVisible(false);

      // A point with either coordinate equal to 0 gets no rotation handle.
      if (point.getX() != 0 && point.getY() != 0)
        comp.addHandle( createHandle( point ) );
    }
  }

  public void actionPerformed(ActionEvent e) {

    // because the action is toggled, an ON and OFF value is passed
    OpenParam p = new OpenParam();

    // A toolbar toggle passes its own state as ON or OFF, and any other source always turns the
    // mode on.
    if( e.getSource() instanceof ToggleToolbarButton ) {

      String state = ((ToggleToolbarButton)e.getSource()).isSelected() ? "ON" : "OFF";
      p.selected.setValue(state);
    }
    else
      p.selected.setValue("ON");

    execute(p);
  }

  public AxxResult execute(AxxParam p) {

    map = (AxxMap) appContext.get(AxxMap.class);
    Object[] objects = map.getSelectedObjects();

    if (p != null) {

      OpenParam pa = (OpenParam)p;

      // Turning the mode on needs a non-empty selection, and every other case ends the mode. A
      // null parameter does nothing beyond fetching the map.
      if (pa.selected.value().equals("ON") && objects != null && objects.length > 0) {

          map.startUndoEdit("rotate");
          inProgress = true;
          map.unselectAll();
					listen = false;

          for (int i = 0; i < objects.length; i++) {

            Object o = (LxComponent)objects[i];
            // An object that cannot rotate is replaced by the shape from
            // MapGraph.transformToShape, and the handles go on that replacement.
            if (!(o instanceof LxRotatable))
              o = MapGraph.transformToShape(map, (LxComponent)o);

            addRotateHandles((LxComponent)o);
            ((LxComponent)o).setSelected( true );
          }

					listen = true;
          // The centre is taken after every object has been reselected, and it stays fixed for all
          // drags until execute runs again.
          center = map.getSelectionCenter();
          map.addItemListener( itemListener );

      } else {

        restoreHandles();
        map.unselectAll();
      }
    }
    return OK;
  }

  public static class OpenParam extends AxxParam {
    public AxxString selected = AxxString.create("", null, "ON or OFF");
  }
}
