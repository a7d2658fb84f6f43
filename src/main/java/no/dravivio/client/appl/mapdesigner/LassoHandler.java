/*
 * Rubber-band selection on a map view. A left-button press clears the selection and records the
 * start point. Each drag then erases the previous outline and draws the new one in XOR mode. On
 * release, every component lying wholly inside the last outline is selected after the outline is
 * scaled by the zoom. oldX = -1 marks that no outline has been drawn since the press.
 */
package no.dravivio.client.appl.mapdesigner;

import com.loox.jloox.LxComponent;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.MapView;

/**
 * Will control the opening of the lasso to make multiselection on the screen possible.
 */
public class LassoHandler extends MouseInputAdapter {

   private int startX;
   private int startY;
   private int endX;
   private int endY;
   private JComponent comp;
   /**
    * Subtracted from every event coordinate before it is stored or drawn.
    */
   private int offsetX;
   private int offsetY;
   private int oldX;
   private int oldY;
   private int oldW;
   private int oldH;
   private ApplicationContext appContext;

   public LassoHandler(JComponent comp, int offsetX, int offsetY, ApplicationContext appContext) {
      this.comp = comp;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.appContext = appContext;
   }

   @Override
   public void mousePressed(MouseEvent e) {
      // Only a left-button press starts a lasso; other presses keep the previous start point.
      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
         ((MapPalette)appContext.get(MapPalette.class)).stopInteractiveCreation();

         AxxMap map = (AxxMap)appContext.get(AxxMap.class);
         map.unselectAll(); 

         startX = e.getX() - offsetX;
         startY = e.getY() - offsetY;

         // no lasso rectangle drawn yet
         oldX = -1;
      }
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      comp.repaint(); 
        
      // A press and release without a drag leaves oldX at -1, so nothing is selected.
      if (oldX != -1) {
         AxxMap map = (AxxMap)appContext.get(AxxMap.class);
         // comp must be a MapView here, or this cast throws.
         double zoom = ((MapView)comp).getZoomFactor();
         LxComponent[] comps = map.getComponents();

         // The outline is in view pixels; dividing by the zoom gives map units. At zoom 2.0, an
         // outline at x = 100 with width 60 tests the range 50 to 80. Components only partly
         // inside are not selected.
         oldX = (int)(oldX / zoom);
         oldY = (int)(oldY / zoom);
         oldW = (int)(oldW / zoom);
         oldH = (int)(oldH / zoom);

         for (int i = 0; i < comps.length; i++) {
            if (comps[i].getX() >= oldX  && 
               comps[i].getY() >= oldY  &&
               comps[i].getX() + comps[i].getWidth() <= oldX + oldW &&
               comps[i].getY() + comps[i].getHeight() <= oldY + oldH) {
                  
               comps[i].setSelected(true);
            }
         }         
      }
      
      // the rectangle has been used; a later release must not reuse it
      oldX = -1;
      comp.requestFocus();

      // Right-button releases are re-sent, with comp as the source, to each mouse listener
      // registered on comp.
      if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
         // Propagate event
         MouseEvent e2 = new MouseEvent(comp, e.getID(), e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), true);
         EventListener[] listeners = comp.getListeners(MouseListener.class);
         for (int i = 0; i < listeners.length; i++) {
            ((MouseListener)listeners[i]).mouseReleased(e2);
         }
      }
   }
   
   @Override
   public void mouseDragged(MouseEvent e) {
      int x = startX;
      int y = startY;
      int w = (endX = e.getX() - offsetX) - x;
      int h = (endY = e.getY() - offsetY) - y;
      
      Graphics2D g = (Graphics2D) comp.getGraphics();
      // XOR drawing restores the pixels when the same rectangle is drawn twice, which is how the
      // previous outline is erased.
      g.setXORMode(Color.white);
      g.setColor(Color.black);
        
      if (oldX != -1) {
         g.drawRect(oldX, oldY, oldW, oldH);
      }
        
      // Turns a leftward or upward drag into a positive width and height: start (50, 40) with the
      // cursor at (20, 60) gives x = 20, w = 30, y = 40, h = 20.
      if (endX < startX) {
         int tmp = endX;
         w = startX - endX;
         x = tmp;
      }
      if (endY < startY) {
         int tmp = endY;
         h = startY - endY;
         y = tmp;
      }

      oldX = x; oldY = y; oldW = w; oldH = h;
      g.drawRect(x, y, w, h);
   }   
}
