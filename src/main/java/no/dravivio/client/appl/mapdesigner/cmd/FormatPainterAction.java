/*
 * Copies the style of one map element onto another in two steps. With the toggle off, execute
 * records the first selected element as source, switches the view to the painter cursor and
 * listens for mouse presses. The next press, or executing while the toggle is on, runs
 * formatPainter, which copies source's style onto the element then first in the selection.
 * formatPainter always disarms afterwards: it removes the listener, clears source, turns the
 * toggle off and restores the cursor, so each arming paints at most one target.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxAbstractStyle;
import com.loox.jloox.LxAbstractTextArea;
import com.loox.jloox.LxElement;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.AxxToggleAction;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapRectangle;
import no.dravivio.client.gui.map.MapView;
import no.dravivio.common.resource.ResourceService;

public class FormatPainterAction extends AxxToggleAction
{

  public FormatPainterAction()
  {
    super("FormatPainter","Format Painter","FormatPainter.gif",
          "Copy and paste an object's style",null, 'w');
  }
  
  //TODO apply painter to multiple objects
  public AxxResult execute(AxxParam param)
  {
    AxxMap map = (AxxMap)appContext.get(AxxMap.class);
    MapView view = map.getView();

    if (!getToggleState())
    {
        // Only the first selected object is considered, and it must be an LxElement.
        if (map.getSelectedObjectCount() > 0 &&
            map.getSelectedObject(0) instanceof LxElement)
        {
            // Without a selected element nothing is armed, and the toggle state is left to the toolkit.
            source = (LxElement)map.getSelectedObject(0);
            view.setDefaultCursor(paintCursor);
            view.addMouseListener(mouseListener);
        }
    }
    else
    {
        // The destination is whatever is first in the selection at this moment.
        formatPainter();
    }
    return AxxResult.OK;
  }
  // ------- constants ---------------------------------------------------

  private static Cursor paintCursor =
    Toolkit.getDefaultToolkit().createCustomCursor(
      ResourceService.getInstance().getImage("cursors/FormatPainter.gif")
                                                                    .getImage(),
      new Point(16,16),"formatPainterCursor");

  // ------- fields ------------------------------------------------------

  private LxElement source = null;
  /**
   * A single listener instance is kept so that the one added in execute is the same one
   * formatPainter removes.
   */
  private final MouseListener mouseListener = new MouseAdapter()
  {
      public void mousePressed(MouseEvent e)
      {
          formatPainter();
      }
  };

  // ------- helpers -----------------------------------------------------

  private void formatPainter()
  {
      AxxMap map = (AxxMap)appContext.get(AxxMap.class);
      MapView view = map.getView();

      // Nothing is copied unless a source is armed and the first selected object is an LxElement;
      // the disarming steps after this block run either way.
      if (map.getSelectedObjectCount() > 0 && source != null &&
          map.getSelectedObject(0) instanceof LxElement)
      {
          LxElement dest = (LxElement)map.getSelectedObject(0);
          // Painting an element onto itself is skipped, so no undo edit is opened for it.
          if (source != dest)
          {
              map.startUndoEdit("format painter");
              // dest receives source.getStyle().clone() rather than the style reference itself.
              dest.setStyle((LxAbstractStyle)source.getStyle().clone());
              // Corner style is copied only between two MapRectangle instances, and the font below
              // only between two LxAbstractTextArea instances.
              if ((source instanceof MapRectangle) &&
                  (dest instanceof MapRectangle))
              {
                  ((MapRectangle)dest).setCornerStyle(
                      ((MapRectangle)source).getCornerStyle());
              }
              if ((source instanceof LxAbstractTextArea) &&
                  (dest instanceof LxAbstractTextArea))
              {
                  ((LxAbstractTextArea)dest).setFont(
                      ((LxAbstractTextArea)source).getFont());
              }
              map.finishUndoEdit();
          }
      }
      view.removeMouseListener(mouseListener);
      source = null;
      // Resetting the toggle here keeps it consistent with the cleared source, whether
      // formatPainter ran from a mouse press or from execute.
      setToggleState(false);
      view.setDefaultCursor(Cursor.getDefaultCursor());
      view.setCursor(null);
  }

}
